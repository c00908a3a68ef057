package com.jalririx.tc.ui.core;

import org.jfree.data.general.Dataset;

/**
 *  Marker interface so that we know when to set logarithmic axis properties in Graph panels; needed
 *  because there's no interface in JFREE that allows queries of the Logarithmic state
 *  of a Dataset; without such a marker, the a graph might enable logarithmic toggles when its axes
 *  are not going to take them.
 **/
public interface GraphDataset extends Dataset
{
    /**
     * These only store state for graphs to query. Nothing in this interface changes an axis
     * itself.
     */
    public void setAxisLogarithmic(boolean b);
    public boolean isAxisLogarithmic();
    public void setLogBase( double logBase );
    public double getLogBase();
}
