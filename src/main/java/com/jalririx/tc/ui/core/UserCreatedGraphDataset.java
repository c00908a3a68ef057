package com.jalririx.tc.ui.core;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 *
 * A DefaultCategoryDataset that also records whether its axis is
 * logarithmic and the logarithm base to use.
 *
 *
 */
public class UserCreatedGraphDataset extends DefaultCategoryDataset implements GraphDataset {
	
	/**
	 * Stays false until setAxisLogarithmic is called.
	 */
	private boolean bIsLogarithmic = false;
	
	/**
	 * Defaults to 0.0 until setLogBase is called; no range check is applied.
	 */
	private double logBase;
	
	public void setAxisLogarithmic(boolean axisLogarithmic){
		bIsLogarithmic = axisLogarithmic;
	}
	
	public boolean isAxisLogarithmic(){
		return bIsLogarithmic;
	}
	
	public void setLogBase(double logBase){
		this.logBase = logBase;
	}
	
	public double getLogBase(){
		return logBase;
	}
}
