package com.kakao.vectormap.mapwidget.component;

/**
 * Stand-in for the Kakao map SDK's GUI layout orientation (not served; native).
 */
public enum Orientation {
    Horizontal
}
