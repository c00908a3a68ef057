package com.pribelor.analyzer.remote;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import com.pribelor.analyzer.template.TreeToHTML;

/**
 * A small embedded HTTP server. Subclasses answer requests in
 * serve(uri, method, header, parms); the sockets, request parsing and
 * response writing are done by the served org.nanohttpd library.
 * The server listens on the loopback interface from construction on.
 */
public class NanoHTTPD
{
	public static final String HTTP_OK = "200 OK";
	public static final String HTTP_FORBIDDEN = "403 Forbidden";
	public static final String HTTP_NOTFOUND = "404 Not Found";
	public static final String HTTP_INTERNALERROR = "500 Internal Server Error";

	public static final String MIME_PLAINTEXT = "text/plain";
	public static final String MIME_HTML = "text/html";
	public static final String MIME_DEFAULT_BINARY = "application/octet-stream";

	/** The library server that does the work and hands each request to serve(). */
	private final fi.iki.elonen.NanoHTTPD mServer;

	/**
	 * Starts listening on the given port at once.
	 * @throws IOException when the port cannot be bound
	 */
	public NanoHTTPD( int port ) throws IOException
	{
		// the library's listener thread dies on such a port and start() would wait for it for ever
		if ( port < 0 || port > 0xFFFF )
		{
			throw new IOException( "port out of range:" + port );
		}
		mServer = new fi.iki.elonen.NanoHTTPD( "127.0.0.1", port )
		{
			@Override
			public fi.iki.elonen.NanoHTTPD.Response serve( IHTTPSession session )
			{
				return handle( session );
			}
		};
		mServer.start( fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, true );
	}

	/**
	 * Stops listening and closes the open connections.
	 */
	public void stop()
	{
		mServer.stop();
	}

	/**
	 * Answers one request; subclasses override it. The default answer is "not found".
	 * @param uri    the path, percent-decoded, without the query
	 * @param method "GET", "POST", ...
	 * @param header the request headers, names in lower case
	 * @param parms  the query and form parameters (the first value of each)
	 */
	public Response serve( String uri, String method, Properties header, Properties parms )
	{
		return new Response( HTTP_NOTFOUND, MIME_PLAINTEXT, "Error 404, " + uri + " not found." );
	}

	private fi.iki.elonen.NanoHTTPD.Response handle( fi.iki.elonen.NanoHTTPD.IHTTPSession session )
	{
		Properties header = new Properties();
		header.putAll( session.getHeaders() );
		Properties parms = new Properties();
		try
		{
			if ( session.getMethod() == fi.iki.elonen.NanoHTTPD.Method.POST
			  || session.getMethod() == fi.iki.elonen.NanoHTTPD.Method.PUT )
			{
				// reads the body and adds its form fields to the parameters
				session.parseBody( new HashMap<String, String>() );
			}
		}
		catch( Exception e )
		{
			return toLibraryResponse( new Response( "400 Bad Request", MIME_PLAINTEXT, e.toString() ) );
		}
		for ( Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet() )
		{
			if ( !e.getValue().isEmpty() && e.getValue().get(0) != null )
			{
				parms.setProperty( e.getKey(), e.getValue().get(0) );
			}
		}
		Response r = serve( session.getUri(), session.getMethod().name(), header, parms );
		if ( r == null )
		{
			r = new Response( HTTP_INTERNALERROR, MIME_PLAINTEXT, "No response" );
		}
		return toLibraryResponse( r );
	}

	private static fi.iki.elonen.NanoHTTPD.Response toLibraryResponse( Response r )
	{
		final String statusLine = r.status == null ? HTTP_OK : r.status;
		fi.iki.elonen.NanoHTTPD.Response.IStatus status = new fi.iki.elonen.NanoHTTPD.Response.IStatus()
		{
			public String getDescription()
			{
				return statusLine;
			}
			public int getRequestStatus()
			{
				try
				{
					return Integer.parseInt( statusLine.trim().split(" ")[0] );
				}
				catch( NumberFormatException e )
				{
					return 500;
				}
			}
		};
		long length = -1;
		String lengthHeader = null;
		for ( Iterator it = r.header.keySet().iterator(); it.hasNext(); )
		{
			String name = (String) it.next();
			if ( "content-length".equalsIgnoreCase( name ) )
			{
				lengthHeader = name;
				length = Long.parseLong( r.header.getProperty( name ).trim() );
			}
		}
		fi.iki.elonen.NanoHTTPD.Response res;
		if ( r.data == null )
		{
			res = fi.iki.elonen.NanoHTTPD.newFixedLengthResponse( status, r.mimeType, "" );
		}
		else if ( length >= 0 )
		{
			res = fi.iki.elonen.NanoHTTPD.newFixedLengthResponse( status, r.mimeType, r.data, length );
		}
		else
		{
			res = fi.iki.elonen.NanoHTTPD.newChunkedResponse( status, r.mimeType, r.data );
		}
		for ( Iterator it = r.header.keySet().iterator(); it.hasNext(); )
		{
			String name = (String) it.next();
			// the library writes the length itself
			if ( !name.equals( lengthHeader ) )
			{
				res.addHeader( name, r.header.getProperty( name ) );
			}
		}
		return res;
	}

	/**
	 * Serves the file the uri names below homeDir. Paths with ".." are refused.
	 * A folder is served by its index.html, else listed when allowDirectoryListing is set.
	 */
	public Response serveFile( String uri, Properties header, File homeDir, boolean allowDirectoryListing )
	{
		if ( !homeDir.isDirectory() )
		{
			return new Response( HTTP_INTERNALERROR, MIME_PLAINTEXT, "INTERNAL ERRROR: serveFile(): given homeDir is not a directory." );
		}
		uri = uri.trim().replace( File.separatorChar, '/' );
		if ( uri.indexOf( '?' ) >= 0 )
		{
			uri = uri.substring( 0, uri.indexOf( '?' ) );
		}
		if ( uri.startsWith( ".." ) || uri.endsWith( ".." ) || uri.indexOf( "../" ) >= 0 )
		{
			return new Response( HTTP_FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: Won't serve ../ for security reasons." );
		}
		File f = new File( homeDir, uri );
		if ( !f.exists() )
		{
			return new Response( HTTP_NOTFOUND, MIME_PLAINTEXT, "Error 404, file not found." );
		}
		if ( f.isDirectory() )
		{
			File index = new File( f, "index.html" );
			if ( index.isFile() )
			{
				f = index;
			}
			else if ( allowDirectoryListing )
			{
				String base = uri.endsWith( "/" ) ? uri : uri + "/";
				StringBuffer msg = new StringBuffer( "<html><body><h1>Directory " + TreeToHTML.escapeHtml( uri ) + "</h1><br/>" );
				String[] files = f.list();
				Arrays.sort( files );
				for ( int i = 0; i < files.length; ++i )
				{
					String name = files[i] + ( new File( f, files[i] ).isDirectory() ? "/" : "" );
					msg.append( "<a href=\"" + TreeToHTML.escapeHtml( base + name ) + "\">" + TreeToHTML.escapeHtml( name ) + "</a><br/>" );
				}
				msg.append( "</body></html>" );
				return new Response( HTTP_OK, MIME_HTML, msg.toString() );
			}
			else
			{
				return new Response( HTTP_FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: No directory listing." );
			}
		}
		try
		{
			String mime = fi.iki.elonen.NanoHTTPD.getMimeTypeForFile( f.getName() );
			Response r = new Response( HTTP_OK, mime == null ? MIME_DEFAULT_BINARY : mime, new FileInputStream( f ) );
			r.addHeader( "Content-Length", "" + f.length() );
			return r;
		}
		catch( IOException ioe )
		{
			return new Response( HTTP_FORBIDDEN, MIME_PLAINTEXT, "FORBIDDEN: Reading file failed." );
		}
	}

	/**
	 * An HTTP answer: status line ("200 OK"), mime type, body and extra headers.
	 */
	public static class Response
	{
		public String status;
		public String mimeType;
		public InputStream data;
		public Properties header = new Properties();

		public Response( String status, String mimeType, InputStream data )
		{
			this.status = status;
			this.mimeType = mimeType;
			this.data = data;
		}

		public Response( String status, String mimeType, String txt )
		{
			this.status = status;
			this.mimeType = mimeType;
			byte[] bytes;
			try
			{
				bytes = txt.getBytes( "UTF-8" );
			}
			catch( java.io.UnsupportedEncodingException e )
			{
				bytes = txt.getBytes();
			}
			this.data = new java.io.ByteArrayInputStream( bytes );
			// the text is sent as UTF-8 with its exact length
			if ( mimeType != null && mimeType.indexOf( "charset" ) < 0 )
			{
				this.mimeType = mimeType + "; charset=UTF-8";
			}
			addHeader( "Content-Length", "" + bytes.length );
		}

		public void addHeader( String name, String value )
		{
			header.put( name, value );
		}
	}
}
