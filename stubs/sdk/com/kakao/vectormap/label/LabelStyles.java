package com.kakao.vectormap.label;

/**
 * Stand-in for the Kakao map SDK's set of label styles (not served; native).
 */
public class LabelStyles {
    public final LabelStyle[] styles;

    private LabelStyles(LabelStyle[] styles) {
        this.styles = styles;
    }

    public static LabelStyles from(LabelStyle... styles) {
        return new LabelStyles(styles);
    }
}
