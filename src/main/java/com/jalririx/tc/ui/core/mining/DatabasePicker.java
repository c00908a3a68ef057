package com.jalririx.tc.ui.core.mining;

import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.jalririx.tc.core.db.JdbcNameNormalizer;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.mining.Consolidator;
import com.jalririx.tc.core.mining.DatabaseListFactory;
import com.jalririx.tc.core.mining.IdTransformer;
import com.jalririx.tc.ui.core.Utility;

import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This class provides a GUI for the user to select a set of databases to
 * analyze.
 */
public class DatabasePicker
    extends JPanel
{
    /**
     * Construct a new JTree node for the given database file and add it
     * as a child node of the given parent node.
     * 
     * @param parent
     * @param dbFile
     * @return the new node
     */
    private DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, File dbFile)
    {
        // The node's user object is the File itself, and getSelectedDatabases casts it straight
        // back to File, so only File objects may be stored below the root.
        DefaultMutableTreeNode rv = new DefaultMutableTreeNode(dbFile);
        parent.add(rv);
        return rv;
    }
    
    /** The tree where the user will select databases */
    private JTree treeDatabases;
    
    /** The name of the consolidated database */
    private JTextField txfConsolidatedName;
    
    /**
     * Display the list of databases available for consolidation to the user for
     * them to choose the set of databases they want to merge.  The passed in
     * database list should show the database CH files with child result files.
     * 
     * @param dbs
     */
    public DatabasePicker(Map<File, List<File>> dbs)
    {
        super();
        setLayout(new GridBagLayout());
        
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Databases");
        
        // Copying the keys into a list and sorting it puts the databases in File natural order, so
        // the tree order does not depend on the map's iteration order.
        Set<File> dbFiles = dbs.keySet();
        List<File> dbFilesList = new ArrayList<File>(dbFiles.size());
        dbFilesList.addAll(dbFiles);
        Collections.sort(dbFilesList);
        
        for (File dbFile : dbFilesList)
        {
            DefaultMutableTreeNode dbNode = addNode(rootNode, dbFile);
            // Every key must map to a list; a null value would throw NullPointerException in the
            // loop below, while an empty list just gives a database with no children.
            List<File> assocResults = dbs.get(dbFile);
            for (File result : assocResults)
            {
                addNode(dbNode, result);
                Log.message("Tree Parent: " + dbFile.getName() + " Child: " + result.getName());
            }
        }
        
        // Each component goes on its own grid row, in this order: help text, name field, selection
        // help, tree.
        int row = 0;
        Utility.constrainExpandHoriz(this, new JLabel("<html>" +
        "Enter a name for the combined database: <ul>" +
        "  <li> <code>h2:myName</code> for an H2 database" +
        "  <li> <code>derby:myName</code> for a Derby database" +
        "  <li> <code>sqlite://full/path/to/myName</code> for an SQLite database" +
        "</ul>" +
        "(Note: the database name <code>myName</code> should be at least 3 characters long, shorter names will have \"--\" appended)" +
        "</html>"), 0, row++);
        
        txfConsolidatedName = new JTextField("consolidatedResults");
        Utility.constrainExpandHoriz(this, txfConsolidatedName, 0, row++);
        
        Utility.constrainExpandHoriz(this, new JLabel("<html><br>" +
        "Select the databases to merge:<ul>" +
        "  <li> Click on a database to select just that one database" +
        "  <li> Ctrl-Click on a database to add that one database to the group" +
        " (or remove it if already in the group)" + 
        "  <li> Shift-Click on a database to select a new group of databases" +
        "</ul></html>"), 0, row++);
        
        treeDatabases = new JTree(rootNode);
        Utility.constrainExpandBoth(this, new JScrollPane(treeDatabases), 0, row++);
    }
    
    /**
     * Get the list of databases selected for analysis.
     */
    public List<File> getSelectedDatabases()
    {
        List<File> rv = new LinkedList<File>();
        // getSelectionPaths returns null when nothing is selected; in that case the returned list
        // is empty, never null.
        TreePath[] dbPaths = treeDatabases.getSelectionPaths();
        if (null != dbPaths)
        {
            for (TreePath dbPath : dbPaths)
            {
                // A selected node can be the root, a database or one of its child result nodes;
                // only databases and result nodes hold a File.
                DefaultMutableTreeNode selectedNode =
                    (DefaultMutableTreeNode) dbPath.getLastPathComponent();
                if (selectedNode.getUserObject() instanceof File)
                {
                    rv.add((File) selectedNode.getUserObject());
                }
            }
        }
        return rv;
    }
    
    /**
     * Retrieve the name of the consolidated database to be created. 
     */
    public String getConsolidatedName()
    {
        // The caller gets the text after JdbcNameNormalizer has processed it, not the raw field
        // contents.
        return JdbcNameNormalizer.normalize(txfConsolidatedName.getText());
    }
    
	// $codepro.audit.disable questionableName
    /**
     * This main method enables stand alone testing of this class.
     */
    public static void main(String[] args)
    {
    	Map<File, List<File>> map = new HashMap<File, List<File>>();
    	Map<String, IdTransformer> map2 = new HashMap<String, IdTransformer>();
    	
        List<File> filesToProcess = new LinkedList<File>();
        // args[0] must name the directory to scan; the call fills map with databases and their
        // result files and fills map2, which is later handed to the Consolidator.
        DatabaseListFactory.findAllRecursivelyWithTransformer(new File(args[0]), filesToProcess, map2, map);
        
        Set<File> keys = map.keySet();
        for (File key : keys)
        {
        	List<File> value = map.get(key);
        	for (File _value : value)
        	{
        		Log.message("Parent: " + key.getName() + " Child: " +  _value.getName());
        	}
        }
    	DatabasePicker picker = new DatabasePicker(map);
    	if (JOptionPane.OK_OPTION ==
    	    JOptionPane.showConfirmDialog(null,
    	                                  picker, "Select Databases for Analysis",
    	                                  JOptionPane.OK_CANCEL_OPTION))
    	{
    	    List<File> selectedDBs = picker.getSelectedDatabases();
    	    Log.message(" Selected DBS: " + selectedDBs);
    	    String consolidatedName = picker.getConsolidatedName();
    	    Consolidator consolidator = new Consolidator(selectedDBs, consolidatedName, map2);
    	    try
    	    {
    	    	consolidator.consolidate();
    	    	// The explorer opens only if consolidate returns normally; a TcDbException skips
    	    	// it and is logged instead.
    	    	STCExploreFrame.main(new String[] {"-o", consolidatedName});
    	    }
    	    catch (TcDbException e)
    	    {
    	        Log.message("Unable to consolidate dbs: " + e);
    	        Log.write(e);
    	    }
    	}
    }
}
