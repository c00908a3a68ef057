package com.pribelor.analyzer.utilities;

import java.io.File;

import javax.swing.JFileChooser;

/**
  * File chooser that never accepts a directory as the selected file, so a user
  * cannot select a directory in a file only dialog box.
  */
public class CustomFileChooser extends JFileChooser
{
    public CustomFileChooser()
    {
        super();
    }
    
    public CustomFileChooser(File inDirectory)
    {
        super(inDirectory);        
    }
    
    public void setSelectedFile(File inFile)
    {
        // A null file or a directory is ignored, so the previous selection stays.
        if (inFile!=null && !inFile.isDirectory())
            super.setSelectedFile(inFile);
    }
}
