/*
 * Runs a small HTTP server that turns request paths into calls on a ServerTarget: the first path
 * segment picks a command, the second an action, and query parameters carry arguments. serve wraps
 * the dispatcher so that any exception becomes a 500 reply, and any path that is not recognized
 * gets a usage page. Rendering pulls the target's current template data and returns it as JPEG,
 * PDF or CSV bytes, or, when an interval is given, an HTML page that keeps reloading that image.
 * main starts a server on port 8080 against an Embedded target and polls it every five seconds
 * until it reports it should stop.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.remote.NanoHTTPD;
import com.jalririx.tc.core.log.Log;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Renders a defined template.
 */
public class TemplateServer extends NanoHTTPD
{
	protected transient ServerTarget mServerTarget = null;
	
	/**
	 * Every template, db and server action calls into this target, so it must not be null.
	 */
	public TemplateServer(int port, ServerTarget aServerTarget) throws IOException
	{ 
		super(port); 
		mServerTarget = aServerTarget;
	}
	
	@Override
	public Response serve( String uri, String method, Properties header, Properties parms )
	{
		// The reply for a failure carries the exception's text as plain text.
		try
		{
			Log.debug("Web server request: " + uri);	
			return handleTemplateRequest(uri, method, header, parms);
		}
		catch( Exception e )
		{
			return new NanoHTTPD.Response( "500 Internal Server Error", "text/plain", e.toString() );
		}
	}
	protected Response handleTemplateRequest(String uri, String method, Properties header, Properties parms) throws Exception
	{		
		// uri 'should' be like: /command/action?param1=value&param2=value
		StringTokenizer tknzr = new StringTokenizer(uri, "/");
		// A path of "/" or an empty path has no tokens and gets the usage page.
		if ( tknzr.countTokens() == 0 )
		{
			Log.debug("Web server request had no path");
			return showUsage(uri, false);
		}
		// Lowercasing makes "/Template/Render" match the same as "/template/render".
		String command = tknzr.nextToken().toLowerCase();
		// serve static files relative to the working directory
		if ( "lib".equals(command) )
		{
			Log.debug("Serving file from lib: " + uri);
		    // The whole URI, including its "lib" segment, is resolved against the working
		    // directory.
		    return serveFile( uri, header, new File("."), true );
		}
		if ( "template".equals(command) )
		{
			Log.debug("Web server received template request");
			if ( tknzr.hasMoreTokens() )
			{
				String action = tknzr.nextToken().toLowerCase();
				if ( "open".equals(action) )
				{
					String path = parms.getProperty("path");
					// A path that is not an existing regular file skips this branch and ends at
					// the usage page with a 200 status.
					if ( isValidFilePath( path ) )
					{
						mServerTarget.openTemplate(path);
						return new NanoHTTPD.Response( "200 OK", "text/html", "Opened template: \"" + TreeToHTML.escapeHtml( path ) + "\"" );	
					}
				}
				else if ( "update".equals(action) )
				{
					mServerTarget.updateTemplate(false);
					return new NanoHTTPD.Response( "200 OK", "text/html", "Template updated" );
				}
				else if ( "render".equals(action) )
				{
					// Defaults: JPEG, no requery and interval 0, which means a single render.
					String format = parms.getProperty("format", "jpeg");
					String update = parms.getProperty("update", "false");
					String sInterval = parms.getProperty("interval", "0");
					int interval = 0;
					try
					{
						// A non-numeric interval is ignored and stays 0, so the request renders
						// once.
						interval = Integer.parseInt(sInterval);
					}
					catch( NumberFormatException ex )
					{
						
					}					
					// Requery the db first if asked to
					if ( "true".equalsIgnoreCase(update) )
					{
						mServerTarget.updateTemplate(false);
					}
					// A positive interval returns an HTML page instead of an image; that page's
					// image requests carry update=true and no interval, so each reload requeries
					// and renders once.
					if ( interval > 0 )
					{
						return renderTemplateInterval(format, interval);
					}
					else
					{
						return renderTemplate(format);
					}
				}
			}
		}
		else if ( "db".equals(command) )
		{
			Log.debug("Web server received db request");
			if ( tknzr.hasMoreTokens() )
			{
				String action = tknzr.nextToken().toLowerCase();
				Log.debug("Web server received db request for operation " + action);
				if ( "open".equals(action) )
				{
					String path = parms.getProperty("path");
					Log.debug("Web server received db open request for path " + path);
					boolean bOK = mServerTarget.openDB(path);
					// The result of openDB alone decides between the 200 and 500 replies.
					if ( bOK )
					{
						Log.debug("Web server open DB passed");
						return new NanoHTTPD.Response( "200 OK", "text/html", "Opened db: " + TreeToHTML.escapeHtml( path ) );
					}
					else
					{
						Log.debug("Web server failed to open DB");
						return new NanoHTTPD.Response( "500 Internal Server Error", "text/html", "Could not open db: " + TreeToHTML.escapeHtml( path ) );
					}
				}
				else if ( "close".equals(action) )
				{
					mServerTarget.closeAllDBs();
					return new NanoHTTPD.Response( "200 OK", "text/html", "Closed all dbs" );
				}
			}
		}
		else if ( "server".equals(command) )
		{
			if ( tknzr.hasMoreTokens() )
			{
				String action = tknzr.nextToken().toLowerCase();
				if ( "stop".equals(action) )
				{
					mServerTarget.stopReceived();
					return new NanoHTTPD.Response( "200 OK", "text/html", "Server stopping" );
				}
			}
		}
		else if ( "unittest".equals(command) )
		{
			return showUsage(uri, true);
		}
		// Missing or unknown actions under any command also land here.
		return showUsage(uri, false);
	}
	protected boolean isValidFilePath( String aPath )
	{
		try
		{
			File f = new File(aPath);
			// Returns false for a missing path and for a directory.
			return f.isFile();
		}
		catch( Exception ignore )
		{
			
		}
		return false; 
	}
	protected Response renderTemplateInterval(String format, int interval ) throws IOException
	{
		StringBuffer html = new StringBuffer();
		// The format is URL-encoded because it is placed inside a script string and an img src;
		// the timer uses milliseconds, e.g. interval 3 gives 3000.
		String encFormat = URLEncoder.encode( format, "UTF-8" );
		html.append("<html>\n\n");
		html.append("<head>\n\n");
		html.append("<script language=\"JavaScript\">\n");
		html.append("function reloadImage() {\n");
			html.append("  var now = new Date();\n");
			html.append("  if (document.images) {\n");
			// The time value makes each reload URL different, so the browser fetches a fresh image
			// instead of reusing a cached one.
			html.append("    document.images['templateImage'].src = '/template/render?update=true&format=" + encFormat + "&time=' + now.getTime();\n");
			html.append("  }\n");

			html.append("  setTimeout('reloadImage()'," + (interval * 1000) + ");\n");
		html.append("}\n");
		html.append("//--></script>\n");
		html.append("\n\n</head>\n");
		html.append("<body onLoad=\"setTimeout('reloadImage()'," + (interval * 1000) + ")\">\n");
		html.append("<img src=\"/template/render?update=true&format=" + encFormat + "\" name=\"templateImage\">\n");					

		html.append("</body>\n");
		html.append("</html>\n");
		
		return new NanoHTTPD.Response( "200 OK", "text/html", html.toString() );
	}
	protected Response renderTemplate(String format) throws IOException
	{
		if ( format.equalsIgnoreCase( "jpeg" ) )
		{
			TemplateToImage t2i = new TemplateToImage();
			BufferedImage image = t2i.generateImage(mServerTarget.getTemplateData());
			
			
		    // The JPEG is encoded into memory first so its byte length is known for the
		    // Content-length header.
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "jpeg", out);
			byte[] content = out.toByteArray();
			int length = content.length;			

			ByteArrayInputStream in = new ByteArrayInputStream( content );
			
		    NanoHTTPD.Response res = new NanoHTTPD.Response( "200 OK", "image/jpeg", in);
		    res.addHeader("Content-length", ""+length);	
		    return res;
		}
		else if ( format.equalsIgnoreCase( "pdf" ) || format.equalsIgnoreCase( "csv" ) )
		{
			TemplateData templateData = mServerTarget.getTemplateData();
			// The temporary file keeps the requested extension; its bytes are read before the
			// finally block deletes it, and it is deleted even when generation throws.
			File file = File.createTempFile( "template", "." + format );
			byte[] content;
			try
			{
				if ( format.equalsIgnoreCase( "pdf" ) )
				{
					TemplateToPDF t2pdf = new TemplateToPDF( templateData );
					t2pdf.SetPdfPageSetup( new PdfExporterPageSetup( (JFrame) null, false ) );
					t2pdf.generate( file, null );
				}
				else
				{
					new TemplateToCSV().generate( templateData.getTables(), templateData.getGraphs(), templateData, file, false, "", "" );
				}
				content = Files.readAllBytes( file.toPath() );
			}
			finally
			{
				file.delete();
			}
			// The MIME type follows the format: application/pdf for PDF, text/csv otherwise.
			NanoHTTPD.Response res = new NanoHTTPD.Response( "200 OK", format.equalsIgnoreCase( "pdf" ) ? "application/pdf" : "text/csv", new ByteArrayInputStream( content ) );
			res.addHeader("Content-length", ""+content.length);
			return res;
		}
		else
		{
			String msg = "Your rendered template in " + TreeToHTML.escapeHtml( format ) + " format here!";
			return new NanoHTTPD.Response( "200 OK", "text/html", msg );
		}
	}
	/**
	 * The usage page is sent with a 200 status even though the URI was not understood, and the URI
	 * is HTML-escaped before it is echoed.
	 */
	protected Response showUsage(String uri, boolean unitTest )
	{
		StringBuffer rv =  new StringBuffer();
		rv.append("URI \"" + TreeToHTML.escapeHtml( uri ) + "\" not understood.<br><br>");
		rv.append("The following URIs (and their function) are understood:<br>");
		rv.append("<table border=1>");
		rv.append("<tr>  <th>URI</th>                                                                          <th>Parameters</th>                                               <th>Comments</th></tr>");
		rv.append("<tr>  <td>/template/open</td>                                                               <td>path=local filesystem path</td>                               <td>Opens a template</td></tr>");
		rv.append("<tr>  <td><a href=\"/template/update\">/template/update</a></td>                            <td></td>                                                         <td>Requeries data from db</td></tr>");
		rv.append("<tr>  <td><a href=\"/template/render?format=jpeg&interval=3\">/template/render</a></td>     <td>format=pdf|jpeg|csv<br>update=true<br>interval=seconds</td>   <td>Renders template, default format is jpeg</td></tr>");
		rv.append("<tr>  <td>/db/open</td>                                                                     <td>path=full local filesystem path</td>                          <td>Opens an SQLite db</td></tr>");
		rv.append("<tr>  <td>/db/close</td>                                                                    <td></td>                                                         <td>Close all open SQLite dbs</td></tr>");
		rv.append("<tr>  <td><a href=\"/server/stop\">/server/stop</a></td>                                    <td></td>                                                         <td>Stops this server</td></tr>");
		rv.append("</table>");
		// Only the "/unittest" command adds these links, which walk through open, update, render
		// and stop in that order.
		if (unitTest)
		{
			rv.append("<br><br><br><br>");
			rv.append("<a href=\"/db/open?path=C:\\source\\caw\\projectBase\\prod_rtp\\apps\\analyzer\\stcFiles\\results.db\">Open DB Unit Test</a><br>");
			rv.append("<a href=\"/template/open?path=C:\\source\\caw\\projectBase\\prod_rtp\\apps\\analyzer\\stcFiles\\stcTemplate.rtp\">Open Template Unit Test</a><br>");

			rv.append("<a href=\"/template/update\">Update Template (Requery db) Unit Test</a><br>");
			rv.append("<a href=\"/template/render?format=jpeg\">Render Template to JPEG Unit Test</a><br>");
			rv.append("<a href=\"/template/render?format=jpeg&interval=3\">Interval (Timed) Render Template to JPEG Unit Test</a><br>");
			rv.append("<br><a href=\"/server/stop\">Stop Server Unit Test</a><br>");
		}
		return new NanoHTTPD.Response( "200 OK", "text/html", rv.toString() );
	}
	public static void main(String[] args)
	{
		Embedded server = new Embedded();
		try
		{
			// If the server cannot be created, the stack trace is printed and the polling loop
			// still runs.
			new TemplateServer( 8080, server);
		}
		catch( Exception ioe )
		{	
			ioe.printStackTrace();
		}
		try
		{
			// Checks every five seconds and returns once the target reports it should stop; any
			// Throwable, including an interrupt during sleep, also ends main.
			while( server.continueProcess() )
			{
				Thread.sleep( 5000 );
			}
		}
		catch( Throwable t )
		{
	
		}
	}
}
