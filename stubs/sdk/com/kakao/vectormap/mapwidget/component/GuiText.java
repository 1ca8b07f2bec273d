package com.kakao.vectormap.mapwidget.component;

/**
 * Stand-in for the Kakao map SDK's GUI text (not served; native): the text and its size.
 */
public class GuiText extends GuiView {
    public final String text;
    public int textSize;

    public GuiText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
