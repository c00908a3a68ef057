package com.pribelor.analyzer.data;

// convenience class for summing lists of numbers;
// the sum stays a Long until the first non-Long number is added.

public class NumberSummer {

	private double mDoubleSum = 0;
	private long mLongSum = 0;

	private boolean mTypeIsLong = true;

	public NumberSummer() {
	}


	public void add(Number num) {

		// Null numbers are ignored, leaving the sum unchanged.
		if (num == null) {
			return;
		}

		if (mTypeIsLong) {

			// Only Long keeps an exact long sum; an Integer or a Double switches the sum to
			// double.
			if (num instanceof Long) {

				mLongSum += num.longValue();

			} else {
				// Had we been long but no longer are, must preserve that on the next return.

				mDoubleSum = mLongSum;
				mTypeIsLong = false;
				mDoubleSum += num.doubleValue();
			}
		} else {
			// Have been double, 8 byte, floating number -- always remain so.

			mDoubleSum += num.doubleValue();
		}
	}


	public Number get() {
		if (mTypeIsLong) {
			return new Long(mLongSum);
		} else {
			return new Double(mDoubleSum);
		}
	}
}
