/*
 * Background task that writes a dynamic template to an HTML file. performTask force-updates the
 * template, then passes the template data to TemplateToHTML and the worker itself to generate,
 * while progress is counted against the number of layout pages.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateToHTML;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class TemplateHtmlWorker extends HtmlWorker 
{
    private final transient File fileDest;
    private final transient DynamicTemplate dynTempl;
    private TemplateData tData = null;

    public TemplateHtmlWorker(File fileDest,DynamicTemplate template) 
    {
        super(fileDest);
        this.fileDest = fileDest;
        this.dynTempl = template;
		this.tData = template.getTemplateData();
    }

    protected int getTotalCount() 
	{
		return (tData.getLayoutPages()).size();
	}

    protected void performTask() 
	{
        try 
		{
            // The forced update runs before generation, so the HTML reflects fresh data; an
            // IOException is logged and shown in a dialog but not rethrown.
            dynTempl.update(true);
			TemplateToHTML tht = new TemplateToHTML(tData);
			tht.generate(fileDest, this);
        } 
		catch (IOException t) 
		{
            Log.error("Error generate HTML error " + t);
            JOptionPane.showMessageDialog(null, "Error while saving HTML: " + t.getMessage(), "HTML Report", JOptionPane.ERROR_MESSAGE);
        }
    }    
}
