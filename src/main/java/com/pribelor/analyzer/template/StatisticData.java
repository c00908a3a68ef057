/*
 * Declares a single accessor that returns a statistic's value as an untyped object.
 */
package com.pribelor.analyzer.template;

public interface StatisticData {
	public Object getValueObject();
}
