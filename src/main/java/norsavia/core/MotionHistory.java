/*
 * Keeps up to four recent pointer samples as parallel x, y and time arrays, which the fling
 * listener reads to estimate velocity. A zero time marks the end of the filled samples.
 */
package norsavia.core;

public final class MotionHistory {
	final float[] xs = new float[4];
	final float[] ys = new float[4];
	public final long[] times = new long[4];
	
	private MotionHistory() {
	}

	public MotionHistory(byte ignored) {
		this();
	}
	
	/**
	 * Drops samples older than 200 ms before eventTime, or drops the oldest when all four slots
	 * hold fresh ones, then appends the new sample and zeroes the next slot. Times {100, 150, 400,
	 * 0} with eventTime 450 become {400, 450, 0}.
	 */
	public final void addPoint(float dx, float dy, long eventTime) {
		long[] pastTimes = times;
		int index = -1;
		int length = 4;
		int t = 0;
		for (; t < length && pastTimes[t] != 0; t++) {
			if (pastTimes[t] < eventTime - 200) {
				index = t;
			}
		}
		if (t == length && index < 0) {
			index = 0;
		}
		if (index == t) {
			index--;
		}
		float[] pastXs = xs;
		float[] pastYs = ys;
		if (index >= 0) {
			// Shift points back
			System.arraycopy(pastXs, index + 1, pastXs, 0, 4 - index - 1);
			System.arraycopy(pastYs, index + 1, pastYs, 0, 4 - index - 1);
			System.arraycopy(pastTimes, index + 1, pastTimes, 0, 4 - index - 1);
			t -= index + 1;
		}
		pastXs[t] = dx;
		pastYs[t] = dy;
		pastTimes[t] = eventTime;
		t++;
		if (t < length) {
			pastTimes[t] = 0;
		}
	}

}
