/*
 * Background task that saves a dynamic template as a PDF file, with progress counted against the
 * template's number of layout pages. performTask force-updates the template, then passes the file
 * and this worker to TemplateToPDF.doPrompt, changing the task description at each stage. A save
 * failure is shown in a dialog and then rethrown, unlike the HTML worker.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateToPDF;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JOptionPane;

public class TemplatePdfWorker extends PdfWorker
{
	private final transient File fileDest;
	private final transient DynamicTemplate dynTempl;
	private final transient TemplateData tData;
	
	public TemplatePdfWorker(File fileDest,DynamicTemplate template)
	{
		super("Saving PDF to " + fileDest.getName());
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
		TemplateToPDF tpdf = new TemplateToPDF(tData);
		
		setDescription("Rendering Template ...");
//		call update with force flag to be true
		Log.debug("rendering Template first");
		// The update finishes before doPrompt, so the saved pages use refreshed data.
		dynTempl.update(true);
		
		setDescription("Saving PDF to " + fileDest.getName());
		try {
			// An IOException is shown to the user and rethrown unchecked, so the task ends with the failure.
			tpdf.doPrompt(fileDest, this);
		} catch (IOException e) {
			Log.error("Error: Template PDF saving " + e);
			JOptionPane.showMessageDialog(null, "Error while saving PDF: " + e.getMessage(), "PDF Report", JOptionPane.ERROR_MESSAGE);
			throw new UncheckedIOException(e);
		}
		
	}
	
	
}
