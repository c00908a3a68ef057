/*
 * Builds a vertical bar chart with this object serving as the chart's own data model, each series
 * holding a single bar value from getBarValue. create assembles the chart once, and subclasses
 * supply bar values through getBarValue and names through getSeriesLabels. Each bar then gets a
 * value label, a fill color and a legend entry. The model reports each series as two points at x
 * 1.0, the first at zero and the second at the bar value, and that second point is also where the
 * value labels attach.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.utilities.ColorDistribution;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class BaseBarGraph extends GraphObject implements ChartDataModel, LabelledChartDataModel
{
	// ----------------------------------------------------------
	public BaseBarGraph(String name, DataType container)
	{
		super(name, container);
	}

	// ----------------------------------------------------------
	public BaseBarGraph(String name, Container container)
	{
		super(name, container);
	}
	
	// ----------------------------------------------------------
	public abstract  AbstractGraphObject duplicate();
	
	// ----------------------------------------------------------
	protected String getEmptyGraphLabel()
	{
		// Text stamped across the plot when there are no series.
		return "None";
	}
	
	// ----------------------------------------------------------
	protected abstract Number getBarValue(int barIndex);
	
	// ----------------------------------------------------------
	protected Color[] getSeriesColors()
	{
		// Default colors: one per series, generated for the series count.
		return ColorDistribution.create(getNumSeries());
	}
	
	// ----------------------------------------------------------
	protected boolean getOrientation()
	{
	    // Default vertical.
	    return false;
	}
	
	// ----------------------------------------------------------
	protected void setBarSpacing(JCBarChartFormat format)
	{
		format.setClusterWidth(80); // range 0-100, percent of available space filled with bars.
		format.setClusterOverlap(-15); // range -100-100, percent of space between bars in a cluster. Negative values are percent of bar width.
	}
	
	// ----------------------------------------------------------
	public void create()
	{
		// Later calls return here, so the chart and its labels are built only once per object.
		if ( mChart != null )
			return;
		
		mChart = new BaseBarChart();

		// Configure barchart view.
		ChartDataView dataView = new ChartDataView();
		dataView.setChartType(9);			
		setBarSpacing((JCBarChartFormat)dataView.getChartFormat());
		
		// Get the chart area and set the axis placements and labels
		if ( !getOrientation() )
			mChart.setAxisOrientation(5); // default bar direction is horizontal. we use vertical for our graphs.
					
		mChart.setXAxisAnnotationMethod(3);
		mChart.setXAxisVisible(true);
	    mChart.setYAxisVisible(true);
		mChart.setYAxisGridVisible(true);
												
		// The view reads its series through this object's getXSeries and getYSeries.
		dataView.setDataSource(this);			
		mChart.setDataView(0, dataView);
		mChart.setOpaque(true);
		mChart.setBackground(Color.white);

		// Add the bar labels.
		generateBarValueLabels();
			
	    /////////////////////////////////////////////////////////////////////////////
	    // Setting chart styles
	    /////////////////////////////////////////////////////////////////////////////
		int nSeries = getSeriesLabels().length;
		// Each color gets its own style at the same index as its series; a null array leaves the
		// view's default styles in place.
		Color[] colors = getSeriesColors();
		JCChartStyle chartStyle = null;
		// Series colors.
		if (colors != null)
		{
			for (int i = 0; i < colors.length; i++)
			{
				chartStyle = new JCChartStyle();
				chartStyle.setFillColor(colors[i]);
				dataView.setChartStyle(i, chartStyle);
			}
		}
			
		// Setup the legend.
		mChart.setLegendVisible(true);
		JCLegend legend = mChart.getLegend();
		customizeLegend(legend);
		
		// With no series there are no bars, so the empty label is stamped in the plot instead.
		if (nSeries == 0)
			((BaseBarChart)mChart).setStampLabel(getEmptyGraphLabel());
		
		JLabel label = new JLabel(getDataSourceName());
		label.setForeground(Color.black);
		label.setOpaque(false);
		mChart.setFooter(label);

		dataView.setAutoLabel(true);

		addChartToSelf();
	}
	
	// ----------------------------------------------------------
	protected void generateBarValueLabels()
	{
		// Clearing first means repeated calls replace the value labels rather than stacking
		// duplicates.
		mChart.getChartLabelManager().removeAllChartLabels();
		ChartDataView dataView = mChart.getDataView(0);
		
		int nSeries = getSeriesLabels().length;
		for (int printIndex = 0; printIndex < nSeries; printIndex++)
			addBarValueLabel(printIndex, mChart, dataView);
	}

	// ----------------------------------------------------------
	protected void addBarValueLabel(int barIndex, SimpleChart chart, ChartDataView dataView)
	{
	    Number score = getBarValue(barIndex);
		if ( score != null )
		{				
			// A null bar value gets no label at all; the leading spaces pad the text.
			JCChartLabel label = new JCChartLabel("  " + score.toString());
			JComponent component = label.getComponent();
			Font currentFont = component.getFont();
			component.setForeground( Color.black );
			component.setFont( currentFont.deriveFont(Font.BOLD, 16f) );
			
			// Point index 1 is the second point of the series, the one getYSeries sets to the bar
			// value.
			label.setDataIndex( new  JCDataIndex( dataView, null, barIndex, 1) );
			label.setAttachMethod( 3 );
			label.setAnchor(10);						
			
			chart.getChartLabelManager().addChartLabel(label);
		}
	}
	
	// ----------------------------------------------------------
	protected void customizeLegend(JCLegend legend)
	{
		legend.setAnchor( 17 );
		legend.setOrientation( 1 );
		legend.setForeground(Color.black);
	}
	
	// ----------------------------------------------------------
	public double[] getXSeries(int seriesIndex)
	{
		// Both points share x 1.0, so each series sits at a single x position.
		return new double[] { 1.0d, 1.0d };
	}
	
	// ----------------------------------------------------------
	public double[] getYSeries(int seriesIndex)
	{
		// Example: a bar value of 250 yields {0.0, 250.0}; a null value leaves {0.0, 0.0}, a
		// zero-height bar.
		double[] result = new double[] { 0.0d, 0.0d };
		Number dataValue = getBarValue(seriesIndex);
		if ( dataValue != null )			
			result[1] = dataValue.doubleValue();

		return result;
	}
	
	// ----------------------------------------------------------
	public int getNumSeries()
	{
		String[] labels = getSeriesLabels();
		
		// A null label array counts as zero series.
		return labels != null ? labels.length : 0;
	}
	
	// ----------------------------------------------------------
	public String[] getPointLabels()
	{
		return null;
	}
}
