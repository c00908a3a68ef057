package com.pribelor.analyzer.summary;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

/**
 * Shows the header lines, then three 300x200 graph snapshots in a two-column grid; the lower right
 * cell stays empty.
 */
public class ReflectorSummaryCanvas extends AbstractSummaryCanvas {

	// ------------------------------------------
	// Data structures
	// ------------------------------------------

	private ResultDocument mResultDocument = null;

	public ReflectorSummaryCanvas(final ResultDocument resultDocument) {
		super();

		// set the result document
		mResultDocument = resultDocument;
	}

	/**
	 * Returns null when no graph carries this exact name.
	 */
	public GraphObject getNetworkThroughputGraph() {

		// get the driver stats and associated graphs
		DataType dt = mResultDocument.getDataWithType("EthernetDriverStatsData");
		// A null list reaches findGraphObjectByName, which then returns null.
		ArrayList arry = mResultDocument.getGraphObjects(dt);

		// go and find the "Network Throughput (Kbps)" graph
		return findGraphObjectByName(arry, "Network Throughput (Kbps)");
	}

	public GraphObject getTCPConnectionStatsGraph() {

		// get the TCP connection stats and associated graphs
		DataType dt = mResultDocument.getDataWithType("TCPConnectionStatsData");
		ArrayList arry = mResultDocument.getGraphObjects(dt);

		// go and find the "TCP Termination Reasons" graph
		return findGraphObjectByName(arry, "TCP Termination Reasons");
	}

	public GraphObject getTCPStackStatsGraph() {

		// get the TCP stack stats and associated graphs
		DataType dt = mResultDocument.getDataWithType("TCPStackStatsData");
		ArrayList arry = mResultDocument.getGraphObjects(dt);

		// go and find the "Average TCP Time (ms)" graph
		return findGraphObjectByName(arry, "Average TCP Time (ms)");
	}

	/**
	 * paintComponent - This is the default method which causes the panel to be
	 * painted within the UI.
	 */
	public void paintComponent(final Graphics pen) {

		int panelWidth = 0;
		int panelHeight = 0;

		// convert pen to 2D
		Graphics2D g2D = (Graphics2D) pen;

		// Get a reference to the viewable area of the canvas so we know
		// how much known drawn area is available to scroll within
		Dimension viewDim = getPreferredSize();
		panelWidth = viewDim.width;
		panelHeight = viewDim.height;

		// ---------------------------------------------
		// Enable some DrawGraphics parameters
		// ---------------------------------------------

		// Enable antialiasing for shapes
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Use best rendering quality
		g2D.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		// -----------------------------------------------------------
		// Establish basic spacing and glyph information
		// -----------------------------------------------------------

		// Fonts and the baseline difference between text lines
		Font textFont = new Font("Lucida Sans", Font.PLAIN, 14);
		int txtX = 0;
		int txtY = 0;
		int txtYSpacing = 17;
		int panelX = 0;
		int panelY = 0;

		// ----------------------------------------------------
		// Draw the Header transcription
		// ----------------------------------------------------
		txtX = 15;
		txtY = 20;
		g2D.setFont(textFont);
		g2D.drawString(mResultDocument.getDeviceName(), txtX, txtY);
		txtY += txtYSpacing;
		g2D.drawString("Start Time: " + mResultDocument.getTestStart(), txtX, txtY);
		txtY += txtYSpacing;
		g2D.drawString("End Time: " + mResultDocument.getTestEnd(), txtX, txtY);
		txtY += txtYSpacing;
		// The header baselines are 20, 37 and 54, so the graphs start at y = 71.
		panelY = txtY;

		// -----------------------------------------------------
		// Draw network throughput graph in first column
		// -----------------------------------------------------
		panelX = 10;
		GraphObject bo = getNetworkThroughputGraph();
		if (bo != null) {
			// A missing graph leaves its cell blank; later cells keep their positions.
			addGraph(g2D, bo, panelX, panelY, 300, 200);
		}

		// -----------------------------------------------------
		// Draw TCPConnectionStats graph
		// -----------------------------------------------------
		panelX = 320;
		bo = getTCPConnectionStatsGraph();
		if (bo != null) {
			addGraph(g2D, bo, panelX, panelY, 300, 200);
		}

		// -----------------------------------------------------
		// Draw TCPStackStats graph
		// -----------------------------------------------------
		panelX = 10;
		// Each row advances 210 px: the 200 px graph plus a 10 px gap. The second row starts at
		// 281.
		panelY += 210;
		bo = getTCPStackStatsGraph();
		if (bo != null) {
			addGraph(g2D, bo, panelX, panelY, 300, 200);
		}
		// panelY ends at 491, the bottom of the layout.
		panelY += 210;

		// 630 = 320 + 300 + 10, the right edge of the second column plus a margin. Width and
		// height start from the current preferred size, so the preferred size never shrinks.
		if (panelWidth < 630)
			panelWidth = 630;
		if (panelY > panelHeight)
			panelHeight = panelY;

		// Set the size of the drawable area to the current canvas size
		setPreferredSize(panelWidth, panelHeight);

		// initiate the scrollbars adjustment
		revalidate();

		// Call super method
		super.paintComponent(pen);
	}
}
