/*
 * Converts a TemplateData object to an XML document and back, covering reported values, computed
 * scripts, tables, graphs, page layouts and CSV rows. Writing goes through createDocument, which
 * uses addLayoutContentsElements and addValueElements for nested parts, and then through a
 * pretty-printing XMLWriter. Reading goes through an entity-restricted SAXReader into
 * fromDocument, which calls parseLayoutContents for each master page, page and layer. fromDocument
 * resolves graph statistics, CSV statistics and page masters by name, so it reads sections in a
 * fixed order. File reads and toFile share a static cache of parsed templates keyed by absolute
 * path and data source.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.template.browser.BrowserUtils;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Holds no instance state, and every instance uses the one static cache below, so a template
 * parsed through one instance is returned through any other.
 */
public class TemplateXml {
	/**
	 * The type attribute is reused on the template root, graph instances, value elements, layout
	 * instances, CSV rows and CSV cells.
	 */
	public static final String NAME_ATTRIBUTE = "name";
	public static final String TYPE_ATTRIBUTE = "type";
	public static final String DISPLAY_ATTRIBUTE = "display";

	public static final String TEMPLATE_TAG = "template";
	public static final String REPORTED_TAG = "reported";
	public static final String INSTANCE_TAG = "instance";
	public static final String NAME_TAG = "name";
	public static final String PERSISTED_TAG = "persist";
	public static final String VALUE_TAG = "value";
	public static final String HREF_TAG = "href";
	public static final String SRC_TAG = "src";
	/**
	 * Values of the type attribute on a value element; they tell a single text value apart from a
	 * list of instance children holding numbers or strings.
	 */
	public static final String TYPE_STRING = "String";
	public static final String TYPE_DOUBLES = "doubles";
	public static final String TYPE_STRINGS = "strings";
	public static final String PATH_TAG = "path";
	public static final String MULTIVALUED_TAG = "multivalued";
	public static final String COMPUTED_TAG = "computed";
	public static final String SCRIPT_TAG = "script";
	public static final String TABLES_TAG = "tables";
	public static final String GRAPHS_TAG = "graphs";
	public static final String TITLE_TAG = "title";
	public static final String COLOR_TAG = "color";
	public static final String VALUE_AXIS_TITLE_TAG = "valueAxis";
	public static final String BACKGROUND_COLOR_TAG = "backgroundColor";
	public static final String PLOT_BACKGROUND_COLOR_TAG = "plotBackgroundColor";
	public static final String ITERATE_TAG = "iterate";
	public static final String THREE_D_TAG = "ThreeD";
	public static final String STATISTICS_TAG = "statistic";
	public static final String X_STATISTIC_TAG = "xStatistic";
	public static final String X_AXIS_TITLE_TAG = "xTitle";
	public static final String Y_AXIS_TITLE_TAG = "yTitle";
	public static final String LAYOUT_TAG = "layout";
	public static final String MASTER_PAGE_TAG = "masterPage";
	public static final String PAGE_TAG = "page";
	public static final String ITERATE_TYPE_TAG = "iterateType";
	public static final String GRID_ROWS_TAG = "gridRows";
	public static final String GRID_COLUMNS_TAG = "gridColumns";
	public static final String LAYER_TAG = "layer";
	public static final String VISUAL_CONTENTS_TAG = "visualContents";
	public static final String X_LOCATION_TAG = "x";
	public static final String Y_LOCATION_TAG = "y";
	public static final String WIDTH_TAG = "width";
	public static final String HEIGHT_TAG = "height";
	public static final String SIZE_TAG = "size";
	public static final String ALT_ROW_COLOR_TAG = "alternateRowColors";
	public static final String CSV_TAG = "csv";
	public static final String ROW_TAG = "row";
	public static final String CELL_TAG = "cell";
	public static final String COLUMN_TAG = "column";
	public static final String PAGENAME_TAG = "pageName";

	/**
	 * NEWLINE_REGEX matches one line feed for encodeNewlines. UNICODE_NEWLINE is its replacement
	 * there and the search pattern in decodeNewlines, which works because it holds no regex
	 * metacharacters.
	 */
	public static final String NEWLINE_REGEX = "[\n]";
	public static final String UNICODE_NEWLINE = "&#xa;";
	public static final String NEWLINE = "\n";

	// Parsed templates, keyed by "<absolute path>||<data source>"
	private static final Map mapCachedTemplateData = new HashMap();

	// template: URLs (pages, images, graphs) resolve in every program that opens a template
	static {
		BrowserUtils.registerTemplateProtocol();
	}

	// ================================================================
	// =                          Serialization                       =
	// ================================================================

	public String toXML(TemplateData data) throws Exception {
		// Builds the tree with createDocument and renders it pretty-printed into a string; the
		// template cache is not touched.
		Document doc = createDocument(data);

		StringWriter stringWriter = new StringWriter();
		OutputFormat fmt = OutputFormat.createPrettyPrint();
		XMLWriter writer = new XMLWriter(stringWriter, fmt);
		writer.write(doc);
		writer.close();
		return stringWriter.toString();
	}

	/**
	 * Writes the pretty-printed document over the file's content, then with addCache set stores
	 * data under the same key fromFile uses. The store happens only when no entry exists, so an
	 * entry already cached for that path and data source stays in place.
	 */
	public void toFile(TemplateData data, File file, boolean addCache) throws Exception {
		Document doc = createDocument(data);

		OutputFormat fmt = OutputFormat.createPrettyPrint();
		XMLWriter writer = new XMLWriter(new FileOutputStream(file), fmt);
		writer.write(doc);
		writer.close();

		if (addCache) {
			TemplateRegistry.getTemplateNameFromFile(file);
			SqlReader templateReader = data.getDataSource();
			// The key joins the absolute path and the data source's string form, so one file read
			// with two data sources gets two separate entries.
			String key = file.getAbsolutePath() + "||" + templateReader;
			if (!mapCachedTemplateData.containsKey(key)) {
				mapCachedTemplateData.put(key, data);
			}
		}
	}

	/**
	 * Writes and caches by default.
	 */
	public void toFile(TemplateData data, File file) throws Exception {
		toFile(data, file, true);
	}

	/**
	 * Emits the sections in a fixed order: reported, computed, tables, graphs, layout, csv. Each
	 * section element is written even when its list is empty, and fromDocument depends on that,
	 * because it reads every section except csv without a null check.
	 */
	protected Document createDocument(TemplateData templateData) throws Exception {
		Document doc = DocumentHelper.createDocument();
		Element templateRoot = doc.addElement(TEMPLATE_TAG);
		templateRoot.addAttribute(NAME_ATTRIBUTE, templateData.getName());
		if (templateData.isSTC()) {
			templateRoot.addAttribute(TYPE_ATTRIBUTE, "stc");
		}

		Element reportedElem = templateRoot.addElement(REPORTED_TAG);
		List lst = templateData.getReported();

		for (Iterator i = lst.iterator(); i.hasNext();) {
			ReportedData attr = (ReportedData) i.next();
			Element instanceElem = reportedElem.addElement(INSTANCE_TAG);
			instanceElem.addElement(NAME_TAG).addText(attr.mName);
			instanceElem.addElement(PERSISTED_TAG).addText(Boolean.toString(attr.mPersisted));
			// A reported entry with a null value gets no value element. Computed entries always
			// call addValueElements, so a null computed value gives an empty value element with no
			// type attribute.
			if (attr.mValue != null)
				addValueElements(attr.mValue, instanceElem);
			instanceElem.addElement(PATH_TAG).addText(attr.mXPath);
			instanceElem.addElement(MULTIVALUED_TAG).addText(Boolean.toString(attr.mMultivalued));
			instanceElem.addElement(PAGENAME_TAG).addText(attr.getPageName());
		}

		Element computedElem = templateRoot.addElement(COMPUTED_TAG);

		lst = templateData.getComputed();
		for (Iterator i = lst.iterator(); i.hasNext();) {
			ComputedData attr = (ComputedData) i.next();
			Element instanceElem = computedElem.addElement(INSTANCE_TAG);
			instanceElem.addElement(NAME_TAG).addText(attr.mName);
			instanceElem.addElement(PERSISTED_TAG).addText(Boolean.toString(attr.mPersisted));
			addValueElements(attr.mValue, instanceElem);
			instanceElem.addElement(SCRIPT_TAG).addCDATA(encodeNewlines(attr.getScript()));
			instanceElem.addElement(MULTIVALUED_TAG).addText(Boolean.toString(attr.mMultivalued));

			instanceElem.addElement(PAGENAME_TAG).addText(attr.getPageName());
		}

		Element tablesElem = templateRoot.addElement(TABLES_TAG);

		lst = templateData.getTables();
		for (Iterator i = lst.iterator(); i.hasNext();) {
			TableData table = (TableData) i.next();
			Element instanceElem = tablesElem.addElement(INSTANCE_TAG);
			instanceElem.addElement(NAME_TAG).addText(table.mName);
			// Table definitions get the same CDATA and newline encoding as computed scripts, and
			// decodeNewlines reverses it on read.
			instanceElem.addElement(SCRIPT_TAG).addCDATA(encodeNewlines(table.mDefinition));
		}

		Element graphsElem = templateRoot.addElement(GRAPHS_TAG);

		lst = templateData.getGraphs();
		for (Iterator i = lst.iterator(); i.hasNext();) {
			GraphData graph = (GraphData) i.next();
			Element graphElem = graphsElem.addElement(INSTANCE_TAG);
			graphElem.addElement(NAME_TAG).addText(graph.mName);

			// The type is written as the name at index mType of GraphData.TYPES, and reading
			// passes that name back to setType.
			graphElem.addAttribute(TYPE_ATTRIBUTE, GraphData.TYPES[graph.mType]);
			graphElem.addElement(THREE_D_TAG).addText(Boolean.toString(graph.is3D()));
			graphElem.addElement(ITERATE_TAG).addText(Boolean.toString(graph.mIterate));
			graphElem.addElement(BACKGROUND_COLOR_TAG).addText(graph.mBackgroundColor);
			graphElem.addElement(PLOT_BACKGROUND_COLOR_TAG).addText(graph.mPlotBackgroundColor);

			// Each statistic is stored only by name, together with the graph's label, color and
			// value axis for it. On read, the name is looked up among the template's statistics.
			List<BaseData> stats = (List) graph.mStats;
			for (Iterator<BaseData> j = stats.iterator(); j.hasNext();) {
				BaseData stat = j.next();
				String title = graph.getLabelForStatistic(stat);
				String color = graph.getColorForStatistic(stat);
				String valueAxis = graph.getValueAxisForStatistic(stat);
				Element statElem = graphElem.addElement(STATISTICS_TAG);
				statElem.addElement(NAME_TAG).addText(stat.mName);
				statElem.addElement(TITLE_TAG).addText(title);
				statElem.addElement(COLOR_TAG).addText(color);
				statElem.addElement(VALUE_AXIS_TITLE_TAG).addText(valueAxis);
			}

			graphElem.addElement(TITLE_TAG).addText(graph.mTitle);
			// The xStatistic element is left out when the graph has no x statistic.
			if (graph.mXStat != null) {
				graphElem.addElement(X_STATISTIC_TAG).addText(graph.mXStat.mName);
			}
			graphElem.addElement(X_AXIS_TITLE_TAG).addText(graph.mXAxisLabel);
			graphElem.addElement(Y_AXIS_TITLE_TAG).addText(graph.mYAxisLabel);
		}

		Element layoutElem = templateRoot.addElement(LAYOUT_TAG);

		// Each page stores only its master's name, and fromDocument reconnects pages to master
		// pages by that name.
		List mpLst = templateData.getLayoutMasterPages();
		for (Iterator i = mpLst.iterator(); i.hasNext();) {
			NamedLayoutMasterPage lo = (NamedLayoutMasterPage) i.next();

			Element mpElem = layoutElem.addElement(MASTER_PAGE_TAG);
			mpElem.addAttribute(NAME_ATTRIBUTE, lo.getName());
			mpElem.addElement(WIDTH_TAG).addText(Integer.toString(lo.mWidth));
			mpElem.addElement(HEIGHT_TAG).addText(Integer.toString(lo.mHeight));

			addLayoutContentsElements(lo.getContents(), mpElem);
		}

		List iLst = templateData.getLayoutPages();
		for (Iterator i = iLst.iterator(); i.hasNext();) {
			NamedLayoutPage lo = (NamedLayoutPage) i.next();

			Element pageElem = layoutElem.addElement(PAGE_TAG);
			pageElem.addAttribute(NAME_ATTRIBUTE, lo.getName());
			pageElem.addAttribute(DISPLAY_ATTRIBUTE, lo.getDisplay());
			pageElem.addElement(WIDTH_TAG).addText(Integer.toString(lo.mWidth));
			pageElem.addElement(HEIGHT_TAG).addText(Integer.toString(lo.mHeight));

			// A page without a master layout writes an empty masterPage element.
			String mpName = "";
			if (lo.getMasterLayout() != null)
				mpName = lo.getMasterLayout().getName();

			pageElem.addElement(MASTER_PAGE_TAG).addText(mpName);
			pageElem.addElement(ITERATE_TAG).addText(Boolean.toString(lo.mIterate));

			// The iterate type is stored as its name from NamedLayoutPage.ITERATE_TYPES, indexed
			// by mIterateType.
			pageElem.addElement(ITERATE_TYPE_TAG).addText(NamedLayoutPage.ITERATE_TYPES[lo.mIterateType]);
			pageElem.addElement(GRID_ROWS_TAG).addText(Integer.toString(lo.mGridRows));
			pageElem.addElement(GRID_COLUMNS_TAG).addText(Integer.toString(lo.mGridColumns));

			addLayoutContentsElements(lo.getContents(), pageElem);

			// Layers nest inside their page element, and each layer carries its own size and
			// contents.
			for (Iterator<NamedLayoutLayer> j = lo.getLayers().iterator(); j.hasNext();) {
				NamedLayoutLayer layer = j.next();
				Element layerElem = pageElem.addElement(LAYER_TAG);
				layerElem.addAttribute(NAME_ATTRIBUTE, layer.getName());
				layerElem.addElement(WIDTH_TAG).addText(Integer.toString(layer.mWidth));
				layerElem.addElement(HEIGHT_TAG).addText(Integer.toString(layer.mHeight));

				addLayoutContentsElements(layer.getContents(), layerElem);
			}
		}

		// Cell rows write each cell's type as an attribute and its value as text, while column
		// rows write only values. A row of any other class gets an empty row element with no type,
		// and fromDocument reads that back as an empty cell row.
		Element csvElem = templateRoot.addElement(CSV_TAG);
		List<CSVRowData> rows = templateData.getCSVs();
		for (Iterator<CSVRowData> i = rows.iterator(); i.hasNext();) {
			CSVRowData row = i.next();
			Element rowElem = csvElem.addElement(ROW_TAG);

			if (row instanceof CSVRowWithCells) {
				CSVRowWithCells r = (CSVRowWithCells) row;
				rowElem.addAttribute(TYPE_ATTRIBUTE, "cell");
				List<CSVCellData> cells = r.getCells();
				for (Iterator<CSVCellData> j = cells.iterator(); j.hasNext();) {
					CSVCellData cell = j.next();
					Element cellElem = rowElem.addElement(CELL_TAG);
					cellElem.addAttribute(TYPE_ATTRIBUTE, cell.getType());
					cellElem.addText(cell.getValue());
				}
			} else if (row instanceof CSVRowWithColumns) {
				CSVRowWithColumns r = (CSVRowWithColumns) row;
				rowElem.addAttribute(TYPE_ATTRIBUTE, "column");
				List<CSVColumnData> columns = r.getColumns();
				for (Iterator<CSVColumnData> j = columns.iterator(); j.hasNext();) {
					CSVColumnData column = j.next();
					Element colElem = rowElem.addElement(COLUMN_TAG);
					colElem.addText(column.getValue());
				}
			}
		}

		return doc;
	}

	/**
	 * Writes one instance element per content item with its type, name, position and size, then
	 * adds the fields of its concrete class. Content of any other class gets only the common
	 * fields.
	 */
	protected void addLayoutContentsElements(LayoutList lst, Element layoutElem) throws Exception {
		for (Iterator<LayoutContent> i = lst.iterator(); i.hasNext();) {
			LayoutContent content = i.next();

			Element elem = layoutElem.addElement(INSTANCE_TAG);
			elem.addAttribute(TYPE_ATTRIBUTE, content.getType());

			elem.addElement(NAME_TAG).addText(content.mName);
			elem.addElement(X_LOCATION_TAG).addText(Integer.toString(content.mX));
			elem.addElement(Y_LOCATION_TAG).addText(Integer.toString(content.mY));
			elem.addElement(WIDTH_TAG).addText(Integer.toString(content.mWidth));
			elem.addElement(HEIGHT_TAG).addText(Integer.toString(content.mHeight));

			// The href element is omitted when the linked page is null or empty;
			// parseLayoutContents then leaves mLinkedPage as the new object has it.
			if (content.mLinkedPage != null && !content.mLinkedPage.equals("")) {
				elem.addElement(HREF_TAG).addText(content.mLinkedPage);
			}

			if (content instanceof TextContent) {
				TextContent textContent = (TextContent) content;
				elem.addElement(SIZE_TAG).addText(Integer.toString(textContent.mSize));
				Element valElem = elem.addElement(VALUE_TAG);
				// Newlines become "<br>" and spaces become "&nbsp;", so the pretty printer cannot
				// trim or reflow them. parseLayoutContents reverses this.
				valElem.addText(textContent.mText.replaceAll(NEWLINE, "<br>").replaceAll(" ", "&nbsp;"));
				// The xml:space="preserve" attribute marks this text as whitespace-significant.
				// The writer escapes the markers added above in the file, and the parser returns
				// them unchanged as text.
				valElem.addAttribute("xml:space", "preserve");
				elem.addElement(COLOR_TAG).addText(textContent.getColor());
			} else if (content instanceof ImageContent) {
				ImageContent imageContent = (ImageContent) content;
				// If encoding the image fails, the error is logged and the instance is written
				// without a value element, so the save still completes.
				try {
					String imageStr = imageContent.encode();
					elem.addElement(VALUE_TAG).addText(imageStr);
				} catch (Exception ex) {
					Log.error(ex.toString());
				}
			} else if (content instanceof GraphLayoutContent) {
				GraphLayoutContent graphContent = (GraphLayoutContent) content;
				// Graph and table content write a value element only when a name is set, but a
				// table's font size and alternate-row flag are always written.
				if (graphContent.mGraphName != null)
					elem.addElement(VALUE_TAG).addText(graphContent.mGraphName);
			} else if (content instanceof TableLayoutContent) {
				TableLayoutContent tableContent = (TableLayoutContent) content;
				if (tableContent.mTableName != null)
					elem.addElement(VALUE_TAG).addText(tableContent.mTableName);
				elem.addElement(SIZE_TAG).addText(Integer.toString(tableContent.mFontSize));
				elem.addElement(ALT_ROW_COLOR_TAG).addText(Boolean.toString(tableContent.isAltRowColor()));
			}

		}
	}

	/**
	 * Chooses the layout from the runtime type. A String becomes text typed String; a double array
	 * becomes one instance child per number, typed doubles; a String array or a List becomes
	 * instance children typed strings, with List items converted through toString. Example: new
	 * double[]{1, 2.5} yields children "1.0" and "2.5". Any other object, null included, leaves an
	 * empty value element with no type.
	 */
	protected Element addValueElements(Object value, Element instanceElem) {
		Element valElem = instanceElem.addElement(VALUE_TAG);

		if (value instanceof String) {
			valElem.addAttribute(TYPE_ATTRIBUTE, TYPE_STRING);
			valElem.addText((String) value);
		} else if (value instanceof double[]) {
			valElem.addAttribute(TYPE_ATTRIBUTE, TYPE_DOUBLES);
			double[] values = (double[]) value;
			for (int i = 0; i < values.length; i++) {
				valElem.addElement(INSTANCE_TAG).addText(Double.toString(values[i]));
			}
		} else if (value instanceof String[]) {
			valElem.addAttribute(TYPE_ATTRIBUTE, TYPE_STRINGS);
			String[] values = (String[]) value;
			for (int i = 0; i < values.length; i++) {
				valElem.addElement(INSTANCE_TAG).addText(values[i]);
			}
		} else if (value instanceof List) {
			valElem.addAttribute(TYPE_ATTRIBUTE, TYPE_STRINGS);
			List values = (List) value;
			for (int i = 0; i < values.size(); i++) {
				valElem.addElement(INSTANCE_TAG).addText(values.get(i).toString());
			}
		}

		return valElem;
	}

	// ================================================================
	// =                        Deserialization                       =
	// ================================================================

	// Reader that does not resolve external entities
	private static SAXReader createReader() throws SAXException {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return reader;
	}

	/**
	 * When the key is present, the cached object is returned, so callers with the same file and
	 * data source share one TemplateData instance. Otherwise the file is parsed with its parent
	 * folder as the base for image sources, given its source file and cached. A parse error
	 * propagates, and nothing is cached.
	 */
	public TemplateData fromFile(File file, SqlReader templateReader) throws Exception, DocumentException {
		TemplateData data = null;
		String key = file.getAbsolutePath() + "||" + templateReader;
		if (mapCachedTemplateData.containsKey(key)) {
			data = (TemplateData) mapCachedTemplateData.get(key);
		} else {
			SAXReader reader = createReader();
			Document doc = null;

			File dir = null;

			dir = file.getAbsoluteFile();
			dir = dir.getParentFile();

			doc = reader.read(file);
			data = fromDocument(doc, dir);
			data.setSourceFile(file);
			mapCachedTemplateData.put(key, data);
		}
		return data;
	}

	/**
	 * With refresh set, the file is always parsed again and the new object replaces any cached one
	 * under the same key. Without it, this is the cached fromFile.
	 */
	public TemplateData fromFile(File file, SqlReader templateReader, boolean refresh) throws Exception,
			DocumentException {

		if (refresh) {
			SAXReader reader = null;
			Document doc = null;
			TemplateData data = null;

			File dir = null;
			dir = file.getAbsoluteFile();
			dir = dir.getParentFile();

			reader = createReader();
			doc = reader.read(file);
			data = fromDocument(doc, dir);
			data.setSourceFile(file);
			removeCachedTemplateData(file, templateReader);
			String key = file.getAbsolutePath() + "||" + templateReader;
			mapCachedTemplateData.put(key, data);

			return data;
		} else {
			return fromFile(file, templateReader);
		}

	}

	/**
	 * Drops only the entry for this file and data source; entries for other data sources remain.
	 */
	public void removeCachedTemplateData(File file, SqlReader templateReader) {
		String key = file.getAbsolutePath() + "||" + templateReader;
		if (mapCachedTemplateData.containsKey(key)) {
			mapCachedTemplateData.remove(key);
		}
	}

	/**
	 * Stream and string input have no folder, so dir is null and image instances can load only
	 * from their encoded value, never from a src path. Neither the cache nor setSourceFile is
	 * involved.
	 */
	public TemplateData fromStream(InputStream stream) throws Exception, DocumentException {
		SAXReader reader = createReader();
		Document doc = reader.read(stream);
		return fromDocument(doc, null);
	}

	public TemplateData fromXML(String xml) throws Exception {
		Document doc = createReader().read(new StringReader(xml));
		return fromDocument(doc, null);
	}

	private static String replaceVariable(Map<String, String> map, String xpath) {
		if (xpath == null)
			return (null);

		boolean done = false;
		int startIndex = 0;

		while (startIndex < xpath.length() && xpath.indexOf("=$", startIndex) != -1 && !done) {
			int realStart = xpath.indexOf("=$", startIndex);
			int nextDollar = xpath.indexOf("$", realStart + 2);

			if (nextDollar != -1) {
				String variable = xpath.substring(realStart + 2, nextDollar);
				if (map.containsKey(variable)) {
					String actual = map.get(variable);
					while (actual.endsWith(";"))
						actual = actual.substring(0, actual.length() - 1);
					if (!actual.isEmpty()) {
						// startIndex is not advanced after a substitution, so the next search
						// starts at the same place and also scans the inserted text.
						xpath = xpath.substring(0, realStart) + "(" + actual + ")" + xpath.substring(nextDollar + 1);
					} else {
						// Skip this one, no good or ignorable
						startIndex = nextDollar + 1;
					}
				} else {
					startIndex = nextDollar + 1;
				}
			} else {
				done = true;
			}
		}

		return (xpath);
	}

	/**
	 * Reads sections in dependency order. Reported values build the variable map, and the reported
	 * and computed entries are added before graphs and CSV rows look up statistics by name. Master
	 * pages are read before the pages that refer to them. The reported, computed, tables, graphs
	 * and layout elements must exist, while csv is optional.
	 */
	protected TemplateData fromDocument(Document doc, File dir) throws Exception {
		TemplateData data = new TemplateData();

		Element templateElem = doc.getRootElement();
		data.strName = templateElem.attributeValue(NAME_ATTRIBUTE);
		String type = templateElem.attributeValue(TYPE_ATTRIBUTE);
		if (type != null && type.equals("stc"))
			data.setIsSTC(true);

		Element reportedElem = templateElem.element(REPORTED_TAG);
		Map<String, String> mapReporteds = new HashMap<String, String>();

		Iterator i = reportedElem.elementIterator(INSTANCE_TAG);
		while (i.hasNext()) {
			Element instanceElem = (Element) i.next();
			ReportedData attr = new ReportedData();
			attr.mName = instanceElem.elementText(NAME_TAG);
			attr.mPersisted = Boolean.valueOf(instanceElem.elementText(PERSISTED_TAG)).booleanValue();
			attr.mXPath = instanceElem.elementText(PATH_TAG);

			// Expand =$name$ references to the paths of earlier reported values
			attr.mXPath = replaceVariable(mapReporteds, attr.mXPath);
			// Only the first reported entry with a given name enters the map, and only entries
			// above the current one can be referenced, since the map grows in document order.
			if (!mapReporteds.containsKey(attr.mName)) {
				mapReporteds.put(attr.mName, attr.mXPath);
			}

			// Without a multivalued element, the flag comes from the type of mValue on the new
			// object, because no value element is read here. A String gives false; anything else,
			// null included, gives true.
			if (instanceElem.elementText(MULTIVALUED_TAG) == null) {
				if (attr.mValue instanceof String) {
					attr.mMultivalued = false;
				} else {
					attr.mMultivalued = true;
				}
			} else {
				attr.mMultivalued = Boolean.valueOf(instanceElem.elementText(MULTIVALUED_TAG)).booleanValue();
			}
			// Without a pageName element, a path starting with "--" gets "NONE" and any other path
			// gets "ALL". Computed entries below default to "ALL" with no path check.
			if (instanceElem.elementText(PAGENAME_TAG) == null) {
				if (attr.mXPath.startsWith("--"))
					attr.setPageName("NONE");
				else
					attr.setPageName("ALL");
			} else {
				attr.setPageName(instanceElem.elementText(PAGENAME_TAG));
			}

			data.addReported(attr);
		}

		Element computedElem = templateElem.element(COMPUTED_TAG);
		i = computedElem.elementIterator(INSTANCE_TAG);
		while (i.hasNext()) {
			Element instanceElem = (Element) i.next();
			ComputedData c = new ComputedData();
			c.mName = instanceElem.elementText(NAME_TAG);
			c.mPersisted = Boolean.valueOf(instanceElem.elementText(PERSISTED_TAG)).booleanValue();
			String script = decodeNewlines(instanceElem.elementText(SCRIPT_TAG));
			c.setScript(script);
			// A computed entry without a multivalued element keeps the flag the new ComputedData
			// starts with.
			if (instanceElem.elementText(MULTIVALUED_TAG) != null) {
				c.mMultivalued = Boolean.valueOf(instanceElem.elementText(MULTIVALUED_TAG)).booleanValue();
			}
			if (instanceElem.elementText(PAGENAME_TAG) == null) {
				c.setPageName("ALL");

			} else {
				c.setPageName(instanceElem.elementText(PAGENAME_TAG));
			}
			data.getComputed().add(c);
		}

		Element tablesElem = templateElem.element(TABLES_TAG);
		i = tablesElem.elementIterator(INSTANCE_TAG);
		while (i.hasNext()) {
			Element instanceElem = (Element) i.next();
			TableData table = new TableData();
			table.mName = instanceElem.elementText(NAME_TAG);
			table.mDefinition = decodeNewlines(instanceElem.elementText(SCRIPT_TAG));
			data.getTables().add(table);
		}

		Element graphsElem = templateElem.element(GRAPHS_TAG);

		i = graphsElem.elementIterator(INSTANCE_TAG);
		while (i.hasNext()) {
			Element instanceElem = (Element) i.next();
			GraphData graph = new GraphData();
			graph.mName = instanceElem.elementText(NAME_TAG);
			graph.set3D(Boolean.valueOf(instanceElem.elementText(THREE_D_TAG)));
			graph.setType(instanceElem.attributeValue(TYPE_ATTRIBUTE));
			graph.mBackgroundColor = instanceElem.elementText(BACKGROUND_COLOR_TAG);
			graph.mPlotBackgroundColor = instanceElem.elementText(PLOT_BACKGROUND_COLOR_TAG);
			graph.mIterate = Boolean.valueOf(instanceElem.elementText(ITERATE_TAG));

			Iterator j = instanceElem.elementIterator(STATISTICS_TAG);
			while (j.hasNext()) {
				Element statElem = (Element) j.next();
				String name = statElem.elementText(NAME_TAG);
				// Each statistic is resolved against the entries added above; when the lookup
				// returns null, that statistic is skipped without error.
				BaseData stat = data.getStatWithName(name);
				String title = statElem.elementText(TITLE_TAG);
				String color = statElem.elementText(COLOR_TAG);
				String valueAxis = statElem.elementText(VALUE_AXIS_TITLE_TAG);
				// A missing color becomes "" before addStatistic, while title and value axis are
				// passed on even when null.
				if (null == color) {
					color = "";
				}
				if (null != stat) {
					graph.addStatistic(stat, title, color);
					graph.setValueAxisForStatistic(stat, valueAxis);
				}
			}

			graph.mTitle = instanceElem.elementText(TITLE_TAG);
			graph.mXStat = data.getStatWithName(instanceElem.elementText(X_STATISTIC_TAG));
			graph.mXAxisLabel = instanceElem.elementText(X_AXIS_TITLE_TAG);
			graph.mYAxisLabel = instanceElem.elementText(Y_AXIS_TITLE_TAG);

			data.getGraphs().add(graph);
		}

		Element layoutElem = templateElem.element(LAYOUT_TAG);

		// Master pages are parsed first so that getLayoutMasterPageWithName below can find them by
		// the name stored in each page.
		i = layoutElem.elementIterator(MASTER_PAGE_TAG);
		while (i.hasNext()) {
			Element mpElem = (Element) i.next();
			String name = mpElem.attributeValue(NAME_ATTRIBUTE);
			String width = mpElem.elementText(WIDTH_TAG);
			String height = mpElem.elementText(HEIGHT_TAG);

			LayoutList contents = parseLayoutContents(mpElem, dir);

			NamedLayoutMasterPage lo = new NamedLayoutMasterPage(name, contents);
			lo.setWidthString(width);
			lo.setHeightString(height);

			data.addLayoutMasterPage(lo);
		}

		i = layoutElem.elementIterator(PAGE_TAG);
		while (i.hasNext()) {
			Element pageElem = (Element) i.next();
			String name = pageElem.attributeValue(NAME_ATTRIBUTE);
			String width = pageElem.elementText(WIDTH_TAG);
			String height = pageElem.elementText(HEIGHT_TAG);
			String mpName = pageElem.elementText(MASTER_PAGE_TAG);
			String display = pageElem.attributeValue(DISPLAY_ATTRIBUTE);

			LayoutList contents = parseLayoutContents(pageElem, dir);

			NamedLayoutPage lo = new NamedLayoutPage(name, contents);
			lo.setMasterLayout(data.getLayoutMasterPageWithName(mpName));
			lo.setWidthString(width);
			lo.setHeightString(height);
			lo.setDisplay(display);
			lo.mIterate = Boolean.valueOf(pageElem.elementText(ITERATE_TAG));
			lo.setIterateType(pageElem.elementText(ITERATE_TYPE_TAG));
			lo.setGridRowsString(pageElem.elementText(GRID_ROWS_TAG));
			lo.setGridColumnsString(pageElem.elementText(GRID_COLUMNS_TAG));

			Iterator l = pageElem.elementIterator(LAYER_TAG);
			while (l.hasNext()) {
				Element layerElem = (Element) l.next();
				String layerName = layerElem.attributeValue(NAME_ATTRIBUTE);
				width = layerElem.elementText(WIDTH_TAG);
				height = layerElem.elementText(HEIGHT_TAG);

				contents = parseLayoutContents(layerElem, dir);

				NamedLayoutLayer layer = new NamedLayoutLayer(layerName, contents);
				layer.setWidthString(width);
				layer.setHeightString(height);

				lo.addLayer(layer);
			}
			data.addLayoutPage(lo);

		}
		// Instance elements placed directly under layout, outside any page, are gathered into an
		// extra page named "Default". When there are none, no page is added.
		LayoutList lst = parseLayoutContents(layoutElem, dir);
		if (lst != null && lst.size() > 0) {

			NamedLayoutPage lo = new NamedLayoutPage("Default", lst);
			data.addLayoutPage(lo);
		}

		Element csvElem = templateElem.element(CSV_TAG);
		if (csvElem != null) {
			i = csvElem.elementIterator(ROW_TAG);
			while (i.hasNext()) {
				Element rowElem = (Element) i.next();
				String rowType = rowElem.attributeValue(TYPE_ATTRIBUTE);
				// A row without a type attribute is read as a cell row.
				if (rowType == null)
					rowType = "cell";
				CSVRowData row = null;

				if (rowType.equals("cell")) {
					CSVRowWithCells r = new CSVRowWithCells();

					Iterator k = rowElem.elementIterator(CELL_TAG);
					while (k.hasNext()) {
						Element colElem = (Element) k.next();
						String subType = colElem.attributeValue(TYPE_ATTRIBUTE);
						String value = colElem.getText();
						CSVCellData cell = r.addCell(subType, value);
						// Only cells whose type uses a statistic get one, found by treating the
						// cell text as a statistic name. Column rows look up every value that way.
						if (cell.usesStatistic()) {
							cell.setStatistic(data.getStatWithName(value));
						}
					}

					row = r;
				} else if (rowType.equals("column")) {
					CSVRowWithColumns r = new CSVRowWithColumns();
					Iterator k = rowElem.elementIterator(COLUMN_TAG);
					while (k.hasNext()) {
						Element colElem = (Element) k.next();
						String value = colElem.getText();
						r.addColumn(value, data.getStatWithName(value));
					}

					row = r;
				}
				data.getCSVs().add(row);
			}
		}

		// Runs only after all sections are loaded, over the finished TemplateData.
		PageStatsParser parser = new PageStatsParser(data);
		parser.updateStats();

		return data;
	}

	/**
	 * Returns an empty list for a null element. Only direct instance children are read, so calling
	 * this on the layout element does not reach instances nested in pages or layers. All types
	 * need numeric x, y, width and height, and href is optional.
	 */
	public LayoutList parseLayoutContents(Element elem, File dir) throws IOException {
		LayoutList lst = new LayoutList();

		LayoutContent content;
		if (elem != null) {
			Iterator<Element> i = elem.elementIterator(INSTANCE_TAG);
			while (i.hasNext()) {
				Element instanceElem = i.next();
				String type = instanceElem.attributeValue(TYPE_ATTRIBUTE);
				content = null;
				// Both text types share this parsing and differ only in the class created:
				// TextContent or MultiTextContent.
				if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TEXT_CONTENT])
						|| type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.MULTITEXT_CONTENT])) {
					TextContent textContent = null;
					if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TEXT_CONTENT])) {
						textContent = new TextContent();
					} else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.MULTITEXT_CONTENT])) {
						textContent = new MultiTextContent();
					}

					// Reverses the escaping in addLayoutContentsElements. Text that already held a
					// literal "<br>" or "&nbsp;" comes back as a newline or a space. The size
					// element is required here, and a missing or non-numeric one throws.
					textContent.mText = instanceElem.elementText(VALUE_TAG).replaceAll("<br>", NEWLINE).replaceAll(
							"&nbsp;", " ");
					textContent.mSize = Integer.parseInt(instanceElem.elementText(SIZE_TAG));
					textContent.setColor(instanceElem.elementText(COLOR_TAG));

					content = textContent;
				} else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.IMAGE_CONTENT])) {
					ImageContent imageContent = new ImageContent();

					String value = instanceElem.elementText(VALUE_TAG);
					String path = instanceElem.elementText(SRC_TAG);
					// A src path is resolved against the template folder and wins over an encoded
					// value. If loading fails, the error is logged and the image stays as
					// constructed, with no fallback to the value. The value is decoded only when
					// there is no folder or no src.
					if (dir != null && path != null) {
						try {
							imageContent.loadFromPath(resolveInDirectory(dir, path));
						} catch (Exception ex) {
							Log.error(ex.toString());
						}
					} else if (value != null) {
						imageContent.decode(value);
					}

					content = imageContent;
				} else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.GRAPH_CONTENT])) {
					GraphLayoutContent graphContent = new GraphLayoutContent();
					graphContent.mGraphName = instanceElem.elementText(VALUE_TAG);

					content = graphContent;
				} else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TABLE_CONTENT])) {
					TableLayoutContent tableContent = new TableLayoutContent();
					tableContent.mTableName = instanceElem.elementText(VALUE_TAG);
					// Font size and alternate-row flag are applied only when present and
					// non-empty, so older table entries without them keep the object's defaults.
					if (instanceElem.elementText(SIZE_TAG) != null && instanceElem.elementText(SIZE_TAG).length() > 0) {
						tableContent.mFontSize = Integer.parseInt(instanceElem.elementText(SIZE_TAG));
					}
					if (instanceElem.elementText(ALT_ROW_COLOR_TAG) != null
							&& instanceElem.elementText(ALT_ROW_COLOR_TAG).length() > 0) {
						tableContent.setAltRowColor(Boolean.parseBoolean(instanceElem.elementText(ALT_ROW_COLOR_TAG)));
					}

					content = tableContent;
				}

				content.mName = instanceElem.elementText(NAME_TAG);
				content.mX = Integer.parseInt(instanceElem.elementText(X_LOCATION_TAG));
				content.mY = Integer.parseInt(instanceElem.elementText(Y_LOCATION_TAG));
				content.mWidth = Integer.parseInt(instanceElem.elementText(WIDTH_TAG));
				content.mHeight = Integer.parseInt(instanceElem.elementText(HEIGHT_TAG));
				if (instanceElem.elementText(HREF_TAG) != null) {
					content.mLinkedPage = instanceElem.elementText(HREF_TAG);
				}

				lst.add(content);
			}
		}

		return (lst);
	}

	/**
	 * Canonicalizes both paths, which resolves ".", ".." and symbolic links, and accepts the
	 * target only when it lies within the folder. Path.startsWith compares whole name elements, so
	 * for folder /t the path "img/a.png" gives /t/img/a.png and is accepted, while "../b.png"
	 * gives /b.png and throws; /tx does not count as inside /t either.
	 */
	private static File resolveInDirectory(File dir, String path) throws IOException {
		File base = dir.getCanonicalFile();
		File target = new File(base, path).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath())) {
			throw new IOException("Image source is outside the template folder: " + path);
		}
		return target;
	}

	/**
	 * Turns each "\n" into the six literal characters "&#xa;", for example "a\nb" becomes
	 * "a&#xa;b". Inside CDATA this is stored as plain text and is not expanded by the parser, so
	 * decodeNewlines has to turn it back.
	 */
	protected String encodeNewlines(String s) {
		return (s.replaceAll(NEWLINE_REGEX, UNICODE_NEWLINE));
	}

	/**
	 * Turns "&#xa;" back into "\n". A script that held those characters literally also comes back
	 * with a newline.
	 */
	protected String decodeNewlines(String s) {
		return (s.replaceAll(UNICODE_NEWLINE, NEWLINE));
	}

	public static void main(String[] args) {
		// Creating an instance forces class initialization, which runs the static block that
		// registers the template protocol.
		new TemplateXml();
	}

}
