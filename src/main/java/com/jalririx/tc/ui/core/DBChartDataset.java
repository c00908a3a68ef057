/*
 * XY series collection that also stores a logarithmic-axis flag and a log base, through
 * GraphDataset, so graph panels can query them.
 */
package com.jalririx.tc.ui.core;

import org.jfree.data.xy.XYSeriesCollection;

/**
 *  Chart Data for local DB use
 **/
public class DBChartDataset extends XYSeriesCollection implements GraphDataset
{
    private boolean bIsLogarithmic = false;
    /**
     * Holds 0.0 until setLogBase is called; nothing in this class checks or uses the value.
     */
    private double
        logBase;
    
    public void setAxisLogarithmic(boolean parambLog)
    {
        bIsLogarithmic = parambLog;
    }
    
    public boolean isAxisLogarithmic()
    {
        return bIsLogarithmic;
    }
    
    public void setLogBase( double logBase )
    {
        this.logBase = logBase;
    }
    
    public double getLogBase()
    {
        return logBase;
    }
    
}
