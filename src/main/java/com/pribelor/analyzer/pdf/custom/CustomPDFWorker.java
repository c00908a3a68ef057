/*
 * Builds custom RFC2544 PDF reports from loaded result databases, with all selection state held in
 * static fields that the steps fill in order. The user picks a target folder with
 * getSelectedTargetFolder. Supported summary databases are found with getLoadedSupporedDB and
 * chosen with getSelectedBD. loadTemplates then loads one XML template parser per test type, and
 * getSelectedDataItems records the chosen chapters and data items per type. performTask finally
 * runs the matching per-type creator for each queued database and reports progress; the per-type
 * utilities read the selections back through isSelectedChapter and isSelectedDataItem.
 */
package com.pribelor.analyzer.pdf.custom;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.PdfWorker;
import com.pribelor.analyzer.sqlite.TreeRoot;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.CMYKColor;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * Worker that writes one PDF per queued database; its constructor and tasks read the static state
 * left by the earlier selection steps.
 */
public class CustomPDFWorker extends PdfWorker 
{
	public static final String N_A = "N/A";
	public static final String NULL_OBJECT_STRING = "(null)";
	
	public static final Font TRANSPARENT_FONT = FontFactory.getFont(FontFactory.HELVETICA, 30, Font.NORMAL, new CMYKColor(0, 0, 0, 0));
	public static final Font CHUNK_FONT = FontFactory.getFont(FontFactory.HELVETICA, 30, Font.NORMAL, new CMYKColor(0, 0, 0, 255));
	public static final Font TEXT_FONT = FontFactory.getFont(FontFactory.HELVETICA, 20, Font.NORMAL, new CMYKColor(0, 0, 0, 255));
	public static final Font SMALL_TEXT_FONT = FontFactory.getFont(FontFactory.HELVETICA, 8, Font.NORMAL, new CMYKColor(0, 0, 0, 255));
	public static final Font FOOT_FONT  = FontFactory.getFont(FontFactory.HELVETICA, 8, Font.NORMAL, new CMYKColor(0, 0, 0, 255));
	public static final Color LIGHT_LIGHT_GRAY = new Color(222, 222, 222);
	public static final Color CONTENT_GRAY = new Color(240, 240, 240);
	
	// Support test type : 
	public static final String RFC2544_THROUGHPUT = "RFC2544 Throughput";
	public static final String RFC2544_FRAME_LOSS = "RFC2544 Frame Loss";
	public static final String RFC2544_LATENCY = "RFC2544 Latency";
	public static final String RFC2544_BACK_TO_BACK = "RFC2544 Back-To-Back";
	/**
	 * Matched exactly, case-sensitively, against the type string built by getTestType.
	 */
	private static final String[] SUPPORTED_TEST_TYPE = new String[]{RFC2544_THROUGHPUT, RFC2544_FRAME_LOSS, RFC2544_LATENCY, RFC2544_BACK_TO_BACK};
	
	public static final String FULLY_MESHED = "MESH";
	public static final String BACKBONE = "BACKBONE";
	public static final String PAIR = "PAIR";
	public static final String BACKBONETX = "BACKBONETx";
	public static final String BACKBONERX = "BACKBONERx";
	/**
	 * Static and shared by all instances; each constructor reassigns it, so template and header
	 * paths depend on whether a worker has been created yet.
	 */
	public static String CUSTOM_FOLDER = TemplateRegistry.getTemplateFolder().getAbsolutePath() + File.separator + "custom" + File.separator; 
	
	private static String targetFolder = null;
	private static List<DBRootNode> selectedDBRootList = null;
	/**
	 * Maps each database to be exported to its test type; only types whose template file exists
	 * are added, and getSelectedDataItems removes cancelled ones.
	 */
	private static HashMap<DBRootNode, String> targetDBRootMap = new HashMap<DBRootNode, String>();
	/**
	 * Maps a test type to its parsed template; if two databases share a type, the later parser
	 * replaces the earlier one.
	 */
	private static HashMap<String, CustomTemplateParser> templateParserMap = new HashMap<String, CustomTemplateParser>();
	// Key of this HashMap is test type string
	// Value of this HashMap is HashMap<String, ArrayList<String>>
	// Key of this value HashMap is target Chapter Name
	// Value of this HashMap is the selected items' name
	private static HashMap<String, HashMap<String, ArrayList<String>>> targetChapterDataItemsMap = new HashMap<String, HashMap<String, ArrayList<String>>>();
	
	public CustomPDFWorker() 
	{
		// Uses targetFolder as it is at construction time, so the message reads "null" unless a
		// folder was chosen first.
		super("Saving test result to " + targetFolder);
		
		try 
		{
			// Rebuilds the folder with URL escapes decoded, and a '+' is kept as it is. If
			// decoding throws, the undecoded value set at class load remains.
			CUSTOM_FOLDER = URLDecoder.decode((TemplateRegistry.getTemplateFolder().getAbsolutePath() + File.separator + "custom" + File.separator).replace("+", "%2B"), "UTF-8");
			
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats with at most three fraction digits and no trailing zeros, grouping by thousands with
	 * the default locale's symbols; in a locale with comma grouping and a dot decimal, 1234567.5
	 * gives "1,234,567.5".
	 */
	protected static String getCommaSeperatedNumber(double number)
	{
		NumberFormat nf = new DecimalFormat("###,###,###,###,###,###.###");
		return nf.format((Object)Double.valueOf(number));
	}
	
	/**
	 * Null gives "(null)", text that parses as a double is reformatted (e.g. "1234.5" gives
	 * "1,234.5"), and any other text is returned unchanged.
	 */
	protected static String getDoubleString(String valueStr) 
	{
		if (valueStr == null) 
		{
			return NULL_OBJECT_STRING;
		}
		
		try
		{
			Double value = 0.00;
			value = Double.parseDouble(valueStr);
			return CustomPDFWorker.getCommaSeperatedNumber(value.doubleValue());
		} catch (NumberFormatException nfe)
		{ // other values
			return valueStr;
		}
	}
	
	/**
	 * Returns null when the image cannot be loaded, after printing the error.
	 */
	protected static Image getHeaderImage()
	{
		Image image = null;
		try 
		{
			image = Image.getInstance(CUSTOM_FOLDER + "Header.png");
			
		} catch (BadElementException e) 
		{
			e.printStackTrace();
			
		} catch (MalformedURLException e) 
		{
			e.printStackTrace();
			
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return image;
	}
	
	protected static boolean isSupportedTestType(String testType)
	{
		return Arrays.asList(SUPPORTED_TEST_TYPE).contains(testType);
	}
	
	/**
	 * Opens a directory chooser, starting from the last chosen folder if there is one, and stores
	 * the choice in targetFolder; on cancel it returns null and leaves the previous folder in
	 * place.
	 */
	public static String getSelectedTargetFolder() 
	{
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("."));
		fc.setDialogTitle("Choose folder for PDF file");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogType(JFileChooser.SAVE_DIALOG);
		fc.setApproveButtonText("OK");
		fc.setAcceptAllFileFilterUsed(false);
		fc.setApproveButtonToolTipText("Save to this folder");
		
		java.awt.Font f = new java.awt.Font("\u00e9\u00bb\u2018\u00e4\u00bd\u201c", java.awt.Font.PLAIN, 14);
		// The font is set on the chooser and, through recursion, on every nested component, so its
		// labels and lists use it as well.
		updateFont(fc, f);
		
		if (targetFolder != null)
		{
			fc.setCurrentDirectory(new File(targetFolder));
		}
		
		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) 
		{
			File folder = fc.getSelectedFile();
			targetFolder = folder.getAbsolutePath();
			return targetFolder;
		}
		return null;
	}
	
	protected static String getTargetFolder()
	{
		return targetFolder;
	}
	
	/**
	 * Walks the component tree depth first, setting the font on the root and then on each child of
	 * any container.
	 */
	private static void updateFont(Component root, java.awt.Font font) 
	{ // Change Font for JFileChooser
  		root.setFont(font);
  		if (root instanceof Container) 
  		{
  			Container c = (Container) root;
  			for (int i = 0, nmax = c.getComponentCount(); i < nmax; i++)
  			{
  				updateFont(c.getComponent(i), font);
  			}
  		}
  	}
	
	/**
	 * Clears only the three maps; targetFolder and selectedDBRootList survive until they are
	 * replaced.
	 */
	public static void clearData()
	{
		targetDBRootMap.clear();
		templateParserMap.clear();
		targetChapterDataItemsMap.clear();
	}
	
	/**
	 * Keeps only summary nodes that have a reader and whose detected test type is one of the four
	 * supported types, in tree order.
	 */
	public static ArrayList<DBRootNode> getLoadedSupporedDB(TreeRoot treeRoot)
	{
		ArrayList<DBRootNode> filterList = new ArrayList<DBRootNode>();
		SqlReader sqlReader = null;
		String testType = null;
		
		List<DBRootNode> DBRootNodeList = treeRoot.getDBRootList();
		DBRootNode dbRootNode = null;
		
		for (int i = 0; i < DBRootNodeList.size(); i++)
		{
			dbRootNode = DBRootNodeList.get(i);
			if (dbRootNode.isSummary())
			{
				sqlReader = dbRootNode.getSqlReader();
				
				if (sqlReader != null)
				{
					testType = CustomPDFWorker.getTestType(sqlReader);
					if ((testType != null) && CustomPDFWorker.isSupportedTestType(testType))
					{
						filterList.add(dbRootNode);
					}
				}
			}
		}
		
		return filterList;
	}
	
	/**
	 * Blocks on the modal dialog; returns false on cancel or an empty selection, and stores the
	 * selection for loadTemplates only when OK is pressed.
	 */
	public static boolean getSelectedBD(Frame frame, ArrayList<DBRootNode> DBRootList)
	{
		DBSelectDialog dbSelectDialog = new DBSelectDialog(frame, DBRootList);
		dbSelectDialog.setSize(600, 600);
		dbSelectDialog.setVisible(true);
		
		if (!dbSelectDialog.isOK())
		{
			return false;
		}
		else
		{
			selectedDBRootList = dbSelectDialog.getSelectedNodes();
			return (selectedDBRootList.size() > 0);
		}
	}
	
	/**
	 * Requires getSelectedBD to have stored a selection; each database's type becomes a file name,
	 * e.g. "RFC2544 Frame Loss" becomes "RFC2544FrameLoss.xml" in CUSTOM_FOLDER. Databases without
	 * a matching template are left out of the export.
	 */
	public static boolean loadTemplates()
	{
		String templatePath = null;
		String testType = null;
		CustomTemplateParser ctp = null;
		
		for (int i = 0; i < CustomPDFWorker.selectedDBRootList.size(); i++) 
		{
			testType = CustomPDFWorker.getTestType(CustomPDFWorker.selectedDBRootList.get(i).getSqlReader());
			templatePath = CUSTOM_FOLDER + testType.replace(" ", "") + ".xml";
			
			if (new File(templatePath).exists())
			{
				ctp = new CustomTemplateParser(templatePath);
				templateParserMap.put(testType, ctp);
				targetDBRootMap.put(CustomPDFWorker.selectedDBRootList.get(i), testType);
			}
		}
		
		return (templateParserMap.size() > 0);
	}
	
	/**
	 * Shows one dialog per loaded test type; a cancel or an empty selection drops that type's
	 * parser and every database mapped to it. Iterator removal is used so the maps can shrink
	 * while they are traversed.
	 */
	public static boolean getSelectedDataItems(Frame frame)
	{
		String testType = null;
		CustomTemplateParser ctp = null;
		ChapterDataItemsSelectDialog chapterDataItemsSelectDialog = null;
		HashMap<String, ArrayList<String>> selectedNodes = null;
		Iterator<Map.Entry<String, CustomTemplateParser>> it = CustomPDFWorker.templateParserMap.entrySet().iterator();
	    while (it.hasNext()) 
	    {
	    	Map.Entry<String, CustomTemplateParser>pair = it.next();
	        testType = pair.getKey();
	        ctp = pair.getValue();
	        
	        chapterDataItemsSelectDialog = new ChapterDataItemsSelectDialog(frame, testType, ctp);
			chapterDataItemsSelectDialog.setSize(540, 380);
			chapterDataItemsSelectDialog.setVisible(true);
	        
	        if (chapterDataItemsSelectDialog.isOK()) 
	        {
				selectedNodes = chapterDataItemsSelectDialog.getSelectedNodes();
				if (selectedNodes.size() > 0)
				{
					targetChapterDataItemsMap.put(testType, selectedNodes);
				}
				else
				{
					it.remove();
					
					Iterator<Map.Entry<DBRootNode, String>> pairit = CustomPDFWorker.targetDBRootMap.entrySet().iterator();
				    while (pairit.hasNext())
				    {
				    	Map.Entry<DBRootNode, String>pairin = pairit.next();
				    	if (pairin.getValue().equalsIgnoreCase(testType))
				    	{
				    		pairit.remove();
				    	}
				    }
				}
			}
	        else
	        {
	        	it.remove();
	        	
	        	Iterator<Map.Entry<DBRootNode, String>> pairit = CustomPDFWorker.targetDBRootMap.entrySet().iterator();
			    while (pairit.hasNext())
			    {
			    	Map.Entry<DBRootNode, String>pairin = pairit.next();
			    	if (pairin.getValue().equalsIgnoreCase(testType))
			    	{
			    		pairit.remove();
			    	}
			    }
	        }
	    }
	    
	    // True only if at least one test type kept a non-empty chapter selection.
	    return (targetChapterDataItemsMap.size() > 0);
	}
	
	protected static boolean isSelectedChapter(String testType, String chapterName)
	{
		HashMap<String, ArrayList<String>> chapterDataItemsMap = targetChapterDataItemsMap.get(testType);
		if (chapterDataItemsMap != null)
		{
			return chapterDataItemsMap.containsKey(chapterName);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Expects getSelectedDataItems to have stored an entry for testType; the chapter check comes
	 * before the item lookup.
	 */
	protected static boolean isSelectedDataItem(String testType, String chapterName, String dataItemName)
	{
		HashMap<String, ArrayList<String>> chapterDataItemsMap = targetChapterDataItemsMap.get(testType);
		if (!chapterDataItemsMap.containsKey(chapterName))
		{
			return false;
		}
		ArrayList<String> dataItemlist = chapterDataItemsMap.get(chapterName);
		
		return dataItemlist.contains(dataItemName);
	}
	
	/**
	 * Returns "N/A" for a null or empty SQL, a result with no rows, or a failed query; otherwise
	 * it returns the first column of the first row as stored, which may be null.
	 */
	protected static String getFirstCellValue(SqlReader sqlReader, String SQL)
	{
		String cellValue = N_A;
		if ((SQL == null) || (SQL.length() == 0))
		{
			return cellValue;
		}
		
		try 
		{
			TableResult tr = sqlReader.query(SQL);
			if (tr.nrows > 0)
			{
				cellValue = ((String[])tr.rows.get(0))[0];
			}
			
		} 
		catch (TcDbException e) 
		{
			e.printStackTrace();
		}
		
		return cellValue;
	}
	
	/**
	 * Null cells are replaced in place with "(null)" in the row arrays taken from the result; an
	 * empty SQL or a failed query gives an empty list.
	 */
	protected static ArrayList<String[]> getTableValue(SqlReader sqlReader, String SQL)
	{
		ArrayList<String[]> tableResultList = new ArrayList<String[]>();
		TableResult tr = null; // access result set by rows
		
		if ((SQL == null) || (SQL.length() == 0))
		{
			return tableResultList;
		}
		
		try 
		{
			tr = sqlReader.query(SQL);
			for (int i = 0; i < tr.nrows; i++)
			{ // Go through all rows
				String[] values = ((String[])tr.rows.get(i));
				for (int k = 0; k < values.length; k++)
				{
					if (values[k] == null)
					{
						values[k] = NULL_OBJECT_STRING;
					}
				}
				
				tableResultList.add(values);
			}
			
		} catch (TcDbException e) 
		{
			e.printStackTrace();
		} 
		
		return tableResultList;
	}
	
	/**
	 * Reads the second Description row of EotResultNode, but only when at least three rows exist.
	 * The first two words are joined without a space and the third is appended, with a fourth word
	 * added after "Frame". For example, "RFC 2544 Frame Loss x" gives "RFC2544 Frame Loss" and
	 * "RFC 2544 Latency x" gives "RFC2544 Latency". Fewer than three words, or an empty or null
	 * row, gives null.
	 */
	protected static String getTestType(SqlReader sqlReader)
	{
		String testType = null;
		String testModeStr = null;
		String[] labelValues = null;

		try
		{
			TableResult tr = sqlReader.query("select Description from EotResultNode");
			
			if (tr.nrows <= 2)
			{
				return testType;
			}
			
			testModeStr = ((String[])tr.rows.get(1))[0];
			if ((testModeStr != null) && (testModeStr.length() != 0)) 
			{
				labelValues = testModeStr.split(" ");
				if (labelValues.length < 3)
				{
					return testType;
				}
				testType = labelValues[0] + labelValues[1] + " " + labelValues[2];
				if (labelValues[2].equals("Frame") && (labelValues.length > 3))
				{
					testType += (" " + labelValues[3]);
				}
			}
		} 
		catch (TcDbException e)
		{
			e.printStackTrace();
		}
		
		return testType;
	}
	
	protected static CustomTemplateParser getParser(String testType)
	{
		return templateParserMap.get(testType);
	}
	
	@Override
	protected int getTotalCount() 
	{
		// Counts the databases queued for export, which is the number of PDFs performTask
		// attempts.
		return targetDBRootMap.size();
	}

	@Override
	protected void performTask() 
	{
		int progress = 0;
		CustomRFC2544TputPDFCreator rfc2544TputPDFCreator = null;
		CustomRFC2544LatPDFCreator rfc2544LatPDFCreator = null;
		CustomRFC2544FLPDFCreator rfc2544FLPDFCreator = null;
		CustomRFC2544B2BPDFCreator rfc2544B2BPDFCreator = null;
		String pdfFullPathName = null;
		DBRootNode dbRootNode = null;
		String testType = null;
		String temp = null;
		SqlReader sqlReader = null;
		Iterator<Map.Entry<DBRootNode, String>> it = CustomPDFWorker.targetDBRootMap.entrySet().iterator();
	    while (it.hasNext()) 
	    {
	    	Map.Entry<DBRootNode, String>pair = it.next();
	        dbRootNode = pair.getKey();
	        testType = pair.getValue();
	        temp = dbRootNode.getFullPath();
	        // Strips everything from the last '.' of the node's full path and appends it to
	        // targetFolder; for example, "/out" with "/run/a.db" gives "/out/run/a.pdf".
	        pdfFullPathName = targetFolder + temp.substring(0, temp.lastIndexOf('.')) + ".pdf";
	        sqlReader = dbRootNode.getSqlReader();
	        
			// A type matching none of the four branches produces no PDF but still advances the
			// progress.
			if (testType.equals(RFC2544_THROUGHPUT))
			{
				rfc2544TputPDFCreator = new CustomRFC2544TputPDFCreator(pdfFullPathName, sqlReader);
				rfc2544TputPDFCreator.perform();
				
			} else if (testType.equals(RFC2544_LATENCY))
			{
				rfc2544LatPDFCreator = new CustomRFC2544LatPDFCreator(pdfFullPathName, sqlReader);
				rfc2544LatPDFCreator.perform();
				
			} else if (testType.equals(RFC2544_FRAME_LOSS))
			{
				rfc2544FLPDFCreator = new CustomRFC2544FLPDFCreator(pdfFullPathName, sqlReader);
				rfc2544FLPDFCreator.perform();
				
			} else if (testType.equals(RFC2544_BACK_TO_BACK))
			{
				rfc2544B2BPDFCreator = new CustomRFC2544B2BPDFCreator(pdfFullPathName, sqlReader);
				rfc2544B2BPDFCreator.perform();
			}
			progress++;
			// Set progress
			setProgress(progress * 100 / targetDBRootMap.size());
	    }
	}

}
