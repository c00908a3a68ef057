package com.pribelor.analyzer.utilities;

import com.pribelor.analyzer.Application;
import com.pribelor.analyzer.Embedded;

import javax.swing.JOptionPane;

/**
 * Only OutOfMemoryError raised by memoryRun is caught. Every other exception or error propagates
 * out of the thread.
 */
public abstract class MemoryWarningThread extends Thread
{    
    /**
      * Called from run().  This method should contain code that takes up a lot
      * of memory and might cause an OutOfMemoryError.
      */
    public abstract void memoryRun();
    
    /**
      * Catches any memory errors and brings up a memory dialog.  If you need to do 
      * more than simply call this method, override memoryRun(), instead.
      */
    public void run()
    {
        try
        {
            memoryRun();            
        }
        catch (OutOfMemoryError e)
        {
            showMemoryWarningDialog();
        }
    }
    
    protected void showMemoryWarningDialog()
    {
    	// Called before the dialog is built, since building the dialog also needs memory.
    	Application.freeReserve();
    	String theString = getWarningString();
		JOptionPane.showMessageDialog(Embedded.getParentFrame(),
			theString,
			"Out of Memory", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Subclasses override this to give a more specific message.
     */
    protected String getWarningString()
    {
    	return "Not enough memory";
    }
}
