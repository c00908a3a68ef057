package com.jalririx.tc.ui.service;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Command line client for messing with RR service.
 *
 */
public class RrClient {
	private final transient String strHostname;
	/**
	 * Used unless the two-argument factory supplies a port.
	 */
	private transient int iPort = 8081;

	public static RrClient create(String strHostname) {
		return new RrClient(strHostname);
	}
	
	public static RrClient create(String strHostname, int iPort) {
		return new RrClient(strHostname, iPort);
	}
	
	private RrClient(String strHostname) {
		this.strHostname = strHostname;
	}

	private RrClient(String strHostname, int iPort) {
		this.strHostname = strHostname;
		this.iPort = iPort;
	}

	private String getBaseUrl() {
		return "http://" + strHostname + ":" + iPort + "/";
	}
	
	public void refresh(String strPath) throws IOException {
		// String.valueOf turns a null path into "null" instead of throwing. URLEncoder
		// form-encodes spaces as "+".
		String strUrl = getBaseUrl() + "db/open?path=" + URLEncoder.encode(String.valueOf(strPath), "UTF-8");
		URL url = new URL(strUrl);
		URLConnection connection = url.openConnection();
		final HttpURLConnection conn = (HttpURLConnection)connection;
		conn.connect();
		// Reading the response code forces the request to complete. A status outside 2xx is
		// reported as an IOException.
		int iStatus = conn.getResponseCode();
		if (iStatus < 200 || iStatus >= 300) {
			throw new IOException("RR service returned HTTP status " + iStatus);
		}
	}

	public static void main(String[] args) throws IOException {
		// first argument is always the db path.
		// an optional second argument is the service port.
		String strHost = "localhost";
		RrClient client = RrClient.create(strHost);
		// args[0] is required. A non-numeric second argument throws NumberFormatException.
		if (args.length > 1) {
			client = RrClient.create(strHost, Integer.parseInt(args[1]));
		}
		
		client.refresh(args[0]);
	}
}
