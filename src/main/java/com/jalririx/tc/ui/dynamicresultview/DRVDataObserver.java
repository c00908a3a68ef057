package com.jalririx.tc.ui.dynamicresultview;

/**
 * Implemented by pages that rebuild themselves when the DRV data changes.
 */
public interface DRVDataObserver {
    /**
     * Notifies the observer that the DRV data has changed
     *
     * @param str
     *            string identifying the originator of the change
     */
    void update(String str);
}
