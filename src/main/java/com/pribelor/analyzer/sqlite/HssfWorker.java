package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.template.TreeToHssf;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Simple tree walker that runs in the background.
 * Intended for generating Excel reports.
 */
public class HssfWorker extends NamedWorker
{
	/* Remember to expand and update getTotalCount(), below when you
	 * add a stage of reporting!
	 */
	private final transient List listSelected;
	private final transient File fileDest;
	/**
     * Stores the last file used for prompting files
     */
	public static final String LAST_SAVED_HSSF_FILE  = "Last Saved HSSF File";


	/**
	 * fileDest must be non-null, since its name goes into the worker title.
	 */
	public HssfWorker(File fileDest, ChooseReportContents ctx)
	{
        super("Generate Spreadsheet to " + fileDest.getName());
        this.fileDest = fileDest;
        listSelected = ctx.getSelectedNodes();
	}

	/**
	 * One progress unit per selected node plus one more, so an empty selection still reports a
	 * total of 1.
	 */
	public int getTotalCount()
	{
		return 1 + listSelected.size();
	}

	protected void performTask()
	{
		try
		{
		    TreeToHssf treeToHssf = new TreeToHssf(listSelected);
		    
		    // Check if we have nothing selected
		    if (listSelected.size() < 1)
		    {
		    	// An empty selection only shows this notice and returns; no file is written.
		    	JOptionPane.showMessageDialog(
    					null,
    					"The proposed report is empty! Please select some nodes to generate a valid report." ,
    					"Empty Report",
    					JOptionPane.INFORMATION_MESSAGE);
		    	return;
		    }
		    
            treeToHssf.doPrompt( fileDest, this );
		}
		catch( IOException e)
		{
            // IOException is logged and not rethrown, so the worker ends normally.
            Log.error("Error while generating spreadsheet: " + e);
		}
	}

    /**
     * Static getter to prompt the user.  returns null if they cancelled.  Does not start the printer.
     */
    public static File getSelectedFile(STCExploreFrame privateFrame, Preferences privateRoot)
    {
      	// With no stored value, the bare name results.xlsx resolves against the working directory.
      	String strLastDir = privateRoot.get(LAST_SAVED_HSSF_FILE, "results.xlsx");
      	File fileToSave = new File((File) null, strLastDir);
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Choose Location/Name For Spreadsheet File");
        // Directories are accepted so the user can still navigate into them.
        FileFilter filter = new FileFilter() {
            // Accept everything that isn't a file, accept .xlsx files
            public boolean accept( File f )
            {
                if(f.isFile()) {
                    if(f.getName().toLowerCase().endsWith(".xlsx")) {
                        return true;
                    }
                    return false;
                }
                return true;
            }

            public String getDescription()
            {
                return "Results SpreadSheet File" + "( *.xlsx )";
            }
        } ;

        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        chooser.setSelectedFile(fileToSave);
        

        // If the user has cancelled, we don't want to start any work.
        if (chooser.showSaveDialog(privateFrame) != JFileChooser.APPROVE_OPTION)
        	return null;

        fileToSave = chooser.getSelectedFile();
        // The stored path is the one picked, before any .xlsx is appended.
        privateRoot.put( LAST_SAVED_HSSF_FILE, fileToSave.getAbsolutePath());
        
        // The file name is checked, ignoring case. For example, "report" becomes "report.xlsx".
        if (!fileToSave.getName().toLowerCase().endsWith(".xlsx"))
        {
        	String sheetNameWithXlsx = fileToSave.getAbsolutePath() + ".xlsx";
        	fileToSave = new File(sheetNameWithXlsx);
        }
        
        // If file already exists verify if the user wants to replace it
        if (fileToSave.exists())
        {
        	// Any answer other than Yes, including closing the dialog, returns null.
        	if (JOptionPane.showConfirmDialog(privateFrame,
        			"The file \"" + fileToSave.getName() + "\" already exists, do you wish to replace it?",
                     "Replace File Warning",
                     JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        	{
        		return null;
        	}
        }
        return fileToSave;
    }
}
