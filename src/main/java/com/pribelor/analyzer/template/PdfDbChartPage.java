package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.TableTreeNode;
import com.pribelor.analyzer.sqlite.ViewChartPanel;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.table.AbstractTableModel;

/**
 * Page that draws the chart of an EotResultNode below the common report header. The node is held
 * as a TableTreeNode but is always an EotResultNode, which paint casts back to.
 */
public class PdfDbChartPage extends PdfTreePage {
		
		private transient AbstractTableModel table;
		private transient PageableTemplatePainter painter;
		private final transient TableTreeNode node;
		
    /**
     * Create a PdfDbChartPage for the passed node.
     */
    public PdfDbChartPage(final EotResultNode node){
            super();
            this.node = node;
            table = node.getTableModel(null);
    }
		protected String getTitle(){
				return node.toString();
		}
		/**
		 * Return the painter for any subsequent pages of this object.
		 */
		public PageableTemplatePainter getPainter(){
				return painter;
		}
		/**
		 * Paint the current page for PDF.
		 *
		 * @param graphics The Graphics2D object we're drawing with.
		 * @param pageNumber The number of the page that we're trying to
		 * paint.
		 * @param exporter The object using this class to generate the PDF.
		 */
		public Point paint(Graphics2D graphics, int pageNumber, PdfExporter exporter, 
				Point cellOffset){
				// Must run first: it draws the header and sets the 8-point font that iHeight below
				// is measured from.
				super.paint(graphics, pageNumber, exporter, cellOffset);
            int iHeight = graphics.getFontMetrics().getHeight();
            int iLocX = 10;
            // Example: a 10-point line height with iMargin 5 gives iLocY = 10*2 + 5*3 = 35.
            int iLocY = iHeight * 2 + iMargin * 3;
        // adjust down to leave a margin
        AffineTransform transform = new AffineTransform();
        transform.setToTranslation(iLocX, iLocY);
        // setTransform replaces any transform already on the graphics rather than adding to it.
        graphics.setTransform(transform);
        ViewChartPanel vcp = new ViewChartPanel(null);
				vcp.setSize(new Dimension(getPageWidth(null), getPageHeight(null)));
        vcp.setEotResultNode((EotResultNode) node);
        vcp.getChart().draw(graphics, new Rectangle(0, 0, 
							getPageWidth(null) - 2 * iLocX, getPageHeight(null) - 2 * iLocY));
				return null;
		}
		/**
		 * Chart area bound to a given chart
		 */
		class SettableChartArea extends JCChartArea {
				/**
				 * chart instance
				 */
				private transient JCChart chart;
				
		    /**
		     * Constructor: setup the chart instance
		     * @param chart JCChart instance
		     */
		    public SettableChartArea(JCChart chart){
		        this.chart = chart;
		        // Registers this area with the chart before setupAxes, which reads the chart field
		        // set just above.
		        this.chart.setChartArea(this);
		        setupAxes();
		    }
		    /**
		     * Setup Axes
		     */
		    public void setupAxes(){
		        setParentOnAxes(chart);
		    }
		    
		}
}
