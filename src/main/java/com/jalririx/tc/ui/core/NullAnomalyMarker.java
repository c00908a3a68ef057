package com.jalririx.tc.ui.core;

/**
 * Anomaly marker that marks nothing.
 */
public class NullAnomalyMarker extends AnomalyMarker {
    /**
     * Constructs an AnomalyMarker.
     */
    public NullAnomalyMarker() {
        // markAnomalies is the only override, and it is empty.
        super();
    }

    /**
     * Does nothing.
     */
    public void markAnomalies() {
        // nothing...
    }
}
