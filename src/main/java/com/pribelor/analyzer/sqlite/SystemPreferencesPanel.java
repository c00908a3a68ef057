package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.dynamicresultview.AddDRVAction;
import com.jalririx.tc.ui.prefs.PreferencesPanel;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;

/**
 * Contains the UI elements for setting system preferences.
 *
 */
public class SystemPreferencesPanel extends PreferencesPanel {

	/** Multi-processing checkbox. */
	private final transient JCheckBox multiProcessorOption = new JCheckBox(
			"Enable Multiprocessing, if available, for faster processing");
	
	/** DRV switching message display. */
    private final transient JCheckBox cbxSwitchDRVDialog = new JCheckBox("Do not show DRV warning message when switching between different Databases.");
	
	/** DRV Database message display. */
    private final transient JCheckBox cbxOpenDBDialog = new JCheckBox("Do not show DRV warning message when opening new Database.");
	
	/** Launching DRV Wizard for new Database message display. */
    private final transient JCheckBox cbxLaunchDRVWizardDialog = new JCheckBox("Do not show DRV warning message when Launching DRV wizard for different Database.");
	
	/** DRV Non Refresh message display. */
    private final transient JCheckBox nonRefreshDRVResultView = new JCheckBox("Do not refresh Dynamic Result View when exporting/printing/applying template.");
	 
	/** Sets up the UI */
	public SystemPreferencesPanel() {
		
		// Each checkbox starts from its currently stored flag, so the panel opens showing the
		// saved settings. commit writes all five back together.
		this.setLayout(new GridBagLayout());
		
		// controls whether multiprocessing is used
		this.addCheckBox(multiProcessorOption, TemplateData.getMultiProcessing());
		
		// to SHOW / HIDE the message while switching once DRV is showing
		this.addCheckBox(cbxSwitchDRVDialog, STCExplorerPanel.getDRVSwitchingMessageDisplay());
		
		// to SHOW / HIDE the message when opening new database
		this.addCheckBox(cbxOpenDBDialog, DatabaseOpenWorker.getDrvDbOpenMessageDisplay());

		// to SHOW / HIDE the message when opening DRV wizard for new database once existing DRV displayed.
		this.addCheckBox(cbxLaunchDRVWizardDialog, AddDRVAction.getDRVLaunchWizardMessageDisplay());
		
		// controls the flag to whether DRV should be refreshed for export/print/applying template
		this.addCheckBox(nonRefreshDRVResultView, STCExplorerPanel.getNonRefreshDRVResultView());
		
	}

	/** If the user pressed accept/"OK" */
	@Override
	public void commit() {
		
		// stores the value as chosen by the user
		TemplateData.setMultiProcessing(multiProcessorOption.isSelected());
		
		// stores the SWITCHING PREFERENCE FLAG
		STCExplorerPanel.setDRVSwitchingMessageDisplay(cbxSwitchDRVDialog.isSelected());
		
		// stores the OPEN DB PREFERENCE FLAG
		DatabaseOpenWorker.setDrvDbOpenMessageDisplay(cbxOpenDBDialog.isSelected());
		
		// stores the LAUNCH NEW DRV WIZARD PREFERENCE FLAG
		AddDRVAction.setDRVLaunchWizardMessageDisplay(cbxLaunchDRVWizardDialog.isSelected());

		// stores the NON REFRESH VIEW FLAG
		STCExplorerPanel.setNonRefreshDRVResultView(nonRefreshDRVResultView.isSelected());
	}

	/**
	 * A fixed title, independent of any setName call.
	 */
	@Override
	public String getName() {
		return "System";
	}

}
