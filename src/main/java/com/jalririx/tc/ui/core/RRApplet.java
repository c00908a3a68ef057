/*
 * Sets up the applet: on init it copies a bundled native library into a system folder when running
 * on Windows, then fills the applet with a single STCExplorerPanel. If the applet has a "Database"
 * parameter, that database is opened through OpenDatabaseAction after the panel is added.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;

import java.applet.Applet;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/*
	This is the main java class for the STC Explorer.

*/
public class RRApplet extends Applet
{

	public static void copyResourceToFolder(
			String resourceName, String destinationFolder)
	{
		byte[] buffer = new byte[1024];

		try
		{
			InputStream is = Utility.getStreamForResource(resourceName);
			FileOutputStream fos =
				new FileOutputStream(new File(new File(destinationFolder), resourceName));
			int n;

			// read returns -1 only at end of stream, so every chunk of up to 1024 bytes is
			// written; the output file takes the resource's own name.
			while (-1 < (n = is.read(buffer, 0, buffer.length)))
			{
				fos.write(buffer, 0, n);
			}

			fos.close();
			is.close();
		}
		catch (IOException ioe)
		{
			Log.error("Unable to write out resource " + resourceName + " to " + destinationFolder);
			Log.write(ioe);
		}
	}

	private void setupLibraries()
	{
		String libName = null;
		String libPath = null;

		// Only an os.name containing "windows" sets libName; on other systems it stays null and
		// nothing is copied.
		if (System.getProperty("os.name").toLowerCase(Locale.US).contains("windows"))
		{
			libName = "sqlite_jni.dll";
			libPath = "C:\\WINDOWS\\system32";
		}

		if (null != libName)
		{
			copyResourceToFolder(libName, libPath);
		}
	}

	private void setupTemplates()
	{
	}

	public void init()
	{
		// Copy the native libraries to the system folder.
		setupLibraries();
		setupTemplates();

		STCExplorerPanel app = new STCExplorerPanel();

		// Set up the frame.
		setLayout(new GridLayout(1, 1));
		add(app);
		// Look for a parameter "Database"
		String dbSpec = getParameter("Database");

		if (null != dbSpec)
		{
			new OpenDatabaseAction(app).doOpenJdbc(dbSpec, false);
		}
	}
}
