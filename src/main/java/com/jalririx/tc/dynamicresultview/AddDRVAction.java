/*
 * Runs the Dynamic Result View wizard for an explorer panel's database. If that database is not
 * the one loaded in TestCenter, the action may first ask for confirmation, then loads the database
 * and builds or refreshes its DRV subtree. A checkbox can suppress the warning; its state sits in
 * static fields and user preferences, so every instance shares it. A DRV node is added only when
 * the wizard leaves a PRQ object.
 */
package com.jalririx.tc.dynamicresultview;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.dynamicresultview.DRVDataResource;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/** This class launches the DRV Wizard for the current database.
 */
public class AddDRVAction
	extends AbstractAction
{
	/**
	 * Null panel leaves the reader and root node null, and actionPerformed then skips the database
	 * reload.
	 */
	private STCExplorerPanel currentSTCExplorerPanel = null;
	
	// Show dialog on load option
	static JCheckBox							 drvLaunchWizardCheckBox = 
		new JCheckBox("Do not show this warning again.");
    public static final boolean DEFAULT_DRV_LAUNCH_WIZARD_DIALOG = false;
    public static final String DRV_LAUNCH_WIZARD_DIALOG_LABEL = "Show Message";
    
    private static boolean  bIsDRVLaunchWizardCheckBoxSelected = false;
    /**
     * Preferences are keyed by the explorer panel's package node. The static block below reads the
     * saved flag once at class load, and it defaults to false so the warning shows.
     */
    private static Preferences prefs = Preferences.userNodeForPackage(STCExplorerPanel.class);

    static 
    {
        bIsDRVLaunchWizardCheckBoxSelected = 
        	prefs.getBoolean(DRV_LAUNCH_WIZARD_DIALOG_LABEL, DEFAULT_DRV_LAUNCH_WIZARD_DIALOG);
    }

    /**
     * Keeps the flag, the shared checkbox and the stored preference in step. Passing true
     * suppresses future warnings.
     */
    public static void setDRVLaunchWizardMessageDisplay(boolean b) 
    {
    	bIsDRVLaunchWizardCheckBoxSelected = b;
    	drvLaunchWizardCheckBox.setSelected(bIsDRVLaunchWizardCheckBoxSelected);
    	prefs.putBoolean(DRV_LAUNCH_WIZARD_DIALOG_LABEL, bIsDRVLaunchWizardCheckBoxSelected);
    }
    
    public static boolean getDRVLaunchWizardMessageDisplay() 
    {
        return bIsDRVLaunchWizardCheckBoxSelected;
    }

	public AddDRVAction(STCExplorerPanel currentSTCExplorerPanel,  String name) 
	{
		super(name, Utility.getIcon(null));
		this.currentSTCExplorerPanel = currentSTCExplorerPanel;
		putValue(SHORT_DESCRIPTION, "Create a new Dynamic Result View");
		putValue(MNEMONIC_KEY, new Integer('N'));
	}

	public void actionPerformed(ActionEvent e) 
	{
		STCExploreFrame.initBllSession();
		
		SqlReader sRdr = null;
		DBRootNode dbRootNode = null;
		if (null != currentSTCExplorerPanel)
		{
			sRdr = currentSTCExplorerPanel.getCurrentSqlReader();
			dbRootNode = currentSTCExplorerPanel.getCurrentDBRootNode();
		}

		// The wizard launches unless the dialog returns another answer.
		int confirmationRes = JOptionPane.YES_OPTION;
		// The database is reloaded only when a panel is set and its reader names a database other
		// than the one TestCenter has loaded. Otherwise the wizard runs on the current data
		// directly.
		if (null != currentSTCExplorerPanel && !sRdr.getDbName().equals(STCExploreFrame.getDbLoadedInTestCenter()))
		{
			if ((null != currentSTCExplorerPanel.getUserCreatedDRVNodes()) 
					&& (currentSTCExplorerPanel.getUserCreatedDRVNodes().size() > 0))
			{
				// The user is asked only when user-created DRV nodes exist, since the message
				// warns they will be deleted. With none, the answer stays YES.
				confirmationRes = showPopupDialog();
			}
			if (confirmationRes == JOptionPane.YES_OPTION)
			{
				// Load db in TestCenter
				DatabaseOpenWorker.loadDbInTestCenter(sRdr);

				// Explorer Sub trees under Dynamic Result View node of DB node
				if (null == dbRootNode.getDynamicResultQueryNode(false))
				{
					// With no DRV query node yet, the subtree is built from scratch; an existing
					// one is refreshed instead.
					DatabaseOpenWorker.addDrvNodes(dbRootNode, currentSTCExplorerPanel.getTreeModel());
				}
				else
				{
					STCExplorerPanel.updateDrvNodes(dbRootNode);
				}
			}
		}
		
		// Runs when no dialog appeared or the user answered yes. With a null panel, the wizard
		// receives a null reader and root node.
		if (confirmationRes == JOptionPane.YES_OPTION)
		{
			DRVDataResource drv = new DRVDataResource(sRdr, dbRootNode); 
			LaunchDRVWizardAction  ldwa = new LaunchDRVWizardAction(drv);
			ldwa.actionPerformed(new ActionEvent(this, 0, ""));
			// If there is no PRQ created then no need to create a DRV node
			if (null != drv.getPRQObject() &&  (null != currentSTCExplorerPanel))
			{
				currentSTCExplorerPanel.addDrvNode(drv);
			}
		}
	}

	private int showPopupDialog()
	{
		int confirmationRes = JOptionPane.YES_OPTION;
		// A previously ticked checkbox skips the dialog and returns YES_OPTION, so the launch goes
		// ahead without asking.
		if (!bIsDRVLaunchWizardCheckBoxSelected)
		{
			confirmationRes = 
				JOptionPane.showConfirmDialog(null, 
					new Object[] { 
							"Launching DRV Wizard for a different DB will delete \n" +
									"all DRV nodes for previous DB. Launch Wizard?", drvLaunchWizardCheckBox },
									"Continue?", JOptionPane.YES_NO_OPTION);
			// The checkbox is read after the dialog closes and then saved. Ticking it suppresses
			// the dialog on later launches, whatever the answer was.
			bIsDRVLaunchWizardCheckBoxSelected = drvLaunchWizardCheckBox.isSelected();
			setDRVLaunchWizardMessageDisplay(bIsDRVLaunchWizardCheckBoxSelected);
		}
		return confirmationRes;
	}
}
