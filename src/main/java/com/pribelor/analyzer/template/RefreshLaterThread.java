package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

/**
 * A simple thread to update a ServerTarget after the given delay in
 * seconds.
 * 
 */
public class RefreshLaterThread
	extends Thread
{
	transient int iDelayInSeconds;
	transient ServerTarget targetToRefresh;

	public RefreshLaterThread( 
		ServerTarget t,
		int delayInSeconds )
	{
		targetToRefresh = t;
		iDelayInSeconds = delayInSeconds;
	}
	
	/** @see java.lang.Runnable#run() */
	@Override
	public void run()
	{
		// Wait for the given delay
		try {
			// Seconds are converted to milliseconds in int arithmetic, so delays above 2,147,483
			// seconds overflow.
			sleep(iDelayInSeconds * 1000);
		} catch ( InterruptedException ex ) {
			Log.debug("Unexpected event: Interrupted while sleeping...");
		}
		// Update the server target
		targetToRefresh.updateTemplate(false);
	}
}
