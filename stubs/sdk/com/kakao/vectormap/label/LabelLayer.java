package com.kakao.vectormap.label;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Kakao map SDK's label layer (not served; native): the labels by id. A label
 * added under an id already there replaces it; one without an id gets a made-up id.
 */
public class LabelLayer {
    private final Map<String, Label> labels = new LinkedHashMap<>();

    public Label addLabel(LabelOptions options) {
        if (options.labelId == null) options.labelId = UUID.randomUUID().toString();
        Label label = new Label(options);
        labels.put(options.labelId, label);
        return label;
    }

    public Label getLabel(String labelId) {
        return labels.get(labelId);
    }

    public void remove(Label label) {
        labels.values().remove(label);
    }
}
