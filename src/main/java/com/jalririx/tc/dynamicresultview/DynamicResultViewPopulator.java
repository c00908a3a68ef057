/*
 * A worker that reports indeterminate progress, makes sure the selected node's database is the one
 * loaded, and then builds or refreshes that database's DRV nodes in the explorer tree.
 * setSTCExplorerPanel and setSelectedObject must be called before the task runs, because
 * performTask uses both without null checks. When the tree work is done, it hands the selection
 * back to the explorer panel on the Swing event thread.
 */
package com.jalririx.tc.dynamicresultview;

import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import javax.swing.SwingUtilities;

public class DynamicResultViewPopulator extends NamedWorker {

	private DynamicResultViewNode selectedObject = null;
	protected transient STCExplorerPanel mSTCExplorerPanel;
	private boolean bUserDRVExists = false;
	private transient DynamicResultViewNode previousVisitedNode = null;
	
	public DynamicResultViewPopulator(String name) {
		super(name);
	}
	
	public void setSTCExplorerPanel(STCExplorerPanel panel)
	{
		this.mSTCExplorerPanel = panel;
	}
	
	public void setSelectedObject(DynamicResultViewNode scf) {
		selectedObject = scf;
	}

	public void setUserDrvExists(boolean bExists) {
		bUserDRVExists = bExists;
	}

	@Override
	public boolean isIndeterminate() {
		return true;
	}

	@Override
	protected void performTask() {
		// The database is reloaded only when its name differs from the one already loaded, and the
		// session is initialised before the load.
		if (!selectedObject.getSqlReader().getDbName().equals(STCExploreFrame.getDbLoadedInTestCenter())) {
			STCExploreFrame.initBllSession();
			DatabaseOpenWorker.loadDbInTestCenter(selectedObject.getSqlReader());
		}
		try {
			// The first time, nodes are added under the explorer's current root. After that, the
			// existing nodes under the node's own database root are updated.
			if (!selectedObject.areDRVsPopulated())
				DatabaseOpenWorker.addDrvNodes(this.mSTCExplorerPanel.getCurrentDBRootNode(),this.mSTCExplorerPanel.getTreeModel());
			else
				STCExplorerPanel.updateDrvNodes(selectedObject.getSqlReader().getDBRootNode());
			
		}
		catch (ClassCastException e) {
			Log.write(e);
		}
        
		// Tree selection is Swing work, so it is queued on the event dispatch thread and runs
		// after the tree changes above.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DynamicResultViewPopulator.this.mSTCExplorerPanel.handleTreeSelection(selectedObject);
			}
		});
	}
}
