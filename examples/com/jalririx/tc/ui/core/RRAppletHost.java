package com.jalririx.tc.ui.core;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does an applet host's part for RRApplet: answers the "Database" parameter with the
 * database given on the command line, then calls init and start, in a frame.
 * Usage: RRAppletHost &lt;database file or jdbc url&gt;
 */
public class RRAppletHost implements AppletStub
{
	private final String database;

	RRAppletHost(String database)
	{
		this.database = database;
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return getCodeBase();
	}

	public URL getCodeBase()
	{
		try
		{
			return new File(".").toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	public String getParameter(String name)
	{
		return "Database".equals(name) ? database : null;
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int width, int height)
	{
	}

	public static void main(final String[] args)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				RRApplet applet = new RRApplet();
				applet.setStub(new RRAppletHost(args.length > 0 ? args[0] : null));
				JFrame frame = new JFrame("RRApplet");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(applet);
				frame.setSize(1000, 700);
				applet.init();
				frame.setVisible(true);
				applet.start();
			}
		});
	}
}
