/*
 * Renders the selected analysis results into a landscape letter PDF with iText, running inside a
 * MemoryWarningThread that generatePDFReport starts. generatePDF covers either one result document
 * or every document in a document list. For each document it writes the specification and
 * top-level summary pages, the name/value summaries, interfaces with their subnets, user profiles
 * and spreadsheets, and trend graphs follow. All section writers share the iText content byte, the
 * current result document, a page-dirty flag and the footer text. A section starts a new page only
 * when the current page is dirty, and createNewPage stamps the footer on the page it leaves. The
 * inner PageContentsTracker records occupied rectangles on a page so graphs and tables can be
 * placed around each other, and SelectedDocumentItems decides which tables and graphs appear.
 */
package com.pribelor.analyzer.pdf;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.NameData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.NetworkDriverStatsData;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.RealTimeSubset;
import com.pribelor.analyzer.data.SpreadsheetData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.TCPStatisticsData;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.data.reflector.ReflectorNameData;
import com.pribelor.analyzer.panels.WorkingDialog;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.pdf.table.PDFReportTable;
import com.pribelor.analyzer.report.ReportCreationListener;
import com.pribelor.analyzer.summary.ReflectorSummaryCanvas;
import com.pribelor.analyzer.summary.ResultsSummaryCanvas;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.UserProfileContainer;
import com.pribelor.analyzer.utilities.MemoryWarningThread;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Holds per-report state, so each report needs its own instance; only the footer mark image is
 * static and shared between instances. All coordinates are PDF points with y growing upward, so
 * moving down the page means subtracting from y.
 */
public class ReportCreator {

    // logo drawn in the footer of every page
    private static Image mgCawMark = null;
    
    /**
     * Source of results when the report covers a whole list; generatePDF reads it only when
     * mResultDocument is null.
     */
    protected transient DocumentList mDocumentList              = null; // -------------- handles for data processing
    /**
     * Single document to report on; when non-null it takes precedence over mDocumentList and no
     * trend pages are produced.
     */
    protected transient ResultDocument mResultDocument          = null;
    /**
     * Decides which pages, tables and graphs get written; the section writers consult it before
     * drawing.
     */
    protected transient SelectedDocumentItems mSelectedItems    = null;
    protected transient File mFile                              = null;
    /**
     * Progress dialog created in generatePDF and disposed in its finally block; section writers
     * set its status text, so they must only run while generatePDF is active.
     */
    protected transient WorkingDialog mWorking                  = null;
    /**
     * Document whose sections are being written; set by addResultDocument and read by the page
     * builders that take no document argument.
     */
    protected transient ResultDocument mCurrentDocument         = null;
    // ------------------------------------------------------------------------------
    protected transient String mFooterDescription               = null;
    /**
     * Footer text waiting for the next page, set by setFooterDescription when the current page
     * already has content and a description; createNewPage promotes it after drawing the old
     * page's footer.
     */
    protected transient String mNewFooterDescription           = null;
    /**
     * Fixed once per report in generatePDF, so every footer shows the same generation time.
     */
    protected transient String mGeneratedDateString             = null;
    /**
     * Number printed in the next footer; addFooterToPage increments it after use, so the first
     * page reads 1.
     */
    protected transient int mPageNumber                         = 1;
    /**
     * True once something has been drawn on the current page. Sections call createNewPage only
     * when it is set, which keeps a blank page from appearing at the start of the report or
     * between sections that drew nothing.
     */
    protected transient boolean mPageDirty                      = false;
    // ------------------------------------------------------------------------------

    public static void generatePDFReport(final DocumentList docList,
            final SelectedDocumentItems selectedItems,
            final File file,
            final ReportCreationListener rcListener) {
        // Runs creation off the calling thread. generatePDF handles its own exceptions and returns
        // normally, so reportCreationDone receives the file path whenever construction succeeds;
        // this catch logs failures from the constructor or the listener.
        new MemoryWarningThread() {

            @Override
            public void memoryRun() {
                try {
                    ReportCreator creator = new ReportCreator(docList, selectedItems, file);
                    creator.generatePDF();
                    if (rcListener != null) {
                        rcListener.reportCreationDone(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Log.write(e);
                }
            }
        }.start();
    }

    /**
     * Builds a creator for a whole document list. The footer mark is loaded only if no earlier
     * instance loaded it. A load failure is logged and leaves the mark null, and addMarkToPage
     * then draws nothing.
     */
    protected ReportCreator(DocumentList docList, SelectedDocumentItems selectedItems, File file) {
        super();
        mDocumentList = docList;
        mSelectedItems = selectedItems;
        mFile = file;
        try {
            if (mgCawMark == null) {
                URL logoUrl = ClassLoader.getSystemResource("JalririxLogoColor-hires.gif");
                mgCawMark = Image.getInstance(Toolkit.getDefaultToolkit().createImage((logoUrl)), null);
            }
        } catch (Exception exc) {
            Log.write(exc);
        }
    }

    /**
     * Builds a creator for one result document. The footer mark is loaded once and shared, as in
     * the list constructor, but from a different image resource.
     */
    protected ReportCreator(ResultDocument resultDocument, SelectedDocumentItems selectedItems, File file) {
        super();
        mResultDocument = resultDocument;
        mSelectedItems = selectedItems;
        mFile = file;

        try {
            if (mgCawMark == null) {
                URL logoUrl = ClassLoader.getSystemResource("Caw Logo Mark Only.gif");
                mgCawMark = Image.getInstance(Toolkit.getDefaultToolkit().createImage((logoUrl)), null);
            }
        } catch (Exception exc) {
            Log.write(exc);
        }
    }

    /**
     * Writes the whole report to mFile on the calling thread. Errors do not propagate: a file that
     * cannot be opened shows a Swing error dialog and anything else is logged. The finally block
     * always disposes the progress dialog and closes the document and the stream if they are still
     * open.
     */
    protected void generatePDF() {

        mWorking = new WorkingDialog(Embedded.getParentFrame(), "Generating Report", false);
        mWorking.setVisible(true);
        Document document = null;
        FileOutputStream out = null;
        try {
            // step 1: creation of a document-object
            document = new Document(PageSize.LETTER.rotate());
            // step 2: we create a writer that listens to the document
            // and directs a PDF-stream to a file
            out = new FileOutputStream(mFile);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            // step 3: we open the document
            addDocumentInfo(document); // add the meta info.
            // Document info is set before this open() call. Everything after it draws through the
            // writer's direct content at absolute positions.
            document.open();
            // fill out a bit of common information
            PdfContentByte cb = writer.getDirectContent();
            // Built once here so every footer of this report shows the same timestamp.
            mGeneratedDateString = "Report Generated: " + new Date().toString();
            // step 4: we add the result pages to the document
            if (mResultDocument == null) {
                // List mode writes each container's documents in list order, each container
                // followed by its own trend pages, and then the trends across the whole list.
                NamedResultsContainer tmpContainer = null;
                for (Iterator it = mDocumentList.iterator() ; it.hasNext() ;) {
                    tmpContainer = (NamedResultsContainer)it.next();
                    addNamedResultsContainer(tmpContainer, document, cb);
                }
                ArrayList list = null;
                // add trend graph stuff here....
                list = mDocumentList.getTrendGraphObjects();
                // Trends across all results use the fixed 4-up layout and appear only when the
                // list supplies at least one trend graph.
                if (list != null && list.size() > 0) {
                    setFooterDescription("Trends Across All Results");
                    addGraphOfSize(mDocumentList.getTrendGraphObjects(), document, cb, 4, false);
                }
            } else {
                addResultDocument(mResultDocument, document, cb);
            }
            // createNewPage only adds a footer to the pages it leaves, so the final page gets its
            // footer here before close().
            addFooterToPage(document, cb);
            document.close();
        } catch(FileNotFoundException fnfe) {
            JOptionPane.showMessageDialog(Embedded.getParentFrame(), "The file could not be written.  " +
                    fnfe.getMessage(), "File System Error", JOptionPane.ERROR_MESSAGE);
            return;
        } catch(Exception e) {
            Log.write(e);
            return;
        } finally {
            mWorking.dispose();
            // The document is still open here only when an exception skipped the normal close()
            // above.
            if ((document != null) && document.isOpen()) {
                try {
                    document.close();
                } catch (Exception exc) {
                    Log.write(exc);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    Log.write(ioe);
                }
            }
        }
    }

    /**
     * Writes each result document of the container in iteration order, then the container's trend
     * graphs. The trend graphs begin on a fresh page if the last document left the page dirty.
     */
    private void addNamedResultsContainer(NamedResultsContainer container,
                                          Document document,
                                          PdfContentByte cb) throws Exception {
        ResultDocument tmpResultDocument = null;

        for (Iterator it = container.iterator() ; it.hasNext() ; ) {
            tmpResultDocument = (ResultDocument)it.next();
            addResultDocument(tmpResultDocument, document, cb);
        }
        createTrendPages(document, cb, container);
    }

    /**
     * Writes one document's sections in a fixed order. Specification and top-level summary come
     * first, for file types 0 and 1 only; other types skip them. Then come the name/value
     * summaries, interfaces with subnets, user profiles and spreadsheets. The footer text is set
     * first, so a page that already holds earlier content keeps its old footer and the new text
     * applies from the next page.
     */
    private void addResultDocument(ResultDocument resultDocument,
                                   Document document,
                                   PdfContentByte cb)
                                           throws Exception {
        Container tmpContainer = null;
        mCurrentDocument = resultDocument;

        setFooterDescription(mCurrentDocument.getDeviceName() + ": " +
                mCurrentDocument.getDocumentName() + "  " +
                mCurrentDocument.getDisplayName());
        mWorking.setStatus("Adding Test Specification Page");
        // ADD test specification page for current resultDocument
        if (mCurrentDocument.getFileType() == 0) {
            // avalanche result document
            createAvalancheTestSpecificationPage(document, cb);
            createAvalancheTopLevelSummaryPage(document, cb);
        } else if (mCurrentDocument.getFileType() == 1) {
            // reflector result document
            createReflectorTestSpecificationPage(document, cb);
            createReflectorTopLevelSummaryPage(document, cb);
        }
        mWorking.setStatus("Adding Summary Pages");
        // ADD summary pages of resultDocument
        createSummaryPages(document, cb);
        // ADD interface pages of resultDocument
        tmpContainer = mCurrentDocument.getContainer("interfacesContainer");
        // The interfaces container is optional; without it the interface and subnet pages are
        // skipped. Each child of an interface is cast to SubnetData, so only subnets may appear
        // there.
        if (tmpContainer != null) {
            InterfaceData interfaceData = null;
            SubnetData subnetData = null;
            // ---------------------------------------------------------------------------
            //  The container just contains all of the interfaces
            //  The interfaces contain any subnets as children
            //  When adding the graphs they are just added to these objects in the tree
            // ---------------------------------------------------------------------------
            for (Iterator it = tmpContainer.iterator(); it.hasNext();) {
                interfaceData = (InterfaceData)it.next();
                createInterfacePage(interfaceData, document, cb);
                for (int index = 0 ; index < interfaceData.getChildCount() ; ++index) {
                    subnetData = (SubnetData)interfaceData.getChildAt(index);
                    createSubnetPage(subnetData, document, cb);
                }
            }
        }
        // ADD user profile pages of resultDocument
        UserProfileContainer userProfileContainer = null;
        // The summary graphs of all user profiles are written before the per-profile pages.
        userProfileContainer = (UserProfileContainer)mCurrentDocument.getContainer("userProfileContainer");
        if (userProfileContainer != null) {
            UserProfileData userProfileData = null;
            createUserProfileSummaryPage(userProfileContainer, document, cb);
            for (Iterator it = userProfileContainer.iterator(); it.hasNext();) {
                userProfileData = (UserProfileData)it.next();
                createUserProfilePage(userProfileData, document, cb);
            }
        }
        // Spreadsheets come last; they scan the same children list as createSummaryPages but pick
        // only SpreadsheetData entries.
        createSpreadsheetPages(document, cb);
    }

    /**
     * Draws a title, up to three graphs in one row and up to three tables below them. Graphs are
     * placed left to right, and a missing graph leaves no gap. Each table moves to a new page when
     * it would cross the printable bottom.
     */
    private void createAvalancheTopLevelSummaryPage(Document document, PdfContentByte cb) throws IOException,
                                                                   BadElementException,
                                                                   DocumentException {

        // verify we have this page selected
        if (!mSelectedItems.isSelected(mCurrentDocument, "top level summary")) {
            return;
        }
        mWorking.setStatus("Adding Top Level Summary");
        if (isPageDirty()) {
            createNewPage(document, cb);
        }
        // text starts at left margin and top margin
        float curX = document.left();
        float curY = document.top();
        // write out 'Top Level Summary' in Helvetica, size 14
        BaseFont bfHelvetica = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        cb.beginText();
        cb.setFontAndSize(bfHelvetica, 14);
        cb.showTextAligned(Element.ALIGN_LEFT, "Top Level Summary", curX, curY, 0);
        cb.endText();
        // move curY down by 10
        curY -= 10;
        // create the canvas class that will create the graph and summary tables
        ResultsSummaryCanvas canvas = new ResultsSummaryCanvas(mCurrentDocument);
        // we want to create 3 graphs side by side, each 1/3 of the width of the page - 10
        float rightX = document.right();
        // Each graph slot is one third of document.right(), which is the right edge measured from
        // the page origin, minus 10. With right at 756 the slot is 242 points, and the graph
        // object is built at twice that width.
        float movingWidth = (rightX/3) - 10;
        GraphObject transPerSecGraph = canvas.getTransactionPerSecondGraph();
        // get the stats graph
        GraphObject statsGraph = canvas.getTransactionStatsGraph();
        // get the errors graph
        GraphObject errorGraph = canvas.getTransportErrorsGraph();
        // create the helper PDF object
        EmbedGraphObject pdfObject = new EmbedGraphObject((int)(movingWidth * 2), 300, true);
        // draw the transaction per second graph - if it's not null
        if (transPerSecGraph != null) {
            // ---------------------------------------
            // tell the graph to change for printing
            // ---------------------------------------
            transPerSecGraph.adjustForPrinting();
            // draw the actual graph
            pdfObject.draw(cb, transPerSecGraph, curX, curY, transPerSecGraph.getDataGraphName());
            // ------------------------------------------
            // tell the graph that we're done with adjustments
            // ------------------------------------------
            transPerSecGraph.donePrinting();
            // Advancing by the slot plus 10 puts the next graph in the next third of the row.
            curX += movingWidth + 10;
        }
        // draw the stats graph - if it's not null
        if (statsGraph != null) {
            // ---------------------------------------
            // tell the graph to change for printing
            // ---------------------------------------
            statsGraph.adjustForPrinting();
            // draw the actual graph
            pdfObject.draw(cb, statsGraph, curX, curY, statsGraph.getDataGraphName());
            // ------------------------------------------
            // tell the graph that we're done with adjustments
            // ------------------------------------------
            statsGraph.donePrinting();
            curX += movingWidth + 10;
        }
        // draw the error graph - if it's not null
        if (errorGraph != null) {
            // ---------------------------------------
            // tell the graph to change for printing
            // ---------------------------------------
            errorGraph.adjustForPrinting();
            // draw the actual graph
            pdfObject.draw(cb, errorGraph, curX, curY, errorGraph.getDataGraphName());
            // ------------------------------------------
            // tell the graph that we're done with adjustments
            // ------------------------------------------
            errorGraph.donePrinting();
            curX += movingWidth + 10;
        }
        // reset the x value for the table to our left margin
        curX = document.left();
        // Tables start 170 points below the running y, which already sits 10 below the title
        // baseline, leaving room for the graph row.
        curY -= 170;
        // -------------------------------------------------------------------------
        // add the summary table
        // -------------------------------------------------------------------------
        if (canvas.getSummaryTable() != null) {
            PDFReportTable rptTable = new PDFReportTable(canvas.getSummaryTable());
            float tableHeight = rptTable.getHeight(document, cb);
            // Fit check with curY 380 and printable bottom 60: a 300-point table leaves 80 and
            // stays on this page. A 330-point table would leave 50, so it goes to a new page
            // starting at the top margin.
            if ((curY - tableHeight) < getPrintablePageBottom(document)) {
                createNewPage(document, cb);
                // reset y value
                curY = document.top();
            }
            rptTable.render(document, cb, document.left(), curY);
            // Ten points of spacing separate consecutive tables.
            curY -= tableHeight;
            curY -= 10;
        }
        // -------------------------------------------------------------------------
        // add the user profile definition table
        // -------------------------------------------------------------------------
        if (canvas.getUserProfileDefinitionsTable() != null) {
            PDFReportTable rptTable = new PDFReportTable(canvas.getUserProfileDefinitionsTable());
            float tableHeight = rptTable.getHeight(document, cb);
            if ((curY - tableHeight) < getPrintablePageBottom(document)) {
                createNewPage(document, cb);
                // reset y value
                curY = document.top();
            }
            rptTable.render(document, cb, document.left(), curY);
            curY -= tableHeight;
            curY -= 10;
        }
        // -------------------------------------------------------------------------
        // add the transaction summary table
        // -------------------------------------------------------------------------
        if (canvas.getTransactionSummaryTable() != null) {
            PDFReportTable rptTable = new PDFReportTable(canvas.getTransactionSummaryTable());
            float tableHeight = rptTable.getHeight(document, cb);
            if ((curY - tableHeight) < getPrintablePageBottom(document)) {
                createNewPage(document, cb);
                // reset y value
                curY = document.top();
            }
            rptTable.render(document, cb, document.left(), curY);
            curY -= tableHeight;
            curY -= 10;
        }
        // Marking the page dirty makes the next section start on a new page.
        markPageDirty();
    }

    /**
     * Same structure as the other top-level summary page, with three graphs in one-third slots.
     * Under the title it prints three text lines (document, start time, end time) and draws no
     * tables below the graphs.
     */
    private void createReflectorTopLevelSummaryPage(Document document, PdfContentByte cb) throws IOException,
                                                                   BadElementException,
                                                                   DocumentException {

        // verify we have this page selected
        if (!mSelectedItems.isSelected(mCurrentDocument, "top level summary")) {
            return;
        }
        mWorking.setStatus("Adding Top Level Summary");
        if (isPageDirty()) {
            createNewPage(document, cb);
        }
        // text starts at left margin and top margin
        float curX = document.left();
        float curY = document.top();
        // write out 'Top Level Summary' in Helvetica, size 14
        BaseFont bfHelvetica = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        cb.beginText();
        cb.setFontAndSize(bfHelvetica, 14);
        cb.showTextAligned(Element.ALIGN_LEFT, "Top Level Summary", curX, curY, 0);
        // move curY down by 20
        curY -= 20;
        cb.setFontAndSize(bfHelvetica, 12);
        // write out the document name, start time and end time
        cb.showTextAligned(Element.ALIGN_LEFT, mCurrentDocument.getDeviceName() + ": " + mCurrentDocument.getDocumentName(),
                curX, curY, 0);
        // move curY down by 15
        curY -= 15;
        cb.showTextAligned(Element.ALIGN_LEFT, "Start Time: " + mCurrentDocument.getTestStart(),
                curX, curY, 0);
        curY -= 15;
        cb.showTextAligned(Element.ALIGN_LEFT, "End Time: " +mCurrentDocument.getTestEnd(),
                curX, curY, 0);
        // finish the text
        curY -= 15;
        // The text block stays open across all four lines and is closed here, so the graphs that
        // follow are drawn outside a text block.
        cb.endText();
        // create the canvas class that will create the graph and summary tables
        ReflectorSummaryCanvas canvas = new ReflectorSummaryCanvas(mCurrentDocument);
        // we want to create 3 graphs side by side, each 1/3 of the width of the page - 10
        float maxX = document.right();
        float movingWidth = (maxX/3) - 10;
        GraphObject thruPutGraph = canvas.getNetworkThroughputGraph();
        // get the tcp connection stats graph
        GraphObject connGraph = canvas.getTCPConnectionStatsGraph();
        // get the tcp stack stats graph
        GraphObject stackGraph = canvas.getTCPStackStatsGraph();
        // create the helper PDF object
        EmbedGraphObject pdfObject = new EmbedGraphObject((int)(movingWidth * 2), 300, true);
        // draw the network throughput graph - if it's not null
        if (thruPutGraph != null) {
            // ---------------------------------------
            // tell the graph to change for printing
            // ---------------------------------------
            thruPutGraph.adjustForPrinting();
            // draw the actual graph
            pdfObject.draw(cb, thruPutGraph, curX, curY, thruPutGraph.getDataGraphName());
            // ------------------------------------------
            // tell the graph that we're done with adjustments
            // ------------------------------------------
            thruPutGraph.donePrinting();
            curX += movingWidth + 10;
        }
        // draw the tcp connection stats graph - if it's not null
        if (connGraph != null) {
            // ---------------------------------------
            // tell the graph to change for printing
            // ---------------------------------------
            connGraph.adjustForPrinting();
            // draw the actual graph
            pdfObject.draw(cb, connGraph, curX, curY, connGraph.getDataGraphName());
            // ------------------------------------------
            // tell the graph that we're done with adjustments
            // ------------------------------------------
            connGraph.donePrinting();
            curX += movingWidth + 10;
        }
        // draw the tcp stack stats graph - if it's not null
        if (stackGraph != null) {
            // ---------------------------------------
            // tell the graph to change for printing
            // ---------------------------------------
            stackGraph.adjustForPrinting();
            // draw the actual graph
            pdfObject.draw(cb, stackGraph, curX, curY, stackGraph.getDataGraphName());
            // ------------------------------------------
            // tell the graph that we're done with adjustments
            // ------------------------------------------
            stackGraph.donePrinting();
            curX += movingWidth + 10;
        }
        // reset the x value to our left margin
        curX = document.left();
        curY -= 170;

        markPageDirty();
    }

    /**
     * Writes the specification page when the specification container exists and is selected. The
     * logo sits at the top-left, two text columns start 70 points below the top, and the phase
     * tables form a row at top minus 130. Three columns then follow under the tallest phase table:
     * load constraints and TCP parameters, the optional mode and profile tables, and the
     * specification graphs.
     */
    private void createAvalancheTestSpecificationPage(Document document, PdfContentByte cb) throws IOException,
                                                                                         BadElementException,
                                                                                         DocumentException {
        ResultDocument rd = mCurrentDocument;
        Container container = rd.getContainer("testSpecificationContainer");

        if (!( (container == null) || !mSelectedItems.isSelected(container))) {
            if (isPageDirty()) {
                createNewPage(document, cb);
            }
            // add the logo image
            URL logoUrl = ClassLoader.getSystemResource("JalririxLogoColor-hires.gif");
            Image image = Image.getInstance(Toolkit.getDefaultToolkit().createImage((logoUrl)),  null);
            // The logo is drawn at one fifth of its image size with its lower-left corner 50
            // points under the top margin.
            cb.addImage(image, image.getWidth()/5, 0, 0, image.getHeight()/5, document.left(), document.top() - 50);
            // ---------------------------
            // add the load profile data
            // ---------------------------
            LoadProfileData loadProfileData = mCurrentDocument.getLoadProfile();
            // The version and test name entries are cast and used without a null check, so both
            // must be present in the container.
            TitleVersionData titleVersionData = (TitleVersionData)container.getDataWithType("Version");
            NameData nameData = (NameData)container.getDataWithType("Test Name");
            final int cellSpacing = 12;
            BaseFont bfHelvetica = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
            cb.beginText();
            cb.setFontAndSize(bfHelvetica, 10);
            // ---------------------------
            // column 1
            // ---------------------------
            float curX = document.left();
            // Text starts 70 points below the top margin so it clears the logo drawn above.
            float curY = document.top() - 70;
            cb.showTextAligned(Element.ALIGN_LEFT, mCurrentDocument.getDeviceName() + ": " + mCurrentDocument.getDocumentName(), curX, curY, 0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "Start: " + loadProfileData.getStart(), curX, curY,  0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "End: " + loadProfileData.getEnd(), curX, curY, 0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "Expected Test Duration (seconds): " +
                    loadProfileData.getValueForName("Calculated Test Duration (sec)"),
                    curX, curY, 0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "Actual Test Duration (seconds): " +
                    loadProfileData.getValueForName("Actual Test Duration (sec)"),
                    curX, curY, 0);
            // --------------------------------------------------------------------
            // column 2   - divide the width in 2 and add spacing
            // --------------------------------------------------------------------
            curX = document.left() + ((document.right() - document.left())/2);
            // The second text column starts at the horizontal middle of the margins; with left 36
            // and right 756 that is x = 396.
            curY = document.top() - 70;
            cb.showTextAligned(Element.ALIGN_LEFT, "Description: " + nameData.getDescription(), curX, curY, 0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "Version: " + titleVersionData.getVersion(), curX, curY, 0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "Results Version: " + titleVersionData.getResultsVersion(), curX, curY, 0);
            // finish the text
            cb.endText();
            // set font information
            Font tmpFont = new Font(Font.HELVETICA, 8, Font.NORMAL);
            // --------------------------
            // get the phases container
            // --------------------------
            Container tmpContainer = container.getContainer("phasesContainer");
            NameValuePairsList nvPairList = null;

            PdfPTable table = null;
            float highWaterMark = 0.0f;
            float tmpHighWaterMark = 0.0f;
            float tmpCurX = document.left();
            // start at the top of the page - 130
            float tmpCurY = document.top() - 130;

            // --------------------------------------
            // loop through the phases in container
            // --------------------------------------
            if (tmpContainer != null) {
                for (Iterator it = tmpContainer.iterator(); it.hasNext();) {
                    nvPairList = (NameValuePairsList)it.next();
                    // Each phase table is 170 points wide and the next one starts 180 to the
                    // right, so phases sit side by side with a 10-point gap and no wrapping.
                    table = createNameValuePairTable(nvPairList, new float[] {.8f, .2f}, tmpFont);
                    table.setTotalWidth(170);
                    addTableToDocument(table, document, cb, tmpCurX, tmpCurY);
                    tmpCurX += 180;
                    // highWaterMark keeps the height of the tallest phase table so the columns
                    // below clear all of them.
                    tmpHighWaterMark = table.getTotalHeight();
                    if (highWaterMark < tmpHighWaterMark) {
                        highWaterMark = tmpHighWaterMark;
                    }
                }
            }
            // --------------------------------------
            // increment our y position by table height + 10
            // --------------------------------------
            curX = document.left();
            // With the phases starting at top − 130 and a tallest table of 80 points, the columns
            // begin at top − 220.
            curY = tmpCurY - highWaterMark - 10;

            // Each column keeps its own running y, so the columns fill downward independently from
            // the same start.
            float colOneAdvanceY = curY;
            float colTwoAdvanceY = curY;
            float colThreeAdvanceY = curY;
            float tmpX = 0.0f;
            float tmpY = 0.0f;
            float colThreeX   = 0.0f;
            // -------------------------------------------------
            // add the load constraints list of name/value pairs
            // -------------------------------------------------
            nvPairList = (NameValuePairsList)container.getDataWithType("Load Constraints");
            float[] widths = new float[] {.8f, .2f};
            if (nvPairList != null) {
                table = createNameValuePairTable(nvPairList, widths, tmpFont);
                table.setTotalWidth(240);
                addTableToDocument(table, document, cb, curX, colOneAdvanceY);
                // adjust the y position properly
                colOneAdvanceY -= (table.getTotalHeight() + 10);
            }
            // ----------------------------------------------
            // print out the TCP parameters
            // ----------------------------------------------
            table = createNameValuePairTable((NameValuePairsList)container.getDataWithType("TCP Parameters"), widths, tmpFont);
            // TCP parameters go under load constraints in the first column, which is 240 wide. The
            // second column begins 250 from the left margin, leaving a 10-point gap.
            table.setTotalWidth(240);
            addTableToDocument(table, document, cb, curX, colOneAdvanceY);
            // ----------------------------------------------
            // adjust the y position properly
            // ----------------------------------------------
            colOneAdvanceY -= (table.getTotalHeight() + 10);
            // ----------------------------------------------
            // move the x position over by 250 pixels
            // ----------------------------------------------
            curX = document.left() + 250;
            // ----------------------------------------------
            // get the burst mode data
            // ----------------------------------------------
            nvPairList = (NameValuePairsList)container.getDataWithType("Burst Mode");
            if (nvPairList != null) {
                table = createNameValuePairTable(nvPairList, widths, tmpFont);
                table.setTotalWidth(150);
                addTableToDocument(table, document, cb, curX, colTwoAdvanceY);
                // adjust the y position properly
                colTwoAdvanceY -= (table.getTotalHeight() + 10);
            }
            // ----------------------------------------------
            // get the cookie mode data
            // ----------------------------------------------
            nvPairList = (NameValuePairsList)container.getDataWithType("Cookie Jar Management");
            if (nvPairList != null) {
                table = createNameValuePairTable(nvPairList, widths, tmpFont);
                table.setTotalWidth(150);
                addTableToDocument(table, document, cb, curX, colTwoAdvanceY);
                // adjust the y position properly
                colTwoAdvanceY -= (table.getTotalHeight() + 10);
            }
            // ----------------------------------------------
            // print out the Proxy parameters
            // ----------------------------------------------
            nvPairList = (NameValuePairsList)container.getDataWithType("Proxy Configuration");
            if (nvPairList != null) {
                table = createNameValuePairTable(nvPairList, widths, tmpFont);
                table.setTotalWidth(150);
                addTableToDocument(table, document, cb, curX, colTwoAdvanceY);
                // adjust the y position properly
                colTwoAdvanceY -= (table.getTotalHeight() + 10);
            }
            // ----------------------------------------------
            // print out the Network Profile parameters
            // ----------------------------------------------
            nvPairList = (NameValuePairsList)container.getDataWithType("Network Profile");
            if (nvPairList != null) {
                table = createNameValuePairTable(nvPairList, widths, tmpFont);
                table.setTotalWidth(150);
                // The last second-column table does not advance colTwoAdvanceY, since nothing is
                // placed under it.
                addTableToDocument(table, document, cb, curX, colTwoAdvanceY);
            }


            // -----------------------------------
            // add the graphs to the third column
            // start at x position for third column
            // start at original y position
            // -----------------------------------
            EmbedGraphObject graphObject = null;
            // Graphs start at the original column top, 160 to the right of the second column's x,
            // which is left + 410. They wrap back to that x, one graph height lower, when another
            // graph would pass the right edge of the page.
            tmpY = colThreeAdvanceY;
            tmpX = curX + 160;
            colThreeX = curX + 160;
            GraphObject graph = null;
            ArrayList specGraphs = mCurrentDocument.getGraphObjects(container);
            if (specGraphs != null) {
                // One 600-by-450 graph object is reused for every graph, so all specification
                // graphs share one scaled size.
                graphObject = new EmbedGraphObject(600, 450, true);
                for (Iterator it = specGraphs.iterator(); it.hasNext();) {
                    graph = (GraphObject)it.next();
                    graph.adjustForPrinting();
                    mWorking.setStatus("Adding Graph: " + graph.getName());
                    graphObject.draw(cb, graph, tmpX, tmpY, graph.getDataGraphName());
                    graph.donePrinting();
                    tmpX += (graphObject.getScaledWidth() + 10);
                    // The check looks one graph ahead. After drawing at tmpX it tests whether a
                    // further graph would cross the page's full right edge (getPageSize, not the
                    // margin) and wraps before that graph is drawn.
                    if ((tmpX + (graphObject.getScaledWidth() + 10)) > document.getPageSize().getRight()) {
                        tmpX = colThreeX;
                        tmpY -= (graphObject.getScaledHeight() + 10);
                    }
                }
            }
            markPageDirty();
        }
    }

    /**
     * File type 1 variant of the specification page. It draws the logo and two text columns 80
     * points below the top at 12-point size, then a single name table 240 wide at top minus 130.
     */
    private void createReflectorTestSpecificationPage(Document document, PdfContentByte cb) throws IOException,
                                                                                         BadElementException,
                                                                                         DocumentException {
        ResultDocument rd = mCurrentDocument;
        Container container = rd.getContainer("testSpecificationContainer");

        if (!( (container == null) || !mSelectedItems.isSelected(container))) {
            if (isPageDirty()) {
                createNewPage(document, cb);
            }
            // add the logo image
            URL logoUrl = ClassLoader.getSystemResource("JalririxLogoColor-hires.gif");
            Image image = Image.getInstance(Toolkit.getDefaultToolkit().createImage((logoUrl)),  null);
            cb.addImage(image, image.getWidth()/5, 0, 0, image.getHeight()/5, document.left(), document.top() - 50);
            // ---------------------------
            // get the version and test name data
            // ---------------------------
            TitleVersionData titleVersionData = (TitleVersionData)container.getDataWithType("Version");
            ReflectorNameData nameData = (ReflectorNameData)container.getDataWithType("Test Name");
            final int cellSpacing = 15;
            BaseFont bfHelvetica = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
            cb.beginText();
            cb.setFontAndSize(bfHelvetica, 12);
            // ---------------------------
            // column 1
            // ---------------------------
            float curX = document.left();
            float curY = document.top() - 80;
            cb.showTextAligned(Element.ALIGN_LEFT, mCurrentDocument.getDeviceName() + ": " + mCurrentDocument.getDocumentName(), curX, curY, 0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "Start: " + mCurrentDocument.getTestStart(), curX, curY,  0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "End: " + mCurrentDocument.getTestEnd(), curX, curY, 0);
            // --------------------------------------------------------------------
            // column 2   - divide the width in 2 and add spacing
            // --------------------------------------------------------------------
            curX = document.left() + ((document.right() - document.left())/2);
            curY = document.top() - 80;
            cb.showTextAligned(Element.ALIGN_LEFT, "Version: " + titleVersionData.getVersion(), curX, curY, 0);
            curY -= cellSpacing;
            cb.showTextAligned(Element.ALIGN_LEFT, "Results Version: " + titleVersionData.getResultsVersion(), curX, curY, 0);
            // finish the text
            cb.endText();
            // set font information
            Font tmpFont = new Font(Font.HELVETICA, 8, Font.NORMAL);

            // start location
            curX = document.left();
            curY = document.top() - 130;

            // ----------------------------------------
            // add the Reflector Name information
            // ----------------------------------------
            PdfPTable table = createNameValuePairTable((NameValuePairsList)container.getDataWithType("Reflector Name"), new float[] {.8f, .2f}, tmpFont);
            table.setTotalWidth(240);
            addTableToDocument(table, document, cb, curX, curY);

            markPageDirty();
        }
    }

    /**
     * Number of table rows for the list, including the title row if it has one.
     */
    private int calcRowCount(NameValuePairsList list) {
        // Example: a titled list with 5 pairs yields 6, matching the title row plus one nested row
        // per pair built by createNameValuePairTable.
        int rows = list.size();
        if (list instanceof TitledNameValuePairsData) {
            rows++;
        }
        return rows;
    }

    /**
     * Writes a page for each direct child of the current document that is a NameValuePairsList:
     * its table when selected, then its graphs. Each child gets a fresh tracker. The table goes
     * through the multi-page writer with that tracker, so the graphs fit around whatever part of
     * the table remains on the last page.
     */
    private void createSummaryPages(Document document, PdfContentByte cb) throws IOException, 
                                                                                 BadElementException, 
                                                                                 DocumentException {
        Object obj = null;
        NameValuePairsList nvpList = null;
        // ------------------------------------
        // cycle through the values from the top down
        // ------------------------------------
        for (int index = 0 ; index < mCurrentDocument.getChildCount() ; ++index) {
            // Declared per child and still false at the check below, so a selected table always
            // begins on a fresh page when the current page is dirty.
            boolean wroteGraphs = false;
            obj = mCurrentDocument.getChildAt(index);
            if (obj instanceof NameValuePairsList) {
                nvpList = (NameValuePairsList)obj;
                PageContentsTracker tracker = new PageContentsTracker(document.left(), document.top(), document.right(),
                                                                      getPrintablePageBottom(document));
                if (mSelectedItems.isSelected(nvpList)) {
                    if (!wroteGraphs) {
                        if (isPageDirty()) {
                            createNewPage(document, cb);
                        }
                    }
                    PdfPTable pdfTable = createNameValuePairTable(nvpList, new float[] {.8f, .2f});
                    pdfTable.setTotalWidth(300);
                    // The row count comes from calcRowCount because the multi-page writer measures
                    // rows by index and needs the title row included.
                    addMultiPageTableToDocument(calcRowCount(nvpList), tracker, pdfTable, document, cb);

                    wroteGraphs = true;
                    markPageDirty();
                }
                // Graphs are added even when the table is not selected. Passing true after a table
                // keeps them on the table's page instead of forcing a new one.
                addGraphsToPage(nvpList.getDocument().getGraphObjects(nvpList), document, cb, tracker, wroteGraphs);
            }
        }
    }

    /**
     * Writes a 200-point interface table at the top-left of a fresh page (if the current page is
     * dirty), records its area in the tracker, then adds the interface's selected graphs around
     * it. Returns whether anything was written. An unselected interface writes nothing, not even
     * its graphs.
     */
    private boolean createInterfacePage(InterfaceData interfaceData,
                                        Document document,
                                        PdfContentByte cb)
                                                  throws IOException,
                                                         BadElementException,
                                                         DocumentException {
        boolean wroteGraphs = false;
        mWorking.setStatus("Adding Interface: " + interfaceData.getInterfaceName());
        PageContentsTracker tracker = new PageContentsTracker(document.left(), document.top(), document.right(),
                                                              getPrintablePageBottom(document));
        if (mSelectedItems.isSelected(interfaceData)) {
            if (!wroteGraphs) {
                if (isPageDirty()) {
                    createNewPage(document, cb);
                }
            }
            PdfPTable pdfTable = createNameValuePairTable(interfaceData, new float[] {.4f, .6f});
            pdfTable.setTotalWidth(200);
            addTableToDocument(pdfTable, document, cb, document.left(), document.top());

            // The tracked width must match setTotalWidth above, or graphs could be placed over the
            // table.
            tracker.addUsedRectange(document.left(), document.top(), 200,
                                              pdfTable.getTotalHeight());
            wroteGraphs = true;
            markPageDirty();
            wroteGraphs = addGraphsToPage(interfaceData.getDocument().getGraphObjects(interfaceData),
                                              document, cb, tracker, wroteGraphs);
        }
        return wroteGraphs;
    }

    /**
     * Same layout as the interface page, with a 250-point table and a 0.3/0.7 column split.
     */
    private boolean createSubnetPage(SubnetData subnetData,
                                     Document document,
                                     PdfContentByte cb)
                                               throws IOException,
                                                      BadElementException,
                                                      DocumentException {
        boolean wroteGraphs = false;
        mWorking.setStatus("Adding Subnet: " + subnetData.getSubnetName());
        PageContentsTracker tracker = new PageContentsTracker(document.left(), document.top(), document.right(),
                                                              getPrintablePageBottom(document));
        if (mSelectedItems.isSelected(subnetData)) {
            if (!wroteGraphs) {
                if (isPageDirty()) {
                    createNewPage(document, cb);
                }
            }
            PdfPTable pdfTable = createNameValuePairTable(subnetData, new float[] {.3f, .7f});
            pdfTable.setTotalWidth(250);
            addTableToDocument(pdfTable, document, cb, document.left(), document.top());

            tracker.addUsedRectange(document.left(), document.top(), 250,
                                              pdfTable.getTotalHeight());
            wroteGraphs = true;
            markPageDirty();
            wroteGraphs = addGraphsToPage(subnetData.getDocument().getGraphObjects(subnetData),
                                              document, cb, tracker, wroteGraphs);
        }
        return wroteGraphs;
    }

    /**
     * Adds only the graphs attached to the container, with no table. They start on a fresh page if
     * the current page is dirty, because wroteGraphs is passed as false.
     */
    private boolean createUserProfileSummaryPage(UserProfileContainer userProfileContainer,
                                                 Document document,
                                                 PdfContentByte cb)
                                                           throws IOException,
                                                                  BadElementException,
                                                                  DocumentException {
        boolean wroteGraphs = false;
        mWorking.setStatus("Adding User Profile Summary Graphs");
        PageContentsTracker tracker = new PageContentsTracker(document.left(), document.top(), document.right(),
                                                              getPrintablePageBottom(document));
        ArrayList graphs = userProfileContainer.getDocument().getGraphObjects(userProfileContainer);
        return addGraphsToPage(graphs, document, cb, tracker, wroteGraphs);
    }

    /**
     * Writes the profile's table when selected, then its graphs, then its URL list on a page of
     * its own. Unlike the interface page, the graphs are added even when the profile itself is not
     * selected.
     */
    private boolean createUserProfilePage(UserProfileData userProfileData,
                                          Document document,
                                          PdfContentByte cb)
                                                    throws IOException,
                                                           BadElementException,
                                                           DocumentException {
        boolean wroteGraphs = false;
        mWorking.setStatus("Adding Page for User Profile: " + userProfileData.getDisplayName());
        PageContentsTracker tracker = new PageContentsTracker(document.left(), document.top(), document.right(),
                                                              getPrintablePageBottom(document));
        NameValuePairsList nvpList = null;
        nvpList = userProfileData.getNameValuePairs();
        if (mSelectedItems.isSelected(userProfileData)) {
            if (!wroteGraphs) {
                if (isPageDirty()) {
                    createNewPage(document, cb);
                }
            }
            PdfPTable pdfTable = createNameValuePairTable(nvpList, new float[] {.6f, .4f});
            pdfTable.setTotalWidth(400);
            addTableToDocument(pdfTable, document, cb, document.left(), document.top());

            tracker.addUsedRectange(document.left(), document.top(), 400,
                                              pdfTable.getTotalHeight());
            wroteGraphs = true;
            markPageDirty();
        }
        wroteGraphs = addGraphsToPage(userProfileData.getDocument().getGraphObjects(userProfileData),
                                          document, cb, tracker, wroteGraphs);
        // The URL list needs its own selection and a non-empty spreadsheet. It starts a new page
        // if anything is already on the current page, and it spans the full text width.
        if ( mSelectedItems.isSelected(userProfileData, "url list") && !userProfileData.isSpreadsheetEmpty()) {
            mWorking.setStatus("Adding URL List for User Profile: " + userProfileData.getDisplayName());
            // will always do 8 columns for URL lists
            if (isPageDirty()) {
                createNewPage(document, cb);
            }
            createAndAddURLListTable(document, cb, userProfileData, 8, document.right() - document.left());
            wroteGraphs = true;
            markPageDirty();
        }
        return wroteGraphs;
    }

    /**
     * Places the selected graphs in a fresh tracker sized for preferredCount graphs per page
     * rather than the number selected, so these pages look alike. With preferredCount 4 and 10
     * selected graphs, each page uses the 4-graph size, and later graphs overflow to new pages
     * when findUsableArea returns null. The wroteGraphs argument only decides whether the page is
     * marked dirty at the end.
     */
    private boolean addGraphOfSize(ArrayList graphs,
                                   Document document,
                                   PdfContentByte cb,
                                   int preferredCount,
                                   boolean wroteGraphs) 
                                                     throws IOException,
                                                            BadElementException,
                                                            DocumentException {
        if (graphs != null) {
            EmbedGraphObject pdfObject = null;
            int selGraphCount = 0;
            // -----------------------------------------
            // determine the number of graphs that are selected
            // -----------------------------------------
            GraphObject graph = null;
            for (Iterator it = graphs.iterator(); it.hasNext() ;) {
                graph = (GraphObject)it.next();
                if (mSelectedItems.isSelected(graph)) {
                    ++selGraphCount;
                }
            }

            if (selGraphCount > 0) {
                PageContentsTracker tracker = new PageContentsTracker(document.left(), document.top(), document.right(),
                                                                      getPrintablePageBottom(document));
                // The size is computed against an empty tracker, so it holds for the fresh page
                // started below.
                Point2D.Float graphSize = tracker.findOptimalSize(preferredCount);
                // adjust for the height of the image text
                float width = graphSize.x;
                float height = graphSize.y - 13;
                Point2D.Float location = null;
                // Graphs laid out this way always start on a clean page.
                if (isPageDirty()) {
                    createNewPage(document, cb);
                }
                // The graph object is built at twice the computed size. Placement uses the size
                // reported by getScaledWidth and getScaledHeight.
                pdfObject = new EmbedGraphObject((int)(width*2), (int)(height*2), true);
                for (Iterator it = graphs.iterator(); it.hasNext();) {
                    graph = (GraphObject)it.next();
                    if (mSelectedItems.isSelected(graph)) {
                        // ---------------------------------------
                        // tell the graph to change for printing
                        // ---------------------------------------
                        graph.adjustForPrinting();
                        mWorking.setStatus("Adding Graph: " + graph.getName());
                        location = tracker.findUsableArea(pdfObject.getScaledWidth(), pdfObject.getScaledHeight());
                        // No room left: finish the page, clear the tracker and place the graph at
                        // the top of the new page.
                        if (location == null) {
                            createNewPage(document, cb);
                            tracker.reset();
                            location = tracker.findUsableArea(pdfObject.getScaledWidth(), pdfObject.getScaledHeight());
                        }
                        pdfObject.draw(cb, graph, location.x, location.y, graph.getDataGraphName());
                        // ------------------------------------------
                        // tell the graph that we're done with adjustments
                        // ------------------------------------------
                        graph.donePrinting();
                        // Recording the area, inflated by the tracker's margins, keeps the next
                        // graph from overlapping this one.
                        tracker.addUsedRectange(location.x, location.y,
                                                    pdfObject.getScaledWidth(), pdfObject.getScaledHeight());
                        wroteGraphs = true;
                    }
                }
            }
        }
        if (wroteGraphs) {
            markPageDirty();
        }
        return wroteGraphs;
    }

    /**
     * Places the selected graphs into the space the given tracker still has free, sized so all of
     * them fit together. wroteGraphs true means content for the same item is already on this page
     * and the graphs should join it. False means they begin on a fresh page if the current one is
     * dirty. Returns true if anything was written, earlier or now.
     */
    private boolean addGraphsToPage(ArrayList graphs,
                                    Document document,
                                    PdfContentByte cb,
                                    PageContentsTracker tracker,
                                    boolean wroteGraphs) 
                                                     throws IOException,
                                                            BadElementException,
                                                            DocumentException {
        if (graphs != null) {
            EmbedGraphObject pdfObject = null;
            int selGraphCount = 0;
            // -----------------------------------------
            // determine the number of graphs that are selected
            // -----------------------------------------
            GraphObject graph = null;
            for (Iterator it = graphs.iterator(); it.hasNext() ;) {
                graph = (GraphObject)it.next();
                if (mSelectedItems.isSelected(graph)) {
                    ++selGraphCount;
                }
            }

            if (selGraphCount > 0) {
                Point2D.Float graphSize = tracker.findOptimalSize(selGraphCount);
                // Below 50 points in either direction the remaining space is treated as too small.
                // On a dirty page a new page is started and the size is recomputed on the empty
                // tracker; on a clean page the small size is kept.
                if ((graphSize.x < 50) || (graphSize.y < 50)) {
                    if (isPageDirty()) {
                        createNewPage(document, cb);
                        tracker.reset();
                        graphSize = tracker.findOptimalSize(selGraphCount);
                    }
                }
                // adjust for the height of the image text
                float width = graphSize.x;
                float height = graphSize.y - 13;
                Point2D.Float location = null;
                pdfObject = new EmbedGraphObject((int)(width*2), (int)(height*2), true);
                for (Iterator it = graphs.iterator(); it.hasNext();) {
                    graph = (GraphObject)it.next();
                    if (mSelectedItems.isSelected(graph)) {
                        // ---------------------------------------
                        // if nothing was written yet, start on a
                        //   fresh page when the current one is dirty
                        // ---------------------------------------
                        if (!wroteGraphs) {
                            if (isPageDirty()) {
                                createNewPage(document, cb);
                            }
                        }
                        // ---------------------------------------
                        // tell the graph to change for printing
                        // ---------------------------------------
                        graph.adjustForPrinting();
                        // ---------------------------------------
                        mWorking.setStatus("Adding Graph: " + graph.getName());
                        // ---------------------------------------
                        location = tracker.findUsableArea(pdfObject.getScaledWidth(), pdfObject.getScaledHeight());
                        // If a graph still does not fit, the rest continue on a new page at the
                        // same size.
                        if (location == null) {
                            createNewPage(document, cb);
                            tracker.reset();
                            location = tracker.findUsableArea(pdfObject.getScaledWidth(), pdfObject.getScaledHeight());
                        }
                        pdfObject.draw(cb, graph, location.x, location.y, graph.getDataGraphName());
                        // ------------------------------------------
                        // tell the graph that we're done with adjustments
                        // ------------------------------------------
                        graph.donePrinting();
                        tracker.addUsedRectange(location.x, location.y,
                                                    pdfObject.getScaledWidth(), pdfObject.getScaledHeight());
                        wroteGraphs = true;
                    }
                }
            }
        }
        if (wroteGraphs) {
            markPageDirty();
        }
        return wroteGraphs;
    }

    /**
     * Walks the current document's direct children and handles each SpreadsheetData. Real-time
     * statistics contribute only 4-up graph pages for themselves and any subsets. Other
     * spreadsheets get a table when selected, followed by their graphs. TCP statistics use
     * 100-point columns and network driver statistics are split across pages of 9 rows. The rest
     * use 60-point columns, or two thirds of the text width divided among the columns when they
     * have no graphs.
     */
    private void createSpreadsheetPages(Document document, PdfContentByte cb) throws IOException, 
                                                                                      BadElementException, 
                                                                                      DocumentException {
        SpreadsheetData data = null;
        int maxColumn = 0;
        boolean wroteGraphs = false;
        PageContentsTracker tracker = null;
        // --------------------------------------------------------
        // loop through the spreadsheets starting at the top
        // --------------------------------------------------------
        BaseFont bfHelvetica = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        Font tmpFont = new Font(bfHelvetica, 8, Font.NORMAL);
        ArrayList graphObjects = null;
        ResultDocument tmpRD = null;
        for (int index = 0 ; index < mCurrentDocument.getChildCount() ; ++index) {
            final Object obj = mCurrentDocument.getChildAt(index);
            if (obj instanceof SpreadsheetData) {
                data = (SpreadsheetData)obj;
                // ------------------------------------------------------------------------------
                // real time statistics only contribute graphs, including those of their subsets
                // ------------------------------------------------------------------------------
                if (data instanceof RealTimeStatsInterface) {
                    createRealTimePages(document, cb, (RealTimeStatsInterface)data);
                    if (data instanceof RealTimeData) {
                        RealTimeData sub = (RealTimeData)data;
                        if (!sub.isLeaf()) {
                            for (int subIndex = 0 ; subIndex < sub.getChildCount() ; ++subIndex) {
                                // Each child of a non-leaf RealTimeData is cast to RealTimeSubset
                                // and gets its own graph pages.
                                createRealTimePages(document, cb, (RealTimeSubset)sub.getChildAt(subIndex));
                            }
                        }
                    }
                } else {
                    // Reset per spreadsheet so one spreadsheet's state does not carry into the
                    // next.
                    wroteGraphs = false;
                    tracker = new PageContentsTracker(document.left(), document.top(), document.right(),
                                                          getPrintablePageBottom(document));
                    if (mSelectedItems.isSelected(data)) {
                        if (!wroteGraphs) {
                            if (isPageDirty()) {
                                createNewPage(document, cb);
                            }
                        }
                        PdfPTable pdfTable = null;
                        // -----------------------------------------------------------
                        // there are some cases where we want the values printed back
                        //  to back as they are here
                        // -----------------------------------------------------------
                        int colWidth = 60;
                        pdfTable = null;
                        if (data instanceof TCPStatisticsData) {
                            // The width argument of 100 is per column; createSpreadSheetTable
                            // multiplies it by the column or row count to get the total width.
                            pdfTable = createSpreadSheetTable(data, tmpFont, 100);
                            addTableToDocument(pdfTable, document, cb, document.left(), document.top());
                            tracker.addUsedRectange(document.left(), document.top(), pdfTable.getTotalWidth(),
                                                              pdfTable.getTotalHeight());
                            wroteGraphs = true;
                        } else if (data instanceof NetworkDriverStatsData) { // handle pagination on a column basis
                            colWidth = 70;
                            // Ceiling division by 9: 20 rows give 20/9 = 2 plus 1 for the
                            // remainder, so 3 pages; 18 rows give exactly 2.
                            int pageCount = data.getRowCount()/9;
                            if ((data.getRowCount() % 9) != 0) {
                                ++pageCount;
                            }
                            for (int page = 1 ; page <= pageCount ; ++page) {
                                pdfTable = createNetworkDriverSpreadSheetTable(data, tmpFont, colWidth, page, pageCount);
                                addTableToDocument(pdfTable, document, cb, document.left(), document.top());
                                tracker.addUsedRectange(document.left(), document.top(), pdfTable.getTotalWidth(),
                                                              pdfTable.getTotalHeight());
                                // Every driver page, including the last, ends with a new page. The
                                // graphs after the loop therefore start on a clean page with an
                                // empty tracker.
                                createNewPage(document, cb);
                                wroteGraphs = false;
                                tracker.reset();
                            }
                        } else {
                            // -------------------------------------------
                            //  if we have graphs then just use the
                            //   default column width
                            // BUT if not then we use 2/3 of the
                            //   page space to let it show up better
                            // -------------------------------------------
                            graphObjects = data.getDocument().getGraphObjects(data);
                            if ((graphObjects == null) || (graphObjects.size() == 0)) {
                                maxColumn = data.getColumnCount();
                                // maxColumn becomes the smaller of the column and row counts; for
                                // example, 3 columns and 40 rows give 3.
                                if (data.getColumnCount() >= data.getRowCount()) {
                                    maxColumn = data.getRowCount();
                                }
                                // ------------------------------------------------------------------------------
                                // go through available 2/3 of the page space and figure out how wide to make columns
                                // ------------------------------------------------------------------------------
                                colWidth = (int)((((double)(document.right() - document.left()) * 2) / 3) / maxColumn);
                            }
                            // With a 720-point text width and no graphs, two thirds is 480, so 3
                            // columns get 160 points each. Otherwise colWidth stays at 60.
                            pdfTable = createSpreadSheetTable(data, tmpFont, colWidth);
                            addTableToDocument(pdfTable, document, cb, document.left(), document.top());
                            tracker.addUsedRectange(document.left(), document.top(), pdfTable.getTotalWidth(),
                                                              pdfTable.getTotalHeight());
                            wroteGraphs = true;
                        }
                    }
                    // The page is marked dirty only when a table was drawn here. Driver pages
                    // leave wroteGraphs false because their last page has already been closed.
                    if (wroteGraphs) {
                        markPageDirty();
                    }
                    // ---------------------------------------------
                    // add the graphs to the this page
                    // ---------------------------------------------
                    tmpRD = data.getDocument();
                    graphObjects = tmpRD.getGraphObjects(data);
                    // File type 2 documents use the fixed 4-up layout on a fresh page. Other
                    // documents pack their graphs next to the table through the tracker.
                    if (tmpRD.getFileType() == 2) {
                        // -----------------------------------
                        //  network documents get fixed size graphs on fresh pages
                        // -----------------------------------
                        addGraphOfSize(graphObjects, document, cb, 4, wroteGraphs);
                    } else {
                        addGraphsToPage(graphObjects, document, cb, tracker, wroteGraphs);
                    }
                    // ---------------------------------------------
                }
            }
        }
    }

    /**
     * Graphs of one real-time statistics object or subset in the fixed 4-up layout, always
     * starting on a clean page.
     */
    private void createRealTimePages(Document document, 
                                     PdfContentByte cb,
                                     RealTimeStatsInterface rtsi) throws IOException, 
                                                                             BadElementException, 
                                                                             DocumentException {
        ArrayList graphObjects = rtsi.getDocument().getGraphObjects(rtsi);
        addGraphOfSize(graphObjects, document, cb, 4, false);
    }

    /**
     * Sets the footer before adding the trend graphs. On a dirty page the description is held as
     * pending, and the page that addGraphOfSize starts then carries it.
     */
    private void createTrendPages(Document document, PdfContentByte cb, NamedResultsContainer container) throws IOException, 
                                                                             BadElementException, 
                                                                             DocumentException {
        setFooterDescription("Trends Across: " + container.toString());
        addGraphOfSize(container.getTrendGraphObjects(), document, cb, 4, false);
    }

    /**
     * Finishes the current page and starts the next one. The footer comes first because it belongs
     * to the page being left. Then comes the page break, and any pending footer description
     * becomes current for the new page.
     */
    private void createNewPage(Document document, 
                               PdfContentByte cb) throws DocumentException, 
                                                              IOException {
        addFooterToPage(document, cb);
        document.newPage();
        mPageDirty = false;
        if (mNewFooterDescription != null) {
            mFooterDescription = mNewFooterDescription;
            mNewFooterDescription = null;
        }
    }

    protected boolean isPageDirty() {
        return mPageDirty;
    }
    
    protected void markPageDirty() {
        mPageDirty = true;
    }

    /**
     * Example: page 3 shows document A and is dirty, and the description is set to B. B is stored
     * as pending, so page 3's footer still reads A and page 4's reads B. On a clean page, or
     * before any description exists, the change applies at once.
     */
    private void setFooterDescription(String description) {
        // ------------------------------------------------------------------------------------------
        //  if the current page is dirty and we already have a description then we set new to the latest
        // ------------------------------------------------------------------------------------------
        if (isPageDirty() && (mFooterDescription != null)) {
            mNewFooterDescription = description;
        } else {
            mFooterDescription = description;
        }
    }

    /**
     * Footer fields sit on the bottom margin line: the page number at the left, the description
     * 100 points in, the timestamp 400 points in, and the mark at the right.
     */
    private void addFooterToPage(Document document, 
                                 PdfContentByte cb) throws DocumentException, 
                                                                IOException {
        BaseFont bfHelvetica = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        cb.beginText();
        cb.setFontAndSize(bfHelvetica, 8);
        cb.showTextAligned(Element.ALIGN_LEFT, "Page: " + mPageNumber++, document.left(), document.bottom(), 0);
        cb.showTextAligned(Element.ALIGN_LEFT, mFooterDescription, document.left() + 100, document.bottom(), 0);
        cb.showTextAligned(Element.ALIGN_LEFT, mGeneratedDateString, document.left() + 400, document.bottom(), 0);
        cb.endText();
        // The mark is drawn last, as part of every footer.
        addMarkToPage(document, cb);
    }

    private void addMarkToPage(Document document, 
                               PdfContentByte cb) throws DocumentException {
        if (mgCawMark != null) {
            // The mark is drawn at one sixteenth of its image size with its lower-right corner at
            // the bottom-right margin.
            float tmpWidth = mgCawMark.getWidth()/16;
            float tmpHeight = mgCawMark.getHeight()/16;
            cb.addImage(mgCawMark, tmpWidth, 0, 0, tmpHeight, document.right() - tmpWidth, document.bottom());
        }
    }

    /**
     * Content must stay above this line. With a bottom margin of 36 and a mark 320 units high, the
     * line is at 36 + 20 + 2 = 58.
     */
    private float getPrintablePageBottom(Document document) {
        // bottom margin plus the height of the footer logo
        return document.bottom()+(mgCawMark.getHeight()/16) + 2;
    }

    /**
     * Writes all rows (end index −1) with the table's top-left corner at x, y in absolute
     * coordinates, which needs setTotalWidth to have been called. Failures are logged and the page
     * goes on without the table. Nothing is paginated here, so the caller must make sure the table
     * fits.
     */
    private void addTableToDocument(PdfPTable pdfTable, 
                                    Document document, 
                                    PdfContentByte cb,
                                    float x,
                                    float y) throws DocumentException {
        try {
            pdfTable.writeSelectedRows(0, -1, x, y, cb);
        } catch (Exception exc) {
            Log.write(exc);
        }
    }

    /**
     * Writes the table rows page by page, starting a new page whenever the remaining rows
     * do not fit between the top and the printable bottom.
     */
    private void addMultiPageTableToDocument(int rows, 
                                             ReportCreator.PageContentsTracker pct,
                                             PdfPTable pdfTable, 
                                             Document document, 
                                             PdfContentByte cb) throws DocumentException {
        // Example with max 500 and rows 100 points high, 12 rows. The scan adds rows 0 to 4 (a sum
        // of 500 is not over max), breaks at row 5, and writes rows 0–4; the end index is
        // exclusive, hence currentEnd + 1. The next pass starts at row 5 on a new page, where the
        // tracker, if given, is reset and then receives the area just written.
        boolean first = true;
        boolean done = false;
        final float leftCopy = document.left();
        final float topCopy = document.top();
        try {
            int currentStart = 0;
            int currentEnd = rows - 1;
            float currentValue = 0.0f;
            // The usable height per page runs from the top margin down to the printable bottom
            // above the footer.
            float max = document.top() - getPrintablePageBottom(document);
            while (!done) {
                currentValue = 0.0f;
                for (int index = currentStart ; index < rows ; ++index) {
                    currentValue += pdfTable.getRowHeight(index);
                    if (currentValue > max) {
                        break;
                    }
                    currentEnd = index;
                }
                // The first chunk goes on the current page; each later chunk starts a new page.
                if (!first) {
                    createNewPage(document, cb);
                    if (pct != null) {
                        pct.reset();
                    }
                }
                first = false;
                pdfTable.writeSelectedRows(currentStart, currentEnd + 1, document.left(), document.top(), cb);
                if (pct != null) {
                    pct.addUsedRectange(leftCopy, topCopy, pdfTable.getTotalWidth(), currentValue);
                }
                // increment the starting point by the ending point + 1
                currentStart = currentEnd + 1;
                if (currentStart >= rows) {
                    done = true;
                    continue;
                }
            }
        } catch (Exception exc) {
            Log.write(exc);
        }
    }

    /**
     * Builds a one-column outer table. Its rows are a gray title cell for titled lists, then one
     * nested two-column table per pair, with the name on the left, the value right-aligned, and
     * column ratios from widths. Without a title the first pair's row is shaded gray instead, and
     * that first row is declared the header row. A null font falls back to 8-point Helvetica.
     */
    private PdfPTable createNameValuePairTable(NameValuePairsList nvPairList, float[] widths, Font tmpFont) throws BadElementException {
        PdfPTable newTable = new PdfPTable(1);
        newTable.getDefaultCell().setBorderWidth(1);
        Phrase tmpPhrase = null;
        PdfPCell cell = null;
        PdfPTable nvpTable = null;
        PdfPCell nvCell = null;
        NameValuePairData nvpData = null;
        boolean complete = false;
        if (tmpFont == null) {
            tmpFont = new Font(Font.HELVETICA, 8, Font.NORMAL);
        }
        // ----------------------------------------------------------------------------------------
        // check for a title object
        // ----------------------------------------------------------------------------------------
        TitledNameValuePairsData titledData = null;
        if (nvPairList instanceof TitledNameValuePairsData) {
            titledData = (TitledNameValuePairsData)nvPairList;
            tmpPhrase = new Phrase(titledData.getTitle(), tmpFont);
            cell = new PdfPCell(tmpPhrase);
            cell.setBackgroundColor(Color.lightGray);
            newTable.addCell(cell);
            complete = true;
        }
        // lastOneDone true means the shaded first row has already been produced.
        boolean lastOneDone = complete;
        // -------------------------
        // loop through the values
        // -------------------------
        if (nvPairList.iterator() != null) {
            for (Iterator it = nvPairList.iterator(); it.hasNext() ;) {
                nvpData = (NameValuePairData)it.next();
                nvpTable = new PdfPTable(widths);
                // get the default cell to find background color
                PdfPCell defaultCell = nvpTable.getDefaultCell();
                defaultCell.setBorderWidth(0);
                tmpPhrase = new Phrase(nvpData.getValue(), tmpFont);
                nvCell = new PdfPCell(tmpPhrase);
                nvCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                nvCell.setBorder(PdfPCell.NO_BORDER);
                // initial setup
                if (!lastOneDone) {
                    nvCell.setBackgroundColor(Color.lightGray);
                    lastOneDone = true;
                    // Setting the nested table's default cell also shades the name cell, which is
                    // added through the default cell below.
                    defaultCell.setBackgroundColor(Color.lightGray);
                }
                nvpTable.addCell(new Phrase(nvpData.getName(), tmpFont));
                nvpTable.addCell(nvCell);
                newTable.addCell(nvpTable);
            }
        }
        newTable.setHeaderRows(1);
        return newTable;
    }

    private PdfPTable createNameValuePairTable(NameValuePairsList nvPairList, float[] widths) throws BadElementException {
        return createNameValuePairTable(nvPairList, widths, null);
    }

    /**
     * Renders a URL-list spreadsheet as a table with columns + 1 columns. The first column is four
     * times wider and holds the page name, or the URL in blue when the page name is empty. Values
     * of spreadsheet column 2 onward follow under their column names. Rows alternate light gray
     * starting with the header, and the table is written with page breaks but no tracker.
     */
    private void createAndAddURLListTable(Document document, 
                                                PdfContentByte cb,
                                                SpreadsheetData spreadsheetData, 
                                                 int columns,
                                                 float totalWidth) throws BadElementException, 
                                                                                DocumentException, 
                                                                                IOException {
        // -------------------------------------------------
        // create the font to be used for URL list
        // -------------------------------------------------
        BaseFont bfHelvetica = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        Font tmpFont = new Font(bfHelvetica, 7, Font.NORMAL);
        Font urlFont = new Font(bfHelvetica, 7, Font.NORMAL, Color.blue);

        PdfPTable tmpTable = new PdfPTable(columns+1);
        tmpTable.getDefaultCell().setBorderWidth(1);
        // create an array of floats to control the column widths
        float[] arrayWidths = new float[columns + 1];
        for (int idx = 0; idx < arrayWidths.length; ++idx) {
            arrayWidths[idx] = 1.0f;
        }
        // Width ratio 4:1:…:1; with 8 value columns the first column gets 4/12 of the total width.
        arrayWidths[0] = 4;
        tmpTable.setWidths(arrayWidths);

        int rowCount = 0;
        boolean alignRight = false;
        boolean usingBackPlane = false;
        // rowIndex −1 produces the header row and colIndex −1 the first column, so table column
        // colIndex reads spreadsheet column colIndex + 2.
        for (int rowIndex = -1; rowIndex < spreadsheetData.getRowCount() ; ++rowIndex) {
            if ((rowCount % 2) == 0) {
                tmpTable.getDefaultCell().setGrayFill(0.9f);
            } else {
                tmpTable.getDefaultCell().setGrayFill(0.0f);
            }
            for (int colIndex = -1; colIndex < columns ; ++colIndex) {
                usingBackPlane = true;
                Object tmpObj = null;
                String objAsString = "";
                // -----------------------------------------------------
                // check to see if we are on row or a column header value
                // -----------------------------------------------------
                if (rowIndex == -1) {
                    if (colIndex == -1) {
                        objAsString = "Page (Black)/ URL (Blue)";
                    } else {
                        objAsString = spreadsheetData.getColumnName(colIndex + 2);
                    }
                    alignRight = false;
                } else if (colIndex == -1) {
                    // -------------------------
                    // it's always a string
                    // now get the file name information
                    // -------------------------
                    tmpObj = spreadsheetData.getValueAt(rowIndex, 0);
                    objAsString = tmpObj.toString();
                    // An empty first-column entry switches to spreadsheet column 1 and marks the
                    // cell for the blue URL font.
                    if (objAsString.length() == 0) {
                        tmpObj = spreadsheetData.getValueAt(rowIndex, 1);
                        objAsString = tmpObj.toString();
                        usingBackPlane = false;
                    }
                    alignRight = false;
                } else {
                    tmpObj = spreadsheetData.getValueAt(rowIndex, colIndex + 2);
                    if (tmpObj instanceof Number) {
                        alignRight = true;
                    }
                    objAsString = tmpObj.toString();
                }
                Phrase tmpPhrase = null;
                if (usingBackPlane) {
                    tmpPhrase = new Phrase(objAsString, tmpFont);
                } else {
                    tmpPhrase = new Phrase(objAsString, urlFont);
                }
                PdfPCell cell = new PdfPCell(tmpPhrase);
                if (alignRight) {
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                }
                // Even rows, counting the header as row 0, are filled with gray level 0.9.
                if ((rowCount % 2) == 0) {
                    cell.setGrayFill(0.9f);
                }
                tmpTable.addCell(cell);
            }
            ++rowCount;
        }
        tmpTable.setTotalWidth(totalWidth);
        // rowCount now equals the data rows plus the header row, which is the number of table rows
        // to paginate.
        addMultiPageTableToDocument(rowCount, null, tmpTable, document, cb);
    }

    /**
     * Builds a spreadsheet table as a one-column outer table with an optional gray title and one
     * nested table per line. With fewer columns than rows, each nested table is a row: header
     * names first, first column left-aligned, the rest right-aligned, and the width is columns ×
     * columnWidth. Otherwise the data is transposed so each nested table is a column with its name
     * first, and the width is (rows + 1) × columnWidth. Without a title the first nested line is
     * shaded gray.
     */
    private PdfPTable createSpreadSheetTable(SpreadsheetData spreadData, Font tmpFont, int columnWidth) throws BadElementException {
        tmpFont.getBaseFont();
        // create table based on number of columns
        PdfPTable tmpTable = new PdfPTable(1);
        tmpTable.getDefaultCell().setBorderWidth(1);
        // now put in the title for a titled spreadsheet
        TitledSpreadsheetData titleData = null;
        PdfPCell titleCell = null;
        Phrase tmpPhrase = null;
        PdfPTable rowTable = null;
        PdfPCell defaultCell = null;
        boolean complete = false;
        PdfPCell dataCell = null;
        Object tmpObj = null;
        String objAsString = null;
        if (spreadData instanceof TitledSpreadsheetData) {
            titleData = (TitledSpreadsheetData)spreadData;
            tmpPhrase = new Phrase(titleData.getTitle(), tmpFont);
            titleCell = new PdfPCell(tmpPhrase);
            titleCell.setBackgroundColor(Color.lightGray);
            tmpTable.addCell(titleCell);
            complete = true;
        }
        boolean lastOneDone = complete;
        // Example: 3 columns and 10 rows give 11 row tables, 180 points wide at 60 per column. 5
        // columns and 2 rows give 5 column tables of 3 cells each, also 180 wide.
        if (spreadData.getColumnCount() < spreadData.getRowCount()) {
            // the number of columns is less than the number of rows
            // so make each table correspond to a row of data
            // set the width of each cell in a table based on number of columns
            for (int rowIndex = -1 ; rowIndex < spreadData.getRowCount() ; ++rowIndex) {
                rowTable = new PdfPTable(spreadData.getColumnCount());
                defaultCell = rowTable.getDefaultCell();
                defaultCell.setBorderWidth(0);
                if (!lastOneDone) {
                    defaultCell.setBackgroundColor(Color.lightGray);
                    lastOneDone = true;
                }
                for (int colIndex = 0; colIndex < spreadData.getColumnCount() ; ++colIndex) {
                    objAsString = "";
                    if (rowIndex == -1) {
                        objAsString = spreadData.getColumnName(colIndex);
                    } else {
                        tmpObj = spreadData.getValueAt(rowIndex, colIndex);
                        objAsString = tmpObj.toString();
                    }
                    dataCell = new PdfPCell(new Phrase(objAsString, tmpFont));
                    dataCell.setBorder(PdfPCell.NO_BORDER);
                    // right align non-first column
                    if (colIndex != 0) {
                        dataCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    }
                    rowTable.addCell(dataCell);
                }
                tmpTable.addCell(rowTable);
            }
            // ---------------------------
            // now set the table width
            // ---------------------------
            tmpTable.setTotalWidth(spreadData.getColumnCount() * columnWidth);
        } else {
            // ---------------------------------------------------------------
            // the number of columns is at least the number of rows in the data
            // so make each table correspond to a column of data
            // ---------------------------------------------------------------
            // set the width of each cell in a table based on number of rows
            for (int colIndex = 0; colIndex < spreadData.getColumnCount() ; ++colIndex) {
                rowTable = new PdfPTable(spreadData.getRowCount() + 1);
                defaultCell = rowTable.getDefaultCell();
                defaultCell.setBorderWidth(0);
                if (!lastOneDone) {
                    defaultCell.setBackgroundColor(Color.lightGray);
                    lastOneDone = true;
                }
                for (int rowIndex = -1; rowIndex < spreadData.getRowCount() ; ++rowIndex) {
                    if (rowIndex == -1) {
                        rowTable.addCell(new Phrase(spreadData.getColumnName(colIndex), tmpFont));
                    } else {
                        tmpObj = spreadData.getValueAt(rowIndex, colIndex);
                        PdfPCell dataCell2 = new PdfPCell(new Phrase(tmpObj.toString(), tmpFont));
                        dataCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        dataCell2.setBorder(PdfPCell.NO_BORDER);
                        rowTable.addCell(dataCell2);
                    }
                }
                tmpTable.addCell(rowTable);
            }
            // ---------------------------
            // now set the table width
            // ---------------------------
            tmpTable.setTotalWidth((spreadData.getRowCount() + 1) * columnWidth);
        }
        return tmpTable;
    }

    /**
     * Builds one page of the network driver table; each page shows up to 9 rows of data
     * laid out as columns.
     */
    private PdfPTable createNetworkDriverSpreadSheetTable(SpreadsheetData spreadData,
                                                                Font tmpFont,
                                                                int originalColumnWidth,
                                                                int pageNumber,
                                                                int maxPageNumber) throws BadElementException {
        // Pages are numbered from 1. Page n holds rows (n − 1) × 9 up to but not including n × 9,
        // shown transposed: one nested table per spreadsheet column, with the column name followed
        // by that page's values.
        tmpFont.getBaseFont();
        // create table based on number of columns
        PdfPTable tmpTable = new PdfPTable(1);
        tmpTable.getDefaultCell().setBorderWidth(1);
        // now put in the title for a titled spreadsheet
        TitledSpreadsheetData titleData = null;
        PdfPCell titleCell = null;
        Phrase tmpPhrase = null;
        PdfPTable rowTable = null;
        PdfPCell defaultCell = null;
        boolean complete = false;
        Object tmpObj = null;
        if (spreadData instanceof TitledSpreadsheetData) {
            titleData = (TitledSpreadsheetData)spreadData;
            tmpPhrase = new Phrase(titleData.getTitle(), tmpFont);
            titleCell = new PdfPCell(tmpPhrase);
            titleCell.setBackgroundColor(Color.lightGray);
            tmpTable.addCell(titleCell);
            complete = true;
        }
        boolean lastOneDone = complete;
        // ---------------------------------------------------------------
        // make each table correspond to a column of data
        // ---------------------------------------------------------------
        boolean lastPage = (pageNumber == maxPageNumber) ? true : false;
        int firstPageRow = 0;
        int lastPageRow = 0;
        for (int colIndex = 0; colIndex < spreadData.getColumnCount() ; ++colIndex) {
            rowTable = null;
            if (lastPage && ((spreadData.getRowCount() % 9) != 0)) {
                rowTable = new PdfPTable((spreadData.getRowCount() % 9) + 1);
            } else {
                rowTable = new PdfPTable(10);
            }
            defaultCell = rowTable.getDefaultCell();
            defaultCell.setBorderWidth(0);
            if (!lastOneDone) {
                defaultCell.setBackgroundColor(Color.lightGray);
                lastOneDone = true;
            }
            // All rows are scanned, but only those inside the page's range become cells, so each
            // nested table receives exactly its cell count.
            for (int rowIndex = -1; rowIndex < spreadData.getRowCount() ; ++rowIndex) {
                if (rowIndex == -1) {
                    rowTable.addCell(new Phrase(spreadData.getColumnName(colIndex), tmpFont));
                } else {
                    firstPageRow = (pageNumber - 1) * 9;
                    if (lastPage && ((spreadData.getRowCount() % 9) != 0)) {
                        lastPageRow = firstPageRow + (spreadData.getRowCount() % 9);
                    } else {
                        lastPageRow = firstPageRow + 9;
                    }
                    if ((rowIndex >= firstPageRow) && (rowIndex < lastPageRow)) {
                        tmpObj = spreadData.getValueAt(rowIndex, colIndex);
                        PdfPCell dataCell2 = new PdfPCell(new Phrase(tmpObj.toString(), tmpFont));
                        dataCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        dataCell2.setBorder(PdfPCell.NO_BORDER);
                        rowTable.addCell(dataCell2);
                    }
                }
            }
            tmpTable.addCell(rowTable);
        }
        // ---------------------------
        // now set the table width
        // ---------------------------
        if (lastPage && ((spreadData.getRowCount() % 9) != 0)) {
            // The total width is one column width per cell: 3 × 70 = 210 points for that last
            // page, 10 × 70 = 700 otherwise.
            tmpTable.setTotalWidth(((spreadData.getRowCount() % 9) + 1) * originalColumnWidth);
        } else {
            tmpTable.setTotalWidth(10 * originalColumnWidth);
        }
        return tmpTable;
    }

    // ------------------------------------------------------------------------------------
    //  class to help determine where the next graph or table can go on a page
    // ------------------------------------------------------------------------------------
    protected class PageContentsTracker {

        /**
         * Space kept around each recorded area; addUsedRectange inflates every area by these
         * margins on both sides.
         */
        private transient float mHorizontalMargin = 10.0f;
        private transient float mVerticalMargin = 10.0f;
        /**
         * Bounds of the usable area in PDF coordinates; fillPartialRows can lower mPageTop.
         */
        private transient float mPageLeft = 0.0f;
        private transient float mPageTop = 0.0f;
        private transient float mPageRight = 0.0f;
        private transient float mPageBottom = 0.0f;
        /**
         * Occupied areas, stored with y as the bottom edge and already including the margins.
         */
        private transient ArrayList mUsedRectangles = new ArrayList();
        // we want to easily start at the top of the page and go down
        private transient float mTopLine = 0.0f;
        
        /**
         * mTopLine starts at the page top, and findUsableArea moves it down as rows fill.
         */
        public PageContentsTracker(float pageLeft, float pageTop, float pageRight, float pageBottom) {
            super();
            mPageLeft = pageLeft;
            mPageTop = pageTop;
            mPageRight = pageRight;
            mPageBottom = pageBottom;
            mTopLine = mPageTop;
        }
        
        /**
         * The copy gets a new list holding the same rectangle objects, so adding areas to the copy
         * leaves this tracker's list unchanged. findOptimalSize relies on this to try layouts
         * without committing them.
         */
        public PageContentsTracker duplicate() {
            PageContentsTracker ret = new PageContentsTracker(mPageLeft, mPageTop, mPageRight, mPageBottom);
            ret.mHorizontalMargin = mHorizontalMargin;
            ret.mVerticalMargin = mVerticalMargin;
            ret.mTopLine = mTopLine;
            Rectangle2D.Float r = null;
            for (Iterator it = mUsedRectangles.iterator(); it.hasNext();) {
                r = (Rectangle2D.Float)it.next();
                ret.addUsedRectange(r);
            }
            return ret;
        }
        
        public void addUsedRectange(Rectangle2D.Float r) {
            mUsedRectangles.add(r);
        }
        
        /**
         * Converts a top-left placement into a stored rectangle. A 200-by-100 area at x 36, top
         * 576 becomes x 26, y 466, width 220, height 120, spanning y 466 to 586.
         */
        public void addUsedRectange(float x, float y, float width, float height) {
            Rectangle2D.Float tmpRect = new Rectangle2D.Float(x - mHorizontalMargin,
                                                              (y - height) - mVerticalMargin,
                                                              width + (2 * mHorizontalMargin),
                                                              height + (2 * mVerticalMargin));
            addUsedRectange(tmpRect);            
        }
        
        /**
         * Clears all areas and returns the top line to mPageTop, as needed after each page break.
         */
        public void reset() {
            mUsedRectangles.clear();
            mTopLine = mPageTop;
        }
        
        /**
         * Finds where a width-by-height area fits and returns its top-left corner, or null. It
         * tries the current top line at the left edge and slides right past each overlapping area.
         * Once the area would pass the right edge, it drops to a lower top line taken from the
         * bottom edges of stored areas. On success the chosen top line is kept for later searches.
         */
        public Point2D.Float findUsableArea(float width, float height) {
            float movingTopLine = mTopLine;
            Rectangle2D.Float currentRectangle = new Rectangle2D.Float(mPageLeft, mTopLine - height, width, height);
            // -----------------------------------------------------------------------------
            // if our bottom is less than our page bottom then it won't fit - return null
            // -----------------------------------------------------------------------------
            if (currentRectangle.y < mPageBottom) {
                return null;
            }
            boolean again = true;
            while (again) {
                again = false;
                Rectangle2D.Float inUse = null;
                for (Iterator it = mUsedRectangles.iterator(); it.hasNext();) {
                    inUse = (Rectangle2D.Float)it.next();
                    if (inUse.intersects(currentRectangle)) {
                        // Slide to just past the overlapping area's right edge, keeping the same
                        // top line.
                        currentRectangle.setRect(inUse.x + inUse.width + 0.0001f,
                                                 currentRectangle.y,
                                                 width, height);
                        // --------------------------------------------------------------
                        //  if overflow the pages right then reset to the left and next
                        // largest top line
                        // --------------------------------------------------------------
                        if ((currentRectangle.x + currentRectangle.width) > mPageRight) {
                            float tmpTopLine = findNextTopLine(movingTopLine);
                            float leftTopLine = findNextTopLineOnLeft(movingTopLine);
                            // -----------------------------------------------------
                            //  take the higher (smaller y value of the two
                            // -----------------------------------------------------
                            if ((tmpTopLine - height) < leftTopLine) {
                                tmpTopLine = leftTopLine;
                            }
                            // -----------------------------------------------------
                            // if the new top line is equal to the moving top line then not enough room
                            // -----------------------------------------------------
                            if (tmpTopLine == movingTopLine) {
                                return null;
                            }
                            movingTopLine = tmpTopLine;
                            currentRectangle.setRect(mPageLeft, movingTopLine - height, width, height);
                            if (currentRectangle.y < mPageBottom) {
                                return null;
                            }
                        }
                        // Rescan all areas, since the moved rectangle may now hit one that was
                        // already checked.
                        again = true;
                    }
                }
            }
            mTopLine = movingTopLine;
            // Returns the top-left corner, matching the y-is-top convention of addUsedRectange(x,
            // y, w, h) and writeSelectedRows.
            return new Point2D.Float(currentRectangle.x, currentRectangle.y + currentRectangle.height);
        }
        
        /**
         * Picks the larger of two candidate sizes for graphCount graphs. One uses the free space
         * as it stands; the other comes after fillPartialRows drops the partly filled band and
         * starts below it. If the second is wider, this tracker is changed the same way so later
         * placement matches the returned size. The trial work runs on duplicates, so in the other
         * case this tracker is left unchanged.
         */
        public Point2D.Float findOptimalSize(int graphCount) {
            // first we want to try the graph without condensing the rows
            PageContentsTracker pct1 = duplicate();
            Point2D.Float normalSize = findOptimalSizeUsingAllSpace(pct1, graphCount);
            // now we try to fill up all of the partial rows by stretching the images a little
            PageContentsTracker pct2 = duplicate();
            pct2.fillPartialRows();
            Point2D.Float expandedSize = findOptimalSizeUsingAllSpace(pct2, graphCount);
            if (normalSize.x >= expandedSize.x) {
                return normalSize;
            }
            // update the Page Contents Tracker that we are using
            fillPartialRows();
            return expandedSize;
        }
        
        /**
         * Treats the nearest stored bottom edge below the current top line as the new page top and
         * forgets all areas, so later graphs are laid out in full-width rows below that edge.
         * Nothing changes if no area lies below the top line.
         */
        public void fillPartialRows() {
            float nextTopLine = findNextTopLine(mTopLine);
            if (nextTopLine != -1.0f) {
                reset();
                mTopLine = nextTopLine;
                mPageTop = nextTopLine; 
            }
        }
        
        /**
         * Starts with one graph the size of this tracker's full usable area and shrinks width and
         * height together by 0.1 percent of the original per step until graphCount graphs fit into
         * a copy of pct. Example: a 720-by-500 area with four graphs and an empty tracker needs 2w
         * + 10 ≤ 720 and 2h + 10 ≤ 500. The multiplier therefore ends near 0.49, giving about 353
         * by 245.
         */
        protected Point2D.Float findOptimalSizeUsingAllSpace(PageContentsTracker pct, int graphCount) {
            float origWidth = (mPageRight - mPageLeft);
            float origHeight = (mPageTop - mPageBottom);
            float width = origWidth;
            float height = origHeight;
            Point2D.Float location = null;
            boolean success = false;
            float multiplier = 1.0f;
            // shrink the size step by step until all graphs fit
            while (!success) {
                PageContentsTracker tmpPCT = pct.duplicate();
                success = true;
                for (int index = 0 ; index < graphCount ; ++index) {
                    location = tmpPCT.findUsableArea(width, height);
                    if (location == null) {
                        success = false;
                        multiplier -= .001f;
                        width = origWidth * multiplier;
                        height = origHeight * multiplier;
                        break;
                    }
                    tmpPCT.addUsedRectange(location.x, location.y, width, height);
                }
            }
            return new Point2D.Float(width, height);
        }
        
        /**
         * Candidate lines are the bottom edges of tracked rectangles. The scan is seeded with the
         * first bottom edge below top and then moves to larger ones that are still below top. It
         * returns -1 when no tracked bottom edge is below top.
         */
        protected float findNextTopLine(float top) {
            // Example: stored bottoms of 466, 300 and 520 with top 576 give 520; with top 466 they
            // give 300.
            float minTopLine = -1.0f;
            float tmpMinTopLine = -1.0f;
            Rectangle2D.Float used = null;
            for (Iterator it = mUsedRectangles.iterator(); it.hasNext();) {
                used = (Rectangle2D.Float)it.next();
                tmpMinTopLine = used.y;
                if ((minTopLine == -1.0f) && (tmpMinTopLine < top)) {
                    minTopLine = tmpMinTopLine;
                }
                if ((tmpMinTopLine > minTopLine) && (tmpMinTopLine < top)) {
                    minTopLine = tmpMinTopLine;
                }
            }
            return minTopLine;
        }

        /**
         * Same scan as findNextTopLine, but only over areas that start at or left of the page's
         * left edge. Areas placed at the left margin qualify because their stored x is reduced by
         * the horizontal margin.
         */
        protected float findNextTopLineOnLeft(float top) {
            float minTopLine = -1.0f;
            float tmpMinTopLine = -1.0f;
            Rectangle2D.Float used = null;
            for (Iterator it = mUsedRectangles.iterator(); it.hasNext();) {
                used = (Rectangle2D.Float)it.next();
                // ----------------------------------------------------------------------
                //  if this one starts on the left then we will accept it
                // ----------------------------------------------------------------------
                if (used.x <= mPageLeft) {
                    tmpMinTopLine = used.y;
                    if ((minTopLine == -1.0f) && (tmpMinTopLine < top)) {
                        minTopLine = tmpMinTopLine;
                    }
                    if ((tmpMinTopLine > minTopLine) && (tmpMinTopLine < top)) {
                        minTopLine = tmpMinTopLine;
                    }
                }
            }
            return minTopLine;
        }
        
    }

    // ------------------------------------------------------------------------------------

    private void addDocumentInfo(Document document) {
        // Sets the PDF information entries; generatePDF calls this before opening the document.
        document.addTitle("Avalanche Analyzer Report");
        document.addSubject("All about Analyzer");
        document.addKeywords("Analyzer");
        document.addAuthor("Analyzer");
        document.addCreator("Created by Avalanche Analyzer with help from iText");
        document.addProducer();
        document.addCreationDate();
    }

}
