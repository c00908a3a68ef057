package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.template.TreeToHTML;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * this worker saves the contents of the tree to HTML using a TreeToHTML.
 */
public class TreeHtmlWorker extends HtmlWorker
{
	// Selected Nodes to convert
	private final transient List<CheckableTreeNode> listSelected;

	// the file to save the HTML to.
	private final transient File fileDest;

	public TreeHtmlWorker(File file, ChooseReportContents dlg)
	{
		super(file);
		fileDest = file;
		listSelected = dlg.getSelectedNodes();
	}

	/**
	 * Two progress steps per selected node; generate receives this worker so it can report them.
	 */
	@Override
	protected int getTotalCount()
	{
		return listSelected.size() * 2;
	}

	@Override
	protected void performTask()
	{
		TreeToHTML treeToHTML = new TreeToHTML(listSelected);

		// An IOException is shown to the user and rethrown unchecked, so the task ends with the failure.
		try
		{
			treeToHTML.generate(fileDest, this);
		} catch (IOException ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error while saving HTML: " + ex.getMessage(), "HTML Report", JOptionPane.ERROR_MESSAGE);
			throw new UncheckedIOException(ex);
		}

	}
}
