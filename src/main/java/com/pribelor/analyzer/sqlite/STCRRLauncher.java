package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
* Launches the Results Reporter batch file and drains its output
* until the process has exited.
*/
public class STCRRLauncher
{
	public static void main(String args[])
	{
		try
		{
			Process proc = Runtime.getRuntime().exec("STCResultsReporter.bat");
			InputStream is = proc.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			InputStream	es = proc.getErrorStream();
			BufferedReader erb = new BufferedReader(new InputStreamReader(es));

			// Both output streams are drained so the child process does not stall on a full pipe.
			// At most one line is read per stream on each pass, and the lines are discarded.
			while (true)
			{
				// only check for exit when there is nothing left to read
				if ((!br.ready() && !erb.ready()) ||
					(br.ready() && (null == br.readLine())) ||
					(erb.ready() && (null == erb.readLine())))
				{
					boolean exited = false;

					try
					{
						// exitValue throws while the process is still running, so reaching the
						// next line means it has exited.
						proc.exitValue();
						exited = true;
					}
					catch (Exception e)
					{}

					if (exited)
						break;

					try
					{
						// Sleeping 500 ms happens only on passes with nothing to read; otherwise
						// the loop spins straight on.
						Thread.currentThread().sleep(500);
					}
					catch (InterruptedException ie)
					{}
				}
			}
		}
		catch (IOException ioe)
		{
			Log.write("Exception launching STC Results Reporter: " + ioe, "level=error");
		}
	}
}
