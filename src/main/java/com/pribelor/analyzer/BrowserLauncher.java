package com.pribelor.analyzer;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a web address or a local file path in the desktop's browser.
 */
public class BrowserLauncher
{
	/**
	 * @param inURL an address with a scheme ("http://...", "file:...") or a local file path
	 * @throws IOException when no browser can be started
	 */
	public static void openURL( String inURL ) throws IOException
	{
		URI uri;
		if ( inURL.indexOf( ":/" ) > 1 || inURL.startsWith( "file:" ) ) {
			uri = URI.create( inURL );
		}
		else {
			uri = new File( inURL ).toURI();
		}

		if ( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
			Desktop.getDesktop().browse( uri );
			return;
		}

		// No desktop integration in this Java runtime: hand the address to the platform's opener.
		String os = System.getProperty( "os.name", "" ).toLowerCase();
		String[] command;
		if ( os.startsWith( "windows" ) ) {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", uri.toString() };
		}
		else if ( os.startsWith( "mac" ) ) {
			command = new String[] { "open", uri.toString() };
		}
		else {
			command = new String[] { "xdg-open", uri.toString() };
		}
		Runtime.getRuntime().exec( command );
	}
}
