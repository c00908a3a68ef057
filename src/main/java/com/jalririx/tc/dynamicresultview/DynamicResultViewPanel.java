/*
 * A Swing panel that puts a fixed toolbar with one Customize button above a scrollable tree table,
 * and fills that table from whichever fascade is current. The constructor runs init, which builds
 * the components, creates the actions with this panel as their owner, fills the toolbar and then
 * lays everything out. Callers set the fascade with setCurrentDrv and then refresh through
 * updateDynamicView, either directly or through drvFascadeUpdated. Both the table's will-expand
 * listener and its model come from that fascade, so updateDynamicView needs currentDrv to be
 * non-null.
 */
package com.jalririx.tc.dynamicresultview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class DynamicResultViewPanel extends JPanel implements
		ActionListener, DynamicResultViewFascadeListener {
	private static final long serialVersionUID = 1L;
	JButton customize;
	JScrollPane scroll;
	JToolBar toolbar;
	DrvJxTreeTable drvTreeTable;
	DynamicResultViewActions drvActions;

	DynamicResultViewFascade currentDrv = null;
	DynamicResultViewNode drvNode = null;

	public DynamicResultViewPanel() {
		super();
		init();
	}

	/**
	 * Order matters here: drvActions must exist before addToolBarActions reads
	 * drvActions.customize, and the toolbar must be built before createLayout adds it.
	 */
	public void init() {
		customize = new JButton();
		drvTreeTable = new DrvJxTreeTable();
		scroll = new JScrollPane(drvTreeTable);
		drvActions = new DynamicResultViewActions(this);
		initToolbar();
		addToolBarActions();
		createLayout();

	}

	private void initToolbar() {
		toolbar = new JToolBar();
		toolbar.setRollover(true);

		toolbar.add(customize);

		toolbar.setFloatable(false);
	}

	private void addToolBarActions() {
		customize.setText("Customize");
		// setAction takes the button's text from the action's name, which replaces the text set on
		// the line above.
		customize.setAction(drvActions.customize);
	}

	private void createLayout() {

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		this.setLayout(layout);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(toolbar, constraints);
		this.add(toolbar);

		constraints.gridx = 0;
		// The scroll pane goes in row 1 below the toolbar. The toolbar has weight 0 and this cell
		// has weight 10, so all extra space goes to the table.
		constraints.gridy++;

		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 7;
		constraints.weighty = 10;
		constraints.weightx = 10;

		layout.setConstraints(scroll, constraints);
		this.add(scroll);

	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}

	public void updateDynamicView() {
		// Removing before adding keeps one listener from being registered twice when the same
		// fascade is refreshed repeatedly.
		drvTreeTable.removeTreeWillExpandListener(currentDrv.getNodeListener());
		drvTreeTable.addTreeWillExpandListener(currentDrv.getNodeListener());
		drvTreeTable.setTreeTableModel(currentDrv.getTreeModel());
	}

	public DynamicResultViewFascade getCurrentDrv() {
		return currentDrv;
	}

	public void setCurrentDrv(DynamicResultViewFascade currentDrv) {
		// The outgoing fascade's expand listener must not handle the next fascade's rows.
		if (null != this.currentDrv) {
			drvTreeTable.removeTreeWillExpandListener(this.currentDrv.getNodeListener());
		}
		this.currentDrv = currentDrv;
	}

	public void setCurrentDrvNode(DynamicResultViewNode drvNode) {
		this.drvNode = drvNode;
	}

	public DynamicResultViewNode getCurrentDrvNode() {
		return drvNode;
	}

	@Override
	public void drvFascadeUpdated(DynamicResultViewFascade fasade) {
		updateDynamicView();
	}

	public DrvJxTreeTable getDrvTreeTable() {
		return drvTreeTable;
	}

}
