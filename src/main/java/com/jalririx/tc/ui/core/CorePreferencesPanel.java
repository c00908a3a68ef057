/*
 * Preferences page with two check boxes, added under the preference node NODE_NAME. commit copies
 * their states into static display settings held by PCTreeNode and PCViewer.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.ui.prefs.PreferencesPanel;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;

public class CorePreferencesPanel extends PreferencesPanel
{
	private final transient JCheckBox	cbxIncludeNumberInName	= new JCheckBox("Include Number In Object Name");
	private final transient JCheckBox	cbxMultiplePCsAsChart	= new JCheckBox("Show multiple homogeneous PCs as a Chart");
	
	public CorePreferencesPanel()
	{
		setLayout(new GridBagLayout());
		// NODE_NAME is a compile-time constant, so using it here before its declaration is legal.
		addCheckBox(cbxIncludeNumberInName, NODE_NAME, "Show Full Property Container Names Instead of Types", true);
		addCheckBox(cbxMultiplePCsAsChart, NODE_NAME, "Show Multiple PCs as a Chart", false);
	}

	//////////////////////////////////////////////////////////////////////////	
	public void commit()
	{
		// Settings apply only when commit runs; toggling a box does nothing on its own.
		PCTreeNode.setShowName(cbxIncludeNumberInName.isSelected());
		PCViewer.setChartView(cbxMultiplePCsAsChart.isSelected());
	}

	public String getName()
	{
		return "Tcl Workspace";
	}

	////////////////////////////////////////////////////////////
	private static final String	NODE_NAME	= "/com/jalririx/tc/core/ui";
}
