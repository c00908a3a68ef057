/*
 * Records, for each stat name, the comma-separated list of layout pages that reference it. The
 * constructor scans every page's text content, the XML definitions of its tables and the stats and
 * titles of its graphs, and builds the map. updateStats then copies those page lists onto the
 * template's stats, so it must run after construction. Stat references are written as =$name$ or
 * =$@name$ inside the text.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PageStatsParser {
	public TemplateData templateData = null;
	/**
	 * Keyed by stat name; the value is page names joined by commas, in the order they were first
	 * seen.
	 */
	private Map<String, String> mapStats = null;
	/**
	 * Set as a side effect of isComputedStat and read straight after it in updateTableStats; it
	 * holds only the last match.
	 */
	private String computedStatScript;

	public PageStatsParser(TemplateData inTemplateData) {
		Log.debug("call PageStatsParser ******  ");
		mapStats = new HashMap<String, String>();
		this.templateData = inTemplateData;
		collectStats();
	}

	private void collectStats() {
		List<NamedLayoutPage> layoutPage = templateData.getLayoutPages();
		for (NamedLayoutPage lp : layoutPage) {
			String pageName = lp.getName();
			List<LayoutContent> conts = lp.getContents();
			for (LayoutContent lc : conts) {
				if (lc instanceof TextContent) {
					TextContent tc = (TextContent) lc;
					String text = tc.mText;
					while (isStatData(text)) {
						String stat = getStatText(text);
						updateStat(stat, pageName);
						// Drops everything up to and including "=$", so "a=$X$ b=$Y$" gives X,
						// then Y, then stops at "Y$".
						text = text.substring(text.indexOf("=$") + 2);
					}
				} else if (lc instanceof TableLayoutContent) {
					TableLayoutContent tt = (TableLayoutContent) lc;
					if (tt.mTableName != null) {
						try {
							// An exception from parsing the table definition is logged, and
							// scanning continues with the page's next content.
							parseTableStats(tt.mTableName, pageName);
						} catch (Exception e) {
							Log.error("" + e);
						}
					}

				} else if (lc instanceof GraphLayoutContent) {
					GraphLayoutContent gc = (GraphLayoutContent) lc;
					if (gc.mGraphName != null) {
						GraphData gd = getGraphData(gc.mGraphName);
						if (gd != null)
							updateGraphStats(gd, pageName);
					}

				}
			}

		}
	}

	public void updateStats() {

		List<BaseData> statList = templateData.getAllStats();
		for (BaseData bd : statList) {
			if (this.mapStats.containsKey(bd.mName)) {
				// The stored page list replaces the stat's page name; a stat that no page
				// references keeps its existing value.
				bd.setPageName(mapStats.get(bd.mName));
			}
			//Hard-coded page for the detailed stream results stat
			if (bd instanceof ComputedData && bd.mName.equals("DetailedStreamResults")) {
				if (bd.isContainPageName("ALL")) {
					bd.setPageName("Detail Stream Results");
				}
			}
			Log.debug("### stat name = " + bd.mName + "   pageName = "
					+ bd.getPageName());
		}
	}

	private void updateStat(String statName, String pageName) {
		if (this.mapStats.containsKey(statName)) {
			String pageNames = mapStats.get(statName);
			// The duplicate check matches whole names in the joined list, so "Sum" is still added
			// after "Summary".
			if (("," + pageNames + ",").indexOf("," + pageName + ",") < 0)
				this.mapStats.put(statName, pageNames + "," + pageName);
		} else
			this.mapStats.put(statName, pageName);
	}

	private GraphData getGraphData(String graphName) {
		List<GraphData> _list = templateData.getGraphs();
		for (GraphData g : _list) {
			if (g.mName.equals(graphName))
				return g;
		}
		return null;
	}

	private boolean isStatData(String mText) {
		// This test implies the next one, so the result is true whenever "=$" occurs anywhere.
		if (mText.indexOf("=$@") >= 0)
			return true;
		if (mText.indexOf("=$") >= 0)
			return true;
		return false;
	}

	private String getStatText(String mText) {
		int left = mText.indexOf("=$") + 2;
		// An optional "@" after "=$" is skipped; the name ends at the next "$" or at the end of
		// the text, so "=$@Load$" gives Load.
		if (mText.startsWith("@", left))
			left++;
		int right = mText.indexOf("$", left);
		if (right < 0)
			right = mText.length();
		return mText.substring(left, right);
	}

	private void updateGraphStats(GraphData gd, String pageName) {
		List<BaseData> stats = (List) gd.mStats;
		for (BaseData bd : stats) {
			updateStat(bd.mName, pageName);
		}
		if (gd.mXStat != null)
			updateStat(gd.mXStat.mName, pageName);
		// Graph titles are parsed by parserTitleString instead of the "=$" loop.
		parserTitleString(gd.mTitle, pageName);
	}

	private void parseTableStats(String tableName, String pageName)
			throws Exception {
		TableData td = templateData.getTableWithName(tableName);
		if (td == null)
			return;
		String definiton = td.getDefinition();
		Substitutions subst = templateData.createSubstitutions();
		SAXReader xmlReader = new SAXReader();
		// no external entities or DTDs in table definitions
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = xmlReader.read(new StringReader(definiton));
		Element rootElement = doc.getRootElement(); // TABLE

		String iterateStr = rootElement.valueOf("@iterate");
		boolean rootIteratEmpty = true;
		String iterateName = null;

		if (iterateStr != null && !iterateStr.isEmpty()) {
			iterateName = Substitutions.extractKey(iterateStr);
			if (iterateName != null)
				rootIteratEmpty = false;
		}
		// If the table as a whole iterates, only the stat behind its iterate key is recorded, and
		// the rows are not scanned.
		if (!rootIteratEmpty) {
			String key = Substitutions.extractKey(iterateStr);
			BaseData sub = subst.getSubstitution(key);
			updateStat(sub.mName, pageName);
		}
		else {
			int rowIndex = 0;
			Iterator<Element> itr = doc.getRootElement().elementIterator();
			while (itr.hasNext()) {
				boolean dataIterat = false;
				Element outer = itr.next();
				String iterateStr2 = outer.valueOf("@iterate");

				if (iterateStr2 != null && iterateStr2.length() > 0) {
					String dataIterateName = Substitutions
							.extractKey(iterateStr2);
					if (dataIterateName != null)
						dataIterat = true;
				}

				rowIndex++;
				// Both branches call updateTableStats, so every child of the root is scanned.
				if (dataIterat) {
					updateTableStats(outer, pageName);
				} else {

					if (rowIndex > 0) {
						updateTableStats(outer, pageName);
					}
				}
			}
		}
	}

	private void updateTableStats(Element element, String pageName) {

		Iterator<Element> it = element.elementIterator();
		while (it.hasNext()) {
			Element e = it.next();
			int att = e.attributes().size();
			for (int i = 0; i < att; i++) {
				Attribute a = e.attribute(i);
				String value = a.getValue();
				while (isStatData(value)) {
					String stat = getStatText(value);
					updateStat(stat, pageName);
					value = value.substring(value.indexOf("=$") + 2);
				}
			}
			String value = e.getText();
			while (isStatData(value)) {
				String stat = getStatText(value);
				updateStat(stat, pageName);
				// A computed stat also makes the page list every stat that its script reports;
				// isComputedStat must run first because it stores the script that
				// getComputedStatScript returns.
				if (this.isComputedStat(stat)) {
					ComputedStatParser parser = new ComputedStatParser();
					List<String> computed = parser.parseAndGetReportedStats(
							getComputedStatScript(), templateData);
					if (!computed.isEmpty()) {
						for (int i = 0; i < computed.size(); i++) {
							// Removes the "$" markers so the name matches the keys used elsewhere.
							String st = computed.get(i).replace("$", "");
							updateStat(st, pageName);
						}
					}
				}
				value = value.substring(value.indexOf("=$") + 2);
			}
		}
	}

	// also remembers the script of the matching computed stat
	protected boolean isComputedStat(String statName) {
		boolean isCs = false;
		List<ComputedData> compStats = templateData.getComputed();
		for(int j = 0; j < compStats.size(); j++)
			if(compStats.get(j).mName.equals(statName)) {
				isCs = true;
				String script = compStats.get(j).getScript();
				setComputedStatScript(script);
				break;
			}
		return isCs;
	}

	private void setComputedStatScript(String script) {
		this.computedStatScript = script;
	}

	private String getComputedStatScript() {
		return computedStatScript;
	}

	private void parserTitleString(String title, String pageName) {
		if (isStatData(title)) {
			// The delimiters are the separate characters '=' and '$'. For "Load =$Cpu$ vs =$Mem$"
			// the tokens are "Load ", "Cpu", " vs ", "Mem", so index 1 gives Cpu and index 3 gives
			// Mem.
			StringTokenizer stok = new StringTokenizer(title, "=$");
			// A title that starts with "=$" has no leading text token, so counting starts at 1 to
			// keep the stat names at odd positions; only the first two references are recorded.
			int index = title.startsWith("=$") ? 1 : 0;
			while (stok.hasMoreTokens()) {
				String stat = stok.nextToken();
				if (index == 1 || index == 3)
					updateStat(stat, pageName);
				index++;
			}
		}
	}

}
