package com.pribelor.analyzer.template;

import com.pribelor.analyzer.csv.CsvReportGraph;
import com.pribelor.analyzer.sqlite.DBTreeNode;
import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.HssfWorker;
import com.pribelor.analyzer.sqlite.QueryableDBTreeNode;
import com.pribelor.analyzer.sqlite.TableTreeNode;
import com.pribelor.analyzer.sqlite.TemplateGraphTreeNode;
import com.pribelor.analyzer.sqlite.TemplateTableTreeNode;
import com.pribelor.analyzer.sqlite.UserGraph;
import com.pribelor.analyzer.sqlite.ViewChartPanel;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 
 * An HSSF (Excel) exporter.<br>
 * Input is of type LinkedList of TableTreeNodes, output is an HSSF file.<br>
 *
 */
public class TreeToHssf {

    /** A CSV field: a quoted one keeps its commas ("1,000"). */
    private static final Pattern CSV_FIELD = Pattern.compile("\"((?:[^\"]|\"\")*)\"|[^,]+");

    // List of pages used to generate the report
    protected transient List<AbstractTableModel> listTableModels = null;
    /**
     * Filled only by getPageIterator. It links each table model built there back to the node it
     * came from.
     */
    private final transient Map<AbstractTableModel, DBTreeNode> mapAtmToNode = new HashMap<>();

    /**
     * Keys are cleaned sheet names in upper case; values are the highest duplicate number handed
     * out so far. generate creates the map, so strCleanSheetName works only once generate has
     * started.
     */
    private transient Map<String, Integer> mapSheetNames;

    private transient String strVersion;
    /**
     * Static, so every instance shares it. generate resets it to 0 and advances it once per node
     * that produced a sheet.
     */
    private static transient int sheetIndex = 0;
    /**
     * writeTable splits sheets at these limits (256 columns, 65535 rows). getPageIterator also
     * uses MAX_ROWS for its progress estimate.
     */
    private final transient int MAX_COLS = 256;
    private final transient int MAX_ROWS = 65535;
    // XSSF is XXSSF on 2007 mode so its row and col limitations are greater

    private final transient int MAX_COLS_2007 = 16384;
    /**
     * Used only by createSheetFromFile, which splits CSV-based sheets at this row count.
     */
    private final transient int MAX_ROWS_2007 = 1048576;
    /**
     * Data starts at sheet row 4, after the title, path, blank and header rows, so writeTable's
     * row cap adds this offset.
     */
    private final transient int COUNTER_DATA_INDEX = 4;
    /**
     * Only getPageIterator adds to this, for DynamicResultViewNode models. E.g. 130000 rows by 10
     * columns: splitForRows = 130000/65535 + 1 = 2, so the count grows by 1 + 26 + 20 = 47.
     */
    private transient int processCount = 0;
    /**
     * This is a relative name until generate prepends the output file's directory, which puts the
     * temporary CSV beside the output file.
     */
    private transient String tempFileName = "tmpCSVFile";

    /**
     * Creates a new Excel Transformer.
     *
     * @param listAtm
     *            tree nodes to process that must subclass TableTreeNode,
     */
    // Make fileOut a class level variable, so we can close
    // Always make sure close the file in finalize method
    private FileOutputStream fileOut = null;
    /**
     * Open only while transformOnePage writes a graph to the temporary CSV; closed there even
     * when the transform throws.
     */
    private FileWriter fWriter = null;

    /**
     * Despite the element type, the list holds tree nodes: generate and getPageIterator cast each
     * element to TreeNode. A null list is rejected.
     */
    public TreeToHssf(List<AbstractTableModel> listAtm) {
	// Make sure list is not null
	if (null == listAtm) {
	    throw new IllegalArgumentException("List of nodes cannot be null");
	}
	listTableModels = listAtm;

	try {
	    ResourceBundle rbGetVersion = ResourceBundle.getBundle("com.pribelor.analyzer.about", Locale.getDefault());
	    strVersion = rbGetVersion.getString("version");
	} catch (MissingResourceException mre) {
	    // With an empty version, each sheet's title row holds only the fixed text.
	    strVersion = "";
	    Log.warn("'About' resource and version info not found");
	}

    } // Constructor( List)

    /**
     * Transform one page
     * 
     * @param worker
     *            to show status
     * @param node
     *            to transform
     * @param wb,
     *            the workbook currently being processed
     * @param headingStyle,
     *            style of heading
     * @param index,
     *            sheetIndex determines the number to add to repeated sheets
     * 
     */
    public boolean transformOnePage(HssfWorker worker, TreeNode node, Workbook wb, CellStyle headingStyle, int index)
	    throws IOException {
	// Returns true only when a sheet was created and filled. Unsupported node types, a null model,
	// an EotResultNode with a null or empty query, or an exception in writeTable all give false.
	// Graph nodes pass through the temporary CSV file; table nodes are written straight from their
	// model.
	boolean createSheetFromCsv = false;
	AbstractTableModel atm = null;
	// Built from tempFileName as it stands, so generate must already have added the directory.
	// createSheetFromFile reads the same path.
	File tmpFile = new File(tempFileName);

	// Check if we have an EotResultNode and it contains a chart
	if (node instanceof EotResultNode && ((EotResultNode) node).isChart()) {
	    ViewChartPanel vcp = new ViewChartPanel(null);
	    vcp.setEotResultNode((EotResultNode) node);

	    // Write out to temp csv file
	    fWriter = new FileWriter(tmpFile);
	    try {
		CsvReportGraph.transform(fWriter, vcp);
	    } finally {
		fWriter.close();
		fWriter = null;
	    }

	    // Create a sheet in workbook
	    createSheetFromCsv = true;
	} else if (node instanceof TemplateGraphTreeNode) { // Check if we have
							    // a
	    // TemplateGraphTreeNode
	    TemplateGraphTreeNode tgtn = (TemplateGraphTreeNode) node;

	    // Write out to temp csv file
	    fWriter = new FileWriter(tmpFile);
	    try {
		CsvReportGraph.transform(fWriter, tgtn);
	    } finally {
		fWriter.close();
		fWriter = null;
	    }

	    // Create a sheet in workbook
	    createSheetFromCsv = true;
	} else if (node instanceof UserGraph) {
	    UserGraph ug = (UserGraph) node;
	    fWriter = new FileWriter(tmpFile);
	    try {
		CsvReportGraph.transform(fWriter, ug);
	    } finally {
		fWriter.close();
		fWriter = null;
	    }
	    createSheetFromCsv = true;
	} else if (node instanceof TableTreeNode) {
	    // Check if we have an TableTreeNode
	    TableTreeNode ttn = (TableTreeNode) node;

	    // get TableModel directly from node
	    if (ttn instanceof QueryableDBTreeNode) {
		atm = ((QueryableDBTreeNode) ttn).getTableModel(null, false);
	    } else if (ttn instanceof TemplateTableTreeNode) {
		atm = ((TemplateTableTreeNode) ttn).getTableModel(null, false);
	    } else {
		atm = ttn.getTableModel(null);
	    }

	    // Check if we have an EotResultNode with no query
	    boolean performTransform = !(ttn instanceof EotResultNode && (null == ((EotResultNode) ttn).getQuery()
		    || ((EotResultNode) ttn).getQuery().equals("")));

	    // If no query, or a problem exists, then bail
	    if (null == atm || !performTransform) {
		return false;
	    }
	    // Data View
	} else if (node instanceof DynamicResultViewNode) {
	    // Get atm
	    atm = ((DynamicResultViewNode) node).getDrvTableModelForExport();
	    if (null == atm) {
		return false;
	    }
	} else {
	    return false;
	}

	// Increment processed count.
	if (worker != null) {
	    worker.incrementProcessedCount();
	}

	// Get Sheet ready to accept Data
	String sheetName = ((DBTreeNode) node).toString();
	String fullPath = ((DBTreeNode) node).getFullPath();
	// The name loses forbidden characters, is truncated, and is numbered if it repeats an existing
	// name, ignoring case.
	Sheet sheet = wb.createSheet(strCleanSheetName(sheetName));
	// Write data to sheet
	if (createSheetFromCsv) {
	    createSheetFromFile(tempFileName, wb, sheet, headingStyle, fullPath, index, worker);
	    // remove temp csv file
	    if (tmpFile.exists() && tmpFile.isFile()) {
		tmpFile.delete();
	    }
	} else {
	    // flush model to sheet
	    try {
		writeTable(wb, sheet, atm, headingStyle, fullPath, index, worker);
	    } catch (Exception e) {
		e.printStackTrace();
		return false;
	    }
	}
	return true;
    }

    /**
     * Create iterator
     * 
     * @param worker
     *
     */
    public Iterator<AbstractTableModel> getPageIterator(HssfWorker worker) {
	// Create return object
	List list = new LinkedList<>();

	// Iterate through all nodes and create a
	// corresponding table model
	for (TreeNode node : (List<TreeNode>) (List) listTableModels) {
	    // Uses the same type dispatch as transformOnePage but only builds models. Graph CSV text
	    // is parsed by createTableFromCSV.
	    AbstractTableModel atm = null;
	    // Check if we have an EotResultNode with a chart
	    if (node instanceof EotResultNode && ((EotResultNode) node).isChart()) {

		ViewChartPanel vcp = new ViewChartPanel(null);
		vcp.setEotResultNode((EotResultNode) node);

		String data = CsvReportGraph.transform(null, vcp);

		// Create JTable (from vector)
		JTable tableData = createTableFromCSV(data);
		// JTable(Vector, Vector) builds a DefaultTableModel, an AbstractTableModel subclass, so
		// this cast holds.
		atm = (AbstractTableModel) tableData.getModel();

		mapAtmToNode.put(atm, (EotResultNode) node);
		list.add(atm);
	    } else if (node instanceof TemplateGraphTreeNode) { // Check if we
								// have a
		// TemplateGraphTreeNode
		TemplateGraphTreeNode tgtn = (TemplateGraphTreeNode) node;

		String data = CsvReportGraph.transform(null, tgtn);
		// Create JTable (from vector)
		JTable tableData = createTableFromCSV(data);

		atm = (AbstractTableModel) tableData.getModel();
		mapAtmToNode.put(atm, tgtn);
		list.add(atm);
	    } else if (node instanceof UserGraph) {
		UserGraph ug = (UserGraph) node;

		String data = CsvReportGraph.transform(null, ug);
		// Create JTable (from vector)
		JTable tableData = createTableFromCSV(data);

		atm = (AbstractTableModel) tableData.getModel();
		mapAtmToNode.put(atm, ug);
		list.add(atm);
	    } else if (node instanceof TableTreeNode) {
		// Check if we have an TableTreeNode
		TableTreeNode ttn = (TableTreeNode) node;

		// get TableModel directly from node
		if (ttn instanceof QueryableDBTreeNode) {
		    atm = ((QueryableDBTreeNode) ttn).getTableModel(null, false);
		} else if (ttn instanceof TemplateTableTreeNode) {
		    atm = ((TemplateTableTreeNode) ttn).getTableModel(null, false);
		} else {
		    atm = ttn.getTableModel(null);
		}

		// Check if we have an EotResultNode with no query
		boolean performTransform = !(ttn instanceof EotResultNode && (null == ((EotResultNode) ttn).getQuery()
			|| ((EotResultNode) ttn).getQuery().equals("")));

		// If query ok, and a problem doesn't exist, then transform
		if (null != atm && performTransform) {

		    mapAtmToNode.put(atm, ttn);
		    list.add(atm);
		}
	    } else if (node instanceof DynamicResultViewNode) {
		DynamicResultViewNode drvn = (DynamicResultViewNode) node;
		atm = drvn.getDrvTableModelForExport();

		if (null != atm) {
		    mapAtmToNode.put(atm, drvn);
		    list.add(atm);
		}
		if (null != atm) {
		    int numRows = atm.getRowCount();
		    int numCols = atm.getColumnCount();

		    // Estimation of processCount if row value crosses
		    // HSSF's max limit
		    int splitForRows = (numRows / MAX_ROWS) + 1;
		    // 5000 - Arbitrary number to decide when blocks of data is
		    // flushed to sheet
		    processCount = processCount + 1 + (numRows / 5000) + (splitForRows * numCols);

		}

	    }
	    // Allow user to cancel out of this
	    if (worker != null && worker.isCancelled()) {
		Log.debug("Saving Spreadsheet process has been cancelled ");
		// On cancel, the returned list holds the models built so far, including the current
		// node's.
		break;
	    }

	    // Increment processed count.
	    if (worker != null) {
		worker.incrementProcessedCount();
	    }

	}
	return list.iterator();
    }

    /**
     * Create HSSF sheet from CSV in file
     * 
     * @param fileName
     *            csv
     * @param wb,
     *            workbook
     * @param sheet,
     *            sheet
     * @param headingStyle
     *            , style of heading
     * @param fullPath,
     *            -dirty page name
     * @param index,
     *            -number of sheets used and is used to add to repeated sheet
     *            name
     * @param worker
     *            to show status
     */
    public void createSheetFromFile(String fileName, Workbook wb, Sheet sheet, CellStyle headingStyle, String fullPath,
	    int index, HssfWorker worker) throws FileNotFoundException {
	// Each pass of the outer loop fills one sheet: title, path, blank and header rows, then CSV
	// lines. It stops when readLine returns null or the row count reaches MAX_ROWS_2007; a full
	// sheet continues on a new one.
	// A streaming sheet sizes only the columns it tracks, so all are tracked before rows are written.
	((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
	FileInputStream fis = new FileInputStream(fileName);
	BufferedReader br = new BufferedReader(new InputStreamReader(fis));
	try {

	int tempIndex;
	int iRowCount = 0;
	int sheetCount = 1;
	int iColCount;
	tempIndex = index;
	// Keep the original sheet index for naming continuation sheets
	if (null != br) {
	    String line = "";
	    // line starts as "" so at least one pass runs; passes end once the file is exhausted.
	    while (line != null) {
		Row row = null;
		Cell cell = null;
		row = sheet.createRow(0);
		cell = row.createCell(0);
		String templateRef = "Jalririx TestCenter Results Reporter " + strVersion;
		XSSFRichTextString rts = new XSSFRichTextString(templateRef);
		cell.setCellValue(rts);
		// Center-align text
		CellStyle styleCenter = wb.createCellStyle();
		styleCenter.setAlignment(CellStyle.ALIGN_CENTER);
		cell.setCellStyle(styleCenter);
		// iRowCount is 0 here on every pass, so the title and the path row below each span columns
		// 0 to 4.
		sheet.addMergedRegion(new CellRangeAddress(iRowCount, iRowCount, 0, 4));

		++iRowCount;
		row = sheet.createRow(iRowCount);
		cell = row.createCell(0);
		XSSFRichTextString rtsPath = new XSSFRichTextString(fullPath);

		cell.setCellValue(rtsPath);
		// Center-align text
		CellStyle pathStyleCenter = wb.createCellStyle();
		pathStyleCenter.setAlignment(CellStyle.ALIGN_CENTER);
		cell.setCellStyle(pathStyleCenter);

		sheet.addMergedRegion(new CellRangeAddress(iRowCount, iRowCount, 0, 4));
		++iRowCount;
		// Put a blank line after template name
		sheet.createRow(iRowCount);
		++iRowCount;

		Row headerRow = sheet.createRow(iRowCount); // Table header
		++iRowCount;
		// Freezes rows 0 to 2 (title, path, blank).
		sheet.createFreezePane(0, 3, 0, 3);
		iColCount = 0;

		int numColsInRow = 0; // Max number of columns in a page
		int numRows = 0;

		try {
		    // The limit is checked before readLine, so no line is read and dropped when a sheet
		    // fills; the next pass writes it.
		    while (iRowCount < MAX_ROWS_2007 && (line = br.readLine()) != null) {
			// Empty fields are dropped, so ",," yields no cell and later values move one column
			// left. A quoted field keeps its commas ("1,000").
			Matcher st = CSV_FIELD.matcher(line);
			row = sheet.createRow(iRowCount);

			iColCount = 0;
			Cell cl;
			while (st.find()) {
			    cl = row.createCell((short) iColCount++);
			    String tok = st.group(1) != null ? st.group(1).replace("\"\"", "\"") : st.group();

			    try {
				cl.setCellValue(Double.parseDouble(tok));
			    } catch (NumberFormatException ne) {
				cl.setCellValue(new XSSFRichTextString(tok));
			    }
			}

			// The widest CSV line sets how many header cells are styled and how many columns are
			// autosized.
			if (numColsInRow < iColCount) {
			    numColsInRow = iColCount;
			}

			++iRowCount;
			cell = null;
			++numRows;
		    }
		} // end try block
		catch (IOException e) {
		    e.printStackTrace();
		}
		iColCount = 0;

		// Use the same column style for the column header (similar
		// colors)
		for (iColCount = 0; iColCount < numColsInRow; ++iColCount) {
		    Cell cl = headerRow.createCell((short) iColCount);
		    cl.setCellValue("");
		    cl.setCellStyle(headingStyle);
		}

		// Autosize resized columns
		for (iColCount = 0; iColCount < numColsInRow; ++iColCount) {
		    sheet.autoSizeColumn((short) iColCount);
		}

		// Reached only when the row limit stopped reading and lines remain. The new name is the
		// original sheet's name, looked up by tempIndex, plus "{n}", e.g. "Stats{2}". index must
		// therefore be the workbook position of the original sheet.
		if (iRowCount >= MAX_ROWS_2007 && line != null) {
		    // Append the sheet count in curly brackets to the
		    // original name
		    ++sheetCount;
		    String strSheetName = wb.getSheetName(tempIndex) + "{" + sheetCount + "}";
		    index++;
		    // A name already 24 characters long loses "{n}" to truncation and gets a " (n)"
		    // duplicate suffix instead.
		    sheet = wb.createSheet(strCleanSheetName(strSheetName));
		    ((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
		    Log.message("created one sheet");
		    Log.debug("Creating new sheet to accomodate remaining content");
		    // The next pass writes the title block again from row 0 of the new sheet.
		    iRowCount = 0;
		}

	    }

	}
	} finally {
	    if (null != br) {
		try {
		    br.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}

	// Free up memory
	headingStyle = null;
	wb = null;
    }

    /**
     * Transforms CSV data to JTable
     * 
     * @param csvdata
     */
    public JTable createTableFromCSV(String csvdata) {

	// tokenize the CSV data
	StringTokenizer st = new StringTokenizer(csvdata, "\n");

	// holds tabular data and headers
	Vector dataRows = new Vector();
	// Blank lines are skipped, rows shorter than the widest keep fewer elements, and all column
	// names are empty. Empty input gives no rows and no columns.
	Vector rowHeads = new Vector();
	int numCols = 0;

	// loop for number of lines, i.e. rows
	while (st.hasMoreTokens()) {
	    Vector currentRow = new Vector();
	    String line = st.nextToken();

	    // tokenize current line
	    Matcher lineToken = CSV_FIELD.matcher(line);

	    // add token values to currentRow vector
	    // (columns of the current row)
	    while (lineToken.find()) {
		currentRow.add(lineToken.group(1) != null ? lineToken.group(1).replace("\"\"", "\"") : lineToken.group());
	    }

	    // find max number of columns
	    if (currentRow.size() > numCols) {
		numCols = currentRow.size();
	    }

	    // add currentRow vector to dataRows vector
	    dataRows.add(currentRow);
	}

	// create rowHeads vector and fill with empty strings
	// (header for each column)
	for (int col = 0; col < numCols; col++) {
	    rowHeads.add("");
	}

	// creating table with CSV data
	return new JTable(dataRows, rowHeads);
    }

    // End createTable

    /**
     * Remove invalid characters from sheet name
     * 
     * @param strName
     *            Sheet name to remove invalid characters from.
     * @return Clean sheet name.
     */
    protected String strCleanSheetName(String strName) {
	// Remove invalid and untested characters, prematurely remove whitespaces
	String strCleanName = strName.trim().replaceAll("/", "").replaceAll("\\\\", "").replaceAll("\\*", "")
		.replaceAll("\\?", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(":", "");

	// Truncate the name to at most 24 characters
	int MAX_LEN = 24;
	// The duplicate suffix is appended after truncation, so a returned name can exceed 24
	// characters, e.g. 24 + " (2)" = 28.
	strCleanName = strCleanName.substring(0, Math.min(strCleanName.length(), MAX_LEN));

	// Make sure name is not null or empty
	if ("".equals(strCleanName)) {
	    strCleanName = "No Name";
	}

	// Handle duplicate tab names
	int index = 1;

	// If the last word of sheet name is a number enclosed in parentheses,
	// drop it
	// e.g., change "Summary Report (5)" to "Summary Report"
	int rightPindex = strCleanName.lastIndexOf(")");
	int leftPindex = strCleanName.lastIndexOf("(");
	// Only a parenthesised run of digits ending the name is removed: "Report (5)" becomes
	// "Report", while "Report (x)" and "Report ()" stay. Such a name then shares the bare name's
	// counter.
	if ((rightPindex == (strCleanName.length() - 1)) && (leftPindex != -1)) {
	    String tempStr = strCleanName.substring(leftPindex + 1, rightPindex);
	    Pattern pat = Pattern.compile("\\d+");
	    Matcher mch = pat.matcher(tempStr);
	    if (true == mch.matches()) { // String is an integer enclosed in
					 // parentheses
		// remove the last word with parentheses in sheetname
		strCleanName = strCleanName.substring(0, leftPindex).trim();
	    }
	}

	// Search for a duplicate name, if found then gen another
	if (mapSheetNames.containsKey(strCleanName.toUpperCase())) {
	    Integer dupeIndex = mapSheetNames.get(strCleanName.toUpperCase());
	    index = dupeIndex.intValue() + 1;
	}

	// Update the index for this entry (either add or update)
	mapSheetNames.put(strCleanName.toUpperCase(), new Integer(index));

	// If there was a dupe name, then add the index.
	if (index > 1) {
	    // Example: "Stats", "Stats", "Stats (9)" come back as "Stats", "Stats (2)", "Stats (3)".
	    strCleanName += " (" + index + ")";
	}

	return strCleanName;
    } // End strCleanSheetName

    /**
     * 
     * @param wb
     *            Workbook to create the Cell Style for.
     * @return Cell Style for heading cells.
     */
    protected CellStyle getHeadingStyle(Workbook wb) {
	CellStyle cellStyle = wb.createCellStyle();
	// Grey fill with white text
	cellStyle.setFillForegroundColor(HSSFColor.GREY_50_PERCENT.index);
	// A foreground fill colour shows only when a fill pattern is set.
	cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
	Font font = wb.createFont();
	font.setColor(HSSFColor.WHITE.index);
	cellStyle.setFont(font);

	return cellStyle;
    } // End getHeadingStyle

    /**
     * Write an entire page, main business logic.
     * 
     * @param wb
     *            Workbook to write data to.
     * @param sheet
     *            Individual worksheet to write data to.
     * @param tm
     *            TableModel object either from a query or a chart.
     * @param headingStyle
     *            style of heading
     * @param fullPath
     *            -page name
     * @param index,
     *            -number of sheets used and is used to add to repeated sheet
     *            name
     * 
     */
    protected void writeTable(Workbook wb, Sheet sheet, TableModel tm, CellStyle headingStyle, String fullPath,
	    int index, HssfWorker worker) {

	// Spreads a model wider than MAX_COLS or taller than MAX_ROWS over several sheets. E.g. 300
	// columns: splitForCols = 300/256 + 1 = 2, passes of 256 and 44 columns. 70000 rows:
	// splitForRows = 2, passes of 65535 and 4465 rows.
	int maxCols = MAX_COLS;
	int iColumnCount = tm.getColumnCount();
	// Since keep track of number of columns for the later assignment of a
	// sheet index
	int tempColCount = iColumnCount;
	int tempColCount1 = iColumnCount;
	int iRowCount = tm.getRowCount();
	int tempRowCount = iRowCount;
	int tempRowCount2 = iRowCount;
	int tempIndex = index;

	// Does the spreadsheet limitation of 256 columns get exceeded?
	int splitForCols = 0;
	int splitForRows = 0;

	int sheetCount = 1;

	if (tempColCount > maxCols) {
	    splitForCols = (tempColCount / maxCols) + 1;
	    iColumnCount = maxCols;
	}

	int maxRows = MAX_ROWS;
	// Does spreadsheet limitation of 65535 rows get exceeded?
	if (tempRowCount > maxRows) {
	    splitForRows = (tempRowCount / maxRows) + 1;
	    iRowCount = maxRows;
	}

	// No split required for excess columns or rows
	if (splitForCols == 0 && splitForRows == 0) {
	    splitForCols = 1;
	}
	// i is the number of times the process of exporting data to an excel
	// sheet would be compelled
	// to loop
	for (int i = 0; i < Math.max(1, splitForCols) * Math.max(1, splitForRows); ++i) {
	    // Each pass fills one sheet, starting with the same title, path, blank and header rows.
	    int iRows = 0;
	    Row row = null;
	    Cell cell = null;
	    row = sheet.createRow(0);
	    cell = row.createCell(0);
	    String templateRef = "Jalririx TestCenter Results Reporter " + strVersion;
	    XSSFRichTextString rts = new XSSFRichTextString(templateRef);
	    cell.setCellValue(rts);
	    // Align text to center
	    CellStyle styleCenter = wb.createCellStyle();
	    styleCenter.setAlignment(CellStyle.ALIGN_CENTER);
	    cell.setCellStyle(styleCenter);
	    sheet.addMergedRegion(new CellRangeAddress(iRows, iRows, 0, 4));
	    ++iRows;

	    row = sheet.createRow(iRows);
	    cell = row.createCell(0);
	    XSSFRichTextString rtsPath = new XSSFRichTextString(fullPath);
	    cell.setCellValue(rtsPath);
	    // Center-align text
	    CellStyle pathStyleCenter = wb.createCellStyle();
	    pathStyleCenter.setAlignment(CellStyle.ALIGN_CENTER);
	    cell.setCellStyle(pathStyleCenter);
	    sheet.addMergedRegion(new CellRangeAddress(iRows, iRows, 0, 4));
	    ++iRows;
	    // Insert a blank line before the table header
	    sheet.createRow(iRows);
	    ++iRows;
	    Cell cl = null;

	    row = sheet.createRow(iRows); // Table header
	    for (int j = 0; j < iColumnCount; ++j) {
		cl = row.createCell((short) j);
		// Calculate column offset
		int columnOffset = 0;
		// In this case it's the maximum number of columns exported to a
		// page
		columnOffset = (tempColCount > maxCols) ? (i % splitForCols) * maxCols + j : j;
		// Pass i of a column split reads model columns from (i % splitForCols)*256; e.g. pass 1,
		// j = 10 reads column 266.
		XSSFRichTextString rtsText = new XSSFRichTextString(tm.getColumnName(columnOffset));
		cl.setCellValue(rtsText);
		cl.setCellStyle(headingStyle);
	    }
	    sheet.createFreezePane(0, 3, 0, 3);
	    ++iRows;
	    // iRows counts sheet rows including the four rows before the data, hence the
	    // COUNTER_DATA_INDEX offset.
	    for (int k = 0; k < iRowCount && iRows <= MAX_ROWS + COUNTER_DATA_INDEX; ++k) {
		row = sheet.createRow(iRows);
		++iRows;
		cl = null;
		int columnOffsetValue = 0;
		for (int l = 0; l < iColumnCount; ++l) {
		    cl = row.createCell((short) l);

		    columnOffsetValue = ((tempColCount > maxCols) ? (((i % splitForCols) * maxCols) + l) : l);

		    // Pass i of a row split reads model rows from (i / column passes)*65535.
		    int rowCountValue = (tempRowCount > maxRows ? (((i / Math.max(1, splitForCols)) * maxRows) + k) : k);

		    String tempStr = "";
		    // A null value becomes "", which fails parseDouble and is stored as empty text.
		    if (null != tm.getValueAt(rowCountValue, columnOffsetValue)) {
			tempStr = tm.getValueAt(rowCountValue, columnOffsetValue).toString();

		    }
		    try {
			cl.setCellValue(Double.parseDouble(tempStr));
		    } catch (NumberFormatException ne) {
			cl.setCellValue(new XSSFRichTextString(tempStr));
		    }
		}

	    }
	    // Modify the counter for number of column or row exported to sheet
	    if (tempColCount1 > maxCols) {
		++sheetCount;
		String strSheetName = wb.getSheetName(tempIndex) + "{" + sheetCount + "}";
		index++;
		sheet = wb.createSheet(strCleanSheetName(strSheetName));
		Log.debug("Creating new sheet to accomodate remaining columns: " + tempColCount1);
		tempColCount1 = tempColCount1 - iColumnCount;

		if (tempColCount1 > maxCols) {
		    iColumnCount = maxCols;
		} else {
		    iColumnCount = tempColCount1;
		}

	    } else
	    // Reached max columns, but there are more rows to export
	    if (tempRowCount2 > maxRows) {
		++sheetCount;
		String strSheetName = wb.getSheetName(tempIndex) + "{" + sheetCount + "}";
		index++;
		sheet = wb.createSheet(strCleanSheetName(strSheetName));
		Log.debug("Creating new sheet to accomodate remaining rows: " + tempRowCount2);
		tempRowCount2 = tempRowCount2 - iRowCount;
		if (tempRowCount2 > maxRows) {
		    iRowCount = maxRows;
		} else {
		    iRowCount = tempRowCount2;
		}
		tempColCount1 = tempColCount;
		iColumnCount = Math.min(tempColCount, maxCols);
	    }

	}
    } // End writeTable

    /**
     * Generate HSSF File
     * 
     * @param file
     *            Excel file to generate.
     */

    public void generate(File file, HssfWorker worker) throws IOException {
	// The temporary CSV goes in the output file's directory.
	tempFileName = file.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separator + new File(tempFileName).getName();
	// Sheet-name counters start fresh for every workbook.
	mapSheetNames = new HashMap<>();
	// Create Workbook and sheets
	Workbook wb = new SXSSFWorkbook(100);
	try {
	CellStyle headingStyle = getHeadingStyle(wb);

	if (worker != null && worker.isCancelled()) {
	    return;
	}

	sheetIndex = 0;
	// Iterate through all nodes and write each one to a sheet
	Iterator iterator = listTableModels.iterator();

	// Each node bumps the count more than once (in transformOnePage and below), so the total is
	// scaled by 3.
	if (worker != null)
	    worker.setTotalCount(worker.getTotalCount() * 3);

	while (iterator.hasNext()) {
	    TreeNode node = (TreeNode) iterator.next();
	    try {

		if (transformOnePage(worker, node, wb, headingStyle, wb.getNumberOfSheets())) {
		    sheetIndex++;
		}
	    } catch (Exception e) {
		// A failing node is logged and skipped; the export goes on with the next one.
		e.printStackTrace();
	    }
	    // Allow user to cancel out of this
	    if (worker != null && worker.isCancelled()) {
		Log.debug("Saving Spreadsheet process has been cancelled ");
		break;
	    }

	    // Increment processed count.
	    if (worker != null) {
		worker.incrementProcessedCount();
	    }

	}

	// No file is written when no node produced a sheet, so any existing file is left as it was.
	if (sheetIndex >= 1) {
	    try {
		fileOut = new FileOutputStream(file);
	    } catch (FileNotFoundException ffe) {
		ffe.printStackTrace();
		throw ffe;
	    }
	    // Write out to file
	    try {
		wb.write(fileOut);
	    } finally {
		fileOut.close();
		fileOut = null;
	    }
	}

	// Also reached after a cancel, so progress ends at 100 either way.
	if (worker != null)
	    worker.setProcessedCount(100); // ALWAYS set it to 100
	} finally {
	    ((SXSSFWorkbook) wb).dispose();
	}
    } // End generate

    /**
     * Generates the file and reports errors to the user.
     */
    public void doPrompt(File file, HssfWorker worker) throws java.io.IOException {
	byte[] data = new byte[256 * 1024];

	// Both caught failures end in a message dialog rather than being rethrown.
	try {

	    // Generate the file
	    generate(file, worker);
	} // OK Completed.

	catch (OutOfMemoryError oome) {
	    // Enable garbage collection
	    System.gc();

	    // Report message.
	    String strMsg = "Out of Memory error: " + oome.getMessage();
	    Log.error("Java ran out of memory.");
	    JOptionPane.showMessageDialog(null, strMsg, "Out of Memory", JOptionPane.ERROR_MESSAGE);
	}

	// Internal exception. Likely a minor issue.
	catch (Exception e) {

	    Log.write(e);

	    // Report message.
	    String strMsg = "Error occurred while exporting: " + e.getMessage();
	    JOptionPane.showMessageDialog(null, strMsg, "Internal Error", JOptionPane.ERROR_MESSAGE);

	} finally {
	    data = null;
	}
    } // End doPrompt

    @Override
    protected void finalize() throws Throwable {
	// Last resort only: generate and transformOnePage close both streams in finally blocks.
	if (fileOut != null) {
	    fileOut.close();
	    fileOut = null;
	}
	if (fWriter != null) {
	    fWriter.close();
	    fWriter = null;
	}

	super.finalize();

    }
}
