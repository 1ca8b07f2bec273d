package com.kakao.vectormap.label;

/**
 * Stand-in for the Kakao map SDK's label style (not served; native): the icon resource.
 */
public class LabelStyle {
    public final int resId;

    private LabelStyle(int resId) {
        this.resId = resId;
    }

    public static LabelStyle from(int resId) {
        return new LabelStyle(resId);
    }
}
