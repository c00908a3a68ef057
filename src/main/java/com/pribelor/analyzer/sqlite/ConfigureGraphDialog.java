/*
 * Wraps a ConfigureGraphPanel in a dialog with OK, Cancel and Help buttons so a UserGraph's chart
 * settings can be edited alongside a live preview. The panel edits the given graph object
 * directly, so the dialog itself only records whether it was closed with OK. Callers read that
 * through confirmedOnClose after the modal setVisible returns.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.help.HelpAction;
import com.pribelor.analyzer.help.STCResultsViewerHelpMap;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;

public class ConfigureGraphDialog extends JDialog implements ActionListener 
{
	protected ConfigureGraphPanel mConfigureGraphPanel;
	protected JButton mOKButton, mCancelButton, mHelpButton;
	protected boolean mClosedWithOK;

	public ConfigureGraphDialog(UserGraph graph, Frame owner, String title, boolean modal) 
	{
		super(owner, title, modal);
		mConfigureGraphPanel = null;
		mOKButton = new JButton("OK");
		mCancelButton = new JButton("Cancel");
		mHelpButton = null;
		mClosedWithOK = false;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		initLayout(graph);
	}

	/**
	 * Edits a new untitled graph, using a new Frame that is never shown as the owner.
	 */
	public ConfigureGraphDialog() 
	{
		this(new UserGraph(null, "Untitled Graph", null), new Frame(),
				"Configure Graph", true);

	}

	public ConfigureGraphDialog(UserGraph graph) 
	{
		this(graph, new Frame(), "Configure Graph", true);
	}

	protected void initLayout(UserGraph graph) 
	{
		mConfigureGraphPanel = new ConfigureGraphPanel(graph);

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(mConfigureGraphPanel);

		mHelpButton = new JButton(
				new HelpAction(STCResultsViewerHelpMap.CREATE_GRAPH));

		Box bxPanel = Box.createHorizontalBox();
		bxPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		bxPanel.add(Box.createHorizontalGlue());
		bxPanel.add(mOKButton);
		bxPanel.add(Box.createHorizontalStrut(10));
		bxPanel.add(mCancelButton);
		bxPanel.add(Box.createHorizontalStrut(10));
		bxPanel.add(mHelpButton);
	
		getContentPane().add(bxPanel, BorderLayout.PAGE_END);

		// pack sizes the dialog from the preferred sizes of the panel and the buttons, so it runs
		// after all components are added.
		pack();

		mOKButton.addActionListener(this);
		mCancelButton.addActionListener(this);
		// The help button's own HelpAction handles its click; actionPerformed matches neither
		// branch for it, so the dialog stays open.
		mHelpButton.addActionListener(this);

	}

	public void setConfiguration() 
	{
	}

	public boolean confirmedOnClose() 
	{
		return mClosedWithOK;
	}

	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == mOKButton) 
		{
			mClosedWithOK = true;
			dispose();
		} 
		else if (e.getSource() == mCancelButton) 
		{
			mClosedWithOK = false;
			dispose();
		}

	}

	/**
	 * Builds a table as a list of rows, all as strings: the first row holds an empty corner cell
	 * and three header names, and each later row holds a leading label followed by three values.
	 */
	public static List createSampleData() 
	{
		List listListGraphData = new ArrayList();

		List graphData = new ArrayList();
		graphData.add("");
		graphData.add("aaa");
		graphData.add("bbb");
		graphData.add("ccc");
		listListGraphData.add(graphData);
		
		graphData = new ArrayList();
		graphData.add("11");
		graphData.add("1");
		graphData.add("2");
		graphData.add("3");
		listListGraphData.add(graphData);
		
		graphData = new ArrayList();
		graphData.add("13");
		graphData.add("4");
		graphData.add("5");
		graphData.add("6");
		listListGraphData.add(graphData);
		
		graphData = new ArrayList();
		graphData.add("12");
		graphData.add("7");
		graphData.add("8");
		graphData.add("9");
		listListGraphData.add(graphData);

		return listListGraphData;
	}

}
