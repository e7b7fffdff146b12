// Stand-in for Sensey's TouchTypeDetector (com.github.nisrulz.sensey): a GestureDetector over
// the touches fed through Sensey.setupDispatchTouchEvent, plus two- and three-finger taps.
package com.github.nisrulz.sensey;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Touches go through a GestureDetector, and direction picks the larger axis, so a fling of (-300,
 * 100) gives SWIPE_DIR_LEFT. A third finger going down reports a three-finger tap at once. A last
 * lift after a gesture that peaked at two fingers reports a two-finger tap.
 */
public class TouchTypeDetector {
    public static final int SCROLL_DIR_UP = 1;
    public static final int SCROLL_DIR_LEFT = 2;
    public static final int SCROLL_DIR_DOWN = 3;
    public static final int SCROLL_DIR_RIGHT = 4;
    public static final int SWIPE_DIR_UP = 5;
    public static final int SWIPE_DIR_LEFT = 6;
    public static final int SWIPE_DIR_DOWN = 7;
    public static final int SWIPE_DIR_RIGHT = 8;

    public interface TouchTypListener {
        void onTwoFingerSingleTap();

        void onThreeFingerSingleTap();

        void onSwipe(int direction);

        void onSingleTap();

        void onScroll(int scrollDirection);

        void onLongPress();

        void onDoubleTap();
    }

    private final TouchTypListener listener;
    private final GestureDetector gestures;
    /** Most fingers down at once in the current gesture. */
    private int maxPointers;

    TouchTypeDetector(Context context, final TouchTypListener listener) {
        this.listener = listener;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distance is the last position minus the new one.
                listener.onScroll(direction(-distanceX, -distanceY, SCROLL_DIR_UP));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.onSwipe(direction(velocityX, velocityY, SWIPE_DIR_UP));
                return true;
            }
        });
    }

    /** up, then left, down and right follow it in that order. */
    private static int direction(float dx, float dy, int up) {
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? up + 1 : up + 3;
        }
        return dy < 0 ? up : up + 2;
    }

    void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                maxPointers = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                maxPointers = Math.max(maxPointers, event.getPointerCount());
                if (event.getPointerCount() == 3) {
                    listener.onThreeFingerSingleTap();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (maxPointers == 2) {
                    listener.onTwoFingerSingleTap();
                }
                break;
        }
        gestures.onTouchEvent(event);
    }
}
