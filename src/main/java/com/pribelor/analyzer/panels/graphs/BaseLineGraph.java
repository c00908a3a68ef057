/*
 * Builds line charts over a supplied data model and lets the user thicken, thin or hide individual
 * lines by clicking their legend entries. create wires the model into a data view with one colored
 * style and symbol shape per series, sets up axes, grids and a custom legend manager, and enables
 * value labels for small data sets. Legend clicks and background picks change the series styles,
 * the legend items' drawType and, when the model is a BaseLineDataModel, its hidden flags, keeping
 * those three in step. create must run before the interaction methods, which use the chart and
 * legend manager it builds.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.utilities.ColorDistribution;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLegendManager;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCPickEvent;
import com.klg.jclass.chart.JCPickListener;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class BaseLineGraph extends GraphObject implements JCPickListener
{
	/**
	 * Symbol size restored whenever a line returns to width 1 or the plot is reset.
	 */
	public static int DEFAULT_SYMBOL_SIZE = 6;
	protected CustomLegendManager mLegendManager = null;
	protected ChartDataModel mModel = null;
	
	// ----------------------------------------------------------
	public BaseLineGraph(String dataName, DataType data)
	{
		super(dataName, data);
	}
	
	// ----------------------------------------------------------
	public BaseLineGraph(String dataName, Container data)
	{
		super(dataName, data);
	}

	// ----------------------------------------------------------
	public abstract AbstractGraphObject duplicate();
	
	// ----------------------------------------------------------
	public void setTimeSlice(double slice)
	{
		((BaseLineChart)getChart()).setTimeSlice(slice);
	}
	
	// ----------------------------------------------------------
	public ChartDataModel getModel()
	{
		return mModel;
	}
	
	// ----------------------------------------------------------
	public SimpleChart createChart()
	{
		// Subclasses may override this to supply another chart, but setTimeSlice still casts the
		// chart to BaseLineChart.
		return new BaseLineChart();
	}
	
	// ----------------------------------------------------------
	public void create(ChartDataModel model)
	{
		// Only the first call builds the chart; a later call keeps the existing chart and model.
		if ( mChart != null )
			return;
		
		mModel = model;
		mChart = createChart();

		ChartDataView dataView = new ChartDataView();
		dataView.setDataSource(mModel);
		int i = 10;
		
		// Make sure we configure any custom series that we have added and it
		// doesn't effect our series indexes in any way
		Color[] colors = getPlotColors(model);
		// Styles are indexed like the series, so style s colors the line, fill and symbols of
		// series s alike.
		if ( colors != null )
		{	
			for (int s = 0; s < colors.length; s++)
			{
				JCChartStyle chartStyle = new JCChartStyle();
				chartStyle.setFillColor( colors[s] );
				chartStyle.setLineColor( colors[s] );
				chartStyle.setSymbolColor( colors[s] );
				// Cycle through symbol shapes 1..10.
				if (i++ >= 10)
					i = 1;
				// Because i starts at 10, series 0 gets shape 1, series 9 shape 10, and series 10
				// wraps back to shape 1.
				chartStyle.setSymbolShape(i);
				dataView.setChartStyle(s, chartStyle);
			}
		}

		mChart.setDataView(0, dataView);
		setChartType(dataView);
		
		// Setup the Y axis labeling
    	String[] axisLabels = getAxisLabels();
		// getAxisLabels must return at least two entries: X title first, Y title second.
		mChart.setXAxisTitleText (axisLabels[0]);
		mChart.setYAxisTitleText (axisLabels[1]);

		mChart.setOpaque(true);
		mChart.setBackground(Color.white);
		
		// Setup the Plot Area look and feel.
		JCChartArea jcChartArea = mChart.getChartArea();
		JCAxis axis1 = jcChartArea.getXAxis(0);
		JCAxis axis2 = jcChartArea.getYAxis(0);
		
		// Setup the Y axis label
		JCAxisTitle axisTitle = axis2.getTitle();
		axisTitle.setRotation( 3 );
		axisTitle.setPlacement( 2 );
		
		// Enable X axis and Y axis major grids
		axis1.setGridVisible(true);
		axis1.getGridStyle().getLineStyle().setColor(Color.lightGray);
		axis2.setGridVisible(true);
		axis2.getGridStyle().getLineStyle().setColor(Color.lightGray);
				
		// Setup the legend.
		JCLegend theLegend = mChart.getLegend();
		// The custom manager both populates and renders the legend, so its cached items are the
		// ones that clicks later modify.
		mLegendManager = new CustomLegendManager(mChart, theLegend);
		theLegend.setLegendPopulator(mLegendManager);
		theLegend.setLegendRenderer(mLegendManager);
		mChart.setLegendVisible(true);
		customizeLegend (theLegend);
		
		/////////////////////////////////////////////////////////////////////
		// Set the default autolabeling
		/////////////////////////////////////////////////////////////////////
		if (model.getNumSeries() > 0)
			enableAutoLabels(model, dataView);
		
		addChartToSelf();
	}
	
	// ----------------------------------------------------------
	public Color[] getPlotColors(ChartDataModel model)
	{
		// One generated color per series reported by the model.
		return ColorDistribution.create( model.getNumSeries() );
	}
	
	// ----------------------------------------------------------
	protected void setChartType( ChartDataView dataView )
	{
	}
	
	// ----------------------------------------------------------
	protected void enableAutoLabels(ChartDataModel model, ChartDataView dataView)
	{
		// Enable auto labelling only when the first series has fewer than 1000 values.
		if ( model.getYSeries(0) != null && model.getYSeries(0).length > 0 && model.getYSeries(0).length < 1000 )
			dataView.setAutoLabel(true);
		
		// Adjust the anchors of the auto labels.
		changeAutoLabelAnchors();
	}
	
	// ----------------------------------------------------------
	protected void changeAutoLabelAnchors()
	{
		// Auto labels are grouped per series and point for data view 0; null entries are skipped,
		// and a null array means no labels exist.
		JCChartLabel[][] labelArray = getChart().getChartLabelManager().getAutoLabelList(getChart().getDataView(0));
		
		if (labelArray != null)
		{
			for (int i = 0; i < labelArray.length; i++)
			{	
				for (int j = 0; j < labelArray[i].length; j++)
				{
					JCChartLabel label = labelArray[i][j];
					if (label != null)
						label.setAnchor(1);
				}
			}
		}
	}
	
	// ----------------------------------------------------------
	protected String[] getAxisLabels()
	{
		// Default empty titles for both axes; subclasses return their own pair.
		return new String [] { "", "" };
	}
	
	// ----------------------------------------------------------
	public void setLogarithmicScale (boolean mode)
	{
		// Only the first Y axis is switched; the X axis is left untouched.
		JCAxis axis2 = mChart.getChartArea().getYAxis(0);
		axis2.setLogarithmic(mode);
	}
	
	// ----------------------------------------------------------
	public boolean getLogarthmicScale()
	{
		JCAxis axis2 = mChart.getChartArea().getYAxis(0);
		
		return axis2.isLogarithmic();
	}
	
	// ----------------------------------------------------------
	public boolean widenLineViaLegend ( MouseEvent event )
	{
		// Returns true for any click inside the legend area, even one that hits no item, so the
		// caller can treat the click as consumed.
		if (pointWithinLegendArea( event.getPoint() ) )
		{	
			 // Get the correct location relative to the legend, and identify the item that was hit.
			 Point relativePosition = (Point) event.getPoint().clone();
			 // The component found at the click point is taken to be the legend; subtracting its
			 // origin gives legend-local coordinates for pick.
			 JCLegend theLegend = (JCLegend) getChart().getComponentAt(relativePosition);
			 relativePosition.translate(-theLegend.getX(), -theLegend.getY());
			 JCLegendItem selectedItem = theLegend.pick(relativePosition);
			 
			 // if hit
			 if (selectedItem != null)
			 {
				 // Legend items carry the JCDataIndex of their series, which leads to the series
				 // style shared with the plotted line.
				 JCDataIndex index = (JCDataIndex) selectedItem.itemInfo;
				 JCChartStyle lineStyle = index.getSeries().getStyle();
				 int width = lineStyle.getLineWidth();
				
				 // Left clicks widen up to width 8 and right clicks narrow down to 0. Example:
				 // width 1 right-clicked becomes 0 with zero symbol size, and the series is hidden
				 // if the model is a BaseLineDataModel; a left click then restores width 1, the
				 // default symbol size and visibility.
				 if ( SwingUtilities.isLeftMouseButton(event) && width < 8)
				 {
					 width++;
					 lineStyle.setLineWidth(width);
					 if (width == 1)
					 {
						 lineStyle.setSymbolSize(DEFAULT_SYMBOL_SIZE);
						 selectedItem.drawType = 4;
						 if (getModel() instanceof BaseLineDataModel)
							 ( (BaseLineDataModel)getModel() ).setSeriesHidden(index.getSeriesIndex(), false);
					 }
					 else 
					 {
						 // Between widths 1 and 8 the symbol size follows each step up or down by
						 // one.
						 lineStyle.setSymbolSize(lineStyle.getSymbolSize() + 1);
					 }
				 }
				 else if ( SwingUtilities.isRightMouseButton(event) && width > 0 )
				 {
					 width--;
					 lineStyle.setLineWidth(width);
					 if (width == 0)
					 {
						 lineStyle.setSymbolSize(0);
						 selectedItem.drawType = 5;
						 if (getModel() instanceof BaseLineDataModel)
							 ( (BaseLineDataModel)getModel() ).setSeriesHidden(index.getSeriesIndex(), true);
					 }
					 else 
					 {
						 lineStyle.setSymbolSize(lineStyle.getSymbolSize() - 1);
					 }
				 }
				
				 // Flashes the item even when the width was already at its limit and nothing
				 // changed.
				 mLegendManager.flashLegendItem(selectedItem);
	     	}
			
			return true;
		} 
		
		return false;
	}
	
	// ----------------------------------------------------------
	public void restorePlot()
	{
		// Restores every style to width 1 and the default symbol size, sets every legend item's
		// drawType to 4 and unhides all series, undoing any legend clicks.
		mChart.reset();
		
		Iterator iterator = getChart().getDataView(0).getChartStyle().listIterator();
		while (iterator.hasNext() )
		{
			JCChartStyle lineStyle = (JCChartStyle)iterator.next();
			lineStyle.setLineWidth(1);
			lineStyle.setSymbolSize(DEFAULT_SYMBOL_SIZE);
		}
		
		// The manager returns its cached list, so these edits persist on the same item objects
		// that later legend clicks inspect.
		List columnLabels = mLegendManager.getLegendItems(null);
		for (int i = 0; i < columnLabels.size(); i++)
		{	
			List columnItems = (List)columnLabels.get(i);
			for (int j = 0; j < columnItems.size(); j++)
			{	
				JCLegendItem item = (JCLegendItem) columnItems.get(j);
				item.drawType = 4;
			}
		}
	
		if (getModel() instanceof BaseLineDataModel)
				((BaseLineDataModel)getModel()).makeAllSeriesVisible();
	}
	
	// ----------------------------------------------------------
	protected void customizeLegend (JCLegend theLegend)
	{
		theLegend.setAnchor( 17 );
		theLegend.setOrientation( 1 );
	}
	
	// ----------------------------------------------------------
	public void pick( JCPickEvent event )
	{
		// Only a pick on the chart background or the chart itself, not on a data point, resets the
		// plot, using the same steps as restorePlot.
		JCDataIndex index = event.getPickResult();
		if (index != null)
		{
			Object pickObject = index.getObject();
			
			if (  pickObject instanceof JCChartArea || pickObject instanceof JCChart )
			{
				// Reset the line width
				mChart.reset();
				
				Iterator iterator = getChart().getDataView(0).getChartStyle().listIterator();
				while (iterator.hasNext() )
				{
					JCChartStyle lineStyle = (JCChartStyle)iterator.next();
					lineStyle.setLineWidth(1);
					lineStyle.setSymbolSize(DEFAULT_SYMBOL_SIZE);
				}
				
				List columnLabels = mLegendManager.getLegendItems(null);				
				for (int i = 0; i < columnLabels.size(); i++)
				{	
					List columnItems = (List)columnLabels.get(i);
					for (int j = 0; j < columnItems.size(); j++)
					{	
						JCLegendItem item = (JCLegendItem) columnItems.get(j);
						item.drawType = 4;
					}
				}
				
				// Unhide all series.
				if (getModel() instanceof BaseLineDataModel)
					( (BaseLineDataModel)getModel() ).makeAllSeriesVisible();
			}
		}
	}
	
	// ----------------------------------------------------------
	public void handleMouseClick (MouseEvent event)
	{
		// After the base handling, legend clicks adjust line widths exactly as widenLineViaLegend
		// does, without reporting whether the legend was hit.
		super.handleMouseClick(event);
		if (pointWithinLegendArea( event.getPoint() ) )
		{	
			 // Get the correct location relative to the legend, and identify the item that was hit.
			 Point relativePosition = (Point) event.getPoint().clone();
			 JCLegend theLegend = (JCLegend) getChart().getComponentAt(relativePosition);
			 relativePosition.translate(-theLegend.getX(), -theLegend.getY());
			 JCLegendItem selectedItem = theLegend.pick(relativePosition);
			 			 
			 // if hit
			 if (selectedItem != null)
			 {
				 JCDataIndex index = (JCDataIndex) selectedItem.itemInfo;
				 JCChartStyle lineStyle = index.getSeries().getStyle();
				 int width = lineStyle.getLineWidth();
				
				 if ( SwingUtilities.isLeftMouseButton(event) && width < 8)
				 {
					 width++;
					 lineStyle.setLineWidth(width);
					 if (width == 1)
					 {
						 lineStyle.setSymbolSize(DEFAULT_SYMBOL_SIZE);
						 selectedItem.drawType = 4;
						 
						 if (getModel() instanceof BaseLineDataModel)
							 ( (BaseLineDataModel)getModel() ).setSeriesHidden(index.getSeriesIndex(), false);
					 }
					 else 
					 {
						 lineStyle.setSymbolSize(lineStyle.getSymbolSize() + 1);
					 }
				 }
				 else if ( SwingUtilities.isRightMouseButton(event) && width > 0 )
				 {
					 width--;
					 lineStyle.setLineWidth(width);
					 if (width == 0)
					 {
						 lineStyle.setSymbolSize(0);
						 selectedItem.drawType = 5;
						 
						 if (getModel() instanceof BaseLineDataModel)
							( (BaseLineDataModel)getModel() ).setSeriesHidden(index.getSeriesIndex(), true);
					 }
					 else 
					 {
						 lineStyle.setSymbolSize(lineStyle.getSymbolSize() - 1);
					 }
				 }
				
				 mLegendManager.flashLegendItem(selectedItem);
	     	}
		}
	}
	
	// ----------------------------------------------------------
	protected class BaseLineChart extends SimpleChart
	{
		// Amounts to a repaint trigger
		public void setTimeSlice(double timeSlice)
		{
			// The slice value is not stored.
			repaint();
		}
		
		// ----------------------------------------------------------
		public void paintComponent(Graphics graphics)
		{
			super.paintComponent(graphics);
		}  // End paintComponent
	}
	
	// ----------------------------------------------------------
	protected class CustomLegendManager extends JCChartLegendManager
	{
		JCLegend mLegend = null;
		/**
		 * Item list from the first getLegendItems call, reused afterwards so that drawType changes
		 * stay on the same objects.
		 */
		List mItems = null;
		/**
		 * Font of the most recent legend draw, reused when flashing an item outside a normal
		 * paint.
		 */
		Font mLastFont = null;
		
		// ----------------------------------------------------------
		public CustomLegendManager(JCChart parent, JCLegend legend)
		{
			super(parent);
			mLegend = legend;
		}
		
		// ----------------------------------------------------------
		public List getLegendItems( FontMetrics fontMetrics )
		{
			// Later calls return the cached list whatever font metrics are passed, including null.
			if (mItems == null)
				mItems = super.getLegendItems(fontMetrics);
			
			return mItems;
		}
		
		// ----------------------------------------------------------
		public void drawLegendItem ( Graphics graphics, Font font, JCLegendItem item)
		{
			// Items without text are skipped; all others are drawn in light gray, and the font is
			// remembered for flashLegendItem.
			if (item.contents != null)
			{
				graphics.setFont(font);
				graphics.setColor(Color.lightGray); // Make configurable.
				renderLegendItem(graphics, item);
				mLastFont = font;
			}
		}
		
		// ----------------------------------------------------------
		public void renderLegendItem(Graphics graphics, JCLegendItem item)
		{
			// Draw the item (Graphics context uses the color settings already done by the manager)
			if (item.contents != null)
			{
				FontMetrics fontMetrics = graphics.getFontMetrics();
				// The text position is the item origin plus the text offset; adding the ascent
				// turns that top edge into the baseline drawString expects.
				graphics.drawString((String)item.contents, item.pos.x + item.textPos.x, item.pos.y + item.textPos.y + fontMetrics.getAscent());
			}
		}
		
		// ----------------------------------------------------------
		public void flashLegendItem(JCLegendItem legendItem)
		{
			// Draws the item once directly onto the legend's graphics, light gray for drawType 4
			// and gray otherwise, then after a 100 ms pause on the calling thread repaints the
			// legend to return it to normal.
			Graphics g = mChart.getLegend().getGraphics();
			
			if (mLastFont != null)
				g.setFont(mLastFont);
				
			if (legendItem.drawType == 4)
				g.setColor(Color.lightGray); // Make configurable.
			else
				g.setColor(Color.gray); // Make configurable.
				
			renderLegendItem(g, legendItem);
			// The graphics context obtained here is released before the pause.
			g.dispose();
				
			try { Thread.sleep(100); } catch (Exception e) {};
				
			mChart.getLegend().repaint();
		}
	}  // End CustomLegendManager
}
