/*
 * Checks that opening the configure graph panel on a graph with preset type, dimensions and series
 * layout leaves those settings unchanged. It also checks that the panel's combo boxes and radio
 * button show the same settings.
 */
package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.junit.Test;

/** The configure panel starts from the graph's settings and leaves them as they were. */
public class ConfigureGraphPanelTest {

	@Test
	public void openingKeepsTheGraphsSettings() {
		// The table selection has no table model and returns the sample rows, which is enough for
		// the panel to be built.
		UserGraph graph = new UserGraph(null, "g", new TableSelection() {
			protected AbstractTableModel getTableModel() { return null; }
			protected List populateRows() { return ConfigureGraphDialog.createSampleData(); }
		});
		graph.setGraphType(UserGraph.PIE_GRAPH);
		graph.setDimensions(UserGraph.THREE_D_GRAPH);
		graph.setSeriesType(UserGraph.SERIES_IN_COLUMNS);

		ConfigureGraphPanel panel = new ConfigureGraphPanel(graph);

		// The graph still holds the values set before the panel was created.
		assertEquals(UserGraph.PIE_GRAPH, graph.getGraphType());
		assertEquals(UserGraph.THREE_D_GRAPH, graph.getDimensions());
		assertEquals(UserGraph.SERIES_IN_COLUMNS, graph.getSeriesType());
		// The controls show the graph's settings: "Pie", "3D" and the columns radio button.
		assertEquals("Pie", panel.mGraphType.getSelectedItem());
		assertEquals("3D", panel.mGraphDimensions.getSelectedItem());
		assertTrue(panel.mColumnsRadio.isSelected());
	}
}
