package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.template.TreeToPdf;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.swing.JOptionPane;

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

		// An IOException is shown to the user and rethrown unchecked, so the task ends with the failure.
		try
		{
			treeToPdf.doPrompt(fileDest, this);
		} catch (IOException ex)
		{
			Log.error("Error: Tree PDF saving " + ex);
			JOptionPane.showMessageDialog(null, "Error while saving PDF: " + ex.getMessage(), "PDF Report", JOptionPane.ERROR_MESSAGE);
			throw new UncheckedIOException(ex);
		}

	}
}
