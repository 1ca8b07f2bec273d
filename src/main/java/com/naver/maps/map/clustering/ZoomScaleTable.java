/*
 * Precomputes, for zoom levels 0 to 21, a world size that halves per level.
 */
package com.naver.maps.map.clustering;

class ZoomScaleTable {
    public static final double[] worldSizeByZoom = new double[22];
    public static final double[] tileSizeByZoom = new double[22];

    static {
        for (int z = 0; z < worldSizeByZoom.length; z++) {
            // 줌 레벨이 1 오를 때마다 크기가 절반이 됩니다
            worldSizeByZoom[z] = 4.007501668557849E07 / (1 << z);
            // Tile size is a 512th of the world size, so zoom 1 divides the zoom-0 size by 1024.
            tileSizeByZoom[z] = worldSizeByZoom[z] / 512.0;
        }
    }
}
