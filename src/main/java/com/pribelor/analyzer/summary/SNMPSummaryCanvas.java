package com.pribelor.analyzer.summary;

import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Shows only the device name and the test start and end times.
 */
public class SNMPSummaryCanvas extends AbstractSummaryCanvas {

	// ------------------------------------------
	// Data structures
	// ------------------------------------------

	private ResultDocument mResultDocument = null;

	public SNMPSummaryCanvas(final ResultDocument resultDocument) {
		super();

		// set the result document
		mResultDocument = resultDocument;
	}

	/**
	 * paintComponent - This is the default method which causes the panel to be
	 * painted within the UI.
	 */
	public void paintComponent(final Graphics pen) {

		// Each paint recomputes the preferred size and revalidates. The size only grows from its
		// current value, so repeated paints settle on the same size.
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

		// Enable anti-aliasing for shapes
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
		// The baselines are 20, 37 and 54, so txtY ends at 71, the height the header needs.
		txtY += txtYSpacing;

		// The width is at least 400 and the height at least 71; larger current values are kept.
		if (panelWidth < 400)
			panelWidth = 400;
		if (txtY > panelHeight)
			panelHeight = txtY;

		// Set the size of the drawable area to the current canvas size
		setPreferredSize(panelWidth, panelHeight);

		// initiate the scrollbars adjustment
		revalidate();

		// Call super method
		super.paintComponent(pen);
	}
}
