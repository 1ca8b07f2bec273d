package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

/**
 * Stand-in for the Naver map SDK's camera update parameters (not served; native): the absolute
 * target, zoom and tilt to move to; what is not given stays as it is.
 */
public final class CameraUpdateParams {
    LatLng target;
    Double zoom, tilt;

    public CameraUpdateParams scrollTo(LatLng target) {
        this.target = target;
        return this;
    }

    public CameraUpdateParams zoomTo(double zoom) {
        this.zoom = zoom;
        return this;
    }

    public CameraUpdateParams tiltTo(double tilt) {
        this.tilt = tilt;
        return this;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(target != null ? target : from.target, zoom != null ? zoom : from.zoom,
                tilt != null ? tilt : from.tilt, from.bearing);
    }
}
