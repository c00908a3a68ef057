package com.pribelor.analyzer.utilities;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Chooser for .csv results files. In directory-selection mode, picking a directory returns every
 * .csv file beneath it.
 */
public class OpenResultsFileChooser extends JFileChooser
{
    public OpenResultsFileChooser()
    {
        super();
        addChoosableFileFilter(new CSVFileFilter());
    }
    
    public OpenResultsFileChooser(File inDirectory)
    {
        super(inDirectory);
        addChoosableFileFilter(new CSVFileFilter());
    }
    
    public File[] getSelectedFiles()
    {
    	File theSelectedFile = null;
    	File[] theFiles = null;
    	
		// Do we allow selecting directories?
		if (isDirectorySelectionEnabled())
		{
			// Yes, so we create a list of all results
			// files contained by the directory.
			// (Will be null if nothing found.)
			theSelectedFile = getSelectedFile();
			// Null when the directory holds no .csv files.
			theFiles = createFileList(theSelectedFile);    
		}
		else
		{
			// No, so pass the call on to the super-class
			// to get the selected files.
			theFiles = super.getSelectedFiles();
		}   
		
		return theFiles;
    }
    
    /** 
      * Called recursively to go through all results files in 
      * the current directory and sub-directories
      */
	protected static void addFilesInDirectory(File inFile, ArrayList inList)
	{
		// Recursive walk. Directories are expanded and only files ending in .csv, in any letter
		// case, are added.
		if (inFile!=null)
		{
			// Was a directory passed in?
			if (inFile.isDirectory())
			{
				// Yes, so get the files and pass them in
				File[] theFiles = inFile.listFiles();
				// listFiles() returns null when the directory cannot be read, and such a directory
				// is skipped.
				if (theFiles == null)
					return;
				for (int ii=0; ii<theFiles.length; ii++)
				{
					addFilesInDirectory(theFiles[ii], inList);	
				}	
			}
			else
			{
				// No, just a single file, so simple
				// check whether it's a results file
				if (inFile.getName().toLowerCase().endsWith(".csv"))
				{
					// Yep, add the file to the list
					inList.add(inFile);	
				}
			}
		}
	}
	
	/** Gather up all files of the type we're looking for */
	public static File[] createFileList(File inDirectory)
	{
		File[] theFileArray = null;
		
		// Use a list so we can easily resize later
		ArrayList theFiles = new ArrayList();
		
		// See if there are any csv files in this
		// directory and/or sub-directories.  We'll 
		// add all to the list.
		addFilesInDirectory(inDirectory, theFiles);
    	
    	// Was anything found?
    	int theFileCount = theFiles.size();
    	if (theFileCount > 0)
    	{
    		// Now, convert the list back to an array
    		theFileArray = new File[theFileCount];
    		// The array already has the exact size, so toArray fills it in place.
    		theFileArray = (File[])theFiles.toArray(theFileArray); 
    	} 
    	  
    	// Returns null, not an empty array, when nothing is found.
    	return theFileArray;   	
	}
   
    public void setSelectedFile(File inFile)
    {
        // Directories are accepted only when directory selection is enabled.
        if (inFile!=null && (!inFile.isDirectory() || isDirectorySelectionEnabled()))
            super.setSelectedFile(inFile);
    }
    
    public class CSVFileFilter extends FileFilter
    {
        public boolean accept(File f) 
        {
            boolean accepted=false;
            // Directories always pass so the user can navigate into them.
            if (f.isDirectory())
                accepted = true;
            else
            {
                String fileName = f.getName();
                // Only ".csv" and ".CSV" match here, while addFilesInDirectory ignores case. For
                // example, "a.Csv" is gathered from a directory but is not shown in the list.
                if (fileName.endsWith(".csv") || fileName.endsWith(".CSV"))
                    accepted = true;
            }

            return accepted;
        }
            
            
        public String getDescription() 
        {
            return "CSV files only (*.csv)";
        }
    } 
    
}
