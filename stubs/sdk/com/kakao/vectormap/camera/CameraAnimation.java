package com.kakao.vectormap.camera;

/**
 * Stand-in for the Kakao map SDK's camera animation (not served; native). Nothing is animated.
 */
public class CameraAnimation {
    public final int duration;

    private CameraAnimation(int duration) {
        this.duration = duration;
    }

    public static CameraAnimation from(int duration, boolean autoElevation, boolean isConsecutive) {
        return new CameraAnimation(duration);
    }
}
