/*
 * Lets listeners register and unregister for change notifications from mutable data.
 */
package com.pribelor.analyzer.data;

public interface MutableMessengingData {

	public void addMutableDataListener(MutableDataListener l);

	public void removeMutableDataListener(MutableDataListener l);

}
