/*
 * Writes the nodes picked in a checkable report tree into one CSV file as a background task with
 * progress, and can then split that file into numbered chunk files. performTask sets the progress
 * total and then calls saveSelectedQueriesToCsv, which walks the tree recursively and sends each
 * node to the appendToCsv overload for its type: SQL query, table, dynamic result view or graph.
 * Whether to split is a static flag kept in user preferences, so it is shared by every worker.
 * getSelectedFile is the separate step that asks the user for a destination before a worker is
 * built.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.csv.CsvReportGraph;
import com.pribelor.analyzer.csv.table.CsvReportTable;
import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreeNode;

@SuppressWarnings({ "serial", "unchecked", "rawtypes" }) 
public class CsvWorker extends NamedWorker 
{
  // Root of the selection tree; the traversal starts here and uses it to count the selected nodes.
  private final transient CheckableTreeNode nodeRoot;
  // The CSV file that is written and, when splitting is on, replaced by its chunk files.
  private final transient File fileDest;
  // Preferences key for the path last picked in the save dialog.
  public static final String LAST_SAVED_CSV_FILE = "Last Saved CSV File"; 

  // Number of rows read per query block.
  public static final int ROW_LIMIT_SIZE = 5000;  
  
  // Marks the report as empty when nothing is selected from the CheckBox Tree.
  public static boolean bIsEmptyReport = false;
  
  // Whether the CSV file gets split into smaller chunks.
  public static final boolean DEFAULT_SPLIT_CSV = false;
  private static boolean bSplitCSV = false;
  
  public static final String SPLIT_CSV_LABEL = "Split CSV File";
  
  private static Preferences prefs = Preferences.userNodeForPackage(CsvWorker.class);
	
  static 
  {
	  // Read once, when the class loads; after that only setSplitCSVFile changes the flag.
	  bSplitCSV = prefs.getBoolean(SPLIT_CSV_LABEL, DEFAULT_SPLIT_CSV);
  }
  
  // Changes the flag for all workers and saves it, so the choice holds in later sessions.
  public static void setSplitCSVFile(boolean split)
  {
	  bSplitCSV = split;
	  prefs.putBoolean(SPLIT_CSV_LABEL, bSplitCSV);  
  }
  
  public static boolean getSplitCSVFile(){return bSplitCSV;}
  
  // The dialog is only used here, to take its root node.
  public CsvWorker(File file, ChooseReportContents selectDialog) 
  {
    super("saving CSV to " + file.getName());
    this.fileDest = file;
    this.nodeRoot = selectDialog.getRootNode();
  }

  @Override
  protected int getTotalCount() 
  {
		bIsEmptyReport = true;
		
		return nodeRoot.getBranchSelectedNodeCount(nodeRoot);
  }

  @Override
  protected void performTask() {
    // One more step than there are selected nodes, for the final increment once writing and any
    // splitting are done.
    setTotalCount(this.getTotalCount() + 1); 
    saveSelectedQueriesToCsv(fileDest, nodeRoot, this);
    
    if(getSplitCSVFile())
    	splitFile(fileDest);
    
    this.incrementProcessedCount(); 
  }

  // Splits the CSV file into chunk files of at most 65500 lines each
  private void splitFile(File file)
  {
	  // Reads the file twice: first to count its lines, then again from the start to copy them out
	  // in blocks of 65500.
	  BufferedReader br = null;
	  try 
	  {  
		  br = new BufferedReader(new FileReader(file));
		  
		  int totalLines = 0;
		  
		  while (null != br.readLine()) 
	      {
			  totalLines++;
	      }
		  
		  br.close();
		  br = new BufferedReader(new FileReader(file));

		  String filename = file.getAbsolutePath();
		  
		  // Chunk names put a counter before the extension: for example, /out/stats.csv becomes
		  // /out/stats_chunk1.csv, /out/stats_chunk2.csv and so on.
		  int suffixIndex = filename.lastIndexOf(".");
		  
		  // Chunks hold at most 65500 lines; at or below that no split happens. For 100000 lines:
		  // 100000/65500 rounded up gives 2 chunks of 65500 and 34500 lines.
		  int numOfFiles = (totalLines > 65500) ? (totalLines + 65499)/65500 : 0;
		  
		  if(numOfFiles > 1)
		  {
			  setDescription("Splitting CSV file into smaller chunks");
			  // Adds one progress step for each chunk, to match the increment after each chunk
			  // file is closed.
			  setTotalCount(this.getTotalCount() + numOfFiles + 1);
			
			  for(int indexFile=0; indexFile<numOfFiles; indexFile++)
		      {
			      String newFileName = filename.substring(0, suffixIndex) + "_chunk" 
			      						+ (indexFile + 1) 
			      						+ filename.substring(suffixIndex, filename.length());
			      
			      BufferedWriter writer = new BufferedWriter(new FileWriter(newFileName));
			      try
			      {
			      // Reading continues from where the previous chunk stopped, because the same
			      // reader is used for every chunk; the last chunk stops early when readLine
			      // returns null.
			      for(int lineIndex=0; lineIndex<65500; lineIndex++)
			      {
			          try
			          {
			        	  String line = br.readLine();
			           
			        	  if(null == line)
				        	  break;
				        	  
				          writer.write(line);
				          writer.newLine();
			          }
			          catch (IOException e)
			          {
			        	  e.printStackTrace();
			        	  throw e;
			          }
		              catch (NullPointerException e)
		              {
		            	  e.printStackTrace();
		              }
			      }
			      
			      }
			      finally
			      {
			          // Closing the writer flushes the chunk to disk even if a read fails part way
			          // through.
			          writer.close();
			      }
			      this.incrementProcessedCount();
		      }
			  br.close();
			
			  // finally, delete the original file
			  fileDest.delete();
			  
			  Log.debug("Done splitting the csv file into smaller chunks!");  
		  }
		  else if(numOfFiles <= 1)
		  {
			  br.close();
		  }
	  }
	  catch (FileNotFoundException e)
	  {
		  e.printStackTrace();
	  }
	  catch (IOException e)
	  {
		  e.printStackTrace();
	  }
	  finally
	  {
		  if (null != br)
		  {
			  try
			  {
				  br.close();
			  }
			  catch (IOException e)
			  {
				  e.printStackTrace();
			  }
		  }
	  }
}

public static File getSelectedFile(STCExploreFrame parent, Preferences prefs) {
    // Falls back to statistics.csv on first use; otherwise opens with the last saved path.
    final String nameSaveCsv = prefs.get(LAST_SAVED_CSV_FILE, "statistics.csv");
    final File fileSaveCsv = new File((File)null,     // (File)null = 'none'
        nameSaveCsv);
    final JFileChooser fc = new JFileChooser(fileSaveCsv);
    fc.setDialogTitle("Choose Location/Name For CSV file"); 
    final FileFilter filterCsv = new FileFilter() {
        public String getDescription() {
            return "Comma Separated Values( *.csv )";
        }
        public boolean accept(File f) {
            // Directories pass the filter so the user can still move through folders.
            return ! f.isFile()
                || f.getName().toLowerCase().endsWith(".csv");
        }
    };
    fc.addChoosableFileFilter(filterCsv);
    fc.setFileFilter(filterCsv);
    fc.setSelectedFile(fileSaveCsv);
    if (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
        File fCsv = fc.getSelectedFile();
        // The path is stored as the user typed it, before any suffix is added: if the user types
        // report, the stored path is .../report and the returned file is .../report.csv.
        prefs.put(LAST_SAVED_CSV_FILE, fCsv.getAbsolutePath());
        // Ensure the user selected a file with a .csv extension
        final String strCsv = fCsv.getAbsolutePath();
        // The file name is checked, ignoring case.
        if  (!fCsv.getName().toLowerCase().endsWith(".csv"))
        {
          final String strCsvWithSuffix = strCsv + ".csv";
          // The user did not include .csv in the file name - add it automatically.  
          fCsv  = new File(strCsvWithSuffix);
        }
        
        // Check to see if the file already exists
        if (fCsv.exists())
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(parent, 
                "The file \"" + fCsv.getName() + "\" already exists, do you wish to replace it?", 
                "Replace File Warning", 
                JOptionPane.YES_NO_OPTION)) 
            {
                // Any answer other than Yes, including closing the dialog, returns null, like
                // cancelling the chooser.
                return null;
            }
        return fCsv;
    }
    return null;
}


    
	// Writes a table node through CsvReportTable, with the short name instead of the full path and
	// no date filters. Any exception is logged and not passed on, so one bad node does not stop
	// the rest of the report.
	public static void appendToCsv(java.io.FileWriter fw, TableTreeNode pttn) 
	{
	  try 
	    {
            boolean bShowFullPath = false;
            CsvReportTable.transform(fw, 
                                     ((TemplateTableTreeNode )pttn).getRenderableTable(bShowFullPath),
                                     pttn.toString(),
                                     bShowFullPath, 
                                     "" /* strStartDateFilter */, 
                                     "" /* strEndDateFilter */ );

	    }
	    catch(Exception e) 
	    {
	        Log.error("Error while appending TTTN results to CSV: " + e);
	    }
	}

    public static void appendToCsv(java.io.FileWriter fw, DynamicResultViewNode drvn) 
    {
        try 
        {
            CsvReportTable.transform(fw, drvn.getDrvTableModelForExport(), drvn.toString());
        }
        catch(Exception e) 
        {
            Log.error("Error while appending DRV results to CSV: " + e);
        }
    }
    
    public static void appendToCsv(java.io.FileWriter fw, TemplateGraphTreeNode tgn) 
    {
        try 
        {
            CsvReportGraph.transform(fw, tgn);
        }
        catch(Exception e) 
        {
            Log.error("Error while appending Graph results to CSV: " + e);
        }
    }
    
    public static void appendToCsv(java.io.FileWriter fw, UserGraph ug) 
    {
        try 
        {
            CsvReportGraph.transform(fw, ug);
        }
        catch(Exception e) 
        {
            Log.error("Error while appending Graph results to CSV: " + e);
        }
    }
    
    public static void appendToCsv(java.io.FileWriter fw, ViewChartPanel ecp) 
    {
        try 
        {
            CsvReportGraph.transform(fw, ecp);
        }
        catch(Exception e) 
        {
            Log.error("Error while appending Graph results to CSV: " + e);
        }
    }


    // Runs the query in blocks of ROW_LIMIT_SIZE rows and writes them under a heading of the node
    // path and a blank line. A blank query throws IllegalArgumentException. This method does not
    // catch it, so the caller's handler deals with it.
    public static void appendToCsv(java.io.FileWriter fw,    // file output stream
        final SqlReader sqlReader,  // database used for this query
        String query, // operation to perform and clauses
        String strFullPathName, // the path, e.g. /rootName1/name1/name2/leafName
        int lTotalRowCount)
    {
        try
        {
          // The buffer is flushed after each block but never closed, because closing it would also
          // close fw, which the following nodes still write to.
          final BufferedWriter bw = new BufferedWriter(fw);
          query = query.trim();
          if ("".equals(query)) {
              Log.write("Empty query provided", "level=warn");
              throw new IllegalArgumentException("Blank query");
          }

          if  (null != strFullPathName)
          {
            bw.write(strFullPathName);
            bw.newLine();
          }
          bw.newLine();
          int nNumberOfRowBlocks = 1; 
          // Both this -1 and the single block remain when lTotalRowCount is 0 or less, so the one
          // query has no row limit in SQLite.
          int nRowBlockSize = -1; // no row limit when the row count is unknown
          if  (lTotalRowCount > 0) {
            // For 12000 rows: 12000/5000 gives 2, the 2000-row remainder adds a third block, and
            // the offsets are 0, 5000 and 10000, each with a limit of 5000.
            nNumberOfRowBlocks = lTotalRowCount / ROW_LIMIT_SIZE;
            // add a row block as long as there is a remainder 
            if  (0 != lTotalRowCount - (nNumberOfRowBlocks * ROW_LIMIT_SIZE)) {
              nNumberOfRowBlocks++;
            }
            nRowBlockSize = ROW_LIMIT_SIZE;
          }
          for (int idxRowBlock = 0; idxRowBlock < nNumberOfRowBlocks; idxRowBlock++) {
            final int idxRowFrom;
            final CsvOutputCallback cb;
            if (idxRowBlock == 0) {
              idxRowFrom = 0;
              // Only the first block's callback is built with true; the later blocks add to the
              // same output with false.
              cb = new CsvOutputCallback(bw, true);
            } else {
              idxRowFrom = idxRowBlock * ROW_LIMIT_SIZE;
              cb = new CsvOutputCallback(bw, false);
            }
            // Uses SQLite's "limit offset, count" form around the node's query as a subquery.
            sqlReader.query("Select * from (" + query + ") limit " + idxRowFrom + ", " + nRowBlockSize, cb);
            bw.flush(); 
          }  // for idxRowBlock
        }
        catch(java.io.IOException e) {
          Log.error("File output exception while saving to CSV for query " + query + ": " + e);
          Log.write(e);
        } catch (TcDbException e) {
          Log.warn("Database exception while appending results to CSV for query " + query + ": " + e);
          Log.write(e);
        }
    }
  
    // Visits the node and then all of its children, depth first. For a checkable node, the node's
    // user object picks the writer, and only selected nodes write or count toward progress. Any
    // other node writes according to its own type, with no selection check. Children are visited
    // whether or not their parent is selected.
    public static void saveSelectedQueriesToCsvRecursively (
        FileWriter fw,                        // file stream
        final javax.swing.tree.TreeNode tn,  // the node to resume processing from
        final CsvWorker form                     // form may be null
        )
    {
    // If cancelled, this branch and all of its children are skipped; sibling calls already on the
    // stack stop as they reach this check.
    if  (null != form && form.isCancelled()) {
      return; 
    }
    // A new one is made on each call, and every query passes through it before it runs.
    LimitNullifier ln = LimitNullifier.create();
    if (tn instanceof CheckableTreeNode) 
    {
      final CheckableTreeNode ctn = (CheckableTreeNode) tn;   // this guy can be checked/selected
      if (ctn.isSelected()) 
      {
        {
          final Object o = ctn.getUserObject();
            try {
              if  (null != o)
              {
                if (o instanceof EotResultNode 
                    && ((EotResultNode )o).isChart()) {
                  ViewChartPanel ecp = new ViewChartPanel(null);
                  ecp.setEotResultNode((EotResultNode )o);
                  appendToCsv(fw, ecp);
                 }
              else
                if (o instanceof QueryableDBTreeNode) {
                  final QueryableDBTreeNode qdbtn = (QueryableDBTreeNode) o;
                  final SqlReader sqlReader =  qdbtn.getSqlReader();
                  final String query0 = qdbtn.getQuery();
                  // nodes without a query only serve as folders
                  if (null != query0 && !query0.equals("")) {
                    // Checkable nodes use the full path as the heading; the unchecked branch below
                    // uses the node's toString instead.
                    appendToCsv(fw, sqlReader, ln.transform(query0), qdbtn.getFullPath(), qdbtn.getTotalRowCount());
                  }
                }
                else
                if (o instanceof TableTreeNode) {
                  final TableTreeNode pttn = (TableTreeNode) o;
                  appendToCsv(fw, pttn);
                } // if tree node represents a table 
                else
                if (o instanceof DynamicResultViewNode) {
                    DynamicResultViewNode drvn = (DynamicResultViewNode )o;
                    appendToCsv(fw, drvn);
                } // if tree node represents a DRV table 
                else
                if (o instanceof TemplateGraphTreeNode) {
                    TemplateGraphTreeNode tgn = (TemplateGraphTreeNode )o;
                    appendToCsv(fw, tgn);
                } // if tree node represents a graphical template
                else
                if (o instanceof UserGraph) {
                    UserGraph ug = (UserGraph )o;
                    appendToCsv(fw, ug);
                } // if tree node represents a user graphical template
              } // if getUserObject not null
            } catch (IllegalArgumentException e) {
              Log.write("Exception while handling node " + tn + ": " + e, "level=error");
              e.printStackTrace();
            }
            if (null != form) 
            {
              // Counts each selected checkable node once, including one with a null user object or
              // a failed write, so progress keeps pace with getBranchSelectedNodeCount.
              form.incrementProcessedCount();
            }
          }  // if item selected
      }
    }
      else
        if (tn instanceof EotResultNode 
            && ((EotResultNode )tn).isChart()) {
          ViewChartPanel ecp = new ViewChartPanel(null);
          ecp.setEotResultNode((EotResultNode )tn);
          appendToCsv(fw, ecp);
        }
      else
          if (tn instanceof QueryableDBTreeNode) {
            try {
            final QueryableDBTreeNode qdbtn = (QueryableDBTreeNode) tn;
            final SqlReader sqlReader =  qdbtn.getSqlReader();
            final String query0 = qdbtn.getQuery();
            // nodes without a query only serve as folders
            if (null != query0 && !query0.equals("")) {
              appendToCsv(fw, sqlReader, ln.transform(query0), tn.toString(), qdbtn.getTotalRowCount());
            }
            } catch (IllegalArgumentException e) {
              Log.write("Exception while handling node " + tn + ": " + e, "level=error");
              e.printStackTrace();
            }
          }
      else
        if (tn instanceof TableTreeNode) {
          try {
            appendToCsv(fw, (TableTreeNode )tn);
          } catch (IllegalArgumentException e) {
            Log.write("Exception while handling node " + tn + ": " + e, "level=error");
          }
        } // if tree node represents a table 
     else
       if (tn instanceof DynamicResultViewNode) {
         try {
           appendToCsv(fw, (DynamicResultViewNode )tn);
         } catch (IllegalArgumentException e) {
           Log.write("Exception while handling node " + tn + ": " + e, "level=error");
         }
       } // if tree node represents a DynamicResultView
     else
       if (tn instanceof TemplateGraphTreeNode) {
           appendToCsv(fw, (TemplateGraphTreeNode )tn);
       } // if tree node represents a TemplateGraphTreeNode
    else
       if (tn instanceof UserGraph) {
           appendToCsv(fw, (UserGraph )tn);
       } // if tree node represents a UserGraph
    
   // recurse into the children
   Enumeration kids = tn.children();
   while (kids.hasMoreElements()) {
       TreeNode kid = (TreeNode) kids.nextElement();
       saveSelectedQueriesToCsvRecursively (fw, kid, form);
    }
  }
  
  /**
  * Writes the selected nodes below the root node to a CSV file.
  * @param fileDest - the CSV file to write
  * @param rootNode - the node to start from
  */
  public static void saveSelectedQueriesToCsv(
      File fileDest,
      final javax.swing.tree.TreeNode rootNode,
      CsvWorker form
      ) 
  {
    try 
    {  
    	// The flag is static and set in getTotalCount, so its value depends on whether that method
    	// was called first.
    	if(bIsEmptyReport)
    	{
    		JOptionPane.showMessageDialog(null, "The proposed report is empty! Please select some nodes to generate a valid report.", "Empty Report", JOptionPane.INFORMATION_MESSAGE);
    	}
    	else
    	{
	    	final FileWriter fw = new FileWriter(fileDest);
	        // The single writer is shared by the whole traversal and closed only once the
	        // traversal ends.
	        saveSelectedQueriesToCsvRecursively(fw, rootNode, form);
	        fw.close();
	    	Log.debug("Done Writing to CSV");  
    	}
    } 
    catch (java.io.IOException io) 
    {
  	  Log.error("Error while opening CSV file: " + io);
    }
    
  }

} // CsvWorker
