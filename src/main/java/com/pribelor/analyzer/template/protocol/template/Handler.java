/*
 * Acts as the URL stream handler that opens every URL it is given as a new TemplateURLConnection.
 */
package com.pribelor.analyzer.template.protocol.template;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler
{

  public Handler()
  {
    super();
  }

  public synchronized URLConnection openConnection(URL url) throws IOException
  {
	  return new TemplateURLConnection(url);
  }

}
