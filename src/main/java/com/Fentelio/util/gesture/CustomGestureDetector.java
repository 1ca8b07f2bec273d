package com.Fentelio.util.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a mainly horizontal fling into a swipe on swipeCallback. Every other gesture keeps the
 * default handling.
 */
public class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {

    /** Least horizontal travel, in pixels, that counts as a swipe. */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /** Least horizontal speed, in pixels per second, that counts as a swipe. */
    private static final int SWIPE_MIN_VELOCITY = 200;

    /**
     * Gets the swipes; null drops them.
     */
    public GestureListener swipeCallback;

    public CustomGestureDetector() {
    }

    /**
     * A fling that moves further across than down, past both thresholds, calls onSwipeLeft when
     * the finger moved left and onSwipeRight when it moved right, and is consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || swipeCallback == null) return false;

        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) <= Math.abs(dy)) return false;
        if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) return false;

        if (dx < 0) swipeCallback.onSwipeLeft();
        else swipeCallback.onSwipeRight();
        return true;
    }
}
