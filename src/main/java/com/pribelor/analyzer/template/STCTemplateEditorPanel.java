/*
 * Extends the template editor with an SQLite results database as the data source for reported
 * queries. Opening a database replaces the reader list with the new reader, loads it into the DB
 * Explorer tab, and fills a combo box with the template view nodes found in its navigation tree.
 * Requery All reruns the template against the first reader, using global substitutions taken from
 * the view selected in that combo.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.DBTreeNode;
import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreeNode;

@SuppressWarnings("serial")
public class STCTemplateEditorPanel extends CreateTemplatePanel implements ActionListener {
	protected transient JButton mOpenDBButton = null;
	protected transient JButton mRequeryAll = new JButton("Requery All");
	protected transient JComboBox mTemplateViews = new JComboBox();
	protected transient STCExplorerPanel mSTCExplorerPanel = null;

	
	public STCTemplateEditorPanel() {
		super();
		// The view combo holds only its None entry until a database is opened.
		populateTemplateViews(null);
	}

	public STCTemplateEditorPanel(JMenuBar menuBar) {
		super(menuBar);
		populateTemplateViews(null);
	}
	
	protected void composeToolbarButtons(JToolBar toolbar) {
		AbstractAction action = new AbstractAction("Open Database", Utility.getIcon("open_database.png")) {
            public void actionPerformed(ActionEvent e) {
            	doOpenDB();
            }
        };
        // Open Database is placed before the inherited toolbar buttons, while Requery All and the
        // view combo follow them.
        Utility.addAction(menuTemplate, toolbar,  action, "Open DB", KeyEvent.VK_D, "control D");
		
		super.composeToolbarButtons(toolbar);
		action = new AbstractAction("Requery All", Utility.getIcon("Refresh16.gif")) {
            public void actionPerformed(ActionEvent e) {
				TemplateData templateData = getTemplateData();
				
				// Nothing happens without template data or an open database. A selected view node
				// supplies the global substitutions; the None entry is a String, so choosing it
				// clears them.
				if (templateData != null && mDBs.size() > 0) {
					SqlReader sqlReader = (SqlReader)mDBs.get(0);
					
					Object selObj = mTemplateViews.getSelectedItem();
					
					if (selObj instanceof EotResultNode) {
						templateData.setGlobalSubstitutions(((EotResultNode) selObj).createGlobalSubstitutions());
					}
					else {
						templateData.setGlobalSubstitutions(null);
					}
					
					templateData.update(sqlReader, null);
					
					repaintCurrentTab();
				}				
            }
        };
        Utility.addAction(menuTemplate, toolbar,  action, "Requery All", KeyEvent.VK_R, "control R");
		
        toolbar.add(mTemplateViews);
	}
	
	protected void composeTabs(JTabbedPane tabbedPane) {
		// The explorer is linked to the reported panel, and its tab is added after the inherited
		// tabs.
		mSTCExplorerPanel = new STCExplorerPanel(true, null);
		mSTCExplorerPanel.setReportedPanel(mReportedPanel);
		super.composeTabs(tabbedPane);
		
		tabbedPane.addTab("DB Explorer",  mSTCExplorerPanel);
	}

	public void doOpenDB() {
		Preferences mPrefs = Preferences.userNodeForPackage(STCExploreFrame.class);
		
		// The last chosen file is remembered in the preferences node for STCExploreFrame's
		// package, and the first dialog starts in the working directory.
		String curDir = mPrefs.get("Last Opened File", ".");					
		JFileChooser fc = new JFileChooser(new File(curDir));

		fc.addChoosableFileFilter(new FileFilter () {  
			  
			  //Accept all directories and all .db files.  
			  public boolean accept(File file) {  
				  // The extension check ignores case, so names ending in .DB also match.
				  if (file.isFile() == false || file.getName().toLowerCase().endsWith(".db")) {  
					  return true;  
				  }  
			  
				  return false;  
			  }  
			  
			  //The description of this filter  
			  public String getDescription() {  
				  return "Jalririx TestCenter Results Database";  
			  }  
            });
		
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {					
			File file = fc.getSelectedFile();
			mPrefs.put("Last Opened File", file.getAbsolutePath());		
			doOpenDB(file.getAbsolutePath());
		}
	}
	
	public void doOpenDB(String fileName) {
		try {
			// If the reader cannot be created, the exception is logged and the reader list stays
			// as it was; otherwise the list ends up holding only the new reader.
			SqlReader sqlReader = SqliteSqlReader.create(fileName);
			mDBs.clear();
			mDBs.add(sqlReader);
			
			new DatabaseOpenWorker(mSTCExplorerPanel, fileName, false);
			
			DatabaseOpenWorker.openDB(fileName, false, null);					
			
			populateTemplateViews(sqlReader);
			
			mTemplateData.setDataSource(sqlReader);
		}
		catch (Exception ex) {
			Log.write(ex);
		}	
	}

	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void addTemplateViewNodesToComboModel(DefaultComboBoxModel model, DBTreeNode node) {
		// Walks the tree depth-first in child order, adding template nodes as they are met. Only
		// EotResultNode children are descended into, so other nodes and their subtrees are
		// skipped.
		int count = node.getChildCount();
		for (int i = 0; i < count; i++) {		
			TreeNode obj = node.getChildAt(i);
			
			if (obj instanceof EotResultNode) {
				EotResultNode dbTreeNode = (EotResultNode) obj;
				if (dbTreeNode.isTemplate()) {
					model.addElement(dbTreeNode);
				}
				
				addTemplateViewNodesToComboModel(model, dbTreeNode);
			}
		}	
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void populateTemplateViews(SqlReader reader) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// None is always the first entry. A null reader or a failed navigation build still
		// installs whatever entries were added up to that point.
		model.addElement("None");
		
		try {
			if (reader != null) {
				
				DBTreeNode navigation = DatabaseOpenWorker.buildBrowsingNavigationTree(null, reader, "", null);
			
				addTemplateViewNodesToComboModel(model, navigation);
			}
		}
		catch (Exception ex) {
			Log.write(ex);
		}
		
		mTemplateViews.setModel(model);
	}
	
	public void close() {
    	// A template saved in edit mode is marked UPDATED on close, and any other state is marked
    	// REVERTED.
    	if (!mTemplateData.getState().equals(TemplateData.TemplateState.EDIT_MODE_SAVED)) {
    		mTemplateData.setState(TemplateData.TemplateState.REVERTED);
    	} else {
    		mTemplateData.setState(TemplateData.TemplateState.UPDATED);
    	}
	}
}
