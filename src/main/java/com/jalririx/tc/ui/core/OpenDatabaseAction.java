package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Action used to open a database or a folder of databases.
 */
public class OpenDatabaseAction
        extends AbstractAction {
    private final transient STCExplorerPanel explorer;

    /**
     * @param explorer explorer to open database into.
     */
    public OpenDatabaseAction(STCExplorerPanel explorer) {

        super("Open Results Database", Utility.getIcon("open_database.png"));

        this.explorer = explorer;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param event event that occurred.
     */
    public void actionPerformed(ActionEvent event) {
        // The last chosen path is stored under the frame's package node. The dialog starts at "."
        // until a path has been saved.
        Preferences prefs = Preferences.userNodeForPackage(STCExploreFrame.class);
        String LAST_OPENED_FILE = "Last Opened File";
        String path = prefs.get(LAST_OPENED_FILE, ".");
        JFileChooser chooser = new JFileChooser(new File(path));
        chooser.setMultiSelectionEnabled(true);

        FileFilter filterBoth = new FileFilter() {
            public String getDescription() {
                return "Jalririx TestCenter Results Database ( *.db )";
            }

            public boolean accept(File file) {
                // Anything that is not a regular file passes, so folders stay navigable. The
                // extension match ignores case, so "Results.DB" is accepted.
                return !file.isFile() || file.getName().toLowerCase().endsWith(".db");
            }
        };

        chooser.addChoosableFileFilter(filterBoth);
        chooser.addChoosableFileFilter(new FileFilter() {
            public String getDescription() {
                return "Timed Result Log ( *.trl )";
            }

            public boolean accept(File file) {
                return !file.isFile() || file.getName().toLowerCase().endsWith(".trl");
            }
        });
        // The .db filter is selected by default, even though .trl is also offered.
        chooser.setFileFilter(filterBoth);

        int rc = chooser.showOpenDialog(null);
        if (rc == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            if (files.length == 0) {
                files = new File[] { chooser.getSelectedFile() };
            }
            for (File file : files) {
                // The path is saved before the existence check, so the next dialog opens there even if
                // the file is missing.
                prefs.put(LAST_OPENED_FILE, file.getAbsolutePath());

                // A typed JDBC URL is not an existing file, so a name starting with "jdbc:" is let
                // through to doOpen.
                if (!file.exists() && !file.getName().startsWith("jdbc:")) {
                    JOptionPane.showMessageDialog(null, "The file \"" + file.getName() + "\" could not be found.", "File Not Found", JOptionPane.ERROR_MESSAGE);
                } else {
                    doOpen(file, false);
                }
            }
        }
    }

    /**
     * Opens the results database encoded in the given url.
     *
     * @param jdbcUrl url encoding the database to open.
     * @param useCache passed on to the worker that opens the database.
     * 
     * @return true if successful, false if not.
     */
    public boolean doOpenJdbc(String jdbcUrl, boolean useCache) {
        try {
            SqlReader reader = SqlReaderFactory.create(jdbcUrl);
            // true means the background task was started, not that the database has finished
            // opening.
            explorer.startBackgroundTask(new DatabaseOpenWorker(explorer, reader, useCache));
            return true;
        } catch (Exception e) {
            Log.error("Unable to open database: " + jdbcUrl);
            Log.write(e);
            return false;
        }
    }

    /**
     * Opens the given results database file.
     *
     * @param file file to be opened.
     * @param useCache passed on to the worker that opens the database.
     * 
     * @return true if successful, false if not.
     */
    public boolean doOpen(File file, boolean useCache) {
        // A null file returns false without logging.
        if (file == null) {
            return false;
        }

        String path = file.getPath();
        // Everything before "jdbc:" is cut off, so "/work/jdbc:h2:results" becomes
        // "jdbc:h2:results".
        if (path.contains("jdbc:")) {
            path = path.substring(path.indexOf("jdbc:"));
            try {
                SqlReader reader = SqlReaderFactory.create(path);
                explorer.startBackgroundTask(new DatabaseOpenWorker(explorer, reader, useCache));
            } catch (Exception e) {
                Log.error("Unable to open database: " + path);
                Log.write(e);
                return false;
            }
        } else {
            if (!file.exists()) {
                // A missing non-JDBC file returns false without logging.
                return false;
            }

            File dirFiles[] = null;

            // Each direct entry of the folder gets its own task, with no extension check.
            // Subfolders are skipped rather than searched.
            if (file.isDirectory()) {
                dirFiles = file.listFiles();
                for (int k = 0; k < dirFiles.length; k++) {
                    File file2 = dirFiles[k];
                    if (file2.isDirectory()) {
                        Log.debug("Folders will not be opened...");
                    } else
                        explorer.startBackgroundTask(new DatabaseOpenWorker(explorer, file2.getAbsolutePath(), useCache));
                }
            } else {
                explorer.startBackgroundTask(new DatabaseOpenWorker(explorer, file.getAbsolutePath(), useCache));
            }
        }

        // pause one second after starting the open tasks
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ie) {
            Log.error(" interrupted exception " + ie);
        }

        // The open tasks are not waited on; true only means they were started.
        return true;
    }
}
