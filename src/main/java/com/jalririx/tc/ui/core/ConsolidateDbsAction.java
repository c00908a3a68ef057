/*
 * Merges the databases open in the explorer into one new database and then opens it. The file
 * behind each open database root is collected first, and the ID transforms and the picker grouping
 * are built from those files. A picker dialog then lets the user choose which files to merge and
 * name the result. On OK the merge runs in the action handler itself, and only the opening of the
 * merged database is handed to a background task.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.mining.Consolidator;
import com.jalririx.tc.core.mining.DatabaseListFactory;
import com.jalririx.tc.core.mining.IdTransformer;
import com.jalririx.tc.ui.core.mining.DatabasePicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 *  The action for consolidating the open databases into a master database and opening it
 **/
public class ConsolidateDbsAction extends AbstractAction
{
	private final transient STCExploreFrame frameMain;
	private final transient STCExplorerPanel explorer;

	/**
	 * The owner may be null, in which case the explorer runs the open task instead of the frame.
	 */
	public ConsolidateDbsAction(STCExploreFrame owner, STCExplorerPanel explorer) {
		super("Consolidate Databases", Utility.getIcon("Zoom16.gif"));
		putValue(SHORT_DESCRIPTION, "Create a master database by consolidating existing ones");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
		this.explorer = explorer;

		frameMain = owner;
	}

	/**
		 *  Pop up a picker to select the databases and the consolidated database name, then consolidate and open it
		 **/
	public void actionPerformed(ActionEvent e)
	{
				List<File> listDbFiles = new ArrayList<File>(10);
				// Each entry from getDBRootList is cast to DBRootNode, so any other type there
				// throws ClassCastException.
				for (Object dbRoot : explorer.getDBRootList())
				{
					DBRootNode dbNode = (DBRootNode)dbRoot;
					// The path comes from the open reader's database name.
					listDbFiles.add(new File(dbNode.getSqlReader().getDbName()));
				}

				Map<String,IdTransformer> mapTransforms = new HashMap<String, IdTransformer>();
				Map<File,List<File>> mapDbPickerBuilt = new HashMap<File, List<File>>();
				// Fills both maps from the same file list; the transforms go to the Consolidator
				// and the grouping goes to the picker.
				DatabaseListFactory.setupTransformsForDbList(listDbFiles, mapTransforms, mapDbPickerBuilt);
				
				DatabasePicker pick = new DatabasePicker(mapDbPickerBuilt);
				// Cancel or closing the dialog skips consolidation
				// entirely.
				if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null, pick, "Select Databases for Analysis", JOptionPane.OK_CANCEL_OPTION))
                {
                        //Use the dbPath chosen to create the database
						List<File> listSelectedDbsForAnalysis = pick.getSelectedDatabases(); // want the selected ones only 
						Log.message(" Selected DBS: " + listSelectedDbsForAnalysis);
						String strConsolidatedDbName = pick.getConsolidatedName();
						Log.message(" Consolidated DB: " + strConsolidatedDbName);
						// Only the picked files are merged, but the transform map built for every
						// open database is passed along.
						Consolidator consolidator = new Consolidator(listSelectedDbsForAnalysis, strConsolidatedDbName, mapTransforms);
				        try {
							// The merge must finish before a reader is created, so the database
							// that is opened already holds the merged data.
							consolidator.consolidate();
							SqlReader sqlReader = SqlReaderFactory.create(strConsolidatedDbName, "", "");
                            if (null != frameMain) {
                                frameMain.startBackgroundTask(new DatabaseOpenWorker(explorer, sqlReader, false));
                            } else {
                                explorer.startBackgroundTask(new DatabaseOpenWorker(explorer, sqlReader, false));
                            }
                        } catch (TcDbException tce) {
							Log.message("Unable to consolidate dbs: " + tce);
							Log.write(tce);
				        }
                }
		}
}
