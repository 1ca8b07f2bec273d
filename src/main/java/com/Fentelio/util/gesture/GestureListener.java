package com.Fentelio.util.gesture;

/**
 * Receives the horizontal swipes that CustomGestureDetector recognises.
 */
public interface GestureListener {

    /**
     * The finger moved from right to left.
     */
    void onSwipeLeft();

    /**
     * The finger moved from left to right.
     */
    void onSwipeRight();
}
