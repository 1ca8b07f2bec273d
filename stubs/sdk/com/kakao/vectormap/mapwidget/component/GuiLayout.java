package com.kakao.vectormap.mapwidget.component;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao map SDK's GUI layout (not served; native): its children and background.
 */
public class GuiLayout extends GuiView {
    public final Orientation orientation;
    public final List<GuiView> views = new ArrayList<>();
    public GuiImage background;

    public GuiLayout(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setBackground(GuiImage background) {
        this.background = background;
    }

    public void addView(GuiView view) {
        views.add(view);
    }
}
