/*
 * Builds a JFreeChart line chart from template data in GraphData and hands it out as a displayable
 * object or a rendered image. The constructor stores its inputs and calls initChart, which decides
 * the chart type from the X statistic. If the X values are (or parse to) numbers, it builds an XY
 * chart: one DBChartDataset per value axis, made by createSeriesDatasetMap and createSeries.
 * Otherwise it builds a category chart: one UserCreatedGraphDataset per axis, made by
 * createCategoryDatasetMap and datasetWorker. Both paths colour series through
 * assignColorsToDatasets. Both also use the shared fields categoryFilters, xStatValue and logBase,
 * which initChart and the public dataset builders read and set.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.core.DBChartDataset;
import com.jalririx.tc.ui.core.UserCreatedGraphDataset;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Image;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeries;

/**
 * Class to render line graphs in the template.
 *
 */
public class TemplateLineGraph2 implements ImageFactory{
	/** Helper class that parsed the report data. */
	protected transient GraphData mData = null;
	/** Chart displayed in the template */
	protected transient JFreeChart mChart = null;
	/** If true, display chart in 3d, otherwise display in 2d. */
	protected transient boolean m3D = false;
	/** If true, display legends */
	protected transient boolean mLegend = true;
	/**
	 * Resolves template placeholders in the title and colour strings before they are used.
	 */
	protected transient Substitutions mSubstitutions = null;
	/**
	 * Passed along with the title to the substitution, so each graph instance can get its own
	 * title text.
	 */
	protected transient int mIndex = 0;
	/**
	 * Null means no filtering; otherwise only points whose category (category chart) or series
	 * label (XY chart) equals an entry are kept.
	 */
	protected transient List<String> categoryFilters = null;
	 /**
	  * Replaced in the constructor with the GraphData.LOG_TYPES entry for the data's log type, and
	  * passed to ChartFactory.setLogFlags for every dataset.
	  */
	 private transient String logBase = "None";
	 /** X axis data for this graph.  Can be one of the following: 
     *	String[]:  Point labels for each category
     *	double[]:  x index corresponding to each point.
     */
    protected transient Object xStatValue = null;
	/**
	 * Every field is set before initChart runs, because initChart reads the substitutions, index,
	 * filters and log base; calling it earlier would fail on the null mSubstitutions.
	 */
	public TemplateLineGraph2(GraphData aData, boolean a3D, 
			Substitutions aSubstitutions, int aIndex, boolean aLegend)
	{
		mData = aData;
		categoryFilters = mData.getFilters();
		m3D = a3D;
		mLegend = aLegend;
		logBase  = GraphData.LOG_TYPES[mData.getLogType()]; 
		mSubstitutions = aSubstitutions;
		mIndex = aIndex;
		initChart();
	}
	
	/**
	 * Series indexes on a renderer follow the order in which stats were added to that axis's
	 * dataset, so this walks mData.mStats in the same order. A colour is applied only when its
	 * stat belongs to aAxisLabel. If Color.decode throws, index1 is not advanced, because the
	 * increment sits inside the call that follows a successful decode. For example, a colour
	 * "#FF0000" paints the next series red, while "red" is logged and the next valid colour takes
	 * that series index instead.
	 */
	public void assignColorsToDatasets(AbstractRenderer aRender, String aAxisLabel)
	{
		int index1 = 0;
    	for (int index2 = 0; index2 < mData.mStats.size(); index2++)
        {
            StatisticData aStat = mData.mStats.get(index2);
            if (aAxisLabel.equals(mData.getValueAxisForStatistic(aStat)))
            {
            	String aColor = mSubstitutions.doSubstitutions(mData.getColorForStatistic(aStat));
            	Log.debug("Stat:" + ((BaseData) aStat).mName + ", Color:" + aColor);
                //Series index differs from the stat index since stats on other axes or without a color are skipped.
                if ((aColor != null) && (aColor.length() > 0))
                {
		            try
		            {
		            	Color aC = Color.decode(aColor);
		            	aRender.setSeriesPaint(index1++ ,aC);
		            }
		            catch(Exception e)
		            {
		            	Log.debug("Color invalid: " + aColor);
		            }
                }
            }
        }
	}
	
	/**
     * Initialize the chart.
     */
    @SuppressWarnings("unchecked")
    protected void initChart() 
    {
    	JFreeChart aChart = null;
    	Dataset aDataset = null;
    	String aTitle = mSubstitutions.doSubstitutions(mData.mTitle, mIndex);
    	int a3DIntVal = 0;
    	if (m3D)
		{
    		a3DIntVal=1;
		}
    	Map<Dataset, String> aDatasetMap;
    	Plot aPlot;
    	// A String[] made only of numbers becomes a double[], for example {"1","2.5"} becomes
    	// [1.0, 2.5] and gives an XY chart. Any other value, including a String[] such as
    	// {"Jan","Feb"} or a value that is already a double[], comes back as null, so the original
    	// value is kept.
    	xStatValue = checkDataNumerical(mData.mXStat.mValue);
    	if (null == xStatValue) xStatValue = mData.mXStat.mValue;
    	// Creating two chart types.  One chart type is for when the X Axis is made up of Strings and the other chart type is for when
    	// the X Axis is numerical data.  If the data is non numerical, create a category line chart.  If the Data is numerical, create a XY Line Chart.
    	if(xStatValue instanceof double[])	// if the X Axis data is a double array, it is numerical
    	{	
    		// One dataset per value axis, keyed to that axis label, which becomes the range axis
    		// title.
    		aDatasetMap = createSeriesDatasetMap();
    		List<Dataset> aDatasetList = ChartFactory.getDatasetListFromMap(aDatasetMap);
    		
    		XYPlot aXYPlot = null;
    		XYLineAndShapeRenderer aXYLine = null;
    		ValueAxis[] aValueAxis = new ValueAxis[aDatasetList.size()];
    		for(int i = 0; i < aDatasetList.size(); i++)
    		{
    			String aLabel = null;

    			DBChartDataset aDataset2 = (DBChartDataset) aDatasetList.get(i);
    			// createXYLineChart needs a dataset, so the chart and its plot only exist from the
    			// first iteration; later iterations add to the same aXYPlot.
    			if(i == 0)
    			{
    				aLabel = aDatasetMap.get(aDataset2);
    				// The first dataset creates the JFreeChart.
    				mChart = org.jfree.chart.ChartFactory.createXYLineChart(aTitle,
    						mData.mXAxisLabel, 
    						aLabel, 
    						aDataset2,
    					    PlotOrientation.VERTICAL, 
    					    mLegend, 
    					    false, 
    					    false);
    				aXYPlot = (XYPlot) mChart.getPlot();
    				aXYLine = (XYLineAndShapeRenderer) aXYPlot.getRenderer();
    			}
    			aLabel = aDatasetMap.get(aDataset2);
    			// The LogAxis uses the dataset's own log base, and its smallest value is set to
    			// 1.0 so the axis never reaches zero, where a logarithm is undefined.
    			if(aDataset2.isAxisLogarithmic() == true)
    			{
    				aValueAxis[i] = new LogAxis(aLabel);
    				((LogAxis)aValueAxis[i]).setBase(aDataset2.getLogBase());
    				((LogAxis)aValueAxis[i]).setNumberFormatOverride(NumberFormat.getInstance());
    				((LogAxis)aValueAxis[i]).setSmallestValue(1.0);
    			}
    			else
    			{
    				aValueAxis[i]= new NumberAxis3D(aLabel);
    				((NumberAxis3D)aValueAxis[i]).setAutoRangeIncludesZero(true);
    			}
    			aXYPlot.setRangeAxis(i, aValueAxis[i]);					

    			//Add adjusted dataset.
    			aXYPlot.setDataset(i,aDataset2);
    			// Each dataset is bound to its own range axis at the same index, and
    			// ChartFactory.getAxisLocation chooses the side it is drawn on.
    			aXYPlot.mapDatasetToRangeAxis(i,i);
    			aXYPlot.setRangeAxisLocation(i, ChartFactory.getAxisLocation(i));
    			aXYPlot.setRenderer(i, new XYLineAndShapeRenderer());
    		}
			aXYLine.setBaseShapesVisible(true);
    		aChart = mChart;
    		aPlot = aXYPlot;
    		aXYPlot = (XYPlot) aChart.getPlot();
    		ValueAxis aXAxis = aXYPlot.getDomainAxis(); // changing the tick units on the X Axis
    		if(aXAxis instanceof NumberAxis)
    		{
    			// For example, X values from 0 to 10 get whole-number ticks, while a span of 0 to
    			// 3 keeps JFreeChart's default fractional ticks.
    			if(aXAxis.getRange().getLength() > 4.0)	//Only changes the tick units if the range is over 4
    			{
    				((NumberAxis)aXAxis).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    			}
    		}
    		// Runs after all renderers are in place, because the first loop replaces renderer 0
    		// with a fresh XYLineAndShapeRenderer.
    		for(int i = 0; i < aDatasetList.size(); i++)
    		{
    			String aAxisLabel = aDatasetMap.get(aDatasetList.get(i));
    			XYLineAndShapeRenderer aLineAndRenderer = (XYLineAndShapeRenderer) aXYPlot.getRenderer(i);
    			aLineAndRenderer.setBaseShapesVisible(true);
    			assignColorsToDatasets(aLineAndRenderer, aAxisLabel);
    		}
    	}
    	else
    	{
    		// In the category path, ChartFactory builds the whole chart from the map, with an
    		// empty range label, the line graph type and the 3D flag as 1 or 0.
    		aDatasetMap = createCategoryDatasetMap();
    		mChart  = ChartFactory.createChartFromMap(aTitle, mData.mXAxisLabel, "", aDatasetMap, ChartFactory.LINE_GRAPH,  a3DIntVal, mLegend);
    		aPlot = (CategoryPlot) mChart.getPlot();
    		// Zero domain margins let the 3D lines run to the plot edges.
    		if (m3D)
    		{  		
    			CategoryAxis aXAxis = ((CategoryPlot)aPlot).getDomainAxis();
    			aXAxis.setLowerMargin(0.0);
    			aXAxis.setUpperMargin(0.0);
    		}
    		List<Dataset> aDatasetList = ChartFactory.getDatasetListFromMap(aDatasetMap);
    		for(int i = 0; i < aDatasetList.size(); i++)
    		{
    			String aLabel = aDatasetMap.get(aDatasetList.get(i));
    			LineAndShapeRenderer aLineAndRenderer = (LineAndShapeRenderer) ((CategoryPlot)aPlot).getRenderer(i);
    			aLineAndRenderer.setBaseShapesVisible(true);
    			assignColorsToDatasets(aLineAndRenderer, aLabel);
    		}
    	}
    	// Both background colours go through the same decode. If a colour string cannot be
    	// decoded, it is logged and the chart keeps JFreeChart's default.
    	String aBGColor = mSubstitutions.doSubstitutions(mData.mBackgroundColor);
		try
		{
			Color aC1 = Color.decode(aBGColor);
        	mChart.setBackgroundPaint(aC1);
		}
		catch(Exception e)
		{
			Log.debug("Color invalid: " + aBGColor);
		}
    	String aPBGColor = mSubstitutions.doSubstitutions(mData.mPlotBackgroundColor);
		try
		{
			Color aC1 = Color.decode(aPBGColor);
        	aPlot.setBackgroundPaint(aC1);
		}
		catch(Exception e)
		{
			Log.debug("Color invalid: " + aPBGColor);
		}
    }
    /**
     * The filter list is stored in the field and stays in force for later builds, including
     * rebuilds without an argument.
     */
    public Map<Dataset, String> createCategoryDatasetMap(List<String> aCategoryFilters)
    {
    	categoryFilters = aCategoryFilters;
    	return createCategoryDatasetMap();
    }
    public Map<Dataset, String> createSeriesDatasetMap(List<String> aCategoryFilters)
    {
    	categoryFilters = aCategoryFilters;
    	return createSeriesDatasetMap();
    }
    /**
     * Axis labels that are null or empty are dropped. The loop always runs once when any unique
     * label exists, and then once for each remaining named label. For example, with {null, "Time"}
     * only "Time" is built. With only an empty label, the list is empty, so the chart's Y axis
     * label is used and every stat that has a value is moved onto it.
     */
    public Map<Dataset, String> createCategoryDatasetMap() 
    {
    	Map<Dataset, String> aDatasetMap = new HashMap<Dataset, String>();
    	Set<String> aUniqAxisLabels = mData.getUniqueAxisLabels();
    	List<String> aAxisLabels = new ArrayList<String>();
    	for (String aName : aUniqAxisLabels)
    	{
    		if ((null != aName) && (!"".equals(aName)))
    		{
    			aAxisLabels.add(aName);
    		}
    	}
    	for (int i = 0; i < aUniqAxisLabels.size() && (i == 0 || i < aAxisLabels.size()); i++)
        {
    		if (aAxisLabels.isEmpty())
    		{
    			aAxisLabels.add(mData.mYAxisLabel );
    			for(int j = 0; j < mData.mStats.size(); j++)
    			{
    				StatisticData aStat = mData.mStats.get(j);
    				if(aStat.getValueObject() != null)
    				{
    					mData.setValueAxisForStatistic(aStat, aAxisLabels.get(0));
    				}
    			}
    		}
    		UserCreatedGraphDataset aDataset = new UserCreatedGraphDataset();
    		aDataset = datasetWorker(aAxisLabels, aDataset, i);
			ChartFactory.setLogFlags(aDataset, logBase);
			aDatasetMap.put(aDataset, aAxisLabels.get(i));
        }
    	return aDatasetMap;
    }
    /**
     * Fills aDataset with every stat assigned to axis aAxisLabels.get(i), using the shape of
     * xStatValue. A double[] or String[] gives one category per X value. Any other single value
     * becomes the one category for all Y values. A Y value written as "-" means no data and is
     * logged, not plotted.
     */
    public UserCreatedGraphDataset datasetWorker(List<String> aAxisLabels, UserCreatedGraphDataset aDataset, int i)
    {
    	if(xStatValue instanceof double[])
    	{
            double[] aXValue = (double[])xStatValue;
            for (int j = 0; j < mData.mStats.size(); j++)
            {
                StatisticData aStat = mData.mStats.get(j);
                Object aYValue = checkDataNumerical(aStat.getValueObject());
                if(null == aYValue) aYValue = aStat.getValueObject();
                if (mData.getValueAxisForStatistic(aStat).equals(aAxisLabels.get(i)))
                {
                	if (aYValue instanceof double[])
                	{
                		double[] aValue = (double[])aYValue;
                	
                		// X and Y arrays can differ in length, so only the shorter length is
                		// plotted; for example, 5 X values and 3 Y values give 3 points.
                		int count = aXValue.length;
                		if(count > aValue.length) count = aValue.length;
                		for (int k = 0; k < count; k++)
                		{	
                			// The category key is Double.toString of the X value, so a filter must
                			// be written "3.0", not "3", to match.
                			String aXFilterValue = Double.toString(aXValue[k]);
                			// A point is added once for each filter entry equal to its category,
                			// so duplicate entries add it again.
                			if((null != categoryFilters))
                			{
                				for(int l = 0; l < categoryFilters.size(); l++)
                				{
                					if(aXFilterValue.equals(categoryFilters.get(l)))
                					{
                						aDataset.addValue(aValue[k], mData.getLabelForStatistic(aStat), aXFilterValue);
                						Log.debug("Adding dataset for filter");
                					}
                				}
                			}
                			else
                			{
                    			aDataset.addValue(aValue[k], mData.getLabelForStatistic(aStat), aXFilterValue);
                			}
                		}
                	}
                	else
                	{
                		if(!aYValue.toString().equals("-"))Log.debug("Values for Y Axis are not numerical");
                	}
                		
                }
            }
    	}
    	else if(xStatValue instanceof String[])
    	{
    		String[] aXValue = (String[])xStatValue;
            for (int j = 0; j < mData.mStats.size(); j++)
            {
                StatisticData aStat = mData.mStats.get(j);
                Object aYValue = checkDataNumerical(aStat.getValueObject());
                if(null == aYValue) aYValue = aStat.getValueObject();
                if (mData.getValueAxisForStatistic(aStat).equals(aAxisLabels.get(i)))
                {
                	if (aYValue instanceof double[])
                	{
                		double[] aValue = (double[])aYValue;
                	
                		for (int k = 0; k < aXValue.length && k < aValue.length; k++){
                			if((null != categoryFilters))
                			{
                				for(int l = 0; l < categoryFilters.size(); l++)
                				{
                					if(aXValue[k].equals(categoryFilters.get(l)))
                					{
                						aDataset.addValue(aValue[k], mData.getLabelForStatistic(aStat), aXValue[k]);
                						Log.debug("Adding dataset for filter");
                					}
                				}
                			}
                			else
                			{
                				aDataset.addValue(aValue[k], mData.getLabelForStatistic(aStat), aXValue[k]);
                			}
                		}
                	}
                	else
                	{
                		if(!aYValue.toString().equals("-")) Log.debug("Values for Y Axis are not numerical");
                	}
                		
                }
            }	
    	}
    	else
    	{
			// With a single X value, every Y value of a stat is added under the same category,
			// xStatValue.toString().
			if(xStatValue.toString().equals("-"))	Log.debug("No Value for X Axis: ");
			else
    		{
				for (int j = 0; j < mData.mStats.size(); j++)
				{
					StatisticData aStat = mData.mStats.get(j);
					Object aYValue = checkDataNumerical(aStat.getValueObject());
					if(null == aYValue) aYValue = aStat.getValueObject();
					if (mData.getValueAxisForStatistic(aStat).equals(aAxisLabels.get(i)))
					{
						if (aYValue instanceof double[])
						{
							double[] aValue = (double[])aYValue;
							for (int k = 0; k < aValue.length; k++)
							{
								if((null != categoryFilters))
								{
									for(int l = 0; l < categoryFilters.size(); l++)
									{
										if(xStatValue.toString().equals(categoryFilters.get(l)))
										{
											aDataset.addValue(aValue[k], mData.getLabelForStatistic(aStat), xStatValue.toString());
											Log.debug("Adding dataset for filter");
										}
									}
								}
								else
								{
									aDataset.addValue(aValue[k], mData.getLabelForStatistic(aStat), xStatValue.toString());
								}
							}
						}
						else if (aYValue instanceof String[])
						{
							// Entries that do not parse as numbers are skipped one by one; the
							// rest are still added.
							String[] aValue = (String[])aYValue;							
							for (int k = 0; k < aValue.length; k++)
							{
								try
								{
									double aNewY = Double.parseDouble(aValue[k]);
									if((null != categoryFilters))
									{
										for(int l = 0; l < categoryFilters.size(); l++)
										{
											if(xStatValue.toString().equals(categoryFilters.get(l)))
											{
												aDataset.addValue(aNewY, mData.getLabelForStatistic(aStat), xStatValue.toString());
												Log.debug("Adding dataset for filter");					
											}
										}
									}
									else
									{
										aDataset.addValue(aNewY, mData.getLabelForStatistic(aStat), xStatValue.toString());
									}
								}
								catch(Exception e)
								{
									continue;
								}
							}
						}
						else if (aYValue.toString().equals("-")) // catch if the value is a "-"
						{
							Log.debug("No Value for Y Axis: ");
						}
						else
						{		
							// A scalar Y is plotted only if its text parses as a double; otherwise
							// the stat is skipped.
							try
				            {
								double aYNewVal = Double.parseDouble(aYValue.toString());
								if((null != categoryFilters))
								{
									for(int l = 0; l < categoryFilters.size(); l++)
									{
										if(xStatValue.toString().equals(categoryFilters.get(l)))
										{
											aDataset.addValue(aYNewVal, mData.getLabelForStatistic(aStat), xStatValue.toString());
											Log.debug("Adding dataset for filter");
										}
									}
							 	}
								else
								{
									aDataset.addValue(aYNewVal, mData.getLabelForStatistic(aStat), xStatValue.toString());
								}
				            }
							catch(Exception e)
							{
								continue;
							}
						}
					}
				}
    		}
    	}
    	return aDataset;
    }
	
    /**
     * For the XY chart, one DBChartDataset is built per axis label, using the same label and
     * fallback rules as createCategoryDatasetMap. Each stat on that axis becomes one XYSeries
     * named by the mData.mLabels entry at the stat's index.
     */
    public Map<Dataset, String> createSeriesDatasetMap()
    {
    	/*
         * This method creates a array of datasets for each axis.  This Is for XY Line Graphs
         */
        Map<Dataset, String> aDatasetMap = new HashMap<Dataset, String>();
        
        Set<String> aUniqAxisLabels = mData.getUniqueAxisLabels();
    	List<String> aAxisLabels = new ArrayList<String>();
    	for (String aName : aUniqAxisLabels)
    	{
    		if ((null != aName) && (!"".equals(aName)))
    		{
    			aAxisLabels.add(aName);
    		}
    	}
    	
        for (int i = 0; i < aUniqAxisLabels.size() && (i == 0 || i < aAxisLabels.size()); i++)
        {
        	if (aAxisLabels.isEmpty())
        	{
        		aAxisLabels.add(mData.mYAxisLabel);
            	for(int j = 0; j < mData.mStats.size(); j++)
    			{
    				StatisticData aStat = mData.mStats.get(j);
    				if(aStat.getValueObject() != null)
    				{
    					mData.setValueAxisForStatistic(aStat, aAxisLabels.get(i));
    				}	
    			}
        	}
            DBChartDataset aDataset = new DBChartDataset();
            double[] aXValues = valueToArray(xStatValue);  

            for (int j = 0; j < mData.mStats.size(); j++)
            {
                StatisticData aStat = mData.mStats.get(j);
                if (mData.getValueAxisForStatistic(aStat).equals(aAxisLabels.get(i)))
                {
                	// Here filters are matched against the series label, not against X values as
                	// in the category chart.
                	String aFilter = mData.mLabels.get(j);
                	if((null != categoryFilters))
        			{
                		for(int l = 0; l < categoryFilters.size(); l++)
        				{
        					if(categoryFilters.get(l).equals(aFilter))
        					{
        						aDataset.addSeries(createSeries(aFilter, aStat,aXValues));
        					}
        				}
        			}
        			else
        			{
        				aDataset.addSeries(createSeries(aFilter, aStat, aXValues));
        			}
                }
            }	
            ChartFactory.setLogFlags(aDataset, logBase);
            aDatasetMap.put(aDataset, aAxisLabels.get(i));
         }
        return aDatasetMap;
    }
    /**
     * Pairs X and Y by index and stops at the shorter array. A Y value that cannot be converted
     * becomes an empty array, so the series gets no points; for example, X [1,2,3] with Y
     * {"4","x"} adds nothing.
     */
    public XYSeries createSeries(String aKey, StatisticData aStat, double[] aX)
    {
		XYSeries aSeries = new XYSeries(aKey);
    	double[] aY = valueToArray(aStat.getValueObject());
    	int aMaxPoints = aX.length;
    	if(aMaxPoints > aY.length) aMaxPoints = aY.length;
    	for (int k = 0; k < aMaxPoints; k++)
    	{
    		aSeries.add(aX[k] ,aY[k]);
    	}
    	return aSeries;
    }
	/**
	 * All or nothing: returns a new double[] only when the value is a String[] and every entry
	 * parses. Otherwise, including for a double[], it returns null and callers keep the original
	 * value.
	 */
	private Object checkDataNumerical(Object aValue)
	{
		double[] aNewYValue = null;
		if (!(aValue instanceof String[]))
		{
			return null;
		}
    	String[] aValue1 = (String[])aValue;
    	double[] aValue2 = new double[aValue1.length];
    	try
        {
        	for (int k = 0; k < aValue1.length; k++)
        	{
        		double newY = Double.parseDouble(((String[])aValue)[k]);
        		aValue2[k] = newY;
        	}
        	aNewYValue = aValue2;
        }
        catch(NumberFormatException e)
        {
        	Log.debug("Value is non-numerical");
        }
		return aNewYValue;
	}	

	/**
	 * Never returns null. A double[] is returned as is, a String[] or a List is parsed element by
	 * element, and anything that fails or is of another type gives an empty array.
	 */
	private double[] valueToArray(Object aValue)
	{
		double[] aNewValue = null;

		if (aValue instanceof double[])
    	{    	
    		aNewValue = (double[])aValue;
    	}
    	if (aValue instanceof String[])
    	{
    		aNewValue = (double[])checkDataNumerical(aValue);
    	}
    	else if (aValue instanceof List<?>)
    	{
    		List<?> aNodeNumbers = (List<?>)aValue;
    		aNewValue = new double[aNodeNumbers.size()];
    		// One unparsable element discards the whole list.
    		try
    		{
	    		for (int i = 0; i < aNodeNumbers.size(); i++)
	    		{
	    			aNewValue[i] = Double.parseDouble(aNodeNumbers.get(i).toString());
	    		}
    		}
	        catch(Exception e)
	        {
	        	aNewValue = null;
	        }
    	}
		if (aNewValue == null)
		{
			aNewValue = new double[0];
		}
		return aNewValue;
	}
  
    /**
     * Draws the chart in its current state, so any backgrounds set by getGraphObject also appear
     * in the image.
     */
    public Image graphToImage(int aWidth, int aHeight)
	{
		return mChart.createBufferedImage(aWidth, aHeight);
	}
	/**
	 * Overwrites the backgrounds chosen in initChart on every call: the chart becomes white, and
	 * the plot gets a vertical gradient from light blue at y 0 to white at y 600.
	 */
	public Object getGraphObject()
	{
    	if (null != mChart)
		{
        	mChart.setBackgroundPaint(Color.WHITE);
			Plot aPlot = mChart.getPlot();
			GradientPaint gp = new GradientPaint(0.0f, 0.0f, new Color(219, 229, 241), 0.0f, 600.0f, Color.WHITE);
			aPlot.setBackgroundPaint(gp);
		}
		return mChart;
	}	
}
