/*
 * Detects two two-finger gestures from a raw MotionEvent stream: a quick two-finger tap reported
 * as a long tap at the fingers' midpoint, and a tilt drag where both fingers move vertically
 * together. onTouchEvent is the single entry point and keeps all gesture state in fields between
 * calls, so every event of a touch sequence must be passed in order. resetGesture closes any
 * active tilt, and shouldCancelDoubleTap decides when a pending tap has moved or lasted too long.
 */
package com.naver.maps.map.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 두 손가락 터치에 대한 제스처를 검출합니다.
 */
public class MultiTouchGestureHandler {
    /**
     * Called only when a second finger lands within 500 ms of the first and lifts within the time
     * and slop limits.
     */
    public interface LongTapListener {
        /**
         * @param localFocus 두 손가락의 중심점
         * @return true면 이벤트 처리됨
         */
        boolean onLongTap(@NonNull PointF localFocus);
    }

    /**
     * onTiltStart decides whether tilting begins; onTilt then gets scaled vertical motion until
     * resetGesture calls onTiltEnd.
     */
    public interface TiltListener {
        /**
         * @return true면 틸트가 시작됨
         */
        boolean onTiltStart();

        /**
         * @param deltaTiltY 틸트 배율로 나눈 세로 이동량
         */
        void onTilt(float deltaTiltY);

        void onTiltEnd();
    }

    /**
     * Thresholds are copied from GestureOptions once; the two distances are stored squared so
     * checks avoid a square root.
     */
    public final int tiltThreshold;
    public final int doubleTapSlopSquared;
    public final int maxVerticalSlop;
    public final int minSpanSquared;
    public final int tiltScale;

    /**
     * Average per-finger motion of the previous accepted move, as previous minus current, so
     * upward motion is positive; zero after a reset.
     */
    public float prevDy = 0.0f;
    public float prevDx = 0.0f;
    public float focusX;
    public float focusY;
    public boolean isTilting;
    public float accumulatedTilt = 0.0f;
    /**
     * Copy of the last two-finger move, owned here and recycled before it is replaced or cleared.
     */
    @Nullable public MotionEvent lastEvent;
    public boolean isDoubleTapPending;
    /**
     * Copy of the second-finger-down event; its time and positions are the reference for
     * cancelling a pending tap.
     */
    @Nullable public MotionEvent firstTapEvent;
    public long downTime;
    // 두 번째 손가락이 눌려 있는 상태
    public boolean isMultiTouch;
    /**
     * Set first in onTouchEvent so every branch reads the same time.
     */
    public long eventTime;

    /**
     * @param options 옵션
     */
    public MultiTouchGestureHandler(@NonNull GestureOptions options) {
        tiltThreshold = options.tiltThreshold;

        int slop = options.doubleTapSlop;
        doubleTapSlopSquared = slop * slop;

        maxVerticalSlop = options.maxVerticalSlop;

        int span = options.minSpan;
        minSpanSquared = span * span;

        tiltScale = options.tiltScale;
    }

    /**
     * @param event 이벤트
     */
    public final void onTouchEvent(@NonNull MotionEvent event) {
        eventTime = event.getEventTime();

        /*
            MotionEvent 사용 참고사항

            (1) 먼저 누른 손가락이 index 0이며, onTouchEvent 내에서 event 객체는 pointer의 순서를 보존합니다.
             - 첫 번째로 눌려진 손가락이 여전히 활성 상태면 ACTION_POINTER_DOWN이 발생해도 index 0이 되며,
               첫 번째 손가락을 뗄 때 ACTION_POINTER_UP이 발생해도 활성 상태에 남아있는 손가락은 index 0입니다.
             - 따라서 이 클래스에서 항상 index 0과 1을 사용합니다.
         */

        int type = event.getActionMasked();
        switch (type) {
            case MotionEvent.ACTION_DOWN:
                isDoubleTapPending = false;
                firstTapEvent = null;

                resetGesture();

                // 이 시점부터 두 번째 손가락 입력까지의 시간 판정
                downTime = eventTime;

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                isMultiTouch = true;

                focusX = (event.getX(0) + event.getX(1)) / 2;
                focusY = (event.getY(0) + event.getY(1)) / 2;

                // Only a second finger arriving under 500 ms after ACTION_DOWN starts a long tap:
                // at 300 ms it qualifies, at 600 ms not.
                if (longTapListener != null && isMultiTouch && eventTime - downTime < 500L) {
                    // 두번째 손가락이 들어오면 이 시점에 DoubleTap 판정
                    isDoubleTapPending = true;
                    if (firstTapEvent != null) {
                        firstTapEvent.recycle();
                    }
                    firstTapEvent = MotionEvent.obtain(event);
                }

                if (tiltListener != null && isMultiTouch) {
                    // 두번째 손가락 들어오면 Tilt 판정 위한 조건 검사
                    resetGesture();
                    lastEvent = MotionEvent.obtain(event);
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (isDoubleTapPending && !shouldCancelDoubleTap(event)) {
                    // 두번째 손가락이 떼어지고 이 시점에 DoubleTap 확정
                    longTapListener.onLongTap(new PointF(focusX, focusY));
                }

                isDoubleTapPending = false;
                if (firstTapEvent != null) {
                    firstTapEvent.recycle();
                }
                firstTapEvent = null;
                isMultiTouch = false;

                break;

            // ACTION_UP, ACTION_CANCEL and any other unlisted action end both gestures and clear
            // the pointer state.
            default:
                isDoubleTapPending = false;
                if (firstTapEvent != null) {
                    firstTapEvent.recycle();
                }
                firstTapEvent = null;

                resetGesture();
                isMultiTouch = false;

                break;

            case MotionEvent.ACTION_MOVE:
                if (shouldCancelDoubleTap(event)) {
                    // 시간이 초과되었거나 허용 거리 이상 이동 시 더블 탭 취소
                    isDoubleTapPending = false;
                    if (firstTapEvent != null) {
                        firstTapEvent.recycle();
                    }
                    firstTapEvent = null;
                }

                if (tiltListener != null && isMultiTouch && event.getPointerCount() == 2) {
                    // 이 시점에 두 손가락 모두 존재하므로 getPointerCount() == 2

                    float dx0 = event.getX(0), dy0 = event.getY(0);
                    float dx1 = event.getX(1), dy1 = event.getY(1);
                    float slope = GestureUtils.angleBetween(dx0, dy0, dx1, dy1, 0.0f, 0.0f, dx1, 0.0f);
                    // Folds angles below -180 back into range, e.g. -200 becomes 160, which then
                    // fails the 45 degree check.
                    if (slope < -180.0f) {
                        slope += 360.0f;
                    }
                    // Moves are skipped unless the angle is within ±45, the fingers differ
                    // vertically by at most maxVerticalSlop, and they are at least minSpan apart.
                    if (Math.abs(slope) > 45.0f) {
                        break;
                    }
                    if (Math.abs(dy0 - dy1) > maxVerticalSlop) {
                        break;
                    }
                    // These locals hold the vector between the fingers, not the focus fields.
                    float focusX = dx0 - dx1;
                    float focusY = dy0 - dy1;
                    if ((focusX * focusX + focusY * focusY) < minSpanSquared) {
                        break;
                    }

                    float prevDy = this.prevDy;
                    float prevDx = this.prevDx;
                    float dy0Diff = lastEvent.getY(0) - dy0;
                    float dy1Diff = lastEvent.getY(1) - dy1;
                    float dx0Diff = lastEvent.getX(0) - dx0;
                    float dx1Diff = lastEvent.getX(1) - dx1;
                    float dyDiff = (dy0Diff + dy1Diff) / 2;
                    float dxDiff = (dx0Diff + dx1Diff) / 2;
                    if (lastEvent != null) {
                        lastEvent.recycle();
                    }
                    lastEvent = MotionEvent.obtain(event);

                    // Stored before the direction checks, so even a rejected move becomes the
                    // reference for the next one.
                    this.prevDy = dyDiff;
                    this.prevDx = dxDiff;

                    boolean sameDirectionY =
                            (prevDx >= 0 && dx0Diff >= 0 && dx1Diff >= 0) || (prevDx <= 0 && dx0Diff <= 0 && dx1Diff <= 0);
                    // Both horizontal deltas must share the sign of the previous horizontal
                    // average, with zero matching either sign.
                    if (!sameDirectionY) {
                        break;
                    }

                    if (!isTilting) {
                        boolean sameDirectionX =
                                (prevDy > 0 && dy0Diff > 0 && dy1Diff > 0) || (prevDy < 0 && dy0Diff < 0 && dy1Diff < 0);
                        // With tiltThreshold 10 and both fingers lifting 4 px per move after a
                        // reset, the first move only records prevDy since it was zero; the next
                        // three give sums of 4, 8 and 12, and 12 calls onTiltStart.
                        if (sameDirectionX) {
                            accumulatedTilt += dyDiff;
                        } else {
                            accumulatedTilt = 0.0f;
                        }

                        // The sum is cleared even when the listener refuses, so a refused start
                        // must build up again.
                        if (Math.abs(accumulatedTilt) > tiltThreshold) {
                            accumulatedTilt = 0.0f;
                            isTilting = tiltListener.onTiltStart();
                        }
                    } else if (isTilting) {
                        // Each move's average vertical delta is divided by tiltScale, e.g. 12 px
                        // with a scale of 4 sends 3.
                        tiltListener.onTilt(dyDiff / tiltScale);
                    }
                }
        }
    }

    public final void resetGesture() {
        if (isTilting) {
            tiltListener.onTiltEnd();
        }

        prevDy = 0.0f;
        prevDx = 0.0f;
        isTilting = false;
        accumulatedTilt = 0.0f;

        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = null;
    }

    public final boolean shouldCancelDoubleTap(@NonNull MotionEvent event) {
        if (event.getPointerCount() == 2 && isDoubleTapPending) {
            if (event.getEventTime() - firstTapEvent.getEventTime() > 500L) {
                return true;
            }

            // Compares the squared shift of the acting pointer: with a slop of 10, a shift of (6,
            // 8) gives 100 and keeps the tap, while (6, 9) gives 117 and cancels it.
            int index = event.getActionIndex();
            float focusX = event.getX(index) - firstTapEvent.getX(index);
            float focusY = event.getY(index) - firstTapEvent.getY(index);
            return (focusX * focusX + focusY * focusY) > doubleTapSlopSquared;
        }

        return false;
    }

    /**
     * Null disables that gesture; a pending long tap calls longTapListener on pointer up, so it
     * must stay set until then.
     */
    @Nullable public LongTapListener longTapListener;
    @Nullable public TiltListener tiltListener;
}
