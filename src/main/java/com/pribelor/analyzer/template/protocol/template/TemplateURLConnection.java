/*
 * Serves read-only content for template pages by choosing, from the file name at the end of the
 * URL path, between image bytes, a stylesheet file, graph image bytes and page XML. getInputStream
 * validates the path and takes the file name, database key and page name from it through
 * BrowserUtils. Image and graph requests look the page up through TemplateRegistry. If such a
 * lookup throws, the error is logged and the request falls through to the page XML lookup, while a
 * stylesheet request always returns from its own branch. connect does nothing, so no call order is
 * required, and writing is unsupported.
 */
package com.pribelor.analyzer.template.protocol.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.DynamicTemplatePage;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.pribelor.analyzer.template.browser.BrowserUtils;
import com.jalririx.tc.core.log.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class TemplateURLConnection extends URLConnection
{

  public TemplateURLConnection(URL url)
  {
    super(url);

  }

  /**
   * Nothing to establish here, because all content is produced on demand inside getInputStream.
   */
  public void connect() throws IOException
  {
  }

  /**
   * Returns null rather than throwing when the path is invalid, the page XML is empty or fails, or
   * a stylesheet read fails, so callers must handle a null stream.
   */
  public InputStream getInputStream()
  {
	InputStream iData = null;
	
	
	
    /*
     * Expected Template URL for all cases
     * Case 1 - template://TemplateGroupName//TemplateDatabaseName/TemplateName/TemplatePageName/TemplatePageName.xml
     * Case 2 - file://TemplateGroup/TemplateDatabaseName/TemplateName/TemplatePageName/Image.(img|tbl|gph|css)
     *          or template:/TemplateDatabaseName/TemplatePageName/Image.(img|tbl|gph|css)
     */ 
    if(!BrowserUtils.isInputPathValid(url.getPath()))
    {
    	return null;
    }
    
    String fileName = BrowserUtils.getFileNameFromPath(url.getPath());
    String dataBaseName = BrowserUtils.getTemplateDatabaseKey(url.getPath());
    // Page names encode '/' as '++' in the path, so 'Sub++Page' becomes 'Sub/Page' before the
    // lookup.
    String sTemplatePageName = BrowserUtils.getPageNameFromPath(url.getPath()).replaceAll("\\+\\+","/");
    
    //Check whether file accessed is image
    if(fileName.endsWith(".img"))
    {	
    	//Read the content of image and return
    	try
    	{
            DynamicTemplate dtData = (DynamicTemplate) TemplateRegistry.getDynamicTemplateFromBrowserKey(dataBaseName);
            DynamicTemplatePage dynamicTemplatePage = dtData.getDynamicTemplatePage(sTemplatePageName);
            // The image key is the part before the first dot, so 'chart.img' gives 'chart'.
            String[] fName = fileName.split("\\.");
            iData = new ByteArrayInputStream(dynamicTemplatePage.getImageBytesForImage(fName[0]));
            return iData;
    	}
    	catch(Exception e)
    	{
            Log.error("Exception occured while fetching the image object data: " + url.getPath());
            Log.write(e);
    	}
    }
    else if(fileName.endsWith(".css"))
    {
    	/*
    	 * css file has to be loaded from template root folder in this case
    	 * file://Template/TemplateName/TemplatePageName/Default.css
    	 */
    	try
    	{
    		// Only the bare file name is passed here, not the database or page parts of the path.
    		iData = new ByteArrayInputStream(BrowserUtils.getBytesFromFile(fileName));
    	}
    	catch(IOException e)
    	{
            Log.error("Exception occured while fetching the css object data: " + url.getPath());
            Log.write(e);
    	}
    	return iData;
    }//Get the graph image in bytes
    else if(!fileName.endsWith(".tbl") && fileName.indexOf(".gph") != -1)
    {
    	//Read the content of graph and return
        // Expects "name.gph&&arg"; without '&&' the index 1 read below throws inside the try and
        // the request falls through to page XML.
        String[] strFileName = fileName.split("&&");
    	try
    	{
            DynamicTemplate dtData = (DynamicTemplate) TemplateRegistry.getDynamicTemplateFromBrowserKey(dataBaseName);
            DynamicTemplatePage dynamicTemplatePage = dtData.getDynamicTemplatePage(sTemplatePageName);
                    	        	
            // For 'pie.gph&&week', strFileName is ['pie.gph', 'week'], so graph 'pie' is fetched
            // with argument 'week'.
            String[] fName = strFileName[0].split("\\.");
            iData = new ByteArrayInputStream(dynamicTemplatePage.getGraphImageInBytes(fName[0],strFileName[1]));
            return iData;
    	}
    	catch(Exception e)
    	{
            Log.error("Exception occured while fetching the graph object: " + url.getPath());
            Log.write(e);
    	}
    }
    
    try
    {
		// Every request not answered above reaches this point and is served as page XML built from
		// the full path, including failed image and graph lookups and .tbl names.
		String content = BrowserUtils.getXmlForPage(url.getPath(), null);
		// An empty page yields null instead of an empty stream.
		if(content.length() != 0)
			iData = new ByteArrayInputStream(content.getBytes("UTF-8"));
		else
			return null;
    }
    catch(Exception e)
    {
		Log.error("Exception occured while fetching data for template page: " + url.getPath());
		Log.write(e);
    }
    return iData;
  }

  public OutputStream getOutputStream()
  {
    // The connection is read-only.
    throw new UnsupportedOperationException();
  }

}
