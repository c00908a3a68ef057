package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.template.TreeToPdf;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * this worker saves the contents of the tree to a PDF using a TreeToPdf.
 */
public class TreePdfWorker extends PdfWorker
{
	// Selected Nodes to convert
	private final transient List listSelected;

	// the file to save the PDF to.
	private final transient File fileDest;

	public TreePdfWorker(File file, ChooseReportContents dlg)
	{
		super("Saving PDF to " + file.getName());
		fileDest = file;
		listSelected = dlg.getSelectedNodes();
	}

	/**
	 * Two progress steps per selected node; doPrompt receives this worker so it can report them.
	 */
	@Override
	protected int getTotalCount()
	{
		return listSelected.size() * 2;
	}

	@Override
	protected void performTask()
	{
		TreeToPdf treeToPdf = new TreeToPdf(listSelected);

		// An IOException is only logged, so the task finishes without signalling the failure.
		try
		{
			treeToPdf.doPrompt(fileDest, this);
		} catch (IOException ex)
		{
			Log.error("Error: Tree PDF saving " + ex);
		}

	}
}
