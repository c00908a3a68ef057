/*
 * Prints a list of selected explorer nodes as a NamedWorker task, after one print dialog.
 * performTask first runs a Printable that prints nothing, only to learn the page format the user
 * chose. It then walks the nodes in order and picks a path by node type. Grids, result views and
 * charts go straight to the PrinterJob. Templates and template tables are loaded into a
 * BrowserPanel, rendered with ITextRenderer into a temporary PDF and sent to the printer through
 * PDFBox. The PDF steps share the renderer, stream, file path and first-page flag, so they must
 * run as startPDF, one or more printTemplatePage calls, finishPDF, then printTemplate.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.NamedLayout;
import com.pribelor.analyzer.template.NamedLayoutPage;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.pribelor.analyzer.template.browser.BrowserPanel;
import com.pribelor.analyzer.template.browser.PageFormatToCSS;
import com.pribelor.analyzer.template.browser.PdfUserAgent;
import com.lowagie.text.DocumentException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;
import com.jalririx.tc.ui.core.FastChartPanel;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jfree.chart.ChartPanel;
import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * Holds the state of one print run: the dialog's attribute set, the chosen page format, the node
 * list, and the PDF rendering state that each template or template-table node reuses in turn.
 */
public class NodePrinterWorker extends NamedWorker {
	private PageFormat usrPgFormat = null;
	private PrintRequestAttributeSet pgAttrSet = null;
	private List<Object> selNodes = null;
	private BrowserPanel browserpanel = null;
	/**
	 * One job serves the dialog, the format probe, every direct print and the PDFBox silent print,
	 * so all output goes to the printer picked in the single dialog.
	 */
	private PrinterJob prnJob = PrinterJob.getPrinterJob();
	private STCExplorerPanel mSTCExplorerPanel = null;

	private ITextRenderer renderer = null;
	private PdfUserAgent callback = null;
	/**
	 * True until the first page of the current PDF opens the output file; startPDF resets it and
	 * printTemplate reads it to tell whether anything was written.
	 */
	private boolean firstPDFPage = true;
	private OutputStream pdfOutputSteam = null;
	private String pdfOuputFile = "";
	/**
	 * Set from the retainPrintPdf INI setting; when false, each PDF is deleted right after it is
	 * sent to the printer.
	 */
	private boolean retainPDF = false;
	/**
	 * Subfolder name taken from IniSettings' now() value when the worker is built, so every PDF
	 * kept by one worker lands in the same folder.
	 */
	private String retainPDFFolder = IniSettings.getIniSettings().now();
	
	/**
	 * Static, so the sequence is shared by every worker and is never reset; it only makes file
	 * names distinct.
	 */
	private static int pgCnt = 1;
	private static Random randomGenerator = new Random();
	private static String MASTER_PRINT_PDF = "__MainPrintPDF";
	private static String TEMP_TABLE_PRINT_PDF = "__TemplateTablePDF";
	
	/**
	 * Sets only the worker's name; init is not run, so the attribute set, browser panel and node
	 * list stay null.
	 */
	public NodePrinterWorker(String progName) {
		super(progName);
	}
	
	public NodePrinterWorker(ChooseReportContents printReportsPanel,
			STCExplorerPanel mSTCExplorerPanel) {
		this("Printing Selected nodes");
		this.selNodes = printReportsPanel.getSelectedNodes();
		init(mSTCExplorerPanel);
	}

	public NodePrinterWorker(List<Object> selectedNode,
			STCExplorerPanel mSTCExplorerPanel) {
		this("Printing Selected nodes");
		this.selNodes = selectedNode;
		init(mSTCExplorerPanel);
	}
	
	private void init(STCExplorerPanel mSTCExplorerPanel) {
		// A new set is built from the frame's print attributes, so the dialog's changes land in
		// this worker's own set.
		pgAttrSet = new HashPrintRequestAttributeSet(STCExploreFrame
				.getPrintAttributes());
		this.mSTCExplorerPanel = mSTCExplorerPanel;
		browserpanel = new BrowserPanel();
		browserpanel.init();
		browserpanel.createActions();
		retainPDFs();
	}
	
	private void retainPDFs() {
		String retain = IniSettings.getIniSettings().getINIProperty("retainPrintPdf");
		// Only a value equal to "true", ignoring case, keeps the PDFs; a missing property or any
		// other value means they are deleted.
		if ((retain != null) && (retain.equalsIgnoreCase("true"))) {
			retainPDF = true;
		} else {
			retainPDF = false;
		}
	}
	
	@Override
	protected void performTask() {
		// If the user cancels the dialog, nothing is printed; otherwise the attribute set carries
		// the choices into every later print call.
		if (prnJob.printDialog(pgAttrSet)) {
			// One try covers the whole loop, so an exception from any node, including one thrown
			// by deleteFile, ends the run and leaves the later nodes unprinted.
			try {
				// PageFormatPrintable returns NO_SUCH_PAGE, so this first job only captures the
				// PageFormat the job passes in; that format later sizes charts, the PDF pages and
				// the CSS page rules.
				PageFormatPrintable pf = new PageFormatPrintable();
				prnJob.setPrintable(pf);
				prnJob.print(pgAttrSet);
				usrPgFormat = pf.getPageFormat();
				browserpanel.getPanelManager().setPdfPageFormat(usrPgFormat);
				for (Object node : selNodes) {
					if (node instanceof EotResultNode) {
						if (((EotResultNode) node).isGrid()) {
							// The node's panel is fetched through the explorer's paging panel and
							// must be a ViewGridPanel; its selection table prints in NORMAL mode
							// with no header or footer text.
							ViewGridPanel eotGridPanal = ((ViewGridPanel) ((EotResultNode) node)
									.getPanel(this.mSTCExplorerPanel.getPagingPanel()));
							SelectionTable selectionTable = eotGridPanal.getSelectionTable();
							prnJob.setPrintable(selectionTable.getPrintable(
									JTable.PrintMode.NORMAL, null, null));
							prnJob.print(pgAttrSet);
						} else if (((EotResultNode) node).isChart()) {
							
							// A fresh ViewChartPanel is built from the node only to obtain its
							// chart, which FastChartPanel then prints at the user's page format.
							ViewChartPanel tmpPanel = new ViewChartPanel(null);
							tmpPanel.setEotResultNode((EotResultNode)node);
							
							FastChartPanel fstPanel = new FastChartPanel(tmpPanel.getChart());
							prnJob.setPrintable(fstPanel, usrPgFormat);
							prnJob.print(pgAttrSet);
						} else if (((EotResultNode) node).isTemplate()) {
							EotResultNode eotResultNode = ((EotResultNode) node);
							DynamicTemplate dynamicTemplate = eotResultNode
									.getDynamicTemplateWithoutUpdate();
							String handle = ((EotResultNode)node).getHandle();
							Log.debug("Template Node: " + handle);
							// The substitutions are set before updateFromDB, so the refresh from
							// the database uses values built for this node's handle.
							EotSubstitutions eotSubstitutions = new EotSubstitutions(dynamicTemplate.getSqlReader(), handle);
							dynamicTemplate.getTemplateData().setGlobalSubstitutions(eotSubstitutions);
							dynamicTemplate.updateFromDB(
									dynamicTemplate.getSqlReader(), false, null);

							List templatePages = dynamicTemplate.getTemplateData()
									.getLayoutPages();
							startPDF();							
							//#1 Load the first page as template
							String firstPage = dynamicTemplate.getFirstPageName();
							
							String key = TemplateRegistry.getDynamicTemplateBrowserKey(
									dynamicTemplate.getName(), dynamicTemplate.getSqlReader());
							
							// Slashes in the page name become "++" so the name stays one path
							// segment; for template "Sales" and page "a/b" the URL is
							// template:<key>/Sales/a++b/.
							String url = "template:" + key + "/" + dynamicTemplate.getName() + "/" + firstPage.replaceAll("/", "++") + "/";
							
							browserpanel.loadPage(url);
							//Iterate over template pages
							for (Iterator iterator = templatePages.iterator(); iterator
									.hasNext();) {
								NamedLayoutPage namedLayoutPage = (NamedLayoutPage) iterator
										.next();
								
								// Only pages flagged as displayed are rendered; every page is cast
								// to NamedLayout, so the list must hold only that type.
								if (namedLayoutPage.mDisplayed) {
									
									
									//#1 Load page in browser									
									NamedLayout layout = (NamedLayout) namedLayoutPage;

									String pageXML = dynamicTemplate
											.getDynamicTemplatePage(layout.getName()).getRenderingXML();
									
									String tmpKey = layout.getName();
									
									//Scrub the name of the page so that it does not contain '/'.
									//Each '/' is replaced with '++'.
									tmpKey = tmpKey.replaceAll("/", "++");
									
									String pageUrl = "template:" + key + "/" 
									+ dynamicTemplate.getName() + "/" + tmpKey + "/";
									// printTemplatePage reads this base URL back and passes it to
									// the renderer along with the loaded document.
									this.browserpanel.getPanelManager().setBaseURL(pageUrl);
									this.browserpanel.loadXml(pageXML); 
									
									// All displayed pages go into one PDF: the first opens the
									// file and the rest are appended.
									printTemplatePage(tmpKey);
									
								}
							}
							// The PDF must be closed before printTemplate loads it for printing.
							finishPDF();
							//Print PDF doc
							printTemplate();
						}

					} else if (node instanceof QueryableDBTreeNode
							|| node instanceof TemplateTableTreeNode
							|| node instanceof DynamicResultViewNode) {
						if (node instanceof TemplateTableTreeNode) {
							TemplateTableTreeNode tableNode = (TemplateTableTreeNode) node;

							SelectionTable table = new SelectionTable();
							
							table.setModel(tableNode.getTableModel(null, true, null));

							// RenderableTable performs the xml generation needed
							// by
							// the DynamicTemplate renderer
							StringBuffer xmlForPage = new StringBuffer();
														
							// The page is built as head, body and an opening div, then the table's
							// XML, then the div, body and html tags that getTemplateTablePageXML
							// leaves open.
							xmlForPage.append(this.getTemplateTablePageXML());

							RenderableTable renderableTable = tableNode.getRenderableTable();
							renderableTable.setAltRowColor(true);

							xmlForPage.append(renderableTable.renderXML());

							xmlForPage.append("</div>");

							xmlForPage.append("</body>");

							xmlForPage.append("</html>");
							
							// Every template table uses the same fixed key, so each is loaded at
							// template:PrintKey/PrintTemplate/PrintPage/.
							String key = "PrintKey";						
							
							browserpanel.loadPage("template:" + key + "/PrintTemplate/PrintPage/");
							browserpanel.loadXml(xmlForPage.toString());
							printTemplateTable(tableNode.toString());
						}

						if (node instanceof DynamicResultViewNode) {
							DynamicResultViewNode queryNode = (DynamicResultViewNode) node;

							SelectionTable table = new SelectionTable();

							// The export model of the result view is printed as a plain JTable in
							// NORMAL mode.
							table.setModel(queryNode.getDrvTableModelForExport());

							prnJob.setPrintable(table.getPrintable(
									JTable.PrintMode.NORMAL, null, null));
							prnJob.print(pgAttrSet);
						}
					} else if (node instanceof UserGraph) {
						JPanel panel = STCExplorerPanel
								.panelFromUserGraph((UserGraph) node);
						
						FastChartPanel chartPanelFst = null;
						
						// Only a ChartPanel is wrapped; its chart is printed through
						// FastChartPanel at the user's page format.
						if (panel instanceof ChartPanel) {
							
							ChartPanel chartPanel = (ChartPanel)panel;							
							chartPanelFst = new FastChartPanel(chartPanel.getChart());
							
						}
						
						prnJob.setPrintable(chartPanelFst, usrPgFormat);
						prnJob.print(pgAttrSet);
					}
				}

			} catch (PrinterException e) {
				Log.error("Error occured while printing");
			} catch (Exception e) {
				Log.error("Error occured while printing pages.");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the full PDF sequence for one page: the document already loaded in the browser panel
	 * becomes the only page of a new file, which is then printed and, unless retained, deleted.
	 */
	private void printTemplateTable(String fileSuffix) {
		startPDF();							
		//#1 Print the loaded page as the first page
		
		printTemplatePage(TEMP_TABLE_PRINT_PDF+"_"+fileSuffix);
		
		finishPDF();
		//Print PDF doc
		printTemplate();
	}
	
	private void printTemplate() {
		// Nothing was written if no page opened the output file, so there is nothing to print.
		if (firstPDFPage) {
			return;
		}
		// Printing and deletion run on this worker thread, one node after another. The PDF was
		// already closed by finishPDF before this runs.
		sendPdftoPrinter(pdfOuputFile);
		if (!retainPDF){
			deleteFile(pdfOuputFile);
		}
	}
	
	private void startPDF() {		
		// Each PDF gets a new renderer whose user-agent callback is bound to its output device and
		// shared context and carries the chosen page format; resetting firstPDFPage makes the next
		// page open a new file.
		renderer = new ITextRenderer();
		callback = new PdfUserAgent(renderer.getOutputDevice());
		callback.setSharedContext(renderer.getSharedContext());
		renderer.getSharedContext().setUserAgentCallback(callback);
		callback.setPdfPageFormat(usrPgFormat);
		firstPDFPage = true;
	}
	
	private void finishPDF() {
		try {
			renderer.finishPDF();
			if (pdfOutputSteam != null) {
				pdfOutputSteam.close();
			}
		} catch (IOException ioe) {
			Log.error("Error occured while finishing pdf");
			ioe.printStackTrace();
		} finally {
			// The state is cleared even after a failure, so a later PDF always starts from
			// startPDF; calling printTemplatePage before that would hit a null renderer.
			pdfOutputSteam = null;
			renderer = null;
			callback = null;
		}
	}
	
	private void printTemplatePage(String pageName) {
		// Lays out the document the browser panel currently holds, so a page must be loaded before
		// this call.
		renderer.setDocument(browserpanel.view.getDocument(), browserpanel.getPanelManager().getBaseURL());
		renderer.layout();
		try {
			if (firstPDFPage) {				
				pdfOuputFile = getFilePath(MASTER_PRINT_PDF);
				pdfOutputSteam = new FileOutputStream(pdfOuputFile);  
				// Passing false keeps the PDF open so that writeNextDocument can append further
				// pages until finishPDF closes it.
				renderer.createPDF(pdfOutputSteam, false);
				firstPDFPage = false;
			} else {
				// The document just laid out is added as new pages of the already open PDF.
				renderer.writeNextDocument();
			}
		} catch (FileNotFoundException fe) {
			// The failure is only logged; if it happened while the file was being opened,
			// firstPDFPage stays true and printTemplate skips printing.
			Log.error("Error occured while opening temp print file");
			fe.printStackTrace();
		} catch (DocumentException de) {
			Log.error("Document Error occured while printing page");
			de.printStackTrace();
		}
	}
	
	private String getFilePath(String add) {
		String tempDirPath = IniSettings.getIniSettings().getTempFilePath();
		String pdfPath = tempDirPath + "PrintPDF" + File.separator;
		if (retainPDF) {
			pdfPath += retainPDFFolder + File.separator;
		}
		File tmpDir = new File(pdfPath);
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		// With pgCnt 1, nextInt -42 and add "__MainPrintPDF", the name is _1_-42__MainPrintPDF.pdf
		// inside PrintPDF, or inside its retain subfolder; nextInt may be negative.
		String path = pdfPath + "_" + Integer.toString(pgCnt) + "_" +  Integer.toString(randomGenerator.nextInt()) + add + ".pdf";
		pgCnt++;
		return path;
	}

	private void sendPdftoPrinter(String filePath) {
		Log.debug("Sending data to printer");
		PDDocument pdf = null;
		try {
			// The job already holds the dialog's printer, so silentPrint sends the file there with
			// no second dialog; errors are logged and not rethrown.
			pdf = PDDocument.load(filePath);			
			pdf.silentPrint(this.prnJob);
			
		} catch (IOException ioe) {
			Log.error("IO Error occured while printing file");
			ioe.printStackTrace();
		} catch (PrinterException pe) {
			Log.error("Error occured while printing");
			pe.printStackTrace();
		}  catch (Exception ex) {
			Log.error("Unknown exception occured while printing.");
		}	finally {
			try {				
				// The document is closed in finally even when loading or printing failed, but only
				// if loading succeeded.
				if (pdf != null) {
					if (null != pdf) {
						pdf.close();
					}
				}
			} catch (IOException ioe) {
				Log.error("IO Error occured while printing file to printer");
				ioe.printStackTrace();
			}  catch (Exception ex) {
				Log.error("Exception occured while cleaning up print job");
			}
			Log.debug("Data sent to printer");
		}
	}
	
	private void deleteFile(String filePath) {		
		// Throws IllegalArgumentException when the path is missing, not writable, a non-empty
		// directory, or File.delete returns false; performTask's catch logs it.
		File file = new File(filePath);
		if (!file.exists()) {
			throw new IllegalArgumentException("Delete: no such file or directory: "
					+ filePath);
		}
		if (!file.canWrite()) {
			throw new IllegalArgumentException("Delete: write protected: " + filePath);
		}
		if (file.isDirectory()) {
			String[] files = file.list();
			if (files.length > 0) {
				throw new IllegalArgumentException("Delete: directory not empty: " + filePath);
			}
		}
		// Attempt to delete it
		boolean success = file.delete();
		if (!success) {
			throw new IllegalArgumentException("Delete: deletion failed");
		}
	}

	public void packColumns(JTable table, int margin) {
		for (int c = 0; c < table.getColumnCount(); c++) {
			packColumn(table, c, 2);
		}
	}

	// Sets the preferred width of the column to fit its header and data
	public void packColumn(JTable table, int vColIndex, int margin) {
		table.getModel();
		// The table's column model must be a DefaultTableColumnModel, or this cast throws
		// ClassCastException.
		DefaultTableColumnModel colModel = (DefaultTableColumnModel) table
				.getColumnModel();
		TableColumn col = colModel.getColumn(vColIndex);
		int width = 0;

		// Get width of column header
		TableCellRenderer renderer = col.getHeaderRenderer();
		if (renderer == null) {
			// Columns without their own header renderer are measured with the table header's
			// default renderer.
			renderer = table.getTableHeader().getDefaultRenderer();
		}
		Component comp = renderer.getTableCellRendererComponent(table, col
				.getHeaderValue(), false, false, 0, 0);
		width = comp.getPreferredSize().width;

		// Get maximum width of column data
		for (int r = 0; r < table.getRowCount(); r++) {
			renderer = table.getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(table, table
					.getValueAt(r, vColIndex), false, false, r, vColIndex);
			// With a header 40 px wide, a widest cell of 55 px and margin 2, the preferred width
			// becomes 55 + 4 = 59.
			width = Math.max(width, comp.getPreferredSize().width);
		}

		// Add margin
		width += 2 * margin;

		// Set the width
		col.setPreferredWidth(width);
	}

	// Gets the preferred height for a row, given the height of its tallest
	// cell
	public int getPreferredRowHeight(JTable table, int rowIndex, int margin) {
		// Get the current default height for all rows
		int height = table.getRowHeight();

		// Determine highest cell in the row
		for (int c = 0; c < table.getColumnCount(); c++) {
			TableCellRenderer renderer = table
					.getCellRenderer(rowIndex, c);
			// prepareRenderer sets up the component as the table would draw that cell, so its
			// preferred height reflects the real value.
			Component comp = table.prepareRenderer(renderer, rowIndex, c);
			// The result never falls below the table's default row height; with default 16,
			// tallest cell 20 and margin 1, it is max(16, 22) = 22.
			int h = comp.getPreferredSize().height + 2 * margin;
			height = Math.max(height, h);
		}
		return height;
	}

	// The height of each row is set to the preferred height of the tallest
	// cell in that row.
	public void packRows(JTable table, int margin) {
		// Delegates over the full row range, from 0 to the row count.
		packRows(table, 0, table.getRowCount(), margin);
	}

	// The height of every row is set to the preferred height of the tallest
	// cell in that row; start and end are not used.
	public void packRows(JTable table, int start, int end, int margin) {
		for (int r = 0; r < table.getRowCount(); r++) {
			// Get the preferred height
			int h = getPreferredRowHeight(table, r, margin);

			// Now set the row height using the preferred height
			if (table.getRowHeight(r) != h) {
				// Rows already at their preferred height are left alone, so setRowHeight, which
				// resizes and repaints the table, runs only for rows that change.
				table.setRowHeight(r, h);
			}
		}
	}

	private StringBuffer getTemplateTablePageXML() {
		StringBuffer rendering = new StringBuffer();
		
		rendering.append(this.getHtmlHead());

		rendering.append("<body>");
		rendering.append("<div id='table' " + "style='background-color: ");

		rendering.append("white;");

		rendering.append("font-size: 11px;");

		rendering.append("'>");
		
		return rendering;
	}

	private String getHtmlHead() {
		StringBuffer rendering = new StringBuffer();
		rendering.append("<html>");
		rendering.append("<head>");
		rendering.append("<link rel='stylesheet' type='text/css' href='stdtheme.css' " + "media='all'/>");

		rendering.append("<style type='text/css' media='print'>");

		// usrPgFormat must already be set, which performTask does before any node is printed, so
		// the print CSS matches the chosen paper and margins.
		rendering.append(new PageFormatToCSS(usrPgFormat).getCSS());

		rendering.append("</style>");

		rendering.append("</head>");
		
		return rendering.toString();
	}
}
