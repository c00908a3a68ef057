/*
 * Callback invoked, with no arguments, when observed mutable data changes.
 */
package com.pribelor.analyzer.data;

public interface MutableDataListener {

	public void mutableDataChanged();

}
