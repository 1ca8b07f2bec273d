package com.kakao.vectormap.mapwidget;

import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.mapwidget.component.GuiImage;
import com.kakao.vectormap.mapwidget.component.GuiView;

/**
 * Stand-in for the Kakao map SDK's info window options (not served; native).
 */
public class InfoWindowOptions {
    public final LatLng position;
    public GuiView body;
    public GuiImage tail;
    public float[] bodyOffset = new float[2];
    public float[] tailOffset = new float[2];

    private InfoWindowOptions(LatLng position) {
        this.position = position;
    }

    public static InfoWindowOptions from(LatLng position) {
        return new InfoWindowOptions(position);
    }

    public InfoWindowOptions setBody(GuiView body) {
        this.body = body;
        return this;
    }

    public InfoWindowOptions setTail(GuiImage tail) {
        this.tail = tail;
        return this;
    }

    public InfoWindowOptions setBodyOffset(float x, float y) {
        bodyOffset = new float[] {x, y};
        return this;
    }

    public InfoWindowOptions setTailOffset(float x, float y) {
        tailOffset = new float[] {x, y};
        return this;
    }
}
