package com.kakao.vectormap.label;

import com.kakao.vectormap.LatLng;

/**
 * Stand-in for the Kakao map SDK's label (not served; native): what its options gave it.
 */
public class Label {
    private final LabelOptions options;

    Label(LabelOptions options) {
        this.options = options;
    }

    public String getLabelId() {
        return options.labelId;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String[] getTexts() {
        return options.texts;
    }
}
