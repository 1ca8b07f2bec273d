package com.kakao.vectormap.mapwidget.component;

/**
 * Stand-in for the Kakao map SDK's GUI image (not served; native): the drawable and its
 * nine-patch area.
 */
public class GuiImage extends GuiView {
    public final int resId;
    public final boolean isNinepatch;
    public int[] fixedArea = new int[4];

    public GuiImage(int resId, boolean isNinepatch) {
        this.resId = resId;
        this.isNinepatch = isNinepatch;
    }

    public void setFixedArea(int left, int top, int right, int bottom) {
        fixedArea = new int[] {left, top, right, bottom};
    }
}
