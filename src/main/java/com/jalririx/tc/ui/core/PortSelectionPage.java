/*
 * Shows a wizard page listing port locations found by walking a five-level hierarchy of children
 * (chassis manager, chassis, test module, port group, port) under the fixed handle "system1"
 * through sJava.salGet. Each port contributes its Location value as one list row. The list is
 * named PORT_LIST_ID so the wizard framework records its selection. The page counts as valid only
 * once at least one row is selected.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.ui.sJava.StringVector;
import com.jalririx.tc.ui.sJava.sJava;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class PortSelectionPage extends WizardPage
{
	public static final String PORT_LIST_ID = "portList";

	public static final String CURRENT_PORT_LIST_PREF_ID =
		"Currently Selected Ports";

	private transient JList listPort = new JList();

	public static final String getDescription()
	{
		return "Select Ports";
	}

	public PortSelectionPage()
	{
		// Set up the GUI.
		initComponents();
	}

	/**
	 * Requests the single property "-children-<type>" and splits the first returned value on
	 * whitespace into child handles; a blank value yields an empty list, so that branch of the
	 * walk in getAvailablePortList adds nothing.
	 */
	private List<String> getChildrenOfType(String pcHandle, String typeOfChild)
	{
		StringVector arPropertyNames = new StringVector();
		arPropertyNames.add("-children-" + typeOfChild);
 		String sChildList = sJava.salGet(pcHandle, arPropertyNames).get(0);
 		List<String> results = new ArrayList<String>();

 		for (StringTokenizer tok = new StringTokenizer(sChildList);
 			tok.hasMoreTokens();
 		)
 		{
 			results.add(tok.nextToken());
 		}

 		return results;
	}

	/**
	 * Same request pattern as getChildrenOfType, but with a "-" prefix and the raw first value
	 * returned unsplit.
	 */
	private String getProp(String pcHandle, String propertyName)
	{
		StringVector arPropertyNames = new StringVector();
		arPropertyNames.add("-" + propertyName);
		return sJava.salGet(pcHandle, arPropertyNames).get(0);
	}

	private List getAvailablePortList()
	{
		List portList = new ArrayList();
		// The native library is loaded before the first salGet call in the nested loops below.
		System.loadLibrary("sJava");

		for (
			String chassisManager : getChildrenOfType(
				"system1", "PhysicalChassisManager")
		)
		{
			for (
				String chassis : getChildrenOfType(chassisManager, "PhysicalChassis")
			)
			{
				for (
					String testModule : getChildrenOfType(chassis, "PhysicalTestModule")
				)
				{
					for (
						String portGroup : getChildrenOfType(testModule, "PhysicalPortGroup")
					)
					{
						for (
							String port : getChildrenOfType(portGroup, "PhysicalPort")
						)
						{
							portList.add(getProp(port, "Location"));
						}
					}
				}
			}
		}

		return portList;
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		String labelText = "Select the ports:";
		JLabel label = new JLabel("<html><b>" + labelText + "</b></html>");
		Utility.constrainExpandHoriz(this, label, 1, 1, 2, 1);
		// Set the component's name so it will be stored in the Wizard
		// settings map at the end of the wizard.
		listPort.setName(PORT_LIST_ID);

		// Create all the ports in the chassis. Later on, the framework
		// will get the text values for the ones selected.
		List portList = getAvailablePortList();
		// Rows keep discovery order, and duplicate locations are not removed.
		listPort.setListData(portList.toArray(new String[0]));
		JScrollPane sp = new JScrollPane(listPort);
		Utility.constrainExpandBoth(this, sp, 1, 2, 2, 1);
	}

	// WizardPage event handlers.
	public WizardPanelNavResult allowFinish(
		String stepName, Map settings, org.netbeans.spi.wizard.Wizard wizard)
	{
		return WizardPanelNavResult.PROCEED;
	}

	protected String validateContents(Component component, Object event)
	{
		// Returning a non-null string reports a problem to the wizard; null marks the page valid,
		// so at least one selected port is required.
		int number[] = listPort.getSelectedIndices();

		if (0 == number.length)
		{
			return "You must specify at least one port";
		}
		else
		{
			return null;
		}
	}
}
