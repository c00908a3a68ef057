/*
 * Builds the explorer's toolbar: action buttons in groups separated by separators, then a "Result
 * Node" combo and a paging panel. Every action except preferences, system info and about is bound
 * to the same STCExplorerPanel. That is why the constructor stores the panel before calling
 * setupButtons. Picking a combo item forwards it to the panel's handleTreeSelection. main shows a
 * bare panel in a frame for manual testing.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.PagingPanel;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class RRToolBar extends JToolBar
{

	private final transient STCExplorerPanel explorer;

	private void addButton(Action act)
	{
		Utility.addAction(null, this, act);
	}

	private void setupButtons()
	{
		addButton(new OpenDatabaseAction(explorer));
		addButton(new CloseDatabaseAction(explorer));
		addButton(new ConsolidateDbsAction(null, explorer));
		addSeparator();
		addButton(new AddUserQueryAction(explorer));
		addButton(new ShowPreferencesAction());
		addButton(new ShowTclWorkspaceAction(explorer));
		addButton(new AddUserGraphAction(explorer));
		addButton(new ShowTemplateEditorAction(explorer));
		addButton(new LoadAllIterationsAction(explorer));
		addSeparator();
		addButton(new GeneratePdfReportAction(explorer));
		addButton(new GenerateHtmlReportAction(explorer));
		addButton(new GenerateHssfReportAction(explorer));
		addButton(new GenerateCsvReportAction(explorer));
		addSeparator();
		addButton(new ShowSystemInfoAction());
		addButton(new ShowAboutAction());
		addSeparator();
		add(new JLabel("Result Node:"));
		add(setupComboTreeSelector(explorer));
		addSeparator();
		PagingPanel pp = new PagingPanel();
		// The explorer gets the same PagingPanel instance the toolbar displays, so both refer to
		// one component.
		explorer.setPagingPanel(pp);
		add(pp);
	}

	private JComboBox setupComboTreeSelector(final STCExplorerPanel explorer)
	{
		ComboTreeSelectorModel ctsm = new ComboTreeSelectorModel(explorer);
		final JComboBox cmbTree = new JComboBox(ctsm);
		cmbTree.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Object objSelected = cmbTree.getSelectedItem();
					Log.debug("===objSelected in combo: " + objSelected);
					explorer.handleTreeSelection(objSelected);
				}
			});
		// The combo has not been laid out yet, so getHeight returns 0 here; only the 300-pixel
		// width carries a real value.
		cmbTree.setPreferredSize(new Dimension(300, cmbTree.getHeight()));
		return cmbTree;
	}

	public RRToolBar(STCExplorerPanel esp)
	{
		explorer = esp;
		setupButtons();
	}

	public static final void main(String[] args)
	{
		JFrame f = new JFrame("Embedded Results Reporter Test");
		f.add(new STCExplorerPanel());
		f.setSize(1024, 768);
		f.setVisible(true);
	}
}
