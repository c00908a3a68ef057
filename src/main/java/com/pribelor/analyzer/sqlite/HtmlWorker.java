package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.ui.progress.NamedWorker;

import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * This is not a Worker as in producer-consumer.  This is a Worker as in a class to do stuff.
 * But it does get shoved into the thread pool and be run in the background.
 */
public abstract class HtmlWorker extends NamedWorker
{
	/**
     * Stores the last directory used for prompting files during an html save session.
     */
	public static final String LAST_SAVED_HTML_DIR  = "Last Saved HTML Directory";

	/**
	 * The file is used only for its name in the worker title.
	 */
	protected HtmlWorker(File file)
	{
        super("Saving HTML to " + file.getName());
	}

    /**
     * Static getter to prompt the user.  returns null if they cancelled.  Does not start the printer.
     * @return Save File or null for cancel
     */
    public static File getSelectedFile(STCExploreFrame privateFrame, Preferences privateRoot)
    {

        // The label must be set before the chooser is built, because its UI reads it then. It is
        // reset right after so later choosers show the usual text.
        UIManager.put("FileChooser.fileNameLabelText", "Directory Name:");

        File fileEntered = null;
        String strLastDir = privateRoot.get(LAST_SAVED_HTML_DIR, ".");

        JFileChooser chooser = new JFileChooser(strLastDir);
        UIManager.put("FileChooser.fileNameLabelText", "File Name:");
        chooser.setDialogTitle("Specify Location/Directory Name For Report");
        chooser.setSelectedFile(new File(strLastDir));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        

        // If the user has cancelled, we don't want to start any work.
        if (chooser.showSaveDialog(privateFrame) != JFileChooser.APPROVE_OPTION)
        	return null;

        // Try to grab the absolute location
        File fileDirectory = chooser.getCurrentDirectory();
        // Only the chosen entry's name is kept and joined to the canonical current directory. For
        // example, /home/u/reports plus run1 gives /home/u/reports/run1.
        String   strDir = chooser.getSelectedFile().getName();
        try
        {
            String strAbsolutePath = fileDirectory.getCanonicalPath()+File.separator+strDir;
            fileEntered = new File(strAbsolutePath);
            // The full target path is saved and becomes the chooser's start directory next time.
            privateRoot.put( LAST_SAVED_HTML_DIR, strAbsolutePath);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
                
        // If Directory already exists verify if the user wants to replace it
        if (fileEntered.exists())
        {
        	// Any answer other than Yes, including closing the dialog, returns null.
        	if (JOptionPane.showConfirmDialog(privateFrame,
        			"The directory \"" + fileEntered.getName() + "\" already exists, do you wish to overwrite it?",
                     "Replace Directory Warning",
                     JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        	{
        		return null;
        	}
        }
        else
        {
        	// mkdir creates only the last path level.
        	fileEntered.mkdir();
        }
        return fileEntered;
    }


}
