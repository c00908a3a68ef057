package com.pribelor.analyzer.utilities;

import javax.swing.JDialog;

/**
  * Preset the dialog and pass it to an instance of this Runnable class.
  * Then invoke the Runnable class using SwingUtilities.invokeLater with
  * the preset class as the only parameter.
  */
public class AsyncDialogShower implements Runnable
{
	// Used for passing in the default delay
	public static final int DELAY_DEFAULT = 1000;
	
	/**
	 * Set to null through setDialog to cancel a show that has not happened yet.
	 */
	protected volatile JDialog mDialog=null;
	protected int mDelay=DELAY_DEFAULT; // milliseconds to delay, default

	
	public AsyncDialogShower(JDialog inDialog)
	{
		this(inDialog, DELAY_DEFAULT);
	}
	
	public AsyncDialogShower(JDialog inDialog, int inMilliDelay)
	{
		mDialog = inDialog;
		mDelay = inMilliDelay;
	}
	
	public synchronized void setDialog(JDialog inDialog)
	{
		mDialog = inDialog;	
	}
	
	public void run()
	{
		try
		{
			// A delay of zero skips the wait.
			if (mDelay!=0)
				Thread.sleep(mDelay);
			// Checked after the sleep, so a setDialog(null) made during the delay stops the dialog
			// from appearing.
			JDialog dialog = mDialog;
			if (dialog!=null)
				dialog.setVisible(true);
		}
		catch (InterruptedException e)
		{
		}
	}
}
