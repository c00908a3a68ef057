/*
 * Renders one template graph node as a PDF page. The base class paints the header, title and logo
 * first, then a JFreeChart is built from the node's graph and drawn below it, filling the page
 * minus margins.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.EotSubstitutions;
import com.pribelor.analyzer.sqlite.TemplateGraphTreeNode;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import org.jfree.chart.JFreeChart;

public class PdfTreeGraphPage extends PdfTreePage {
	
	private final transient TemplateGraphTreeNode node;

	public PdfTreeGraphPage(){
			super();
			this.node = null;
	}
	public PdfTreeGraphPage(final TemplateGraphTreeNode node){
			super();
			this.node = node;
	}

	protected String getTitle(){
			return node.getFullPath();
	}

	protected JFreeChart getChart(){
			final EotSubstitutions eots = new EotSubstitutions(null, "");
			return (JFreeChart) node.getGraph(null).createGraph(eots, 0).getGraphObject();
	}
	public Point paint(Graphics2D graphics, int pageNumber, PdfExporter exporter, 
					Point cellOffset){
					super.paint(graphics, pageNumber, exporter, cellOffset);
					JFreeChart chart = getChart();
	        int iHeight = graphics.getFontMetrics().getHeight();
	        int iLocX = 10;
	        // Top offset clears the header: two text lines plus three margins, e.g. line height 10
	        // and margin 5 give 35.
	        int iLocY = iHeight * 2 + iMargin * 3;
					// With the default 1100x850 page and the offsets above, the chart box is 1080
					// wide and 850 - 70 = 780 tall.
					chart.draw(graphics, new Rectangle(iLocX, iLocY, getPageWidth(null) - 2 * iLocX, getPageHeight(null) - 2 * iLocY));
        			return null;
	
	}
}
