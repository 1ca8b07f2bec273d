package com.kakao.vectormap.label;

import com.kakao.vectormap.LatLng;

/**
 * Stand-in for the Kakao map SDK's label options (not served; native): position, styles, texts
 * and the label id.
 */
public class LabelOptions {
    public String labelId;
    public final LatLng position;
    public LabelStyles styles;
    public String[] texts = new String[0];

    private LabelOptions(LatLng position) {
        this.position = position;
    }

    public static LabelOptions from(LatLng position) {
        return new LabelOptions(position);
    }

    public LabelOptions setStyles(LabelStyles styles) {
        this.styles = styles;
        return this;
    }

    public LabelOptions setTexts(String... texts) {
        this.texts = texts;
        return this;
    }
}
