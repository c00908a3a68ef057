/*
 * Builds a template with three reported stats, X, A and B, and two graphs, a Bar and a Line. Each
 * graph plots A and B against X. The stat values are assigned directly rather than queried, and
 * each chart is produced through the graph's createGraph with the template's substitutions at
 * iteration index 0.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.junit.Test;

/**
 * Bar and line graphs of a template built from statistics whose values are set directly.
 */
public class TemplateGraphTest {

	/**
	 * A multivalued reported stat. The tests never run its query, because load sets the value
	 * itself.
	 */
	private static final String STAT = "<instance><name>%s</name><persist>false</persist><path>SELECT 1</path><multivalued>true</multivalued></instance>";
	/**
	 * The %s slot adds extra elements to A only, such as a valueAxis; B has none. A is red and B
	 * is blue, and X is the graph's X statistic.
	 */
	private static final String STATS = "<statistic><name>A</name><title>A</title><color>#ff0000</color>%s</statistic>"
			+ "<statistic><name>B</name><title>B</title><color>#0000ff</color></statistic><title>T</title><xStatistic>X</xStatistic><yTitle>Y</yTitle>";

	/**
	 * Each value may be a String[] holding several values or a single String. The axis text goes
	 * into both graphs.
	 */
	private static TemplateData load(String axis, Object x, Object a, Object b) throws Exception {
		TemplateData data = new TemplateXml().fromXML("<template name='G' type='stc'><reported>"
				+ String.format(STAT, "X") + String.format(STAT, "A") + String.format(STAT, "B")
				+ "</reported><computed/><tables/><graphs>"
				+ "<instance type='Bar'><name>Bar</name>" + String.format(STATS, axis) + "</instance>"
				+ "<instance type='Line'><name>Line</name>" + String.format(STATS, axis) + "</instance>"
				+ "</graphs><layout></layout></template>");
		data.getStatWithName("X").mValue = x;
		data.getStatWithName("A").mValue = a;
		data.getStatWithName("B").mValue = b;
		return data;
	}

	private static JFreeChart chart(TemplateData data, String graph) {
		// The graph object is cast to JFreeChart for both the Bar and the Line graph.
		return (JFreeChart) data.getGraphWithName(graph).createGraph(data.createSubstitutions(), 0).getGraphObject();
	}

	@Test
	public void graphsBuildWithOneStatisticOnItsOwnAxisAndShortOrSingleValues() throws Exception {
		// A has its own value axis, B none; A is shorter than the X values
		TemplateData data = load("<valueAxis>Frames</valueAxis>", new String[] {"p1", "p2", "p3"},
				new String[] {"1", "2"}, new String[] {"3", "4", "5"});
		assertNotNull(chart(data, "Bar"));
		assertNotNull(chart(data, "Line"));
		// a single-valued X statistic
		assertNotNull(chart(load("", "p1", "5", "6"), "Line"));
	}

	@Test
	public void barKeepsEachStatisticsColorWhenAnEarlierOneHasNoData() throws Exception {
		// A holds the single value "-" while B holds two numbers. The assertion finds B's row in
		// dataset 0 and expects renderer 0 to paint it blue (#0000ff), not with a color shifted by
		// A being empty.
		TemplateData data = load("", new String[] {"p1", "p2"}, "-", new String[] {"3", "4"});
		CategoryPlot plot = chart(data, "Bar").getCategoryPlot();
		assertEquals(Color.blue, plot.getRenderer(0).getSeriesPaint(plot.getDataset(0).getRowIndex("B")));
	}
}
