/*
 * Loads test results into a shared document tree or opens them as a database, exposes what was
 * loaded as name-to-object maps and summary panels, and turns it into PDF, HTML, CSV, JPEG or
 * emailed reports. Parsed documents go into the static mgDocList, which every instance shares and
 * each constructor replaces, while an opened database is held per instance in mSqliteReader.
 * Template reports need openTemplate (or a method that calls it) to fill mTemplateData first;
 * updateTemplate then refreshes that template from the database when one is open, or from the
 * document list otherwise. The interactive methods chain a contents or template chooser, a save
 * dialog and an overwrite confirmation, and remember the chosen path in mLastFileSaved for the
 * next suggestion.
 */
package com.pribelor.analyzer;

import com.pribelor.analyzer.components.ScrollableCanvasPanel;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.email.EmailPDFReport;
import com.pribelor.analyzer.email.EmailReport;
import com.pribelor.analyzer.html.DiskFolderTarget;
import com.pribelor.analyzer.html.HTMLReportCreator;
import com.pribelor.analyzer.html.MimeEmailTarget;
import com.pribelor.analyzer.html.ReportEditFrame;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.pdf.AllDocumentItems;
import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.pdf.ReportCreator;
import com.pribelor.analyzer.pdf.SelectedDocumentItems;
import com.pribelor.analyzer.report.ReportCreationListener;
import com.pribelor.analyzer.sqlite.CsvWorker;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.summary.ReflectorSummaryCanvas;
import com.pribelor.analyzer.summary.ResultsSummaryCanvas;
import com.pribelor.analyzer.template.PdfExporterPageSetup;
import com.pribelor.analyzer.template.ServerTarget;
import com.pribelor.analyzer.template.TemplateChooser;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.pribelor.analyzer.template.TemplateToCSV;
import com.pribelor.analyzer.template.TemplateToHTML;
import com.pribelor.analyzer.template.TemplateToImage;
import com.pribelor.analyzer.template.TemplateToPDF;
import com.pribelor.analyzer.template.TemplateXml;
import com.pribelor.analyzer.template.TreeToPdf;
import com.pribelor.analyzer.tree.AvalancheResultDocument;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ContainerInterface;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.utilities.CustomFileChooser;
import com.pribelor.analyzer.utilities.MemoryWarningThread;
import com.pribelor.analyzer.utilities.PleaseWaitDialog;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.plugin.AbstractPlugin;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Embedded provides an api that can be used to extract data and email reports. 
 * Both generic and avalanche specific data extraction is available.  
 * 
 * All pathnames are expected to be full absolute pathnames unless otherwise noted. 
 *  
 */
public class Embedded implements ServerTarget {

    /**
     * Static frame used as the parent of the dialogs shown while
     * generating reports.
     */
    protected static JFrame mgParentFrame = null;
    /**
     * Icon given to each ReportEditFrame opened after an HTML report; nothing in this class
     * assigns it, so it stays null unless set from outside.
     */
    public static Image mgFrameIcon = null;

    /**
     * Static instance of the document list, shared by all instances.
     * This DocumentList is returned by getDocumentList()
     */
    protected static DocumentList mgDocList = null;
    /**
     * Template loaded by openTemplate; the report methods that take no template name read it
     * without a null check, so openTemplate must have run first.
     */
    protected TemplateData mTemplateData = null;
    /**
     * Set by openDB when the factory returns a reader and cleared by closeAllDBs; while it is
     * non-null, updateTemplate pulls template data from it instead of from the document list.
     */
    protected SqlReader mSqliteReader = null;

    public static final boolean USE_MULTIPLE_THREADS = true;
    private static final String PRODUCT_NAME_PROPERTY_STRING = "productName";

    /**
     * Last output path chosen in a save dialog; it starts null, and new File(null, name) resolves
     * the name alone, so the first suggestion is a bare file name such as "report.pdf".
     */
    private File mLastFileSaved = null;
    /**
     * Stop flag read through continueProcess(); it starts true, stopReceived clears it, and only
     * setContinueProcess sets it back.
     */
    protected boolean mContinueProcess = true;

    /**
     * Because mgDocList is static, creating an instance discards every document loaded through any
     * earlier instance before the plugins are loaded.
     */
    public Embedded() {
        super();
        mgDocList = new DocumentList();
        loadPlugins();
    }

    /**
     * Plugin loading failures are logged and swallowed, so construction still succeeds with no
     * plugins loaded.
     */
    public void loadPlugins() {
        try {
            AbstractPlugin.loadPlugins();
        } catch (Exception e) {
            Log.error("Unable to load plugins ");
            Log.write(e);
        }
    }

    /**
     * Whether the analyzer is hosted by an outer application.
     * @return   True if a property is set to indicate this.
     */
    public static boolean isEmbedded() {
        // Boolean.getBoolean is true only when the system property exists and equals "true"
        // ignoring case; a missing property gives false.
        return Boolean.getBoolean("com.pribelor.analyzer.embedded");
    }

    public static void setParentFrame(JFrame parentFrame) {
        mgParentFrame = parentFrame;
    }

    public static JFrame getParentFrame() {
        return mgParentFrame;
    }

    /**
     * A missing parent frame is taken as running without a GUI: loadResults(File[]) then prints
     * each parsed file to the console.
     */
    public static boolean hasParentFrame() {
        return (mgParentFrame != null);
    }

    /**
     * Returns the shared DocumentList object.
     *
     * @return Shared instance of the document list.
     */
    public static DocumentList getDocumentList() {
        // Null until the first instance is constructed, since only the constructor creates the
        // list.
        return mgDocList;
    }

    public boolean continueProcess() {
        return mContinueProcess;
    }

    public void setContinueProcess(boolean continueProcess) {
        this.mContinueProcess = continueProcess;
    }

    /**
     * Handles a stop request by clearing the flag; long-running work has to poll continueProcess()
     * for it to take effect.
     */
    public void stopReceived() {
        setContinueProcess(false);
    }

    public SqlReader getSqlReader() {
        return mSqliteReader;
    }

    // ======================================================================
    //                          Loading Result Data
    // ======================================================================

    /**
     * Loads results into a tree from a file given by the absolute filename.
     * @param file               String containing the absolute path to the file
     */
    public void loadResults(String file) {
        // Any exception is printed and swallowed, and the parsed document returned by the File
        // overload is dropped.
        try {
            loadResults(new File(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads results into a tree from a given file represented by a File object.
     *
     * @param file               File object representing the pathname
     * @return                   The parsed document, or null if the file was opened as a database or failed
     */
    public ResultDocument loadResults(File file) {
        // Stays null when the file was taken as a database or when parsing threw.
        ResultDocument rd = null;
        try {
        	// try to open it as a database first
        	boolean status = openDB(file);
        	// A file the database factory accepts is never parsed as results, so nothing is added
        	// to the document list and the caller gets null.
        	if (status) {
        		return null;
        	}
            // Parsing adds the document to the shared list as well as returning it.
            rd = ResultsParser.parseFile(file, getDocumentList(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rd;
    }

    /**
     * Loads an arrays of result files and/or directories.
     *
     * @param files  Array of file and directory
     */
    public static void loadResults(File[] files) {
        // Also guards the recursive call, because File.listFiles returns null for a directory that
        // cannot be read.
        if (files == null) {
            return;
        }

        // The try wraps the whole loop, so the first file that throws stops every file and
        // directory after it in the array.
        try {
            for (int i = 0; i < files.length; i++) {
                // Entries that are neither a regular file nor a directory are skipped; unlike
                // loadResults(File), no database open is attempted here.
                if (files[i].isFile()) {
                    if (!hasParentFrame()) {
                        System.out.println("    Parsing: " + files[i]);
                    }
                    ResultsParser.parseFile(files[i], getDocumentList(), null);
                } else if (files[i].isDirectory()) {
                    loadResults(files[i].listFiles());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the file as a database and, on success, runs DbPrepare on it; a prepare failure is
     * only logged, so the method still returns true.
     */
    public boolean openDB(File file) {
    	boolean success;
    	// jdbc connection strings are passed on by name
    	if (file.getName().startsWith("jdbc:")) {
    		// A name beginning with "jdbc:" is a connection string, so the bare name goes to the
    		// factory rather than a resolved absolute path.
    		success = openDB(file.getName());
    	} else {
    		success = openDB(file.getAbsolutePath());
    	}
    	if (success) {
        	try { 
    			DbPrepare dbPrep = new DbPrepare(file.getAbsolutePath());
    			dbPrep.prepare(null, false);
        	} catch (Exception e) {
        		Log.write(e);
        	}
    	}
    	return success;
    }

    /**
     * Returns false when the factory returns null or throws; on success the new reader replaces
     * any previous one.
     */
    public boolean openDB(String sqliteFile) {
    	boolean retval = true;
        try {
            Log.debug("creating from factory: " + sqliteFile);
            // The field is assigned only if the factory returns a reader. On failure (an exception
            // or a null reader) the previously opened reader stays in place while this method
            // returns false.
            SqlReader reader = SqlReaderFactory.create(sqliteFile);
            if (reader == null) {
                retval = false;
            } else {
                mSqliteReader = reader;
            }
            Log.debug("created from factory: " + sqliteFile);
        } catch (Error e) {
            e.printStackTrace();
            Log.write(new Exception(e));
        	retval = false;
        } catch (Exception e) {
        	retval = false;
            e.printStackTrace();
            Log.write(e);
        }
   		return retval;
	}

	/**
	 * Only drops the reference; afterwards updateTemplate reads from the document list unless the
	 * template itself reports isSTC.
	 */
	public void closeAllDBs() {  
        mSqliteReader = null;
	}

    /**
     * Loads results into a tree from an URL.
     * @param url the url to load results from
     * @param urlString the url passed in as a string (file to uniquely identify and read in as unique object)
     * @throws IOException
     */
    public void loadResults(URL url, String urlString) throws IOException {
        // IOExceptions from opening or reading the stream propagate after the finally block closes
        // it, while a user stop is reported on the console and swallowed.
        InputStream is = null;
        try {
            is = url.openStream();
            // The caller's string names the parsed document, letting the same URL content be told
            // apart by the name given.
            ResultsParser.parseFile(new BufferedReader(new InputStreamReader(is)), urlString, mgDocList, null);
        } catch (TaskStoppedException e) {
            System.out.println("Stopped by user");
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    // ======================================================================
    //                          Accessing Results Data
    // ======================================================================

    /**
     * Returns a list of all container items in a tree structure.
     * This is a map with key = result directory name, and value = result file/directory.
     * Suitable for use in populating a GUI tree structure or jlist.
     *
     * @return LinkedHashMap of the current data in the tree structure
     */
    public LinkedHashMap<String, Object> buildTreeStructure() {
        // retval is the list of result containers and is order dependent,
        // so we use a LinkedHashMap
        LinkedHashMap<String, Object> retval = new LinkedHashMap<String, Object>();
        // iterate through the root level of the current data

        // the whole document list is added as the Both Client/Server entry
        retval.put("Both Client/Server", mgDocList);

        // Only root entries that are Containers are expanded; other root entries appear solely
        // through the "Both Client/Server" entry.
        for(Iterator it = mgDocList.iterator(); it.hasNext(); ) {
            Object cc = it.next();
            if (cc instanceof ContainerInterface) {
                ContainerInterface ci = (ContainerInterface) cc;
                if (ci instanceof Container) {
                    // When a key repeats, putAll replaces its value but LinkedHashMap keeps the
                    // key at its first insertion position.
                    retval.putAll(getSubTreeStructure(ci, ""));
                }
            }
        }

        return retval;
    }

    /**
     * Recursively gathers the names of the elements in the tree structure.
     *
     * @param ci The container to iterate the elements of
     * @param prefix The prefix put before each name
     * @return The results of iterating the current container
     */
    @SuppressWarnings("unchecked")
    protected LinkedHashMap<String, Object> getSubTreeStructure(ContainerInterface ci, String prefix) {
        // Keys are the prefix plus each element's toString, so a DataType "Latency" inside
        // container "Run1" at root level becomes "Run1 - Latency".
        LinkedHashMap<String, Object> retval = new LinkedHashMap<String, Object>();
        // add the container itself unless it is a named results container
        if (ci instanceof Container) {
            Container container = (Container) ci;
            // A named results container is not listed itself, but its children are still walked
            // below.
            if (container.getType() != "namedResultsContainer") {
                retval.put(prefix + ci.toString(), ci);
            }
        }

        // walk the child objects; test specification containers are skipped
        for(int i = 0; i < ci.getChildCount(); i++) {
            Object cc = ci.getChildAt(i);
            if (cc instanceof DataType) {
                retval.put(prefix + cc.toString(), cc);
            }

            if ((cc instanceof ContainerInterface) && (cc instanceof Container)) {
                Container container = (Container) cc;
                // A test specification container is skipped together with everything beneath it.
                if (container.getType() != "testSpecificationContainer") {
                    ContainerInterface cinterface = (ContainerInterface) cc;
                    retval.putAll(getSubTreeStructure(cinterface, prefix + cinterface.toString() + " - "));
                }
            }


            // A result document adds a summary entry keyed by its kind and lists its own items
            // under a "Client - " or "Server - " prefix.
            if (cc instanceof ResultDocument) {
                ResultDocument ciChild = (ResultDocument) cc;
                if (ciChild instanceof AvalancheResultDocument) {
                    // Example: a DataType "Throughput" inside an AvalancheResultDocument gets the
                    // key "Client - Throughput".
                    prefix = "Client - ";
                    // if at the client level, add a client summary DataType
                    retval.put("Client Summary", ciChild);
                } else {
                    prefix = "Server - ";
                    // if at the server level, add a server summary DataType
                    retval.put("Server Summary", ciChild);
                }

                // Items of the document are walked with its iterator, applying the same DataType
                // and container rules as the outer loop.
                for(Iterator it = ciChild.iterator(); it.hasNext(); ) {
                    Object ccc = it.next();
                    if (ccc instanceof DataType) {
                        retval.put(prefix + ccc.toString(), ccc);
                    }

                    if ((ccc instanceof ContainerInterface) && (ccc instanceof Container)) {
                        Container container2 = (Container) ccc;
                        if (container2.getType() != "testSpecificationContainer") {
                            ContainerInterface cinterface = (ContainerInterface) ccc;
                            retval.putAll(getSubTreeStructure(cinterface, prefix + cinterface.toString() + " - "));
                        }
                    }
                }
            }
        }

        return retval;
    }

    // ======================================================================
    //                      Pre-Generated Summary Data
    // ======================================================================

    public JPanel getAvalancheSummary() {
        // Returns null when no loaded document has the Avalanche file type, otherwise a scrolling
        // panel around the summary canvas.
        JPanel jp = null;
        ResultDocument rd = getResultDocument(ResultDocument.AVALANCHE_FILE);
        if (rd != null) {
            jp = new ScrollableCanvasPanel(new ResultsSummaryCanvas(rd));
        }
        return jp;
    }

    public JPanel getReflectorSummary() {
        JPanel jp = null;

        // Same as the Avalanche summary, but for the first reflector document, drawn by
        // ReflectorSummaryCanvas.
        ResultDocument rd = getResultDocument(ResultDocument.REFLECTOR_FILE);
        if (rd != null) {
            jp = new ScrollableCanvasPanel(new ReflectorSummaryCanvas(rd));
        }
        return jp;
    }

    /**
     * Searches the direct children of each root-level container in list order and returns the
     * first whose file type matches, or null.
     */
    public ResultDocument getResultDocument(int docType) {
        for(Iterator it = mgDocList.iterator(); it.hasNext(); ) {
            Object cc = it.next();
            if (cc instanceof ContainerInterface) {
                ContainerInterface ci = (ContainerInterface) cc;
                for(int i = 0; i < ci.getChildCount(); i++) {
                    ResultDocument ciChild = (ResultDocument) ci.getChildAt(i);
                    if (ciChild.getFileType() == docType) {
                        return ciChild;
                    }
                }
            }
        }
        return null;
    }

    // ======================================================================
    //                          Report generation (full)
    // ======================================================================

    public void doReportGeneratePDF() {
        // Captured before the thread starts; every dialog below is parented to this frame.
        final JFrame frame = getParentFrame();

        // The whole dialog-and-export sequence runs on a MemoryWarningThread started at the end,
        // so this method returns right away.
        new MemoryWarningThread() {
            @Override
            public void memoryRun() {
                PleaseWaitDialog pwd = PleaseWaitDialog.showIfNecessary(frame);
                ChooseReportContents chooseContents;
                try {
                    chooseContents = new ChooseReportContents(
                            frame,
                            "Choose Contents", true, getDocumentList());
                } finally {
                    // Dismissed in finally so a failure while building the contents dialog does
                    // not leave the wait dialog on screen.
                    pwd.allDone();
                }

                // brings up the dialog with all the contents checked.
                chooseContents.setVisible(true);

                // now we have a SelectedDocumentItems from the ChooseReportContents
                if (chooseContents.isOK()) {
                    SelectedDocumentItems sdi = chooseContents.getSelectedDocumentItems();
                    if (sdi.isAnySelected()) {
                        // Example: exactly one selected named result "RunA" suggests "RunA.pdf";
                        // zero or several keep "report.pdf".
                        int nrsc = sdi.getNamedResultsSelectionCount();

                        String fileName = "report.pdf";
                        if (nrsc == 1) {
                            NamedResultsContainer ncc = sdi.getSelectedNamedResults(0);
                            fileName = ncc.toString() + ".pdf";
                        }

                        // The suggested name is placed inside the last saved location so the
                        // chooser opens there.
                        mLastFileSaved = new File(mLastFileSaved, fileName);
                        // the user didn't cancel the dialog, let's bring up the
                        // FileChooserDialog
                        CustomFileChooser chooser = new CustomFileChooser(mLastFileSaved);
                        chooser.setDialogTitle("Choose Location/Name For Report");
                        chooser.setSelectedFile(mLastFileSaved);
                        int returnVal = chooser.showSaveDialog(frame);
                        if(returnVal == CustomFileChooser.APPROVE_OPTION) {
                            mLastFileSaved = chooser.getSelectedFile();
                            if (mLastFileSaved.exists()) {
                                String message = "The file \""
                                        + mLastFileSaved.getName() +
                                        "\" already exists, do you wish to replace it?";
                                int selection = JOptionPane.showConfirmDialog(
                                        frame, message,
                                        "Replace File Warning", JOptionPane.YES_NO_OPTION);
                                // Any answer other than Yes, including closing the dialog, cancels.
                                if (selection != JOptionPane.YES_OPTION) {
                                    return;
                                }
                            }

                            // we have a valid file
                            ReportCreator.generatePDFReport(
                                    getDocumentList(),
                                    sdi, mLastFileSaved, null);

                            // Refreshes the parent frame after the export finishes.
                            frame.validate();
                            frame.repaint();
                        }
                    }
                }

            }
        }.start();
    }

    public void doReportGenerateHTML() {
        final JFrame frame = getParentFrame();

        new MemoryWarningThread() {
            @Override
            public void memoryRun() {
                // Same flow as the PDF export, except the user picks a report directory and the
                // pages go there through DiskFolderTarget.
                PleaseWaitDialog pwd = PleaseWaitDialog.showIfNecessary(frame);
                ChooseReportContents chooseContents;
                try {
                    chooseContents = new ChooseReportContents(
                            frame,
                            "Choose Contents", true, getDocumentList());
                } finally {
                    pwd.allDone();
                }

                chooseContents.setVisible(true);

                if (chooseContents.isOK()) {
                    SelectedDocumentItems sdi = chooseContents.getSelectedDocumentItems();
                    if (sdi.isAnySelected()) {
                        String dirName = "report";

                        int nrsc = sdi.getNamedResultsSelectionCount();
                        if (nrsc == 1) {
                            NamedResultsContainer ncc = sdi.getSelectedNamedResults(0);
                            dirName = ncc.toString();
                        }

                        // suggest the directory name inside the last used location
                        mLastFileSaved = new File(mLastFileSaved, dirName);

                        // The label override is set only while the chooser is built, because Swing
                        // reads UIManager defaults when the chooser installs its UI; the next line
                        // restores the label for later choosers.
                        UIManager.put("FileChooser.fileNameLabelText", "Directory Name:");
                        JFileChooser chooser = new JFileChooser(mLastFileSaved);
                        UIManager.put("FileChooser.fileNameLabelText", "File Name:");

                        chooser.setDialogTitle("Specify Location/Directory Name For Report");
                        chooser.setSelectedFile(mLastFileSaved);
                        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                        int returnVal = chooser.showSaveDialog(frame);
                        if(returnVal == JFileChooser.APPROVE_OPTION) {
                            // The target path joins the canonical current directory and the last
                            // name segment, e.g. "/home/u/out" and "RunA" give "/home/u/out/RunA".
                            File recentlyChosen = chooser.getCurrentDirectory();
                            String filename = chooser.getSelectedFile().getName();
                            String fullDirectoryPath = null;
                            try {
                                fullDirectoryPath = recentlyChosen.getCanonicalPath() + File.separator + filename;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File reportFolder = new File(fullDirectoryPath);

                            // An existing directory is reused as is once the user agrees; only a
                            // missing one is created, and mkdir suffices because its parent is the
                            // chooser's current directory.
                            if (reportFolder.exists()) {
                                String message = "The directory \""
                                        + reportFolder.getName()
                                        + "\" already exists, do you wish to overwrite it?";
                                int selection = JOptionPane.showConfirmDialog(frame, message,
                                        "Replace Directory Warning", JOptionPane.YES_NO_OPTION);
                                if (selection != JOptionPane.YES_OPTION) {
                                    return;
                                }
                            } else {
                                reportFolder.mkdir();
                            }

                            DiskFolderTarget diskFolderTarget = new DiskFolderTarget(reportFolder);

                            // DoReportEditing opens the finished report in an edit frame once
                            // creation reports done.
                            HTMLReportCreator.generateHTMLReport(getDocumentList(), sdi, diskFolderTarget, new DoReportEditing());

                            frame.validate();
                            frame.repaint();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Interactive CSV export: pick a registered template, pick an output file, confirm any
     * overwrite, then export with includeAll false, no header and empty strings for d and s.
     */
    public void doCSVFromTemplate() throws Exception {
        TemplateRegistry registry = new TemplateRegistry();
        final String[] templateNames = TemplateRegistry.getTemplateNames();
        TemplateChooser chooser = new TemplateChooser(getParentFrame(),templateNames);
        chooser.setLocationRelativeTo(getParentFrame());
        chooser.setVisible(true);
        if (chooser.isConfirmed()) {
            final String selectedTemplateName = (String)chooser.getSelectedTemplate();
            // The chosen name is resolved to its template file through the registry.
            File templateFile = registry.getTemplateByName(selectedTemplateName);

            // the user didn't cancel the dialog, let's bring up the
            // FileChooserDialog
            CustomFileChooser chooser2 = new CustomFileChooser(mLastFileSaved);
            chooser2.setDialogTitle("Choose Location/Name For CSV");
            chooser2.setSelectedFile(mLastFileSaved);
            int returnVal = chooser2.showSaveDialog(getParentFrame());
            if(returnVal == CustomFileChooser.APPROVE_OPTION) {
                mLastFileSaved = chooser2.getSelectedFile();
                if (mLastFileSaved.exists()) {
                    String message = "The file \""
                            + mLastFileSaved.getName() +
                            "\" already exists, do you wish to replace it?";
                    int selection = JOptionPane.showConfirmDialog(getParentFrame(), message,
                            "Replace File Warning", JOptionPane.YES_NO_OPTION);
                    if (selection != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                // Reloads the template from its file before exporting, replacing any template
                // loaded earlier.
                doCSVFromTemplate(templateFile.getAbsolutePath(), mLastFileSaved.getAbsolutePath(),
                    false, false, "", "");
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    //
    // Generate reports from templates
    //
    ////////////////////////////////////////////////////////////////

    public void openTemplate(String templateName)throws Exception {
        // Parses the template XML file into mTemplateData, replacing any template loaded before.
        final File selected = new File(templateName);
        final TemplateXml templateXML = new TemplateXml();
        mTemplateData = templateXML.fromFile(selected, null);
    }

    public TemplateData getTemplateData() {
        return mTemplateData;
    }
	
    public void updateTemplate(boolean includeAll) {
        // Database path: taken when the template reports isSTC or a database reader is open, and
        // old data is cleared before the refresh.
        if (mTemplateData.isSTC() || mSqliteReader != null) {
            mTemplateData.clearAll();
            mTemplateData.update(mSqliteReader, null);
        }
        else{
        	// Otherwise the template is filled from the loaded documents, with includeAll passed
        	// through unchanged.
        	mTemplateData.update( getDocumentList(),includeAll,null);
        }
    }

    public void doCSVFromTemplate(String filename, boolean includeAll, boolean withHeader, String d, String s) throws Exception {
    	// The template is refreshed before its tables and graphs are read, so the export reflects
    	// the current data.
    	updateTemplate(includeAll);
        mTemplateData.clone();
        List graphDataList = mTemplateData.getGraphs();
        List tableDataList = mTemplateData.getTables();
        // A template with neither tables nor graphs exports the database tree named by its data
        // source instead.
        if ((tableDataList.isEmpty()) && (graphDataList.isEmpty())) {   //this is for getting some tree node without any tables attached to it
        	doCSVFromTree(filename, mTemplateData.getDataSourceName());
        }
        else {
            TemplateToCSV templatetoCSV = new TemplateToCSV();
            // withHeader, d and s are passed through to TemplateToCSV unchanged.
            templatetoCSV.generate(tableDataList, graphDataList, mTemplateData, new File(filename), withHeader, d, s);
        }
    }

	public void doCSVFromTemplate(String templateName, String filename, boolean includeAll, boolean withHeader, String d, String s) throws Exception {
        openTemplate(templateName);
        doCSVFromTemplate(filename, includeAll, withHeader, d, s);        
    }
    
    /**
     * Opens its own reader on dbfile, independent of mSqliteReader, builds the navigation tree
     * without a model and saves its selected queries as CSV; failures are only logged.
     */
    public void doCSVFromTree(String filename, String dbfile) {
        try {
            DefaultTreeModel model = null;
    		SqlReader sqliteReader = SqlReaderFactory.create(dbfile);
    		
            DBRootNode rootNode = DatabaseOpenWorker.buildBrowsingNavigationTree(model, sqliteReader, dbfile, null);
            rootNode.interleaveIterDBsForCmdLine();
            CsvWorker.saveSelectedQueriesToCsv(new File(filename), rootNode, null);

        } catch (Exception e) {
            Log.write(e);
        }
	}

	/**
	 * Interactive PDF template report: same chooser and overwrite sequence as the CSV export, then
	 * applies the template with includeAll false.
	 */
	public void doReportApplyTemplate() throws Exception {
        TemplateRegistry registry = new TemplateRegistry();
        final String[] templateNames = TemplateRegistry.getTemplateNames();
        final TemplateChooser chooser = new TemplateChooser(getParentFrame(),templateNames);
        chooser.setLocationRelativeTo(getParentFrame());
        chooser.setVisible(true);
        if (chooser.isConfirmed()) {
            final String selectedTemplateName = (String)chooser.getSelectedTemplate();
            File templateFile = registry.getTemplateByName(selectedTemplateName);

            // the user didn't cancel the dialog, let's bring up the
            // FileChooserDialog
            CustomFileChooser chooser2 = new CustomFileChooser(mLastFileSaved);
            chooser2.setDialogTitle("Choose Location/Name For Report");
            chooser2.setSelectedFile(mLastFileSaved);
            int returnVal = chooser2.showSaveDialog(getParentFrame());
            if(returnVal == CustomFileChooser.APPROVE_OPTION) {
                mLastFileSaved = chooser2.getSelectedFile();
                if (mLastFileSaved.exists()) {
                    String message = "The file \""
                            + mLastFileSaved.getName() +
                            "\" already exists, do you wish to replace it?";
                    int selection = JOptionPane.showConfirmDialog(getParentFrame(), message,
                            "Replace File Warning", JOptionPane.YES_NO_OPTION);
                    if (selection != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                doReportApplyTemplate(templateFile.getAbsolutePath(), mLastFileSaved.getAbsolutePath(), false);
            }
        }
	}

	/**
	 * Requires mTemplateData from openTemplate; the template is refreshed and then rendered to PDF
	 * at outputFile.
	 */
	public void doReportApplyTemplate(String outputFile, boolean includeAll) throws Exception {
        System.out.println("About to do update of template");
        updateTemplate(includeAll);
        System.out.println("About to do pdf");
        final TemplateToPDF t2pdf = new TemplateToPDF(mTemplateData);
        // The page setup dialog only supplies settings to the exporter; this method never shows
        // it.
        PdfExporterPageSetup dialog = new PdfExporterPageSetup((JFrame) null, false);
        t2pdf.SetPdfPageSetup(dialog);
        t2pdf.generate(new File(outputFile), null);
    }
	
    /**
     * Builds the database's navigation tree into a fresh model, flattens every node and renders
     * them all to one PDF; exceptions are logged and the method returns normally.
     */
    public void doReportApplyTree(String outputFile, String dbfile) {
   
    	try {
    		DefaultMutableTreeNode rootNode2 = new DefaultMutableTreeNode();
    		DefaultTreeModel model = new DefaultTreeModel(rootNode2);
    		SqlReader sqliteReader = SqlReaderFactory.create(dbfile);
    		
            DBRootNode rootNode = DatabaseOpenWorker.buildBrowsingNavigationTree(model, sqliteReader, dbfile, null);
            rootNode.interleaveIterDBsForCmdLine();

            Log.write("Starting tree-based PDF export...", "level=info");
            
            List<TreeNode> allItems  = new LinkedList<TreeNode>();
            // The list gets every node of the tree, so the PDF covers all of it rather than a
            // selection.
            recursivelyFillListWithAll((TreeNode)rootNode, allItems); //insert all items in the tree into the list

            final TreeToPdf treeToPdf = new TreeToPdf(allItems );
            PdfExporterPageSetup dialog = new PdfExporterPageSetup((JFrame)null, false);
            treeToPdf.SetPdfPageSetup(dialog);

            treeToPdf.generate(new File(outputFile), null);

            Log.write("Tree-based PDF export complete.", "level=info");
        } catch (Exception e) {
            // failures are logged and not rethrown
            Log.write(e);
        }
    }

    /**
     * Pre-order depth-first walk: a node is added before its children, e.g. root with children A
     * (holding A1) and B gives [root, A, A1, B].
     */
    private void recursivelyFillListWithAll(TreeNode node, List<TreeNode> accumulator) {
        accumulator.add(node);

        for (Enumeration children = node.children(); children.hasMoreElements();) {
            TreeNode currentChild = (TreeNode)children.nextElement();
            recursivelyFillListWithAll(currentChild, accumulator);
        }
    }


    /**
     * Refreshes the template and writes the HTML report into reportName, creating missing parent
     * directories; an existing folder is written into as it is.
     */
    public void doReportApplyTemplateHTML(String reportName, boolean includeAll) throws Exception {
        updateTemplate(includeAll);
        final File reportFolder = new File(reportName);
        if (!(reportFolder.exists())) {
            reportFolder.mkdirs();
        }
        final TemplateToHTML t2HTML = new TemplateToHTML(mTemplateData);
        t2HTML.generate(reportFolder, null);
    }

    public void doReportApplyTemplate(String templateName, String filename, boolean includeAll) throws Exception {
        openTemplate(templateName);
        doReportApplyTemplate(filename, includeAll);        
    }

    /**
     * Requires mTemplateData; the refreshed template is rendered to a single JPEG file.
     */
    public void doJPEGFromTemplate(String outputFile, boolean includeAll) throws Exception {
        updateTemplate(includeAll);
        TemplateToImage t2img = new TemplateToImage();
        t2img.generateJPEG(mTemplateData, new File(outputFile));
	}
    
    public void doJPEGFromTemplate(String templateName, String outputFile, boolean includeAll) throws Exception {
        openTemplate(templateName);
        doJPEGFromTemplate(outputFile, includeAll);
        
    }
    
    /**
     * Sends a PDF report built from the named template to a recipient by email.
     *
     * @param recipientAddress address the report is sent to
     * @param templateName name of the registered template
     * @param stacLogPath optional log file to attach, may be null
     */
    public void sendReportAsEmail(String recipientAddress, String templateName, String stacLogPath) throws Exception {
        // The PDF is built with includeAll true from the named template before any mail is set up;
        // template or report errors propagate, while send failures below are only printed.
        TemplateRegistry registry = new TemplateRegistry();
        File templateFile = registry.getTemplateByName(templateName);
        // fixed name in the temp dir, overwritten every time
        String filename = System.getProperty("java.io.tmpdir") + File.separator + "stacReport.pdf";
        
        // The temp path is the same on every call, so each report overwrites the previous one.
        System.out.println("Putting pdf at: " + filename);
        
        doReportApplyTemplate(templateFile.getAbsolutePath(), filename, true);        
        
        // The SMTP host is set statically before the message is created, and the host and sender
        // both come from StacProperties.
        EmailPDFReport.setSmtpHost(StacProperties.getValue(StacProperties.NOTIFICATION_SMTP_HOST));
        EmailPDFReport message = new EmailPDFReport();
        message.setTo(recipientAddress);
        message.setFrom(StacProperties.getValue(StacProperties.NOTIFICATION_FROM_EMAIL));
        message.setSubject("Example Report Suite");
        message.setContent("Attached report generated by Example Report Suite");
        message.attachContent(filename);
        // The optional log is attached under the fixed name "log.txt".
        if (stacLogPath != null) {
            message.addAttachment(stacLogPath, "log.txt");
        }
        try {
            message.sendMessage();
            System.out.println("Done sending message!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an HTML report of all loaded documents to a recipient by email.
     *
     * @param recipientAddress address the report is sent to
     */
    public void sendReportAsEmail(String recipientAddress) {
        // Generates an HTML report of every loaded item into the EmailReport through a MIME
        // target, then addresses it and sends it; send failures are printed, not thrown.
        EmailReport.setSmtpHost(StacProperties.getValue(StacProperties.NOTIFICATION_SMTP_HOST));
        EmailReport report = new EmailReport();

        // we use the MIME target
        MimeEmailTarget target = new MimeEmailTarget(report);

        // Content is generated before addressing, and AllDocumentItems selects every document
        // without a contents dialog.
        new HTMLReportCreator(getDocumentList(), new AllDocumentItems(),
                target).generateHTML();

        report.setTo(recipientAddress);
        report.setFrom(StacProperties.getValue(StacProperties.NOTIFICATION_FROM_EMAIL));
        report.setSubject("Example Report Suite");
        try {
            report.sendMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Demo entry point: loads up to the configured number of sample files, prints the tree keys
     * and both summaries, then emails an HTML report.
     */
    public static void main(String args[]) {
        Embedded embedded = new Embedded();
        // The file count comes from a system property and defaults to 4 when it is unset.
        int count = Integer.getInteger("com.pribelor.analyzer.fileOpenCount", 4);

        // count == 0 means to open nothing...
        // count == -1 means open all.
        if (count > 0 || count == -1) {
            String files[] = {
                "C:\\caw\\regression\\5.2\\icaros_mixed_test_20030605_083921.csv",
                "C:\\caw\\regression\\5.2\\icaros_mixed_test_20030605_083921-rt.csv",
                "C:\\caw\\regression\\5.2\\icaro_mixed_protocol_20030605_083456.csv",
                "C:\\caw\\regression\\5.2\\icaro_mixed_protocol_20030605_083456-rt.csv"
            };

            if (count == -1) {
                // Example: -1 becomes the array length, so all four sample files are loaded.
                count = files.length;
            }

            for (int i = 0; i < count; i++) {
                File f = new File(files[i]);
                try {
                    // Each file is loaded through its file URL with its bare name as identifier; a
                    // failing file is printed and the loop continues.
                    embedded.loadResults(f.toURI().toURL(), f.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // this emulates a tree structure of result containers
        LinkedHashMap<String, Object> items = embedded.buildTreeStructure();
        // Keys print in insertion order, starting with "Both Client/Server".
        Iterator i = items.keySet().iterator();
        while(i.hasNext()) {
            System.out.println(i.next().toString());
        }

        System.out.println("Avalanche Summary: " + embedded.getAvalancheSummary());
        System.out.println("Reflector Summary: " + embedded.getReflectorSummary());
        embedded.sendReportAsEmail("reports@mail.example");
    }

    /**
     * Inner class so it can reach mgFrameIcon; it opens a ReportEditFrame on each finished report
     * and ignores a null output file.
     */
    class DoReportEditing implements ReportCreationListener {
        @Override
		public void reportCreationDone(String outFile) {
            if (outFile == null) return;
            try {
                File file = new File(outFile);
                // The URL is not used; a MalformedURLException from the conversion only prevents
                // the frame from opening.
                file.toURI().toURL();
                new ReportEditFrame(file, mgFrameIcon);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
