package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.ui.progress.NamedWorker;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public abstract class PdfWorker extends NamedWorker {

    public final static String LAST_SAVED_PDF_FILE = "Last Saved PDF File";

    public PdfWorker(String name) {
        super(name);
    }

    /**
     * Give the user a JFileChooser prompt (if neccessary) to decide where to
     * store a file and what name to use.  This constructs a file based on 
     * a user stored preference if file name exists, or a default name.
     * @param mainFrame a stc explorer frame used as the parent of the dialogs
     * @param prefs preferences to obtain the last stored file name or the default name.
     * @return null if no file is to be selected (due to cancellation, etc.) or a file with a .pdf extension
     */
    public static File getSelectedFile(STCExploreFrame mainFrame, Preferences prefs) {

        // The default "test.pdf" is a bare name. A stored absolute path is used whole.
        final String strIniPathKeyFile = prefs.get(LAST_SAVED_PDF_FILE, "test.pdf");
        File fileSavePrefs = new File((File) null, strIniPathKeyFile);
        File targetPDFFile = null;
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Choose Location/Name For Pdf file");
        FileFilter filter = new FileFilter() {
            @Override
            public String getDescription() {
                return "Portable Document Format( *.pdf )";
            }

            @Override
            public boolean accept(File f) {
                // Directories are accepted so the user can navigate through folders.
                return !f.isFile() || (f.getName().toLowerCase().endsWith(".pdf"));
            }
        };
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
        fileChooser.setSelectedFile(fileSavePrefs);

        int status = fileChooser.showSaveDialog(mainFrame);
        if (status == JFileChooser.APPROVE_OPTION) {
            targetPDFFile = fileChooser.getSelectedFile();
            // The path is remembered before ".pdf" is appended, so the stored name may lack the
            // extension.
            prefs.put(LAST_SAVED_PDF_FILE, targetPDFFile.getAbsolutePath());

            // if the extn is not printed explicitly, add .pdf extn to the file.
            final String strNewPath = targetPDFFile.getAbsolutePath();
            // The extension is appended only when the file name does not already end with it. The
            // check ignores case.
            if (!targetPDFFile.getName().toLowerCase().endsWith(".pdf")) {
                String strTempPath = strNewPath + ".pdf";
                targetPDFFile = new File(strTempPath);
            }

            if (targetPDFFile.exists()) {
                int bReplaceFile = JOptionPane.showConfirmDialog(mainFrame ,
                        "The file \"" + targetPDFFile.getName() + "\" already exists, do you wish to replace it?",
                        "Replace File Warning", JOptionPane.YES_NO_OPTION);

                // Any answer other than YES_OPTION, including closing the dialog, makes the
                // method return null.
                if (bReplaceFile != JOptionPane.YES_OPTION) {
                    targetPDFFile = null;
                }
            }
        }
        return targetPDFFile;
    }

}
