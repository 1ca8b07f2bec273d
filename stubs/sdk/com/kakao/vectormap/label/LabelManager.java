package com.kakao.vectormap.label;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao map SDK's label manager (not served; native): the default layer and the
 * registered style sets.
 */
public class LabelManager {
    private final LabelLayer layer = new LabelLayer();
    public final List<LabelStyles> labelStyles = new ArrayList<>();

    public LabelStyles addLabelStyles(LabelStyles styles) {
        labelStyles.add(styles);
        return styles;
    }

    public LabelLayer getLayer() {
        return layer;
    }
}
