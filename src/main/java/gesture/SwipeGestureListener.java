/*
 * Adapts GestureDetector events to one GestureCallback supplied by the caller: completed single
 * taps and long presses are forwarded, and every other gesture keeps the base class defaults.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a tap as 0 and a long press as 1.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface GestureCallback {
        void onGesture(int gesture);
    }

    private final GestureCallback callback;

    public SwipeGestureListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so a view forwarding touches here keeps getting
        // the rest of the gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onGesture(0);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onGesture(1);
    }
}
