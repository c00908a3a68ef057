/*
 * Holds one mutable time and load sample; both constructors and set copy the two fields.
 */
package com.pribelor.analyzer.data;

public class LoadPoint {

	public double mTime = 0;
	public double mLoad = 0;

	public LoadPoint(double t, double v) {
		mTime = t;
		mLoad = v;
	}


	public LoadPoint(LoadPoint from) {
		set(from);
	}


	public void set(LoadPoint from) {
		mTime = from.mTime;
		mLoad = from.mLoad;
	}


}
