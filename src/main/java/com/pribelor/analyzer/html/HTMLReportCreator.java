/*
 * Turns analyzer result documents into one HTML report. generateHTML writes the page skeleton to
 * the target's writer, then hands each result document to addResultDocument. That method gathers
 * the document's sections into a buffer: test specification, top-level summary, summary tables,
 * interfaces and subnets, user profiles, and spreadsheet and real-time statistics. Trend sections
 * follow the documents. Each section builder returns a markup string gated by the
 * SelectedDocumentItems selection, and every graph is painted into an image by the inner
 * GraphObjectToHTML, which hands it to the target for storage. The builders share mWriter,
 * mWorking and mCurrentDocument, so they only work once generateHTML and addResultDocument have
 * set these fields.
 */
package com.pribelor.analyzer.html;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.NameData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.RealTimeSubset;
import com.pribelor.analyzer.data.SpreadsheetData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.data.reflector.ReflectorNameData;
import com.pribelor.analyzer.html.table.HTMLReportTable;
import com.pribelor.analyzer.panels.WorkingDialog;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.pdf.SelectedDocumentItems;
import com.pribelor.analyzer.report.ReportCreationListener;
import com.pribelor.analyzer.summary.ReflectorSummaryCanvas;
import com.pribelor.analyzer.summary.ResultsSummaryCanvas;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.UserProfileContainer;
import com.pribelor.analyzer.utilities.MemoryWarningThread;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class HTMLReportCreator {
	/**
	 * Large graph pages link to this stylesheet as "../" plus this name, one directory above the
	 * page.
	 */
	public static final String CSS_FILENAME = "analyzer_report.css";

	/**
	 * Size of the large graph images, and the total area the grid builders split among their
	 * cells; for example 880 / 3 gives 293-pixel-wide thumbnails in the three-column grid.
	 */
	public static final int IE_LANDSCAPE_PAGE_WIDTH = 880;
	public static final int IE_LANDSCAPE_PAGE_HEIGHT = 600;

	/**
	 * Only one of mDocumentList and mResultDocument is set, depending on the constructor used;
	 * generateHTML checks mResultDocument first to choose the single-document path.
	 */
	protected DocumentList						mDocumentList = null;
	protected ResultDocument					mResultDocument = null;
	/**
	 * Decides which tables, graphs and pages appear; nearly every builder asks it before emitting
	 * markup.
	 */
	protected SelectedDocumentItems	mSelectedItems = null;
	/**
	 * Supplies the output writer, image and large-image directories, image storage, CSS and logo
	 * strings, and the final path of the report.
	 */
	protected HTMLGeneratorTarget		mTarget = null;

    /**
     * Created in generateHTML and disposed in its finally block; the builders call setStatus on
     * it, so they need generateHTML to be running.
     */
    protected WorkingDialog						mWorking = null;
    
    /**
     * The document whose sections are being built; addResultDocument sets it before calling any
     * page builder, and they all read it.
     */
    protected ResultDocument 					mCurrentDocument = null;
    
    protected String									mFooterDescription = null;
    protected String									mNewFooterDescription = null;
    /**
     * Filled with the current date at the start of each generateHTML call.
     */
    protected String									mGeneratedDateString = null;
    
    protected int											mPageNumber = 1;
    
    protected boolean									mPageDirty = false;
    
    /**
     * Obtained from the target in generateHTML; whole sections are printed to it in report order.
     */
    protected PrintWriter							mWriter = null;
    
    protected String									mLogoFilename = "logo_small.gif";
    
    /**
     * One helper per creator, so its cache of drawing buffers is shared by every graph in the
     * report.
     */
    protected GraphObjectToHTML				mGraphAdder = new GraphObjectToHTML();
	
	// generate within a separate thread
	public static void generateHTMLReport(DocumentList inDocList, SelectedDocumentItems inSelectedItems, HTMLGeneratorTarget inHTMLTarget, ReportCreationListener rcListener) {
		
		// Generation runs on a MemoryWarningThread. The creator, and so the target's init, is
		// always built, but generateHTML runs only when a listener is supplied; the listener then
		// receives the report path, or null when generateHTML failed. Any exception is printed and
		// the thread ends.
		new MemoryWarningThread() {
			
			public void memoryRun() {
				try {
					HTMLReportCreator creator = new HTMLReportCreator(inDocList, inSelectedItems, inHTMLTarget);
					
					if ( rcListener != null ) {
						String pathToReport = creator.generateHTML();
						rcListener.reportCreationDone(pathToReport);
					}						
				} catch ( Exception e ) {
					e.printStackTrace();
				}				
			}
		}.start();
	}
		
	/**
	 * Multi-document report: generateHTML walks every NamedResultsContainer in the list and adds
	 * trend sections.
	 */
	public HTMLReportCreator(DocumentList inDocList, SelectedDocumentItems inSelectedItems, HTMLGeneratorTarget inHTMLTarget) {
		mDocumentList = inDocList;
		mSelectedItems = inSelectedItems;
		mTarget = inHTMLTarget;
		
		init();
	}
	
	/**
	 * Single-document report: mDocumentList stays null, so generateHTML writes only this document
	 * and no trend sections.
	 */
	public HTMLReportCreator(ResultDocument inResultDocument, SelectedDocumentItems inSelectedItems, HTMLGeneratorTarget inHTMLTarget) {
		mResultDocument = inResultDocument;
		mSelectedItems = inSelectedItems;		
		mTarget = inHTMLTarget;	
		
		init();
	}
	
	/**
	 * An IOException from the target's init is printed and not rethrown, so construction always
	 * completes.
	 */
	protected void init() {
		try {
			mTarget.init();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the target's path to the HTML file, or null when any exception occurs. The writer
	 * gets the html head and body opening first, then the document sections, then the closing
	 * tags. Sections are printed as they are finished, so output already written stays in the
	 * target if a later step throws.
	 */
	public String generateHTML() {
		mWorking = new WorkingDialog( Embedded.getParentFrame(), "Generating Report", false );
		mWorking.setVisible(true);
		
		try {
			mWriter = mTarget.getWriter();
					    	
	    	mWriter.println("<html>");
	    	mWriter.println("<head>");
	    	mWriter.println(mTarget.generateCSSLink());
	    	mWriter.println("<title>Analyzer Report</title>");
	    	mWriter.println("</head>");
	    	mWriter.println("<body>");
	    	
	  		mGeneratedDateString = "Report Generated: " + (new Date()).toString();
	    	
	    	// In list mode each container prints its documents followed by its own trend section,
	    	// and after all containers a final "Trending Across All Results" section is printed;
	    	// empty trend sections print only a blank line.
	    	if ( mResultDocument != null ) {
	    		addResultDocument(mResultDocument);
	    	} else {			
				for ( Iterator contIter = mDocumentList.iterator(); contIter.hasNext(); ) {
					// Every element of the document list is cast to NamedResultsContainer; any
					// other type throws, lands in the general catch and makes this method return
					// null.
					NamedResultsContainer nrc = (NamedResultsContainer) contIter.next();
		    		
					addNamedResultsContainer(nrc);
					
	
				}				mWriter.println(createTrendPages(mDocumentList));
			}

    	     mWriter.println("</body></html>");
    		    		
    			
    		 // finished is reached only after the closing tags are written; on an exception it is
    		 // skipped and null is returned.
    		 mTarget.finished();
   	 	return mTarget.getPathToHTMLFile();
			
		} catch ( FileNotFoundException fnfe ) {
			// A FileNotFoundException raised anywhere in generation is reported to the user in a
			// dialog; every other exception is only printed.
			JOptionPane.showMessageDialog(Embedded.getParentFrame(), "The file could not be written.  " + fnfe.getMessage(), "File System Error", JOptionPane.ERROR_MESSAGE);
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			// The progress dialog is disposed on success and on failure alike.
			mWorking.dispose();
		}
		
		return null;
	}
	
	/**
	 * Writes each result document in the container's iteration order, then the container's trend
	 * section, which is an empty string when none of its trend graphs are selected.
	 */
	private void addNamedResultsContainer(NamedResultsContainer nrc) throws Exception {		
    	for ( Iterator docIter = nrc.iterator(); docIter.hasNext(); ) {
    		ResultDocument doc = (ResultDocument) docIter.next();
    		
    		addResultDocument(doc);
    	}
    	
		mWriter.println(createTrendPages(nrc));		
	}
	
	/**
	 * mCurrentDocument is set first because every page builder reads it. Sections are collected
	 * into a buffer rather than written straight away, so the document's heading is printed only
	 * when at least one section produced markup; a document with nothing selected leaves no trace
	 * in the report.
	 */
	private void addResultDocument(ResultDocument inDoc) throws Exception {
		mCurrentDocument = inDoc;

		StringBuffer contentBuffer = new StringBuffer();
		
    	mWorking.setStatus("Adding Test Specification Page");
		
   		// Only Avalanche and Reflector files get a test specification page and a top-level summary. Any other
   		// type starts with the summary pages.
   		if ( mCurrentDocument.getFileType() == ResultDocument.AVALANCHE_FILE ) {			
			
			contentBuffer.append(createAvalancheTestSpecificationPage());
			
			// createTitledSectionMarkup returns an empty string for an empty summary, so an
			// unselected top-level summary adds no heading either.
			contentBuffer.append(createTitledSectionMarkup("Top Level Summary", createAvalancheTopLevelSummaryPage()));
			
		} else if ( mCurrentDocument.getFileType() == ResultDocument.REFLECTOR_FILE ) {
			
			
			contentBuffer.append(createReflectorTestSpecificationPage());
			contentBuffer.append(createTitledSectionMarkup("Top Level Summary", createReflectorTopLevelSummaryPage()));
		}
		
    	mWorking.setStatus("Adding Summary Pages");
		contentBuffer.append(createSummaryPages());
		
		// Each InterfaceData page is followed by one page per child, every child being cast to
		// SubnetData. Interface and subnet pages check their own selection, so a subnet page can
		// appear under an unselected interface.
		Container interfaceContainer = mCurrentDocument.getContainer("interfacesContainer");
		if ( interfaceContainer != null ) {
			for ( Iterator interfaceDataIter = interfaceContainer.iterator(); interfaceDataIter.hasNext(); ) {
				InterfaceData id = (InterfaceData) interfaceDataIter.next();
				
				contentBuffer.append(createInterfacePage(id));

				for ( int siNum = 0; siNum < id.getChildCount(); siNum++ ) {					
					 SubnetData isd = (SubnetData) id.getChildAt(siNum);
					 
					 contentBuffer.append(createSubnetPage(isd));
					 
				}
			}
		}		
		
		// The container is cast to UserProfileContainer; its summary graph section comes first,
		// then one page per UserProfileData it holds.
		UserProfileContainer upContainer = (UserProfileContainer) mCurrentDocument.getContainer("userProfileContainer");
		if ( upContainer != null ) {
			contentBuffer.append(createUserProfileSummaryPage(upContainer));
			
			for ( Iterator upIter = upContainer.iterator(); upIter.hasNext(); ) {
				UserProfileData upd = (UserProfileData) upIter.next();
				
				contentBuffer.append(createUserProfilePage(upd));
			}
		}
		
		// Spreadsheet and real-time statistics pages always come last in a document.
		contentBuffer.append(createSpreadsheetPages());
		
		String content = contentBuffer.toString();
		if ( content != null && content.length() > 0 ) {
			mWriter.println("<p></p>");
			mWriter.println("<p class=test_title>");
			// Heading line made of device name, document name and display name, printed above the
			// document's collected content.
			mWriter.println(mCurrentDocument.getDeviceName() + ": " + mCurrentDocument.getDocumentName() + "  " + mCurrentDocument.getDisplayName());
			mWriter.println("</p>");
			mWriter.println("<br>");
			mWriter.println(content);
		}
	}
	
	/**
	 * Returns an empty string unless "top level summary" is selected for the current document.
	 * Otherwise it places up to three summary graphs side by side in one row, then the summary,
	 * user profile definition and transaction summary tables converted by HTMLReportTable, each
	 * present only when the canvas supplies it.
	 */
	private String createAvalancheTopLevelSummaryPage() throws IOException {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		if ( mSelectedItems.isSelected(mCurrentDocument, "top level summary") ) {
			
			mWorking.setStatus("Adding Top Level Summary");
			
		   	ResultsSummaryCanvas summaryCanvas = new ResultsSummaryCanvas(mCurrentDocument);
		   	
		   	// Three graphs at 283 pixels take 849 pixels, which fits inside the 880-pixel
		   	// landscape width used elsewhere; all are drawn 150 pixels high.
		   	float graphWidth = 283.0f;
		   	
		   	GraphObject tpsGO = summaryCanvas.getTransactionPerSecondGraph();
		   	GraphObject tsGO = summaryCanvas.getTransactionStatsGraph();
		   	GraphObject tseGO = summaryCanvas.getTransportErrorsGraph();
		   	
			pWriter.println("<table border=0><tr>");
		   	
		   	// A graph the canvas does not supply is skipped, and so is one whose image could not
		   	// be stored (src null), leaving only the remaining cells in the row.
		   	if ( tpsGO != null ) {
		   		String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), tpsGO, (int) graphWidth, 150);
		   		String largeLink = createLinkedLargeGraph(tpsGO);
		   		
		   		if ( src !=  null ) {
					pWriter.println("<td>");
					pWriter.println(createGraphTableHTML(tpsGO, src, largeLink));
					pWriter.println("</td>");
		   		}
		   	}
		   	
		   	if ( tsGO != null ) {
		   		String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), tsGO, (int) graphWidth, 150);
		   		String largeLink = createLinkedLargeGraph(tsGO);
		   		
		   		if ( src !=  null ) {
					pWriter.println("<td>");
					pWriter.println(createGraphTableHTML(tsGO, src, largeLink));
					pWriter.println("</td>");
		   		}
		   	}
		   	
		   	if ( tseGO != null ) {
		   		String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), tseGO, (int) graphWidth, 150);
		   		String largeLink = createLinkedLargeGraph(tseGO);
		   		
		   		if ( src !=  null ) {
					pWriter.println("<td>");
					pWriter.println(createGraphTableHTML(tseGO, src, largeLink));
					pWriter.println("</td>");
		   		}
		   	}
		   	
			pWriter.println("</tr></table>");
		   	
		   	pWriter.println("<br>");
		   	
		   	// Tables are separated by line breaks; the last one is not followed by one.
		   	if ( summaryCanvas.getSummaryTable() != null ) {
		   		pWriter.println(HTMLReportTable.transform(summaryCanvas.getSummaryTable(), false));		   		
			   	pWriter.println("<br>");
		   	}
		   	
		   	if ( summaryCanvas.getUserProfileDefinitionsTable() != null ) {
		   		pWriter.println(HTMLReportTable.transform(summaryCanvas.getUserProfileDefinitionsTable(), false));		   		
			   	pWriter.println("<br>");
		   	}
		   	
		   	if ( summaryCanvas.getTransactionSummaryTable() != null ) {
		   		pWriter.println(HTMLReportTable.transform(summaryCanvas.getTransactionSummaryTable(), false));		   		
		   	}	
		}
		
		pWriter.flush();
	   	return sWriter.getBuffer().toString();
	}
	
	/**
	 * Returns an empty string unless "top level summary" is selected. Otherwise it writes a small
	 * block with the device and document name and the test start and end, then the network
	 * throughput, TCP connection and TCP stack graphs in one row, at the same 283 x 150 size as
	 * the Avalanche summary.
	 */
	private String createReflectorTopLevelSummaryPage() throws IOException {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		if ( mSelectedItems.isSelected(mCurrentDocument, "top level summary") ) {
			mWorking.setStatus("Adding Top Level Summary");
			
			pWriter.println("<table><tr><td valign=top>");			
			pWriter.println(mCurrentDocument.getDeviceName() + ": " + mCurrentDocument.getDocumentName());
			pWriter.println("<br>");
			pWriter.println("Start: " + mCurrentDocument.getTestStart());
			pWriter.println("<br>");
			pWriter.println("End: " + mCurrentDocument.getTestEnd());
			pWriter.println("</td>");
			
			pWriter.println("</tr></table>");
		   	
		   	ReflectorSummaryCanvas summaryCanvas = new ReflectorSummaryCanvas(mCurrentDocument);
		   	
		   	float graphWidth = 283.0f;
		   	
		   	GraphObject tp2Client = summaryCanvas.getNetworkThroughputGraph();
		   	GraphObject tcpC2Stats = summaryCanvas.getTCPConnectionStatsGraph();
		   	GraphObject tcpSStats = summaryCanvas.getTCPStackStatsGraph();
		   	
		   	pWriter.println("<table border=0><tr>");
		   	
		   	if ( tp2Client != null ) {
		   		String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), tp2Client, (int) graphWidth, 150);
		   		String largeLink = createLinkedLargeGraph(tp2Client);
		   		
		   		if ( src !=  null ) {
					pWriter.println("<td>");
					pWriter.println(createGraphTableHTML(tp2Client, src, largeLink));
					pWriter.println("</td>");
		   		}
		   	}
		   	
		   	if ( tcpC2Stats != null ) {
		   		String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), tcpC2Stats, (int) graphWidth, 150);
		   		String largeLink = createLinkedLargeGraph(tcpC2Stats);
		   		
		   		if ( src !=  null ) {
					pWriter.println("<td>");
					pWriter.println(createGraphTableHTML(tcpC2Stats, src, largeLink));
					pWriter.println("</td>");
		   		}
		   	}
		   	
		   	if ( tcpSStats != null ) {
		   		String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), tcpSStats, (int) graphWidth, 150);
		   		String largeLink = createLinkedLargeGraph(tcpSStats);
		   		
		   		if ( src !=  null ) {
					pWriter.println("<td>");
					pWriter.println(createGraphTableHTML(tcpSStats, src, largeLink));
					pWriter.println("</td>");
		   		}
		   	}
		
		pWriter.println("</tr></table>");
	   	
	   	pWriter.println("<br>");
		}
		
	   	pWriter.flush();
	   	return sWriter.getBuffer().toString();
	}
	
	/**
	 * Produces markup only when the document has a test specification container and it is
	 * selected. The layout is the logo, then a header table (name, start, end and durations, a
	 * spacer cell, then description and versions), a row of phase tables, and finally a
	 * three-column table of configuration tables and graphs.
	 */
	private String createAvalancheTestSpecificationPage() throws IOException {		
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		Container testSpecContainer = mCurrentDocument.getContainer("testSpecificationContainer");
		if ( testSpecContainer != null && mSelectedItems.isSelected(testSpecContainer) ) {
			pWriter.println("<IMG SRC=\"" + mTarget.generateLogoImgString() + "\" ALT=\"logo\"><br>");

			// The load profile, "Version" data and "Test Name" data are dereferenced without
			// checks, so they must exist whenever the specification container is selected.
			LoadProfileData loadData = mCurrentDocument.getLoadProfile();

			
			TitleVersionData tvd = (TitleVersionData) testSpecContainer.getDataWithType("Version");
			NameData nd = (NameData) testSpecContainer.getDataWithType("Test Name");
		
		
			pWriter.println("<table><tr><td valign=top>");			
			pWriter.println(mCurrentDocument.getDeviceName() + ": " + mCurrentDocument.getDocumentName());
			pWriter.println("<br>");
			pWriter.println("Start: " + loadData.getStart());
			pWriter.println("<br>");
			pWriter.println("End: " + loadData.getEnd());
			pWriter.println("<br>");
			pWriter.println("Expected Test Duration (seconds): " + loadData.getValueForName("Calculated Test Duration (sec)"));
			pWriter.println("<br>");
			pWriter.println("Actual Test Duration (seconds): " + loadData.getValueForName("Actual Test Duration (sec)"));

			pWriter.println("</td>");
			
			pWriter.println("<td valign=top>");
			// Spacer cell of non-breaking spaces that separates the two header columns.
			pWriter.println("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			pWriter.println("</td>");
			
			pWriter.println("<td valign=top>");			
			pWriter.println("Description: " + nd.getDescription());
			pWriter.println("<br>");
			pWriter.println("Version: " + tvd.getVersion());
			pWriter.println("<br>");
			pWriter.println("Results Version: " + tvd.getResultsVersion());
			
		
			pWriter.println("</td></tr></table>");
			
			
			// Each phase becomes its own narrow table in a separate cell of one row.
			Container phaseContainer = testSpecContainer.getContainer("phasesContainer");
			if ( phaseContainer != null ) {
				pWriter.println("<table><tr>");
				
				for ( Iterator phaseIter = phaseContainer.iterator(); phaseIter.hasNext(); ) {
					NameValuePairsList phaseData = (NameValuePairsList) phaseIter.next();
					
					pWriter.println("<td valign=top>");
					pWriter.println(createNameValuePairTable(phaseData, false));
					pWriter.println("</td>");
				}
				
				pWriter.println("</tr></table>");
			}
			
			// As printed below, lastBuffer fills the left column, middleBuffer the middle column
			// and graphBuffer the right column.
			StringBuffer lastBuffer = new StringBuffer();
			StringBuffer middleBuffer = new StringBuffer();
			StringBuffer graphBuffer = new StringBuffer();
		
			// Load constraints, burst mode, cookie jar, network profile and proxy configuration
			// data are optional. TCP parameters are passed on unchecked, and
			// createNameValuePairTable reads their iterator, so they must exist.
			NameValuePairsList loadConstraintsData = (NameValuePairsList) testSpecContainer.getDataWithType("Load Constraints");
			if ( loadConstraintsData != null ) {
				lastBuffer.append(createNameValuePairTable(loadConstraintsData, true));
				lastBuffer.append("<br>");
			}
				
			NameValuePairsList tcpParametersData = (NameValuePairsList) testSpecContainer.getDataWithType("TCP Parameters");
			lastBuffer.append(createNameValuePairTable(tcpParametersData, true));
			lastBuffer.append("<br>");
		
			NameValuePairsList networkProfileData = (NameValuePairsList) testSpecContainer.getDataWithType("Network Profile");
			if ( networkProfileData != null ) {
				lastBuffer.append(createNameValuePairTable(networkProfileData, true));
			}
			
			NameValuePairsList burstModeData = (NameValuePairsList) testSpecContainer.getDataWithType("Burst Mode");
			if ( burstModeData != null ) {
				middleBuffer.append(createNameValuePairTable(burstModeData, true));
				middleBuffer.append("<br>");
			}
			
			NameValuePairsList cookieJarData = (NameValuePairsList) testSpecContainer.getDataWithType("Cookie Jar Management");
			if ( cookieJarData != null ) {
				middleBuffer.append(createNameValuePairTable(cookieJarData, true));
				middleBuffer.append("<br>");
			}
		
			NameValuePairsList proxyConfigData = (NameValuePairsList) testSpecContainer.getDataWithType("Proxy Configuration");
			if ( proxyConfigData != null ) {
				middleBuffer.append(createNameValuePairTable(proxyConfigData, true));
			}
		
			// Every graph attached to the specification container is drawn at 300 x 225 and
			// stacked in the right column; these graphs are not checked one by one against the
			// selection, unlike the grid builders.
			ArrayList graphObjects = mCurrentDocument.getGraphObjects(testSpecContainer);
			if ( graphObjects != null ) {
	// print out all graphs from the specifications page
				for ( Iterator goIter = graphObjects.iterator(); goIter.hasNext(); ) {
					
					GraphObject go = (GraphObject) goIter.next();
					
					mWorking.setStatus("Adding Graph: " + go.getName());					
					String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), go, 300, 225);
			   		String largeLink = createLinkedLargeGraph(go);
					if ( src !=  null ) {
						graphBuffer.append(createGraphTableHTML(go, src, largeLink));
					}
				}
			}		
		
			pWriter.println("<table><tr>");
			pWriter.println("<td valign=top>");
			pWriter.println(lastBuffer.toString());
			pWriter.println("</td>");
			pWriter.println("<td valign=top>");
			pWriter.println(middleBuffer.toString());
			pWriter.println("</td>");
			pWriter.println("<td valign=top>");
			pWriter.println(graphBuffer.toString());
			pWriter.println("</td>");
			pWriter.println("</tr></table>");
		}
		
		pWriter.flush();
		return sWriter.getBuffer().toString();
	}
	
	
	/**
	 * Returns null when the target does not want large images, which makes createGraphTableHTML
	 * leave the thumbnail unlinked. Otherwise it draws the graph at 880 x 600 into the
	 * large-images directory and writes a standalone HTML page for it. The page name comes from
	 * the stored image path with its first character and extension dropped; for a returned path
	 * such as "/big/cpu.png" the page is "big/cpu.html", placed under the target directory.
	 */
	private String createLinkedLargeGraph(GraphObject go) throws IOException {
		if ( !mTarget.generateLargeImages() ) {
			return null;
		}
		
   		String imagePath = mGraphAdder.createFile(mTarget.getLargeImagesDirectory(), go, IE_LANDSCAPE_PAGE_WIDTH, IE_LANDSCAPE_PAGE_HEIGHT);
   		
		String largePageName = imagePath.substring(1, imagePath.lastIndexOf('.')) + ".html";
   		File largePage = new File(mTarget.getTargetDirectory() + File.separator + largePageName);
   		    		
		PrintWriter lWriter = null;
		
   		try {
   			lWriter = new PrintWriter(new FileWriter(largePage));
   			
   	    	lWriter.println("<html>");
   	    	lWriter.println("<head>");
   	    	// The stylesheet and back link both start with "../", which expects the page to sit
   	    	// one directory below the report root.
   	    	lWriter.println("<link rel=\"stylesheet\" type=\"text/css\" title=\"default\" href=\"../" + CSS_FILENAME + "\">");
   	    	lWriter.println("<title>" + go.getDataGraphName() + "</title>");
   	    	lWriter.println("</head>");
   	    	lWriter.println("<body>");

    		// createNamedGraphMarkup makes the image path relative to the page's own directory.
    		lWriter.println(createNamedGraphMarkup(go, imagePath));

   	    	// The onClick handler goes back in history and returns false to cancel the link; the
   	    	// href to the root file is used when scripting is off.
   	    	lWriter.println("<br><a href=\"../" + mTarget.getRootFileName() + "\" onClick=\"history.back();return false;\">Go Back</a>");
   	    	
    		lWriter.println("</body></html>");    		
   		} catch ( IOException e ) {
   			e.printStackTrace();   			
   		} finally {
   			// Closed in finally so the file handle is released even after an error.
   			if ( lWriter != null ) {
   				lWriter.close();
   			}
   		}
   		
   		return largePageName;
	}
	
	/**
	 * Produces markup only when the test specification container exists and is selected: the logo,
	 * name, start, end and version lines, then the "Reflector Name" pairs as a full-width table in
	 * a one-cell table. The "Version" and "Reflector Name" data are dereferenced unchecked, so
	 * they must exist in a selected container.
	 */
	private String createReflectorTestSpecificationPage() throws IOException {		
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		Container testSpecContainer = mCurrentDocument.getContainer("testSpecificationContainer");
		if ( testSpecContainer != null && mSelectedItems.isSelected(testSpecContainer) ) {
			pWriter.println("<IMG SRC=\"" + mTarget.generateLogoImgString() + "\" ALT=\"logo\"><br>");
			
			TitleVersionData tvd = (TitleVersionData) testSpecContainer.getDataWithType("Version");
			ReflectorNameData rNameData = (ReflectorNameData) testSpecContainer.getDataWithType("Test Name");
		
			pWriter.println(mCurrentDocument.getDeviceName() + ": " + mCurrentDocument.getDocumentName());
			pWriter.println("<br>");
			pWriter.println("Start: " + mCurrentDocument.getTestStart());
			pWriter.println("<br>");
			pWriter.println("End: " + mCurrentDocument.getTestEnd());
			pWriter.println("<br>");
			pWriter.println("Version: " + tvd.getVersion());
			pWriter.println("<br>");
			pWriter.println("Results Version: " + tvd.getResultsVersion());
			pWriter.println("<br>");
			pWriter.println("<br>");
		
		StringBuffer lastBuffer = new StringBuffer();
		
		NameValuePairsList rNamePairs = (NameValuePairsList) testSpecContainer.getDataWithType("Reflector Name");		
		lastBuffer.append(createNameValuePairTable(rNamePairs, true));
		lastBuffer.append("<br>");
		pWriter.println("<table><tr>");
		
		pWriter.println("<td valign=top>");
		pWriter.println(lastBuffer.toString());
		pWriter.println("</td>");	
		pWriter.println("</tr></table>");
		}		
		
		pWriter.flush();
		
		return sWriter.getBuffer().toString();
	}
	
	/**
	 * Each direct child of the current document that is a NameValuePairsList becomes a titled
	 * section named by its toString, holding the table when selected plus that list's selected
	 * graphs. A list with neither contributes an empty string.
	 */
	private String createSummaryPages() throws IOException {	
		String retMarkup = "";
		
		for ( int childLoop = 0; childLoop < mCurrentDocument.getChildCount(); childLoop++ ) {
			Object child = mCurrentDocument.getChildAt(childLoop);
			
			if ( child instanceof NameValuePairsList ) {
				NameValuePairsList summaryData = (NameValuePairsList) child;
		
				String tableMarkup = null;
		
				if ( mSelectedItems.isSelected(summaryData) ) {
					mWorking.setStatus("Adding Summary Page - " + summaryData.toString());
					
					tableMarkup = createNameValuePairTable(summaryData, false);
				} else {
					// Unselected lists are only logged to standard output; their graphs can still
					// produce a section below.
					System.out.println("Summary Data: " + summaryData.toString() + "   not selected@!!!!");
				}
		
				// graphs are added even when the table itself is not selected
				GraphMarkup gMarkup = createGraphsAndMarkup(summaryData.getDocument().getGraphObjects(summaryData));
				String dataWithGraphMarkup = createDataWithGraphMarkup(tableMarkup, gMarkup);
				retMarkup += createTitledSectionMarkup(summaryData.toString(), dataWithGraphMarkup);				
			}
		}
		
		return retMarkup;		
	}
	
	/**
	 * No table is shown here; the section holds only the container's selected graphs and is empty
	 * when none are selected.
	 */
	private String createUserProfileSummaryPage(UserProfileContainer inUPContainer) throws IOException {
		mWorking.setStatus("Adding User Profile Summary Graphs");
		
		String tableMarkup = null;

		ArrayList graphObjects = inUPContainer.getDocument().getGraphObjects(inUPContainer);
		GraphMarkup gMarkup = createGraphsAndMarkup(graphObjects);

		String dataWithGraphMarkup = createDataWithGraphMarkup(tableMarkup, gMarkup);
		return createTitledSectionMarkup("User Profile Summary Graphs", dataWithGraphMarkup);
	}
	
	/**
	 * Unlike the summary pages, both table and graphs depend on the interface itself being
	 * selected; an unselected interface returns an empty string even if some of its graphs are
	 * selected. The status line is updated either way.
	 */
	private String createInterfacePage(InterfaceData id) throws IOException {
		String tableMarkup = null;
		
		String dataWithGraphMarkup = "";
		String retMarkup = "";
		
		mWorking.setStatus("Adding Page for Interface: " + id.getInterfaceName());
		
		if ( mSelectedItems.isSelected(id) ) {
			// InterfaceData is passed as a NameValuePairsList, so its own name-value pairs form
			// the table.
			tableMarkup = createNameValuePairTable((NameValuePairsList) id, false);
			
			ArrayList graphObjects = id.getDocument().getGraphObjects(id);
			
			GraphMarkup gMarkup = createGraphsAndMarkup(graphObjects);
		
			dataWithGraphMarkup = createDataWithGraphMarkup(tableMarkup, gMarkup);
			retMarkup = createTitledSectionMarkup("Interface: " + id.getInterfaceName(), dataWithGraphMarkup);				
		}
		
		return retMarkup;		
	}
	
	/**
	 * Same rules as createInterfacePage: nothing is produced unless the subnet is selected, and
	 * then both its table and its selected graphs are shown.
	 */
	private String createSubnetPage(SubnetData isd) throws IOException {
		String tableMarkup = null;
		
		String dataWithGraphMarkup = "";
		String retMarkup = "";
		
		mWorking.setStatus("Adding Page for Subnet: " + isd.getSubnetName());
		
		if ( mSelectedItems.isSelected(isd) ) {			
				
			tableMarkup = createNameValuePairTable((NameValuePairsList) isd, false);
			
			ArrayList graphObjects = isd.getDocument().getGraphObjects(isd);				
			
			GraphMarkup gMarkup = createGraphsAndMarkup(graphObjects);
		
			dataWithGraphMarkup = createDataWithGraphMarkup(tableMarkup, gMarkup);
			retMarkup = createTitledSectionMarkup("Subnet: " + isd.getSubnetName(), dataWithGraphMarkup);				
		}
		
		return retMarkup;		
	}
		
	/**
	 * The profile's table depends on the profile's selection, while its graphs depend only on
	 * their own selection. The URL list is appended after the titled section, when "url list" is
	 * selected and the profile's spreadsheet has rows, so it can appear even when the section
	 * above is empty.
	 */
	private String createUserProfilePage(UserProfileData upd) throws IOException {
		NameValuePairsList up = upd.getNameValuePairs();
		String tableMarkup = null;
		
		mWorking.setStatus("Adding Page for User Profile: " + upd.getDisplayName());
				
		if ( mSelectedItems.isSelected(upd) ) {
			tableMarkup = createNameValuePairTable(up, false);
		}
		
		ArrayList graphObjects = upd.getDocument().getGraphObjects(upd);
		
		GraphMarkup gMarkup = createGraphsAndMarkup(graphObjects);
		
		String dataWithGraphMarkup = createDataWithGraphMarkup(tableMarkup, gMarkup);
		String retMarkup = createTitledSectionMarkup("User Profile: " + upd.getDisplayName(), dataWithGraphMarkup);				
		
		if ( mSelectedItems.isSelected(upd, "url list") && !upd.isSpreadsheetEmpty() ) {
			mWorking.setStatus("Adding URL List for User Profile: " + upd.getDisplayName());
			
			// UserProfileData is used directly as the spreadsheet; eight value columns are shown
			// next to the page or URL column.
			String urlTable = createURLListTable(upd, 8);		
			retMarkup += "<br>" + urlTable;
		}
		
		return retMarkup;		
	}
	
	/**
	 * Looks only at direct children of the current document that are SpreadsheetData. Real-time
	 * statistics get graph-only sections in tables of four, and RealTimeData also gets one section
	 * per RealTimeSubset child. Other sheets get their table when selected plus their selected
	 * graphs.
	 */
	private String createSpreadsheetPages() throws IOException {
		StringBuffer buf = new StringBuffer();
		
		for ( int i = 0; i < mCurrentDocument.getChildCount(); i++ ) {
			Object tree = mCurrentDocument.getChildAt(i);
			
			if ( tree instanceof SpreadsheetData ) {						
				SpreadsheetData sheetData = (SpreadsheetData) tree;
		 
				if ( sheetData instanceof RealTimeStatsInterface ) {
					buf.append(createRealTimePages((RealTimeStatsInterface) sheetData));
					
					if ( sheetData instanceof RealTimeData ) {
					    RealTimeData realData = (RealTimeData) sheetData;
					
						// A leaf RealTimeData has no subsets; otherwise every child is cast to
						// RealTimeSubset.
						if ( !realData.isLeaf() ) {
							for ( int childLoop = 0; childLoop < realData.getChildCount(); childLoop++ ) {				
								RealTimeSubset rtsc = (RealTimeSubset) realData.getChildAt(childLoop);
				
								buf.append(createRealTimePages(rtsc));
							}
						}
					}							
				} else {			
					String tableMarkup = null;
			
					if ( mSelectedItems.isSelected(sheetData) ) {
                                    
						mWorking.setStatus("Adding Statistics Page - " + sheetData.toString());
                                                
						// The statistics table is built only for a selected sheet; its graphs are
						// laid out below regardless.
						tableMarkup = createSpreadSheetTable(sheetData);
					}

					ResultDocument document = sheetData.getDocument();
					ArrayList graphObjects = document.getGraphObjects(sheetData);
					GraphMarkup gMarkup;
				
					//Print the QA test graphs, four to a table
					if (document.getFileType() == ResultDocument.SLB_BINNING_FILE) {
						gMarkup = createGraphsAndMarkup(graphObjects, 4);
					}
					//Print regular graphs used in other tests
					else {
						gMarkup = createGraphsAndMarkup(graphObjects);
					}
    
					String dataWithGraphMarkup = createDataWithGraphMarkup(tableMarkup, gMarkup);
                                                                        
					buf.append(createTitledSectionMarkup(sheetData.toString(), dataWithGraphMarkup));
				}
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Graph-only section for real-time statistics, laid out four to a table; returns an empty
	 * string when no graph is selected, so nothing is printed for such a set.
	 */
	private String createRealTimePages(RealTimeStatsInterface rtsc) throws IOException {
		int graphCount = 0;
			
		ArrayList graphObjects = rtsc.getDocument().getGraphObjects(rtsc);
		GraphMarkup gMarkup = createGraphsAndMarkup(graphObjects, 4);
		
		graphCount = gMarkup.getCount();
		
		if ( graphCount > 0 ) {
			return createTitledSectionMarkup(rtsc.toString(), gMarkup.getMarkup());
		} else {
			return "";
		}
	}
	
	/**
	 * Trend graphs of one container, titled "Trending Across " followed by the container's name;
	 * empty when none of them are selected.
	 */
	private String createTrendPages(NamedResultsContainer nrc)
	throws IOException {
		int graphCount = 0;

		List graphObjects = nrc.getTrendGraphObjects();

		GraphMarkup gMarkup = createGraphsAndMarkup(graphObjects, 4);

		graphCount = gMarkup.getCount();

		if (graphCount > 0) {
			return createTitledSectionMarkup("Trending Across "
					+ nrc.toString(), gMarkup.getMarkup());
		} else {
			return "";
		}
	}
	
	/**
	 * Trend graphs across every container in the list, under one fixed title; empty when none are
	 * selected.
	 */
	private String createTrendPages(DocumentList docList)
	throws IOException {
		int graphCount = 0;

		List graphObjects = docList.getTrendGraphObjects();

		GraphMarkup gMarkup = createGraphsAndMarkup(graphObjects, 4);

		graphCount = gMarkup.getCount();

		if (graphCount > 0) {
			return createTitledSectionMarkup("Trending Across All Results", gMarkup.getMarkup());
		} else {
			return "";
		}
	}
	
	/**
	 * Returns an empty string for null or empty section markup, which lets callers append its
	 * result unconditionally without leaving stray headings. The title is optional; the section is
	 * a paragraph of class titled_section preceded by two line breaks.
	 */
	protected String createTitledSectionMarkup(String inTitle, String inSectionMarkup) {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		if ( inSectionMarkup != null &&  inSectionMarkup.length() > 0 ) {
			pWriter.println("<br><br>");
			pWriter.println("<p class=titled_section>");
			if ( inTitle != null ) {
				pWriter.println(inTitle);
			}
			pWriter.println("<br>");

			if ( inSectionMarkup != null ) {
				pWriter.println(inSectionMarkup);
			}
			pWriter.println("</p>");
		}
		
		pWriter.flush();
		return sWriter.getBuffer().toString();
	}

	/**
	 * Places the table cell and the graph cell in one two-cell row when there is exactly one
	 * graph, and otherwise stacks the graph cell in a second row below the table. For example, a
	 * count of 1 gives a single row, while a count of 4 puts the grid under the table. Returns an
	 * empty string when there is no table text and no selected graph.
	 */
	protected String createDataWithGraphMarkup(String inTableHTML, GraphMarkup inGraphMarkup) {
		boolean stackTableAndGraphs = true;
		
		if ( inGraphMarkup != null && inGraphMarkup.getCount() == 1 ) {
			stackTableAndGraphs = false;
		}
		
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		if ( (inTableHTML != null && inTableHTML.length() > 0) || (inGraphMarkup != null && inGraphMarkup.getCount() > 0 ) ) {
			pWriter.println("<table class=data_with_graphs_table>");
			pWriter.println("<tr>");
			pWriter.println("<td valign=top>");
			
			if ( inTableHTML != null ) {
				pWriter.println(inTableHTML);
			}
			
			pWriter.println("</td>");
			if ( stackTableAndGraphs ) {
				pWriter.println("</tr><tr>");
			}
			pWriter.println("<td valign=top>");
			
			if ( inGraphMarkup != null ) {
				pWriter.println(inGraphMarkup.getMarkup());
			}
			
			pWriter.println("</td>");
			pWriter.println("</tr>");
			pWriter.println("</table>");	
		}
		
		pWriter.flush();
		return sWriter.getBuffer().toString();
	}
	
	/**
	 * Three-column grid. A first pass counts selected objects so that no table is emitted when
	 * none are selected. The second pass draws each selected graph at 880 / 3 = 293 by 300 pixels
	 * and fills rows of three. The returned count is the number selected, including any whose
	 * image could not be stored. For example, four graphs give one full row and one row holding
	 * one graph and two empty cells.
	 */
	private GraphMarkup createGraphsAndMarkup(List inGraphObjects) throws IOException {
		int numColumns = 3;
		int curColumn = 0;
		int graphCount = 0;
		int x, y;
		
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		if ( inGraphObjects != null ) {
			for ( Iterator goIter = inGraphObjects.iterator(); goIter.hasNext(); ) {
				Object obj = goIter.next();
			
				if ( mSelectedItems.isSelected(obj) ) {
					graphCount++;
				}
			}
			
			if ( graphCount > 0 ) {			
				x = IE_LANDSCAPE_PAGE_WIDTH / numColumns;
				y = 300;
				
				pWriter.println("<table class=table_of_graphs>");
				
				for ( Iterator gIter = inGraphObjects.iterator(); gIter.hasNext(); ) {				
					// Every element of the list is cast to GraphObject in this second pass.
					GraphObject go = (GraphObject) gIter.next();
										
					if ( mSelectedItems.isSelected(go) ) {
						
						mWorking.setStatus("Adding Graph: " + go.getName());
						String src = mGraphAdder.createFile(mTarget.getImagesDirectory(), go, x, y);
				   		String largeLink = createLinkedLargeGraph(go);
				   		
						// A graph whose image failed is skipped without taking a cell, so the grid
						// stays packed.
						if ( src !=  null ) {
							if ( curColumn == 0 ) {
								pWriter.println("<tr>");
							}
						
							pWriter.println("<td>");
							
							pWriter.println(createGraphTableHTML(go, src, largeLink));
							pWriter.println("</td>");	
							
							curColumn++;
							
							if ( curColumn == numColumns ) {
								pWriter.println("</tr>");
								
								curColumn = 0;
							}
						}
					}
				}
				
				if ( curColumn > 0 ) {
					// Pads the last row to full width; with curColumn at 1 the test passes for 1
					// and 2 and stops at 3, adding two empty cells.
					while ( curColumn++ != numColumns ) {
						pWriter.println("<td></td>");
					}
					
					pWriter.println("</tr>");
				}
				
				pWriter.println("</table>");
			}
		} 
		
		pWriter.flush();
		return new GraphMarkup(graphCount, sWriter.getBuffer().toString());
	}
	
	/**
	 * Splits the graphs into separate tables of inGraphPerTable each, two rows per table. With 4,
	 * every table has 2 columns and every image is 880 / 2 = 440 by 600 / 2 = 300 pixels.
	 * inGraphPerTable must be at least 2, since 1 gives zero columns and the width division would
	 * throw.
	 */
	private GraphMarkup createGraphsAndMarkup(List inGraphObjects, int inGraphPerTable) throws IOException {
		int numRowsPerTable = 2;
		int numColumnsPerTable = inGraphPerTable / numRowsPerTable;
		int x = IE_LANDSCAPE_PAGE_WIDTH / numColumnsPerTable;
		int y = IE_LANDSCAPE_PAGE_HEIGHT / numRowsPerTable;
		int curColumnInTable = 0;
		int graphsInTable = 0;
		int graphCount = 0;

		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);

		if (inGraphObjects != null) {
			for (Iterator gIter = inGraphObjects.iterator(); gIter.hasNext();) {
				Object obj = gIter.next();
			
				if (mSelectedItems.isSelected(obj)) {
					graphCount++;
				}
			}

			if (graphCount > 0) {
				// graphs still to be written
				int count = graphCount;

				pWriter.println("<table class=table_of_graphs>");

				for (Iterator gIter = inGraphObjects.iterator(); gIter
						.hasNext();) {
					GraphObject go = (GraphObject) gIter.next();

					if (mSelectedItems.isSelected(go)) {
						mWorking.setStatus("Adding Graph: " + go.getName());
						String src = mGraphAdder.createFile(mTarget
								.getImagesDirectory(), go, x, y);
						String largeLink = createLinkedLargeGraph(go);

						if (src != null) {

							if (curColumnInTable == 0) {
								pWriter.println("<tr>");
							}

							pWriter.println("<td>");
							pWriter
									.println(createGraphTableHTML(go, src,
											largeLink));
							pWriter.println("</td>");
							count--;

							curColumnInTable++;

							if (curColumnInTable == numColumnsPerTable) {
								pWriter.println("</tr>");

								curColumnInTable = 0;
							}

							graphsInTable++;
							// With five graphs and four per table, the first table closes after
							// the fourth graph while one remains, and a second table holds the
							// fifth graph in a row padded with one empty cell.
							if ((graphsInTable == inGraphPerTable) && (count > 0)) {
								pWriter.println("</table>");
								pWriter.println("<table class=table_of_graphs>");
								graphsInTable = 0;
							}
						}
					}
				}

				// Pads the last row, as in the three-column grid.
				if (curColumnInTable > 0) {
					while (curColumnInTable++ != numColumnsPerTable) {
						pWriter.println("<td></td>");
					}

					pWriter.println("</tr>");
				}

				pWriter.println("</table>");
			}

		}
		pWriter.flush();
		return new GraphMarkup(graphCount, sWriter.getBuffer().toString());
	}
	
	/**
	 * Builds the graph table for a large page. The path is cut after its first '/', so an image
	 * path of "big/cpu.png" becomes "cpu.png", relative to the page placed beside it; a path
	 * without '/' is kept whole because indexOf returns -1. The path is also printed to standard
	 * output before and after the cut.
	 */
	protected String createNamedGraphMarkup(GraphObject go, String inSrc) {
		System.out.println("Before: " + inSrc);
		
		int firstSlash = inSrc.indexOf('/');
		String src = "\"" + inSrc.substring(firstSlash + 1);
		
		System.out.println("     After: " + src);
		StringBuffer buf = new StringBuffer();
		
		buf.append("<table class=graph_table border=1>");
		buf.append("<tr><td class=graph_title align=center>");
		buf.append(go.getDataGraphName());
		buf.append("</td></tr>");
		buf.append("<tr><td align=center>");
		buf.append("<img border=0 src=" + src + " alt=\"" + go.getDataGraphName() + "\">");
		buf.append("</td></tr>");
		buf.append("</table>");
		
		return buf.toString();
	}
	
	/**
	 * Two-row bordered table, with the graph name on top and the image below. When a large-page
	 * link is given, both the title and the image become links to it. inSrc is placed in the tag
	 * exactly as the target returned it.
	 */
	protected String createGraphTableHTML(GraphObject go, String inSrc, String inLink) {
		StringBuffer buf = new StringBuffer();
		
		buf.append("<table class=graph_table border=1>");
		buf.append("<tr><td class=graph_title align=center>");
		if ( inLink != null ) {
			buf.append("<a class=graph_title href=\"" + inLink + "\">");
		}
		buf.append(go.getDataGraphName());
		if ( inLink != null ) {
			buf.append("</a>");
		}
		buf.append("</td></tr>");
		buf.append("<tr><td align=center>");
		
		if ( inLink != null ) {
			buf.append("<a class=graph_body href=\"" + inLink + "\">");
		}		
		buf.append("<img border=0 src=" + inSrc + " alt=\"" + go.getDataGraphName() + "\">");		
		if ( inLink != null ) {
			buf.append("</a>");
		}
		
		buf.append("</td></tr>");
		buf.append("</table>");
		
		return buf.toString();
	}
	
	/**
	 * Two-column name and value table. The wide form, at 100% width, is used in the test
	 * specification columns. The title row spans both columns and shows the list's title when it
	 * is a TitledNameValuePairsData, otherwise "Details". Names and values are printed as they
	 * are. The list itself must not be null.
	 */
	private String createNameValuePairTable(NameValuePairsList inNVPairs, boolean inWide) {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		if ( inWide ) {
			pWriter.println("<table class=data_table border=1 width=100%>");
		} else {
			pWriter.println("<table class=data_table border=1>");
		}
		
		pWriter.print("<tr><td class=data_table_title colspan=2>");
		
		if ( inNVPairs instanceof TitledNameValuePairsData ) {
			pWriter.println(((TitledNameValuePairsData) inNVPairs).getTitle());
		} else {
			pWriter.print("Details");
		}
		
		pWriter.println("</td></tr>");
		
		// A null iterator gives a table that has only its title row.
		if ( inNVPairs.iterator() != null ) {			
			for ( Iterator wpIter = inNVPairs.iterator(); wpIter.hasNext(); ) {					
				NameValuePairData wp = (NameValuePairData) wpIter.next();
				
				pWriter.println("<tr>");
				pWriter.print("<td>");
				pWriter.print(wp.getName());
				pWriter.println("</td>");
				pWriter.print("<td>");
				pWriter.print(wp.getValue());
				pWriter.println("</td>");
				pWriter.println("</tr>");
			}
		}
		
		pWriter.println("</table>");
		
		pWriter.flush();
		return sWriter.getBuffer().toString();
	}
	
	/**
	 * Picks the orientation from the sheet's shape. When there are no more columns than rows, the
	 * first row holds the column names and each data row follows. Otherwise the table is
	 * transposed: one HTML row per column, starting with the column name. For example, 3 columns
	 * and 10 rows give 11 rows of 3 cells, while 5 columns and 2 rows give 5 rows of 3 cells.
	 * Titled sheets also get a "Details" title row.
	 */
	private String createSpreadSheetTable(SpreadsheetData inSpreadSheetData) {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);

		int numCols = inSpreadSheetData.getColumnCount();
		
		pWriter.println("<table class=data_table border=1>");
		
		if ( inSpreadSheetData instanceof TitledSpreadsheetData ) {
			int colspan = numCols;
			
			if ( numCols <= inSpreadSheetData.getRowCount() ) {
				colspan = inSpreadSheetData.getRowCount() + 1;
			}
				
			pWriter.print("<tr><td class=data_table_title colspan=" + colspan + ">");
			pWriter.print("Details");
			pWriter.println("</td></tr>");
		}
		
		if ( numCols <= inSpreadSheetData.getRowCount() ) {
			// rowLoop starts at -1 so that the first pass writes the column-name header.
			for ( int rowLoop = -1; rowLoop < inSpreadSheetData.getRowCount(); rowLoop++ ) {
				pWriter.println("<tr>");
				
				for ( int colLoop = 0; colLoop < inSpreadSheetData.getColumnCount(); colLoop++ ) {
					String value = "";
					
					if ( rowLoop == -1 ) {
						value = inSpreadSheetData.getColumnName(colLoop);
					} else {
						// String.valueOf turns a null cell into the text "null"; the transposed
						// branch prints through print(Object), which does the same.
						value = String.valueOf(inSpreadSheetData.getValueAt(rowLoop, colLoop));
					}
					
					pWriter.print("<td>");
					pWriter.print(value);
					pWriter.println("</td>");
				}
				
				pWriter.println("</tr>");
			}
		} else {		
			for ( int colLoop = 0; colLoop < inSpreadSheetData.getColumnCount(); colLoop++ ) {
				pWriter.println("<tr>");
				
				for ( int rowLoop = -1; rowLoop < inSpreadSheetData.getRowCount(); rowLoop++ ) {
					pWriter.print("<td>");
					
					if ( rowLoop == -1 ) {
						pWriter.print(inSpreadSheetData.getColumnName(colLoop));
					} else {
						pWriter.print(inSpreadSheetData.getValueAt(rowLoop, colLoop));
					}
					pWriter.println("</td>");
				}
				
				pWriter.println("</tr>");
			}
		}
		
		pWriter.println("</table>");
		
		pWriter.flush();
		return sWriter.getBuffer().toString();
	}
	
	/**
	 * URL table for a user profile. The header holds "Page/URL" followed by the names of columns 2
	 * onward. Each data row takes its first cell from column 0, or from column 1 when column 0's
	 * text is empty, followed by inMaxColumns cells from columns 2 onward. With 8, columns 2
	 * through 9 are read, so the sheet needs at least ten columns.
	 */
	private String createURLListTable(SpreadsheetData inSpreadSheetData, int inMaxColumns) {
		StringWriter sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter);
		
		pWriter.println("<table class=data_table border=1>");
		
		boolean rightAlign = false;
				
		for ( int rowLoop = -1; rowLoop < inSpreadSheetData.getRowCount(); rowLoop++ ) {
			if ( rowLoop == -1 ) {
				pWriter.println("<tr class=data_table_title>");
			} else {
				pWriter.println("<tr>");
			}
				
			for ( int colLoop = -1; colLoop < inMaxColumns; colLoop++ ) {
				String value = "";
				
				if ( rowLoop == -1 ) {
					if ( colLoop == -1 ) {
						value = "Page/URL";
					} else {
						value = inSpreadSheetData.getColumnName(colLoop + 2);
					}
					
					rightAlign = false;
				} else {
					if ( colLoop == -1 ) {
						value = inSpreadSheetData.getValueAt(rowLoop, 0).toString();	
						
						if ( value.length() == 0 ) {
							value = inSpreadSheetData.getValueAt(rowLoop, 1).toString();	
						}
						
						rightAlign = false;
					} else {
						Object cellValue = inSpreadSheetData.getValueAt(rowLoop, colLoop + 2);
						
						// Numeric cells are right-aligned; the header row and the first cell of
						// each row are left-aligned.
						if ( cellValue instanceof Number ) {
							rightAlign = true;
						}
					
						value = cellValue.toString();
					}
				}
				
				if ( rightAlign ) {
					pWriter.print("<td align=right>");

				} else {
					pWriter.print("<td align=left>");
				}
				pWriter.print(value);
				pWriter.println("</td>");				
			}
			
			pWriter.println("</tr>");
		}
		
		pWriter.println("</table>");
		
		pWriter.flush();
		return sWriter.getBuffer().toString();
	}
	
	/**
	 * Copies the URL's content into the file in 1024-byte chunks. Any failure is printed, and a
	 * partly written file may remain. Both streams are closed in finally, and errors while closing
	 * are ignored.
	 */
	protected void copyFile(URL inSrc, File inDest) {
		InputStream in = null;
		FileOutputStream out = null;
		
		try {
			in = inSrc.openStream();
			out = new FileOutputStream(inDest);
			
			byte[] buf = new byte[1024];
			int count = 0;
			
			while ( (count = in.read(buf)) != -1 ) {
				out.write(buf, 0, count);
			}                        
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			try {
				if ( in != null ) {
					in.close();
				}
			} catch ( Exception e ) {}
			try {
				if ( out != null ) {
					out.close();
				}
			} catch ( Exception e ) {}
		}
	}
	
	/**
	 * Paints graphs into images and passes them to the target. One BufferedImage is kept per width
	 * and height and reused by every later graph of that size. Each call clears it to white before
	 * painting, so the target must be done with an image before the next graph of the same size is
	 * drawn.
	 */
	public class GraphObjectToHTML {
		           
		HashMap	mImageMap = new HashMap();
		
		BufferedImage getBufferedImage(int inX, int inY) {
			BufferedImage bufImg = null;
			Dimension dNew = new Dimension(inX, inY);
						
			// Looks for a cached buffer whose width and height both match the request.
			for ( Iterator dimIter = mImageMap.keySet().iterator(); dimIter.hasNext(); ) {
				Dimension dExisting = (Dimension) dimIter.next();
				
				if ( dNew.equals(dExisting) ) {
					bufImg = (BufferedImage) mImageMap.get(dExisting);
					
					break;
				}
			}

			if ( bufImg == null ){
				System.out.println("Creating BufferedImage of size x: " + inX + " y: " + inY);
				
				// TYPE_INT_RGB has no alpha channel, so the white fill below gives every graph an
				// opaque background.
				bufImg = new BufferedImage(inX, inY, BufferedImage.TYPE_INT_RGB);
				mImageMap.put(dNew, bufImg);
			}
			
			Graphics2D g = bufImg.createGraphics();
			g.setColor(Color.white);
			
			g.fillRect(0, 0, inX, inY);
			g.dispose();
			
			return bufImg;
		}
		
		/**
		 * Paints the graph over the whole image from the origin and stores the result through the
		 * target under the graph's name in the given directory. Returns the target's path, which
		 * callers use as the img src, or null when anything throws.
		 */
		String createFile(String inImageDir, GraphObject inGO, int inX, int inY) {
			try {
				BufferedImage bufImg = getBufferedImage(inX, inY);
			   	Graphics2D g2 = bufImg.createGraphics();
			   				    			   		   	
			   	String graphName = inGO.getDataGraphName();
			   	inGO.paintToArbitraryGraphics(g2, 0, 0, inX, inY);
			   	g2.dispose();
			   	
				return mTarget.addImage(bufImg, inImageDir, graphName);
		   	} catch ( Exception e ) {
		   		e.printStackTrace();
		   	}
		   	
	   		return null;
		}
	}
	
	/**
	 * Holds the number of selected graphs together with their markup. Callers use the count to
	 * choose the layout, side by side for exactly one graph, and to decide whether a graph section
	 * is emitted at all.
	 */
	class GraphMarkup {
		protected int			mCount = 0;
		protected String	mMarkup = null;
		
		GraphMarkup(int inCount, String inMarkup) {
			mCount = inCount;
			mMarkup = inMarkup;
		}
		
		public int getCount() {
			return mCount;
		}
		
		public String getMarkup() {
			return mMarkup;
		}
	}
}
