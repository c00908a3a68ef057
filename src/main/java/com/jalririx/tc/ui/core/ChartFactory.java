package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.template.ChartSeries;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.mining.AnomalyFinder;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.LineRenderer3D;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

/**
 * Static-only factory behind a private constructor. Every call to createChartFromMap, including
 * the single-dataset paths, overwrites one shared static map.
 */
public class ChartFactory 
{
	// ************ Constants ***************
	
	public static final String[] GRAPH_TYPES = { "Bar", "Pie", "Line" };
	/**
	 * GRAPH_TYPES names only indices 0 to 2. XY_GRAPH has no entry there.
	 */
	public static final int BAR_GRAPH = 0;
	public static final int PIE_GRAPH = 1;
	public static final int LINE_GRAPH = 2;
	public static final int XY_GRAPH = 3;

	/**
	 * Only 0 is drawn flat. Both builders pick the 3D chart and renderer for any other value, so
	 * 2.5D and 3D look the same.
	 */
	public static final String[] GRAPH_DIMENSIONS = { "2D", "2.5D", "3D" };
	public static final int TWO_D_GRAPH = 0;
	public static final int TWO_AND_A_HALF_D_GRAPH = 1;
	public static final int THREE_D_GRAPH = 2;
	
	/**
	 * Any value other than SERIES_IN_ROWS is treated as columns.
	 */
	public static final int SERIES_IN_ROWS = 0;
	public static final int SERIES_IN_COLUMNS = 1;
	
	// preference strings and values for 3D usage	
	public static final String IN_THREE_D_CODE = "Rendering 3D Chart"; 
	public static final boolean IN_THREE_D_CODE_DEFAULT = false; 
	public static final String THREE_D_ENABLED = "Enable 3D Chart"; 
	public static final boolean THREE_D_ENABLED_DEFAULT = true; 
	
	// legend options
	public static final boolean SHOW_LEGEND = true;	
	public static final boolean HIDE_LEGEND = false;	
	
	public static final int SPECIFY_RANGE = 0;
	public static final int SAMPLING_RATE = 1;
	
	public final static String CUSTOMIZE_BAR_CHART_DISPLAY = "Customize Bar Chart Display"; 
	
	/*
	 * Contains the JFreeChart Dataset object keyed to its range-axis caption used in createChartFromMap
	 */
	private static Map<Dataset, String> datasetsMap;	
		
	// The different graph shapes for XYChart
	public static final Shape[] shapeTypes     = {new Rectangle(0,0,3,3), new Ellipse2D.Double(0,0,4,4),
		                                          new Rectangle(0,0,3,6), new Ellipse2D.Double(0,0,3,6)};
	
	// The different graph colors for Chart
	public static final List<Color> listSeriesColors = new LinkedList<Color>();
	
	static {
		// place cool chart series bar colors first
		listSeriesColors.add( new Color(  96, 134, 187 ) );
		// Series i takes color i, so only the first three series get a color from this list.
		listSeriesColors.add( new Color( 221, 184, 129 ) );
		listSeriesColors.add( new Color( 162,  86,  60 ) );
	}
	
	// ************ End of Constants ***************
	
	private ChartFactory() {}
	
	/**
	 * layout selects SERIES_IN_ROWS or columns when list is turned into a dataset.
	 */
	public static JComponent createChartPanel(List list, int graphType, int dimension, int layout, boolean legendOption)
	{
		return new ChartPanel(createChart(list, graphType, dimension, layout, legendOption));
	}
	
	public static JComponent createChartPanel(List<PropertyContainer> properties, int graphType, int dimension, boolean legendOption)
	{
		// Passes an empty list of limit properties.
		return createChartPanel( properties, new LinkedList<String>(), graphType, dimension, legendOption );
	}
	
	public static JComponent createChartPanel( List<PropertyContainer> properties, List<String>limitProperties, int graphType, int dimension, boolean legendOption)
	{
		PCOverTimeDataSet dataset = PCOverTimeDataSet.create( properties, limitProperties );
		return new ChartPanel(createChart( (Dataset) dataset, graphType, dimension, legendOption) );
	}
	
	public static JFreeChart createChart(Dataset dataset, int graphType, int dimension, boolean legendOption)
	{
		return createChart( "", "", "", dataset, graphType, dimension, legendOption );
	}

	
	/**
	 * Creates a JFREEChart with the given properties from a single dataset.
	 * @param chartTitle Name to identify the chart in panel.
	 * @param domainAxisName x-axis name.
	 * @param rangeAxisName y-axis name.
	 * @param dataset The dataset containing datapoints for chart.
	 * @param graphType Chart type.
	 * @param dimension 3D on/off.
	 * @param legendOption Energize the legend.
	 * @return The JFreeChart instance.
	 */
	public static JFreeChart createChart( String chartTitle, String domainAxisName, String rangeAxisName, Dataset dataset,
										  int graphType, int dimension, boolean legendOption )
	{
		// chart stays null for an unhandled graphType and is used below without a check, so
		// graphType must be one of the four constants.
		JFreeChart chart=null;
		boolean showTooltips   = true;

		switch (graphType)
		{
			// A one-entry map sends bar, line and XY through the multi-axis builder. This also
			// replaces the map that getDatasetsMap() returns.
			case BAR_GRAPH:
			{
				// convert dataset to map and send to createChartFromMap
				Map<Dataset,String> datasetsMap = new HashMap<Dataset,String>();
				datasetsMap.put( dataset, rangeAxisName );
				chart = createChartFromMap( chartTitle, domainAxisName, rangeAxisName, 
									   datasetsMap, graphType, dimension, legendOption );
				break;
			}
			case PIE_GRAPH:
				// A nonzero dimension gives the 3D pie, and the dataset must be a PieDataset.
				if (TWO_D_GRAPH != dimension)
					chart = org.jfree.chart.ChartFactory.createPieChart3D(chartTitle, (PieDataset)dataset, legendOption, showTooltips, false);
				else if (TWO_D_GRAPH == dimension)
					chart = org.jfree.chart.ChartFactory.createPieChart(chartTitle, (PieDataset)dataset, legendOption, showTooltips, false);
				break;

			case LINE_GRAPH:
			{
				// convert dataset to map and send to createChartFromMap
				Map<Dataset,String> datasetsMap = new HashMap<Dataset,String>();
				datasetsMap.put( dataset, rangeAxisName );
				chart = createChartFromMap( chartTitle, domainAxisName, rangeAxisName, 
									   datasetsMap, graphType, dimension, legendOption );
				break;
			} 
				
			case XY_GRAPH:
			{
				// convert dataset to map and send to createChartFromMap
				Map<Dataset,String> datasetsMap = new HashMap<Dataset,String>();
				datasetsMap.put( dataset, rangeAxisName );
				chart = createChartFromMap( chartTitle, domainAxisName, rangeAxisName, 
									   datasetsMap, graphType, dimension, legendOption );
				break;
			}
			
			default:
				Log.write("Unhandled graph type in createGraph: " + graphType, "level=warn");
		}

		if (AnomalyFinder.isAnomalyHighlightingEnabled())
			AnomalyMarker.create( chart, dataset ).markAnomalies();
				
		chart.setBackgroundPaint(Color.white);
		// Acyclic vertical gradient: the tint at y = 0 fades to white at y = 600, and everything
		// below 600 is white.
		chart.getPlot().setBackgroundPaint(new GradientPaint( 0.0F, 0.0F, new Color( 219, 229, 241 ), 0.0F, 600F, Color.white ));
		
		setSeriesColors( chart );
		
		return chart;
	}
	  
	/**
	 * Creates a JFREEChart holding every dataset of the given map, each on its own range axis.
	 * @param chartTitle Name to identify the chart in panel.
	 * @param domainAxisName x-axis name.
	 * @param rangeAxisName y-axis name (the axis captions are taken from the map).
	 * @param datasetsMap Datasets keyed to their range-axis captions.
	 * @param graphType Chart type.
	 * @param dimension 3D on/off.
	 * @param legendOption Energize the legend.
	 * @return The JFreeChart instance.
	 */
	public static JFreeChart createChartFromMap(String chartTitle, String domainAxisName, String rangeAxisName, Map<Dataset,String> datasetsMap, int graphType, int dimension, boolean legendOption)
	{
		JFreeChart chart=null;
		boolean showLegend     = legendOption;
		boolean showTooltips   = true;
		
		List<Dataset> datasets = null;
		
		// remember the map for getDatasetsMap()
		ChartFactory.datasetsMap = datasetsMap;

		switch (graphType)
		{
	    	case BAR_GRAPH:
			{
	    		// Dataset order follows the map's key iteration order, which for a HashMap is not
	    		// insertion order. That order decides which dataset owns axis 0 and the left side.
	    		// An empty map leaves plot null, so the map must hold at least one dataset.
	    		datasets = getDatasetListFromMap(datasetsMap);
				CategoryPlot plot = null;
				ValueAxis rangeAxes[] = new ValueAxis[datasets.size()];
	
				for (int index=0; index < datasets.size(); index++) 
				{
					UserCreatedGraphDataset categoryDataset = (UserCreatedGraphDataset)datasets.get(index);
					List categories = categoryDataset.getColumnKeys();
					for (int i=0; i<categories.size(); i++)
					{
						Log.debug("Category Values: " + (String)categories.get(i));
					}
					  
					// init the chart and plot with first dataset
					if (index==0) 
					{
						String chartRangeAxis = datasetsMap.get((Dataset)categoryDataset);
						if (TWO_D_GRAPH != dimension)
							chart = org.jfree.chart.ChartFactory.createBarChart3D(chartTitle, domainAxisName, chartRangeAxis, categoryDataset, PlotOrientation.VERTICAL, showLegend, showTooltips, false);
						else if (TWO_D_GRAPH == dimension)
							chart = org.jfree.chart.ChartFactory.createBarChart(chartTitle, domainAxisName, chartRangeAxis, categoryDataset, PlotOrientation.VERTICAL, showLegend, showTooltips, false);
						 
						plot = (CategoryPlot)chart.getPlot(); // need to remember this
					}
					 
					// every dataset gets its own range axis and renderer on the plot
					String axisCaption = datasetsMap.get((Dataset)categoryDataset);  
					
					// handle log axis
					if( categoryDataset.isAxisLogarithmic() )
					{	
						// The base comes from the dataset via setLogFlags. Ticks use the locale's
						// plain number format, and the lower bound is held at 1.0 because the log
						// of zero or a negative value is undefined.
						rangeAxes[index] = new LogAxis(axisCaption);			
						((LogAxis)rangeAxes[index]).setBase(categoryDataset.getLogBase());
						((LogAxis)rangeAxes[index]).setNumberFormatOverride(NumberFormat.getInstance());
						((LogAxis)rangeAxes[index]).setSmallestValue(1.0);
					}
					else
					{
						// NumberAxis3D is used in 2D charts too. Including zero keeps bars and
						// lines on a zero baseline.
						rangeAxes[index] = new NumberAxis3D(axisCaption);
						((NumberAxis3D)rangeAxes[index]).setAutoRangeIncludesZero( true );
					}
					// At index 0 this replaces the axis the factory built from chartRangeAxis,
					// with the same caption, so the first dataset is set up like the others.
					plot.setRangeAxis(index, rangeAxes[index]);
					plot.setDataset( index, categoryDataset );
					plot.mapDatasetToRangeAxis(index, index); // second 'index' is axis index
					
					// Even axis indices sit on the left and odd ones on the right.
					plot.setRangeAxisLocation( index, getAxisLocation(index) );
					  
					// Index 0 also replaces the factory's default renderer.
					if (TWO_D_GRAPH != dimension)
						plot.setRenderer( index, new BarRenderer3D() ); 
					else if (TWO_D_GRAPH == dimension)
						plot.setRenderer( index, new BarRenderer() ); 
	   
				} // end loop over datasets

				CategoryAxis domainAxis = plot.getDomainAxis();
				// Category labels turn vertical, each gets at most 40% of the plot width, and they
				// wrap onto at most 3 lines.
				domainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_90);
				domainAxis.setMaximumCategoryLabelWidthRatio(new Float(0.4));
				domainAxis.setMaximumCategoryLabelLines(3);
			break;	    	
			} // end of case BAR_GRAPH
			
			// Same per-dataset axis and renderer setup as the bar case, with line renderers.
			case LINE_GRAPH:
			{
				datasets = getDatasetListFromMap(datasetsMap);
	    		CategoryPlot plot = null;
	    		ValueAxis rangeAxes[] = new ValueAxis[datasets.size()];
	        	
	    		for (int index=0; index < datasets.size(); index++) 
	    		{
	    			UserCreatedGraphDataset categoryDataset = (UserCreatedGraphDataset)datasets.get(index);
	    			
	    			// init the chart and plot with first dataset
	    			if (index==0) 
	    			{
	    				String chartRangeAxis = datasetsMap.get((Dataset)categoryDataset);
	    				if (TWO_D_GRAPH != dimension)
	    					chart = org.jfree.chart.ChartFactory.createLineChart3D(chartTitle, domainAxisName, chartRangeAxis, categoryDataset, PlotOrientation.VERTICAL, showLegend, showTooltips, false);
	    				else if (TWO_D_GRAPH == dimension)
	    					chart = org.jfree.chart.ChartFactory.createLineChart(chartTitle, domainAxisName, chartRangeAxis, categoryDataset, PlotOrientation.VERTICAL, showLegend, showTooltips, false);
		    			 
	    				plot = (CategoryPlot)chart.getPlot(); // need to remember this
	    			}
	    			 
	    			// every dataset gets its own range axis and renderer on the plot
	    			String axisCaption = datasetsMap.get((Dataset)categoryDataset);  
	    			
	    			// handle log axis
	    			if( categoryDataset.isAxisLogarithmic() )
	    			{	
	    				rangeAxes[index] = new LogAxis(axisCaption);			
	    				((LogAxis)rangeAxes[index]).setBase(categoryDataset.getLogBase());
	    				((LogAxis)rangeAxes[index]).setNumberFormatOverride(NumberFormat.getInstance());
	    				((LogAxis)rangeAxes[index]).setSmallestValue(1.0);
	    			}
	    			else
	    			{
	    				rangeAxes[index] = new NumberAxis3D(axisCaption);
	    				((NumberAxis3D)rangeAxes[index]).setAutoRangeIncludesZero( true );
	    			}
	    			plot.setRangeAxis(index, rangeAxes[index]);
	    			plot.setDataset( index, categoryDataset );
	    			plot.mapDatasetToRangeAxis(index, index); // second 'index' is axis index
	    			
	    			plot.setRangeAxisLocation( index, getAxisLocation(index) );
	    			 
	    			if (TWO_D_GRAPH != dimension)
	    				plot.setRenderer( index, new LineRenderer3D() ); 
	    			else if (TWO_D_GRAPH == dimension)
	    				plot.setRenderer( index, new LineAndShapeRenderer() ); 
	    
	    		} // end loop over datasets

				CategoryAxis domainAxis = plot.getDomainAxis();
				domainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_90);
				domainAxis.setMaximumCategoryLabelWidthRatio(new Float(0.4));
				domainAxis.setMaximumCategoryLabelLines(3);
				break;	
			} // end of case LINE_GRAPH
				
			case XY_GRAPH:
			{
	    		datasets = getDatasetListFromMap(datasetsMap);
	        	XYPlot plot = null;
	  
	        	ValueAxis rangeAxes[] = new ValueAxis[datasets.size()];
	    			
	    		for (int index=0; index < datasets.size(); index++) 
	    		{
	    			// cast to DBChartDataset to reach the log axis settings
        			DBChartDataset xYCategoryDataset = (DBChartDataset)datasets.get(index);
	    			
	    			// init the chart and plot with first dataset
	    			if (index == 0) 
	    			{
	    				// This ignores chartTitle, the axis names, dimension and legendOption. The
	    				// legend is always shown and the domain axis is a DateAxis. Each dataset
	    				// must be a DBChartDataset.
	    				chart=org.jfree.chart.ChartFactory.createTimeSeriesChart("", "", "", xYCategoryDataset, true, false, false);
	    				plot = (XYPlot)chart.getPlot(); // need to remember this
	    			}
	    			 
	    			// every dataset gets its own range axis and renderer on the plot
	    			String axisCaption = datasetsMap.get((Dataset)xYCategoryDataset);  
	    			
	    			// handle log axis
	    			if( xYCategoryDataset.isAxisLogarithmic() )
	    			{	
	    				rangeAxes[index] = new LogAxis(axisCaption);			
	    				((LogAxis)rangeAxes[index]).setBase(xYCategoryDataset.getLogBase());
	    				((LogAxis)rangeAxes[index]).setNumberFormatOverride(NumberFormat.getInstance());
	    				((LogAxis)rangeAxes[index]).setSmallestValue(1.0);
	    			}
	    			else
	    			{
	    				rangeAxes[index] = new NumberAxis3D(axisCaption);
	    				((NumberAxis3D)rangeAxes[index]).setAutoRangeIncludesZero( true );
	    			}
	    			
	    			plot.setRangeAxis(index, rangeAxes[index]);
	    			plot.setDataset( index, xYCategoryDataset );
	    			plot.mapDatasetToRangeAxis(index, index); // second 'index' is axis index
	    			plot.setRangeAxisLocation( index, getAxisLocation(index) );
	    			
	    			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
	    			plot.setRenderer( index, renderer);
	    			// Change the different shapes of the graphs
	    			for (int i=0; i<xYCategoryDataset.getSeriesCount(); i++) 
	    			{
	    				int shapeCount = shapeTypes.length;
	    				// Shapes cycle per series: with 4 shapes, series 5 gets shapeTypes[1], the
	    				// 4x4 circle.
	    				renderer.setSeriesShape(i, shapeTypes[i % shapeCount]);
	    				renderer.setBaseShapesVisible(true);
	    			}
	    		}
	    		
	    		DateAxis domainAxis = (DateAxis) plot.getDomainAxis();
        		domainAxis.setVerticalTickLabels(true);
				domainAxis.setAutoRange(true);
	    		break;
	    	} // end case XY_GRAPH
	    		
			default:
				Log.write("Unhandled graph type in createGraph: " + graphType, "level=warn");
	    } // end switch graphType
		      
	    // datasets stays null, like chart, for an unhandled graphType, so callers must pass one of
	    // the four type constants.
	    if( AnomalyFinder.isAnomalyHighlightingEnabled() )
           for (int index=0; index < datasets.size(); index++) 
        	   AnomalyMarker.create( chart, datasets.get(index) ).markAnomalies();
		
	    chart.setBackgroundPaint(Color.white);
	    chart.getPlot().setBackgroundPaint(new GradientPaint( 0.0F, 0.0F, new Color( 219, 229, 241 ), 0.0F, 600F, Color.white ));
		
		// Colors reach only a CategoryPlot's primary renderer.
		setSeriesColors( chart );
		
		return chart;
		
	} // end method createChartFromMap
	  
	
	/**
	 * Row 0 of rows is the header. For XY_GRAPH, rows must hold ChartSeries, and no log axis is
	 * used. orientation is passed on as the layout.
	 */
	public static JFreeChart createChart(List rows, int graphType, int dimension, int orientation, boolean legendOption)
	{
		
		Dataset dataset=null;
		
		switch (graphType)
		{
		case BAR_GRAPH:
			dataset = createBarDataset(rows, orientation);
			break;
			
		case PIE_GRAPH:
			dataset = createPieDataset(rows, orientation);
			break;
			
		case LINE_GRAPH:
			dataset = createLineDataset(rows, orientation);
			break;
			
		case XY_GRAPH:
			dataset = createXYDataset(rows, "None");
			break;
			
		default:
			Log.write("Unhandled graph type in createChart: " + graphType, "level=warn");
		}

		return createChart(dataset, graphType, dimension, legendOption);
	}
	
	
	
	// Sets series colors.
	private static void setSeriesColors( JFreeChart chart )
	{
		// Only renderer index 0 of a CategoryPlot gets colors, for series 0 to 2. Other datasets'
		// renderers and pie or XY charts keep default paints.
		Plot plot = chart.getPlot();
		if( plot instanceof CategoryPlot )
		{
			CategoryItemRenderer renderer = ((CategoryPlot)plot).getRenderer();
			
			// set colors in series list
			int i = 0;
			for( Color c : listSeriesColors )
				renderer.setSeriesPaint( i++, c );
		}
	}
	  
	/**
	 * Returns rawSeriesName on its first use and "name (n)" on the nth, counting per raw name.
	 * "CPU", "CPU", "CPU" give "CPU", "CPU (2)", "CPU (3)".
	 */
	private static String getQualifiedSeriesName( Map seriesNameCounts, String rawSeriesName )
	{
		String qualifiedSeriesName = rawSeriesName;
		Integer count = new Integer(1);
		if(seriesNameCounts.containsKey(rawSeriesName)) 
		{
			count = new Integer(((Integer)seriesNameCounts.get(rawSeriesName)).intValue() + 1);
			qualifiedSeriesName = rawSeriesName + " (" + count + ")";   
		}

		seriesNameCounts.put(rawSeriesName, count);
		
		return qualifiedSeriesName;
	}
	
	
	/**
	 * Creates a new xy dataset.
	 * If a series has fewer y values than x values (or the reverse) then
	 * the series is truncated to the shorter of the two.
	 *
	 * @param seriesList  the data (a list of {@link ChartSeries} objects).
	 * @param rn name of the log base, or "None".
	 * @return The dataset.
	 */
	public static XYDataset createXYDataset(final List<ChartSeries> seriesList, String rn) 
	{
		DBChartDataset dataset = new DBChartDataset();
	
		for( int is = 0; is < seriesList.size(); is++ ) 
		{
			ChartSeries chartSeries = seriesList.get( is );
			XYSeries series = new XYSeries(chartSeries.getName());		
			double x[] = chartSeries.getX();
			double y[] = chartSeries.getY();
			int l = x.length;
			// truncate series
			if( l > y.length )
				l = y.length;
			
			// The DateAxis built for XY charts reads values as milliseconds, so x is scaled by
			// 1000: x = 1.5 becomes 1500. Only min(x.length, y.length) pairs are used, so 5 x
			// values and 3 y values give 3 points.
			for( int i = 0; i < l; i++ )
	            	series.add( x[i] * 1000.0, y[i]);
			
			dataset.addSeries( series );
		}
		
		setLogFlags( dataset, rn );

		return dataset;
	}
	
	private static UserCreatedGraphDataset createBarDataset(List rows, int layout)
	{
		int i, j;
	    
		UserCreatedGraphDataset dataset = new UserCreatedGraphDataset();

		HashMap seriesNameCounts = new HashMap();
		// Row 0 is the header and column 0 holds labels, so rows needs at least one row, and every
		// data cell must be a String. Any layout other than SERIES_IN_ROWS is read as columns.
		if (layout == SERIES_IN_ROWS)
		{
			List labels             = (List)rows.get(0);
			List<String> seriesNames = new ArrayList<String>(rows.size());
			// Placeholder at index 0 keeps seriesNames aligned with row index i, or with column
			// index j in the other layout.
			seriesNames.add("");
  
			for (i=1; i<rows.size(); i++)
			{
				List row = (List)rows.get(i);
				seriesNames.add( getQualifiedSeriesName(seriesNameCounts, row.get(0).toString()));
	      
				// A repeated header label makes addValue overwrite the earlier value for that
				// series instead of adding a bar.
				for (j=1; j<row.size(); j++)
					dataset.addValue(parseDouble((String)row.get(j)), seriesNames.get(i),  labels.get(j).toString());
			}
		} // endif layout == SERIES_IN_ROWS
		else
		{
			List labels             = (List)rows.get(0);
			List<String> seriesNames = new ArrayList<String>(rows.size());
			seriesNames.add("");

			for (i=1; i<rows.size(); i++)
			{
				List row = (List)rows.get(i);
	      
				// Series names come only from row 1, so a later row with more cells than row 1 has
				// no name at seriesNames.get(j).
				for (j=1; j<row.size(); j++)
				{
					if (1 == i)
						seriesNames.add( getQualifiedSeriesName(seriesNameCounts, labels.get(j).toString()));
	         
					dataset.addValue(parseDouble((String)row.get(j)), seriesNames.get(j),  row.get(0).toString());
				}
			}
		} // end if non SERIES_IN_ROWS
  
		return dataset;
	}

	/**
	 * Creates a pie dataset from the first data row or the first data column.
	 */
	private static PieDataset createPieDataset(List rows, int layout)
	{
		int i, j;
		double value;
	    
		DefaultPieDataset dataset = new DefaultPieDataset();

		if (layout == SERIES_IN_ROWS)
		{
			List labels = (List)rows.get(0);
			// Runs for j = 1 only, so in row layout the pie shows just the first data row, and
			// rows needs at least two rows. A repeated label replaces the earlier slice value.
			for (j=1; j<=1; j++)
			{
				List row = (List)rows.get(j);
				for (i=1; i<row.size(); i++)
				{
					value = parseDouble((String)row.get(i));
					dataset.setValue(labels.get(i).toString(), value);
				}
			}
		} // endif layout == SERIES_IN_ROWS
		else
		{
			for (i=1; i<rows.size(); i++)
			{
				List row = (List)rows.get(i);
	      
				// Only column 1 of each row is used. A repeated row label replaces the earlier
				// slice value.
				for (j=1; j<=1; j++)
				{
					value = parseDouble((String)row.get(j));
					dataset.setValue(row.get(0).toString(), value);
				}
			}
		} // end if non SERIES_IN_ROWS
  
		return dataset;
	}

	/**
	 * Creates a line dataset from the given rows, the first row holding column labels
	 * and the first column holding row labels.
	 *
	 * @param rows  the data.
	 * @param layout  whether the series are in rows or in columns.
	 *
	 * @return The dataset.
	 */
	private static UserCreatedGraphDataset createLineDataset(List rows, int layout)
	{
		UserCreatedGraphDataset dataset = createBarDataset(rows, layout);
		// a single column is duplicated so that each line has two points
	    int rowCount = dataset.getRowCount();
	    
	    // With a single column "Q1" holding 7, each row also gets "Q1(Duplicate)" = 7.
	    if (1 == dataset.getColumnCount())
	    {
	    	for (int i=0; i<rowCount; i++)
		    {
		    	Comparable rowKey    = dataset.getRowKey(i);
		    	Comparable columnKey = dataset.getColumnKey(0);
		    	((DefaultCategoryDataset)dataset).addValue(dataset.getValue(rowKey, columnKey).floatValue(), 
		    			                          rowKey.toString(), columnKey.toString() + "(Duplicate)");
		    }
	    }
		
		return dataset;
	}

	/**
	 * Unparseable text yields 0.0 and is only logged at debug level, so bad cells plot as zero.
	 * Commas are removed first: "1,234.5" gives 1234.5 and "1,5" gives 15. A null value is not
	 * caught.
	 */
	private static double parseDouble(String value)
	{
		double result = 0.0;
		try 
		{
			// strip thousands separators before parsing
			value = value.replaceAll(",", "");
			result = Double.parseDouble(value);
		}
		catch (NumberFormatException e)
		{
			Log.debug("\"" + value + "\"  is not a numerical value");
		}

		return result;
	}
	
	// holds the Jfreechart Dataset instance as keys, their Y-axis labels as values 
	public static Map<Dataset, String> getDatasetsMap()
	{
		return datasetsMap;
	}
	
	/**
	 * The result follows the given map's key iteration order, which is not fixed for a HashMap.
	 */
	public static List<Dataset> getDatasetListFromMap( Map<Dataset, String> datasetsMap)
	{
		Set keys = datasetsMap.keySet();
		List<Dataset> list = new ArrayList<Dataset>();
		
		// simply traverse the keys and add them to the list
		for(Object k: keys)
			list.add((Dataset)k);
		
		return list;
	}

	// used for all 3 plot types
	public static AxisLocation getAxisLocation( int axisIndex )
	{
		// Index 0 goes left, 1 right, 2 left, and so on.
		AxisLocation al = null;
		// layout alternate axis on left and right
		if( axisIndex % 2 == 0 )
			al = AxisLocation.BOTTOM_OR_LEFT;
		else
			al = AxisLocation.BOTTOM_OR_RIGHT;
		return al;
	}	
	
	/**
	 * if using a logarithmic axis, set logFlag and logBase on incoming dataset
	 * @param dataset the dataset to update
	 * @param rn name of log base
	 */
	public static void setLogFlags( GraphDataset dataset, String rn )
	{
		// Any string other than "None" (case ignored) turns the log axis on. "Base 2", "Base 10"
		// and "Base E" set the base, while other names leave the dataset's base unchanged. rn must
		// not be null.
		boolean flag = false;

		// set flag and base from given string
		if( !rn.equalsIgnoreCase("None") )
		{
			flag = true;
			
			if( rn.equalsIgnoreCase("Base 2") )
				dataset.setLogBase(2);
			else if( rn.equalsIgnoreCase("Base 10") )
				dataset.setLogBase(10);
			else if( rn.equalsIgnoreCase("Base E") )
				dataset.setLogBase(Math.E);
		}
		
		dataset.setAxisLogarithmic(flag);
	}

}
