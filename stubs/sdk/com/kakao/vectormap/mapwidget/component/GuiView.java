package com.kakao.vectormap.mapwidget.component;

/**
 * Stand-in for the Kakao map SDK's GUI view, the base of the info window parts (not served;
 * native). It keeps its padding.
 */
public abstract class GuiView {
    public int[] padding = new int[4];

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
    }
}
