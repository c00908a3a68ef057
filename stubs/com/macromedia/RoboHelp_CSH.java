/*
 * Stand-in for the RoboHelp context-sensitive help viewer (com.macromedia.RoboHelp_CSH), which no
 * registry serves. It opens the help page it is given in the desktop browser where one exists,
 * else logs the page's address.
 */
package com.macromedia;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class RoboHelp_CSH
{
	/**
	 * @param hParent  parent window handle (unused)
	 * @param helpPath local path of the help page, optionally with a "#anchor"
	 * @param command  help command (15 shows a topic in context)
	 * @param mapId    help context id
	 * @return true when a browser was asked to show the page
	 */
	public static boolean RH_ShowHelp(int hParent, String helpPath, int command, int mapId)
	{
		String path = helpPath;
		String anchor = null;
		int hash = helpPath.indexOf('#');
		if (hash >= 0)
		{
			path = helpPath.substring(0, hash);
			anchor = helpPath.substring(hash + 1);
		}
		String address = new File(path).toURI().toString() + (anchor != null ? "#" + anchor : "");
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(address));
				return true;
			}
		}
		catch (Exception e)
		{
			System.err.println("Help viewer: " + e);
		}
		System.err.println("Help (context " + mapId + "): " + address);
		return false;
	}
}
