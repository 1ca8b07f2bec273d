package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

/**
 * Stand-in for the Naver map SDK's camera update (not served; native): its parameters and the
 * animation asked for. NaverMap.moveCamera applies it at once.
 */
public class CameraUpdate {
    final CameraUpdateParams params;
    public CameraAnimation animation = CameraAnimation.None;
    public long duration;

    private CameraUpdate(CameraUpdateParams params) {
        this.params = params;
    }

    public static CameraUpdate scrollTo(LatLng target) {
        return new CameraUpdate(new CameraUpdateParams().scrollTo(target));
    }

    public static CameraUpdate withParams(CameraUpdateParams params) {
        return new CameraUpdate(params);
    }

    public CameraUpdate animate(CameraAnimation animation, long duration) {
        this.animation = animation;
        this.duration = duration;
        return this;
    }
}
