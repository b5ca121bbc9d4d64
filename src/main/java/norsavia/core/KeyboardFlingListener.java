/*
 * Decides whether a fling over the keyboard view counts as a swipe. The gesture detector calls
 * onFling with the start and end events and their velocities. Flings the view says to ignore are
 * passed on unhandled. Otherwise the method averages velocities from the view's shared
 * MotionHistory, then tests four directions, calling KeyboardView.onSwipe and consuming the event
 * on the first match.
 */
package norsavia.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norsavia.secureinput.widget.KeyboardView;

public final class KeyboardFlingListener extends GestureDetector.SimpleOnGestureListener {
	private KeyboardView keyboardView;

    public KeyboardFlingListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX,
            float velocityY) {
        if (KeyboardView.shouldIgnoreFling(keyboardView)) {
            return false;
        }
        final float absX = Math.abs(velocityX);
        final float absY = Math.abs(velocityY);
        float deltaX = me2.getX() - me1.getX();
        float deltaY = me2.getY() - me1.getY();
        // Half the view width and half its height are the minimum travel a swipe needs along each
        // axis.
        int travelX = this.keyboardView.getWidth() / 2;
        int travelY = this.keyboardView.getHeight() / 2;
        
        float _velocityX;
        float _velocityY;

        MotionHistory motionHistory = KeyboardView.getMotionHistory(this.keyboardView);
    	
    	float[] pastXs = motionHistory.xs;
    	float[] pastYs = motionHistory.ys;
    	long[] pastTimes = motionHistory.times;

    	float previousX = pastXs[0];
    	float previousY = pastYs[0];
    	long previousTime = pastTimes[0];
    	int numPoints = 0;
    	
        // Slots fill from the front and a zero time marks the first empty one, so this counts the
        // stored samples, at most four.
        for (int i = 0; i < 4 && pastTimes[i] != 0; i++) {
        	numPoints++;
        }
        
        float accumX = 0;
        float accumY = 0;
        // Each speed is displacement per millisecond times 1000, measured from the first sample
        // because previousX and previousTime stay fixed, and folded into a running half-and-half
        // average. Samples (t 0, x 0), (10, 5), (20, 20) give speeds 500 and 1000, averaging 750.
        // A zero accumulator restarts the average.
        for (int i = 1; i < numPoints; i++) {
            int frames = (int) (pastTimes[i] - previousTime);
            if (frames == 0) {
                continue;
            }
            float speed = (pastXs[i] - previousX) / frames * 1000;
            if (accumX == 0) {
                accumX = speed;
            } else {
                accumX = (accumX + speed) * 0.5f;
            }
            speed = (pastYs[i] - previousY) / frames * 1000;
            if (accumY == 0) {
                accumY = speed;
            } else {
                accumY = (accumY + speed) * 0.5f;
            }
        }

        // Clamps each average to plus or minus Float.MAX_VALUE.
        _velocityX = accumX < 0.0f ? Math.max(accumX, -3.4028235E38f) : Math.min(accumX, 3.4028235E38f);
        _velocityY = accumY < 0.0f ? Math.max(accumY, -3.4028235E38f) : Math.min(accumY, 3.4028235E38f);

        KeyboardView.getMotionHistory(this.keyboardView);
        KeyboardView.getMotionHistory(this.keyboardView);
        
        // Each branch needs the reported speed past the threshold in one direction, motion mostly
        // along that axis, and travel beyond half the view. On a view 400 pixels wide, a rightward
        // fling must move more than 200 pixels.
        if (velocityX > KeyboardView.getSwipeThreshold(this.keyboardView)
                && absY < absX && deltaX > travelX) {
            KeyboardView.onSwipe();
            return true;
        } else if (velocityX < -KeyboardView.getSwipeThreshold(this.keyboardView)
                && absY < absX && deltaX < -travelX) {
            KeyboardView.onSwipe();
            return true;
        } else if (velocityY < -KeyboardView.getSwipeThreshold(this.keyboardView)
                && absX < absY && deltaY < -travelY) {
            KeyboardView.onSwipe();
            return true;
        } else if (velocityY > KeyboardView.getSwipeThreshold(this.keyboardView)
                && absX < absY / 2 && deltaY > travelY) {
            KeyboardView.onSwipe();
            return true;
        }
        return false;
    }
}
