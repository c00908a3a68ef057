package com.pribelor.analyzer.sqlite;

/**
 * Runnable that creates the main explorer frame
 */
class StcLauncher implements Runnable 
{
	private STCExploreFrame tefMain;
	
    public StcLauncher() 
    { 
    }
    
    public void run() 
    {  
            tefMain = new STCExploreFrame();
    }
    
    /**
     * Returns null until run has executed.
     */
    public STCExploreFrame getFrame()
    {
    	return tefMain;
    }
}
