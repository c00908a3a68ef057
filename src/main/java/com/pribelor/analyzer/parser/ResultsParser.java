/*
 * Turns a results file or an open reader into a ResultDocument and adds it to a DocumentList,
 * optionally on a background thread with a status dialog that has a Cancel button. parse wraps the
 * input in one LinePushbackBufferedReader that every format check and the chosen format parser
 * share. Each check reads a few leading lines and pushes them back, so the next check and the
 * parser both start at the first line. The first check that succeeds picks the format. That
 * format's parser looks up a BlockParser for each line in its own BlockRegistry and hands it the
 * reader so it can consume its block. Failures are reported and yield a null document, while a
 * TaskStoppedException is passed through to the caller.
 */
package com.pribelor.analyzer.parser;

import com.pribelor.analyzer.Application;
import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.components.StatusDialog;
import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.parser.block.BlockRegistry;
import com.pribelor.analyzer.parser.block.slb.HSCBinBlock;
import com.pribelor.analyzer.parser.block.slb.SLBBinBlock;
import com.pribelor.analyzer.tree.AvalancheResultDocument;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.PvaResultDocument;
import com.pribelor.analyzer.tree.ReflectorResultDocument;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.SNMPResultDocument;
import com.pribelor.analyzer.tree.JalririxResultDocument;
import com.pribelor.analyzer.utilities.MemoryWarningThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ResultsParser {
    /**
     * Set only by the File constructors. When set, its name labels the document instead of
     * mFilename, and its path drives makeWaWrResultsUnique and the Pva naming.
     */
    private File mFile = null;
    /**
     * Name used for reader input; it stays empty for File input.
     */
    private String mFilename = "";
    /**
     * Opened by the File constructors and closed only by parseFile(File, ...); a reader passed in
     * by a caller is left open.
     */
    private BufferedReader mReader = null;
    /**
     * May be null, as with ResultsParser(File); it is handed unchanged to every BlockParser.
     */
    private StatusIndicator mStatusIndicator = null;

    /**
     * Does the work in the memoryRun override of a new MemoryWarningThread, so this call returns
     * as soon as the thread is started.
     */
    public static void parseFiles(File[] files, DocumentList docList) {
        new MemoryWarningThread() {
            public void memoryRun() {
                StatusDialog statusDialog = new StatusDialog(
                        Embedded.getParentFrame(), "Reading File", true,
                        "Cancel");
                statusDialog.setVisible(true);

                ResultDocument doc = null;
                try {
                    // doc takes each call's result, null included, so the selection below uses the
                    // last file that could be opened.
                    for (int i = 0; i < files.length; i++) {
                        statusDialog.setTaskTitle("File: " + files[i].getName());
                        File file = files[i];
                        try {
                            doc = ResultsParser.parseFile(file, docList,
                                    statusDialog);
                        } catch (FileNotFoundException e) {
                            // A missing file is reported and skipped; doc keeps the previous
                            // file's result and the remaining files still load.
                            JOptionPane
                                    .showMessageDialog(
                                            Embedded.getParentFrame(),
                                            "The file \""
                                                    + file.getName()
                                                    + "\" could not be found and won't be loaded.",
                                            "File Not Found",
                                            JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // Skipped when there is no main frame; doc may be null here if the last opened
                    // file failed to parse.
                    if (Application.getMainFrame() != null) {
                        Application.getMainFrame().selectDocument(doc);
                    }
                } catch (TaskStoppedException tse) {
                    // A TaskStoppedException ends the whole batch: the remaining files and the
                    // selection are skipped, and finally still disposes the dialog.
                    return;
                } finally {
                    if (statusDialog != null) {
                        statusDialog.dispose();
                        statusDialog = null;
                    }
                }
            }

            // Warning text this thread supplies to its MemoryWarningThread base.
            protected String getWarningString() {
                return "Not enough memory.  The file(s) could not be loaded.\nYou may wish to limit the number of URLs processed in Tools/Preferences...";
            }
        }.start();
    }

    /**
     * Single-reader variant of parseFiles, run on its own MemoryWarningThread with a status
     * dialog. It neither closes the reader nor selects the resulting document.
     */
    protected static void parseFile(final BufferedReader reader,
            final String filename, final DocumentList docList) {
        new MemoryWarningThread() {
            public void memoryRun() {
                StatusDialog statusDialog = new StatusDialog(
                        Embedded.getParentFrame(), "Reading File", true,
                        "Cancel");
                statusDialog.setVisible(true);
                try {
                    statusDialog.setTaskTitle("File: " + filename);
                    ResultsParser.parseFile(reader, filename, docList,
                            statusDialog);
                } catch (TaskStoppedException tse) {
                    // A stop abandons this parse; the finally below still disposes the dialog.
                    return;
                } finally {
                    statusDialog.dispose();
                }
            }

            protected String getWarningString() {
                return "Not enough memory.  The file(s) could not be loaded.";
            }
        }.start();
    }

    /**
     * Closes the reader in finally whether parse returns or throws, and ignores a failure while
     * closing. A non-null result goes through docList.addDocument, and the caller receives that
     * method's return value rather than the parsed instance.
     */
    public static ResultDocument parseFile(File file, DocumentList docList,
            StatusIndicator statusDialog) throws TaskStoppedException,
            FileNotFoundException {
        // Constructing the parser opens the file, so a missing file throws here, outside the try,
        // before any reader exists to close.
        ResultsParser rp = new ResultsParser(file, statusDialog);
        ResultDocument doc;
        try {
            doc = rp.parse();
        } finally {
            try {
                rp.mReader.close();
            } catch (IOException e) {
            }
        }
        if (doc != null) {
            doc = docList.addDocument(doc);
        }
        return doc;
    }

    /**
     * Parses an already open reader without closing it. filename only labels the document and its
     * messages; with no File, makeWaWrResultsUnique and the Pva path naming do nothing.
     */
    public static ResultDocument parseFile(BufferedReader reader,
            String filename, DocumentList docList,
            StatusIndicator statusIndicator) throws TaskStoppedException {
        ResultsParser rp = new ResultsParser(reader, filename, statusIndicator);
        ResultDocument doc = rp.parse();
        if (doc != null) {
            doc = docList.addDocument(doc);
        }
        return doc;
    }

    /**
     * Chains down to the File constructor, which opens the file at once.
     */
    protected ResultsParser(String filename) throws FileNotFoundException {
        this(new File(filename));
    }

    protected ResultsParser(File file) throws FileNotFoundException {
        this(file, null);
    }

    /**
     * Opening at construction makes FileNotFoundException surface here rather than in parse.
     * mFilename stays empty because mFile supplies the name.
     */
    protected ResultsParser(File file, StatusIndicator statusIndicator)
            throws FileNotFoundException {
        mFile = file;
        mStatusIndicator = statusIndicator;
        FileReader fr = new FileReader(mFile);
        mReader = new BufferedReader(fr);
    }

    protected ResultsParser(BufferedReader reader) {
        // Blocks are then parsed with a null status indicator, and messages quote an empty file
        // name.
        this(reader, "", null);
    }

    protected ResultsParser(BufferedReader reader, String filename,
            StatusIndicator statusIndicator) {
        mReader = reader;
        mFilename = filename;
        mStatusIndicator = statusIndicator;
    }

    /**
     * Runs the format checks in a fixed order and then the parser for the first match. foundFormat
     * short-circuits every later check, so at most one parser runs.
     */
    protected ResultDocument parse() throws TaskStoppedException {
        boolean foundFormat = false;
        ResultDocument doc = null;
        // Used only for the unsupported-format message below.
        String filename = "";
        if (mFile != null) {
            filename = mFile.getName();
        } else {
            filename = mFilename;
        }

        // One pushback reader is shared by every check and by the chosen parser, so lines a check
        // reads and pushes back are read again from the top by the next step. A new wrapper per
        // step would lose the pushed lines.
        LinePushbackBufferedReader pbr = new LinePushbackBufferedReader(mReader);

        // Order matters because the checks overlap: a line containing "Version:" also contains the
        // "Version" the SNMP check looks for, so the Avalanche check sees such a file first.
        if ((foundFormat == false) && (isValidAvalancheResultsFile(pbr))) {
            foundFormat = true;
            // The parser reads from the same pushback reader, so it begins at line one, served
            // from the lines the checks pushed back.
            doc = parseWAFile(pbr);
        }
        if ((foundFormat == false) && (isValidReflectorResultsFile(pbr))) {
            foundFormat = true;
            doc = parseWRFile(pbr);
        }
        if ((foundFormat == false) && (isValidSLBBinningFile(pbr))) {
            foundFormat = true;
            doc = parseSLBBinFile(pbr);
        }
        if ((foundFormat == false) && (isValidSNMPStatisticsFile(pbr))) {
            foundFormat = true;
            doc = parseSNMPStatisticsFile(pbr);
        }
        if ((foundFormat == false) && (isValidPvaResultsFile(pbr))) {
            foundFormat = true;
            doc = parsePvaResultsFile(pbr);
        }
        if ((foundFormat == false) && (isValidJalririxStatisticsFile(pbr))) {
            foundFormat = true;
            doc = parseJalririxStatisticsFile(pbr);
        }
        // A match with a null doc means the matched parser failed and has already shown its own
        // message, so no second message is given here.
        if (foundFormat) {
            if (doc != null) {
                doc.doPostParsingOperations();
            }
        } else {
            String error = "The file \"" + filename
                    + "\" does not appear to be a "
                    + "supported results file format.";
            // Without a parent frame the message goes to standard output instead of a dialog;
            // every error path in this class follows the same rule.
            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Invalid Format", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
        }
        // Null when no format matched or when the matched parser failed.
        return doc;
    }

    /**
     * Builds an AvalancheResultDocument by handing each line to the BlockParser its registry
     * returns, and skips the block started by an unrecognised line up to its blank line. The
     * result is null if an exception other than a stop escapes or if no block set a document name.
     * A File-backed result then gets its load-generator suffix.
     */
    private ResultDocument parseWAFile(LinePushbackBufferedReader reader)
            throws TaskStoppedException {
        String filename = "";
        if (mFile != null)
            filename = mFile.getName();
        else
            filename = mFilename;
        // Declared outside the try so the catch can log the line whose block failed.
        String line = null;
        // initialize the document
        ResultDocument doc = null;
        try {
            BlockParser parser = null;
            doc = new AvalancheResultDocument();
            doc.setFilename(filename);

            // The registry maps a line to a BlockParser, or to null when it has none for that
            // line.
            BlockRegistry br = BlockRegistry.getAvalancheBlockRegistry();

            while ((line = reader.readLine()) != null) {
                // try to get a parser for this line
                parser = br.getBlockParser(line);
                if (parser != null) {

                    // if we found a parser, call its parse()
                    if (Boolean.getBoolean("com.pribelor.analyzer.devMode") == true) {
                        // Printed only when the com.pribelor.analyzer.devMode system property
                        // equals "true", ignoring case, which is what Boolean.getBoolean checks.
                        System.out.println("Parsing line: \"" + line
                                + "\" with parser: " + parser);
                    }

                    // TODO: Find a way to return error from parsers,
                    // for example, if the file contained no results.
                    parser.parse(line, reader, doc, mStatusIndicator);

                } else {
                    // just skip the line
                    // but for grins, we'll skip the entire block blindly
                    // TODO: hold on to this data to return when something
                    // wants to know what this line is - or leave out of
                    // sub-section?
                    while ((line != null) && (line.length() > 0)) {
                        // Reads through the blank line that ends the unknown block, or to end of
                        // input, and consumes that blank line too. For example, after an unknown
                        // header "X" followed by "a", "b", "", all four lines are discarded. An
                        // unknown line that is already blank skips nothing.
                        line = reader.readLine();
                    }
                }
            }

        } catch (TaskStoppedException e) {
            // Rethrown ahead of the generic handler so a stop reaches the caller instead of being
            // reported as a bad file.
            throw e;
        } catch (Exception e) {
            // Any other failure, including a runtime exception from a block parser, discards the
            // partial document.
            String error = "The file \""
                    + filename
                    + "\" appears to be a valid Avalanche results file but could not be loaded";
            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Parsing Error", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
            System.out.println("Parsing block with line: " + line);
            e.printStackTrace();
            // A half-parsed file therefore returns null, and parseFile never adds it to the list.
            doc = null;
        }

        // A document that parsed without error but never had its name set by a block is also
        // rejected. A doc already nulled by the catch skips this second message.
        if ((doc != null) && (doc.getDocumentName() == null)) {
            // didn't get the expected values for this document to be
            // a valid document
            doc = null;
            String error = "The file \"" + filename
                    + "\" does not appear to be a valid Avalanche results file";
            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Bad File", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
        }
        // Does nothing for a null doc or for reader input, where mFile is null.
        makeWaWrResultsUnique(doc, mFile);
        return doc;
    }

    /**
     * Appends a load-generator label taken from the path segment after "client-subtest_", or after
     * "server-subtest_" only when the client marker is absent. For "/r/client-subtest_7/out.csv",
     * the underscore search finds the one ending the marker, start is just past it and end is the
     * next separator. That gives "7" and the name "<name> @ Load Generator 7". If no separator
     * follows, the name is left unchanged.
     */
    private void makeWaWrResultsUnique(ResultDocument doc, File file) {
        if (doc == null || file == null) {
            return;
        }
        String path = file.getAbsolutePath();

        int lgIndex = path.indexOf("client-subtest_");
        if (lgIndex == -1) {
            lgIndex = path.indexOf("server-subtest_");
        }
        if (lgIndex != -1) {
            int start = path.indexOf("_", lgIndex) + 1;
            int end = path.indexOf(File.separator, start);
            if (end != -1) {
                String lg = path.substring(start, end);
                doc.setDocumentName(doc.getDocumentName() + " @ Load Generator "
                        + lg);
            }
        }
    }

    /**
     * Same dispatch loop as parseWAFile, using the Reflector registry, but with no document-name
     * check. The result is null only when an exception other than a stop escapes, and then both
     * the parsing-error and the bad-file messages are shown.
     */
    private ResultDocument parseWRFile(LinePushbackBufferedReader reader)
            throws TaskStoppedException {

        String filename = "";
        if (mFile != null)
            filename = mFile.getName();
        else
            filename = mFilename;

        ResultDocument doc = null;

        try {

            doc = new ReflectorResultDocument();
            doc.setFilename(filename);

            BlockParser parser = null;

            String line = null;

            BlockRegistry br = BlockRegistry.getReflectorBlockRegistry();

            while ((line = reader.readLine()) != null) {
                // try to get a parser for this line
                parser = br.getBlockParser(line);

                if (parser != null) {

                    // if we found a parser, call its parse()
                    if (Boolean.getBoolean("com.pribelor.analyzer.devMode") == true) {
                        System.out.println("Parsing line: \"" + line
                                + "\" with parser: " + parser);
                    }

                    parser.parse(line, reader, doc, mStatusIndicator);

                } else {
                    // just skip the line
                    // but for grins, we'll skip the entire block blindly
                    // TODO: hold on to this data to return when something
                    // wants to know what this line is - or leave out of
                    // sub-section?
                    while ((line != null) && (line.length() > 0)) {
                        line = reader.readLine();
                    }
                }

            }

        } catch (TaskStoppedException e) {
            throw e;
        } catch (Exception e) {
            String error = "The file \""
                    + filename
                    + "\" appears to be a valid Reflector results file but could not be loaded";
            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Parsing Error", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
            e.printStackTrace();
            doc = null;
        }

        if (doc == null) {
            // didn't get the expected values for this document to be
            // a valid document
            doc = null;
            String error = "The file \"" + filename
                    + "\" does not appear to be a valid Reflector results file";
            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Bad File", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
        }
        makeWaWrResultsUnique(doc, mFile);
        return doc;
    }

    /**
     * Uses a generic ResultDocument whose document and display names are set to the file name
     * before any block is parsed, and dispatches through the SLB binning registry. Failure
     * handling matches parseWRFile, and the load-generator suffix is applied too.
     */
    private ResultDocument parseSLBBinFile(LinePushbackBufferedReader reader)
            throws TaskStoppedException {

        String filename = "";
        if (mFile != null)
            filename = mFile.getName();
        else
            filename = mFilename;

        ResultDocument doc = null;

        try {

            doc = new ResultDocument(2);
            doc.setFilename(filename);
            doc.setDocumentName(filename);
            doc.setDisplayName(filename);

            BlockParser parser = null;

            String line = null;

            BlockRegistry br = BlockRegistry.getSLBBinBlockRegistry();

            while ((line = reader.readLine()) != null) {
                // try to get a parser for this line
                parser = br.getBlockParser(line);

                if (parser != null) {

                    // if we found a parser, call its parse()
                    if (Boolean.getBoolean("com.pribelor.analyzer.devMode") == true) {
                        System.out.println("Parsing line: \"" + line
                                + "\" with parser: " + parser);
                    }

                    parser.parse(line, reader, doc, mStatusIndicator);

                } else {
                    // just skip the line
                    // but for grins, we'll skip the entire block blindly
                    // TODO: hold on to this data to return when something
                    // wants to know what this line is - or leave out of
                    // sub-section?
                    while ((line != null) && (line.length() > 0)) {
                        line = reader.readLine();
                    }
                }

            }

        } catch (TaskStoppedException e) {
            throw e;
        } catch (Exception e) {
            String error = "The file \""
                    + filename
                    + "\" appears to be a valid SLB Binning results file but could not be loaded";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Parsing Error", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }

            e.printStackTrace();
            doc = null;
        }

        if (doc == null) {
            // didn't get the expected values for this document to be
            // a valid document
            doc = null;
            String error = "The file \"" + filename
                    + "\" does not appear to be a valid SLB Binning results file";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Bad File", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
        }
        makeWaWrResultsUnique(doc, mFile);
        return doc;
    }

    /**
     * Same loop with an SNMPResultDocument named after the file up front. Unlike the Avalanche,
     * Reflector and SLB paths, it adds no load-generator suffix.
     */
    private ResultDocument parseSNMPStatisticsFile(
            LinePushbackBufferedReader reader) throws TaskStoppedException {

        String filename = "";
        if (mFile != null)
            filename = mFile.getName();
        else
            filename = mFilename;

        ResultDocument doc = null;

        try {

            doc = new SNMPResultDocument();
            doc.setFilename(filename);
            doc.setDocumentName(filename);
            doc.setDisplayName(filename);

            BlockParser parser = null;

            String line = null;

            BlockRegistry br = BlockRegistry.getSNMPStatsBlockRegistry();

            while ((line = reader.readLine()) != null) {
                // try to get a parser for this line
                parser = br.getBlockParser(line);

                if (parser != null) {

                    // if we found a parser, call its parse()
                    if (Boolean.getBoolean("com.pribelor.analyzer.devMode") == true) {
                        System.out.println("Parsing line: \"" + line
                                + "\" with parser: " + parser);
                    }

                    parser.parse(line, reader, doc, mStatusIndicator);

                } else {
                    // just skip the line
                    // but for grins, we'll skip the entire block blindly
                    // TODO: hold on to this data to return when something
                    // wants to know what this line is - or leave out of
                    // sub-section?
                    while ((line != null) && (line.length() > 0)) {
                        line = reader.readLine();
                    }
                }

            }

        } catch (TaskStoppedException e) {
            throw e;
        } catch (Exception e) {
            String error = "The file \""
                    + filename
                    + "\" appears to be a valid SNMP Statistics file but could not be loaded";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Parsing Error", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }

            e.printStackTrace();
            doc = null;
        }

        if (doc == null) {
            // didn't get the expected values for this document to be
            // a valid document
            doc = null;
            String error = "The file \"" + filename
                    + "\" does not appear to be a valid SNMP Statistics file";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Bad File", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
        }

        return doc;
    }

    /**
     * Same pattern with a JalririxResultDocument and the Jalririx registry; the names come from
     * the file name and no suffix is added.
     */
    private ResultDocument parseJalririxStatisticsFile(
            LinePushbackBufferedReader reader) throws TaskStoppedException {

        String filename = "";
        if (mFile != null)
            filename = mFile.getName();
        else
            filename = mFilename;

        ResultDocument doc = null;

        try {

            doc = new JalririxResultDocument();
            doc.setFilename(filename);
            doc.setDocumentName(filename);
            doc.setDisplayName(filename);

            BlockParser parser = null;

            String line = null;

            BlockRegistry br = BlockRegistry.getJalririxResultsBlockRegistry();

            while ((line = reader.readLine()) != null) {
                // try to get a parser for this line
                parser = br.getBlockParser(line);

                if (parser != null) {

                    // if we found a parser, call its parse()
                    if (Boolean.getBoolean("com.pribelor.analyzer.devMode") == true) {
                        System.out.println("Parsing line: \"" + line
                                + "\" with parser: " + parser);
                    }

                    parser.parse(line, reader, doc, mStatusIndicator);

                } else {
                    // just skip the line
                    // but for grins, we'll skip the entire block blindly
                    // TODO: hold on to this data to return when something
                    // wants to know what this line is - or leave out of
                    // sub-section?
                    while ((line != null) && (line.length() > 0)) {
                        line = reader.readLine();
                    }
                }

            }

        } catch (TaskStoppedException e) {
            throw e;
        } catch (Exception e) {
            String error = "The file \""
                    + filename
                    + "\" appears to be a valid Jalririx Product Results file but could not be loaded";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Parsing Error", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }

            e.printStackTrace();
            doc = null;
        }

        if (doc == null) {
            // didn't get the expected values for this document to be
            // a valid document
            doc = null;
            String error = "The file \""
                    + filename
                    + "\" does not appear to be a valid Jalririx Product Results file";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Bad File", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
        }

        return doc;
    }

    /**
     * Same loop with a PvaResultDocument, except that when a File is available the document and
     * display names first come from the directories above the file, with the file name as the
     * fallback.
     */
    private ResultDocument parsePvaResultsFile(LinePushbackBufferedReader reader)
            throws TaskStoppedException {

        String filename = "";
        if (mFile != null)
            filename = mFile.getName();
        else
            filename = mFilename;

        ResultDocument doc = null;

        try {

            doc = new PvaResultDocument();
            doc.setFilename(filename);

            // if the doc and display names are not set from the path,
            // set them to the filename
            if (mFile != null && mFile.getPath() != null) {
                // Splits on backslash, File.separator and File.pathSeparator, and each token is trimmed. On
                // Windows, where File.pathSeparator is ';', "C:\tests\run1\device7\x\results.txt"
                // yields six tokens: "C:", "tests", "run1", "device7", "x", "results.txt". That
                // gives index 6-4=2, "run1", as the document name and index 6-3=3, "device7", as
                // the display name.
                StringTokenizer st = new StringTokenizer(mFile.getPath(), "\\"
                        + File.separator + File.pathSeparator);

                // StringTokenizer returns no empty tokens, so a leading or doubled separator does
                // not shift the indexes used below.
                ArrayList lineList = new ArrayList();
                while (st.hasMoreTokens()) {
                    lineList.add(st.nextToken().trim());
                }

                // With fewer than four tokens, size()-4 is negative and get throws before either
                // name is set. The exception is swallowed so both names fall back to the file name
                // below.
                try {
					// doc name is the directory just above client device file
					doc.setDocumentName((String)lineList.get(lineList.size()-4));
					// display name is the device 
					doc.setDisplayName((String)lineList.get(lineList.size()-3));
				} catch (Exception e) {
					
				}
            }
            // Also covers reader input, where mFile is null and no path was tokenised.
            if (doc.getDocumentName() == null) {
                doc.setDocumentName(filename);
            }
            if (doc.getDisplayName() == null) {
                doc.setDisplayName(filename);
            }

            BlockParser parser = null;

            String line = null;

            BlockRegistry br = BlockRegistry.getPvaResultsBlockRegistry();

            while ((line = reader.readLine()) != null) {
                // try to get a parser for this line
                parser = br.getBlockParser(line);

                if (parser != null) {

                    // if we found a parser, call its parse()
                    if (Boolean.getBoolean("com.pribelor.analyzer.devMode") == true) {
                        System.out.println("Parsing line: \"" + line
                                + "\" with parser: " + parser);
                    }

                    parser.parse(line, reader, doc, mStatusIndicator);

                } else {
                    // just skip the line
                    // but for grins, we'll skip the entire block blindly
                    // TODO: hold on to this data to return when something
                    // wants to know what this line is - or leave out of
                    // sub-section?
                    while ((line != null) && (line.length() > 0)) {
                        line = reader.readLine();
                    }
                }

            }

        } catch (TaskStoppedException e) {
            throw e;
        } catch (Exception e) {
            String error = "The file \""
                    + filename
                    + "\" appears to be a valid SNMP Statistics file but could not be loaded";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Parsing Error", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }

            e.printStackTrace();
            doc = null;
        }

        if (doc == null) {
            // didn't get the expected values for this document to be
            // a valid document
            doc = null;
            String error = "The file \"" + filename
                    + "\" does not appear to be a valid SNMP Statistics file";

            if (Embedded.hasParentFrame()) {
                JOptionPane.showMessageDialog(Embedded.getParentFrame(), error,
                        "Bad File", JOptionPane.ERROR_MESSAGE);
            } else {
                System.out.println("FILE NOT USED: " + error);
            }
        }

        return doc;
    }

    /**
     * Checks only the first line, accepting the file if either SLBBinBlock or HSCBinBlock can
     * parse it. The line is pushed back before the test, so it is restored even if parseable
     * throws, and any exception yields false.
     */
    private boolean isValidSLBBinningFile(LinePushbackBufferedReader reader) {
        try {
            String fileLine = null;

            fileLine = reader.readLine();

            // push the line back in the buffer
            reader.unreadLine(fileLine);

            if (SLBBinBlock.parseable(fileLine)
                    || HSCBinBlock.parseable(fileLine)) {
                return (true);
            } else {
                return (false);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Accepts the file if the first 13 lines together contain both "Version:" and "Name:", each
     * anywhere in any line.
     */
    private boolean isValidAvalancheResultsFile(
            LinePushbackBufferedReader reader) {
        try {
            int LINES_TO_CHECK = 13;

            String line;
            Vector readLines = new Vector();
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                readLines.add(reader.readLine());
            }

            // push everything back in the buffer
            for (int i = LINES_TO_CHECK - 1; i >= 0; i--) {
                // unreadLine inserts at the front, so lines L0..L12 go in as L12, L11, ..., L0,
                // which leaves L0 next to be read.
                reader.unreadLine((String) readLines.get(i));
            }

            // Lines are pushed back before inspection, so an exception here still leaves the
            // reader intact for the next check. In a file shorter than 13 lines, readLine returns
            // null for the missing lines and indexOf on a null throws, so such a file is always
            // rejected. Those nulls stay pushed back, and the parser meets end of input at the
            // same point.
            boolean foundVersion = false;
            boolean foundName = false;

            String versionString = "Version:";
            String nameString = "Name:";

            // make sure we find at least the version and name tags
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                line = (String) readLines.get(i);

                if (line.indexOf(versionString) != -1) {
                    foundVersion = true;
                }
                if (line.indexOf(nameString) != -1) {
                    foundName = true;
                }
            }

            if (foundVersion && foundName) {
                return (true);
            } else {
                return (false);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Requires "Reflector", "Version :" and "Name :" within the first 12 lines. Note the space
     * before each colon, unlike the Avalanche tags, whose check has already run and failed.
     */
    private boolean isValidReflectorResultsFile(
            LinePushbackBufferedReader reader) {
        try {
            int LINES_TO_CHECK = 12;

            String line;
            Vector readLines = new Vector();
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                readLines.add(reader.readLine());
            }

            // push everything back in the buffer
            for (int i = LINES_TO_CHECK - 1; i >= 0; i--) {
                reader.unreadLine((String) readLines.get(i));
            }

            // As in the Avalanche check, a file shorter than 12 lines gives a null entry and is
            // rejected.
            boolean foundReflector = false;
            boolean foundVersion = false;
            boolean foundName = false;

            String reflectorString = "Reflector";
            String versionString = "Version :";
            String nameString = "Name :";

            // make sure we find the reflector, version and name tags
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                line = (String) readLines.get(i);

                if (line.indexOf(reflectorString) != -1) {
                    foundReflector = true;
                }
                if (line.indexOf(versionString) != -1) {
                    foundVersion = true;
                }
                if (line.indexOf(nameString) != -1) {
                    foundName = true;
                }
            }

            if (foundReflector && foundVersion && foundName) {
                return (true);
            } else {
                return (false);
            }
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Requires the title, "Version" and "Name" somewhere in the first 7 lines. These tags have no
     * colon, so they also match lines carrying the Avalanche or Reflector tags, and a file shorter
     * than 7 lines fails on a null entry.
     */
    private boolean isValidSNMPStatisticsFile(
            LinePushbackBufferedReader reader) {
        try {
            int LINES_TO_CHECK = 7;

            String line;
            Vector readLines = new Vector();
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                readLines.add(reader.readLine());
            }

            // push everything back in the buffer
            for (int i = LINES_TO_CHECK - 1; i >= 0; i--) {
                reader.unreadLine((String) readLines.get(i));
            }

            boolean foundTitle = false;
            boolean foundVersion = false;
            boolean foundName = false;

            String titleString = "SNMP Polling Results";
            String versionString = "Version";
            String nameString = "Name";

            // make sure we find the version, name and title tags
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                line = (String) readLines.get(i);

                if (line.indexOf(titleString) != -1) {
                    foundTitle = true;
                }
                if (line.indexOf(versionString) != -1) {
                    foundVersion = true;
                }
                if (line.indexOf(nameString) != -1) {
                    foundName = true;
                }
            }

            if (foundTitle && foundVersion && foundName) {
                return (true);
            } else {
                return (false);
            }
        } catch (Exception e) {
            // swallow it
            return (false);
        }
    }

    /**
     * Requires the product title and "ID" within the first 4 lines. "ID" is a case-sensitive
     * substring, so any line containing those two capitals counts, and a file shorter than 4 lines
     * is rejected on a null entry.
     */
    private boolean isValidJalririxStatisticsFile(
            LinePushbackBufferedReader reader) {
        try {
            int LINES_TO_CHECK = 4;

            String line;
            Vector readLines = new Vector();
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                readLines.add(reader.readLine());
            }

            // push everything back in the buffer
            for (int i = LINES_TO_CHECK - 1; i >= 0; i--) {
                reader.unreadLine((String) readLines.get(i));
            }

            boolean foundTitle = false;
            boolean foundId = false;

            String titleString = "Jalririx Product Test Results";
            String idString = "ID";

            // make sure we find the title and ID tags
            for (int i = 0; i < LINES_TO_CHECK; i++) {
                line = (String) readLines.get(i);

                if (line.indexOf(titleString) != -1) {
                    foundTitle = true;
                }
                if (line.indexOf(idString) != -1) {
                    foundId = true;
                }
            }

            if (foundTitle && foundId) {
                return (true);
            } else {
                return (false);
            }
        } catch (Exception e) {
            // swallow it
            return (false);
        }
    }

    /**
     * Accepts the file only if its first line contains the fixed marker text. The line is pushed
     * back before the test, and an empty file gives a null line whose indexOf throws, leaving
     * found false.
     */
    private boolean isValidPvaResultsFile(LinePushbackBufferedReader reader) {
        String line = null;

        boolean found = false;

        try {
            line = reader.readLine();
            // push the line back in the buffer
            reader.unreadLine(line);
            if (line.indexOf("Psytechnics Ltd") != -1) {
                found = true;
            }
        } catch (Exception e) {

        }

        return (found);
    }
}
