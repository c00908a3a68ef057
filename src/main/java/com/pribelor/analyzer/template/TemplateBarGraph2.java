/*
 * Builds a JFreeChart bar chart from a GraphData and renders it to an image. Construction copies
 * the settings, then initChart substitutes the title, asks createDatasetMap for one dataset per
 * distinct value-axis label, hands them to ChartFactory, colors each statistic's series and
 * applies background colors. Each dataset holds every statistic that has a value: those on its own
 * axis with real values, the rest as null-valued series labelled "dummy" plus the statistic's
 * label, so every dataset has the same series and categories and the bars line up.
 * getLegendsForPlot then hides those dummy entries. datasetWorker takes categories from the X
 * statistic and keeps only those named in the filters, if any.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.core.UserCreatedGraphDataset;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Image;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.general.Dataset;

public class TemplateBarGraph2 implements ImageFactory
{
	protected transient GraphData mData = null;
	protected transient JFreeChart mChart = null;
	/**
	 * Passed to ChartFactory as 1 for a 3D chart and 0 otherwise.
	 */
	protected transient boolean m3D = false;
	protected transient boolean mLegend = true;
	/**
	 * Name looked up in GraphData.LOG_TYPES by the data's log type and applied to every dataset
	 * through ChartFactory.setLogFlags.
	 */
	protected transient String logBase = "None";
	protected transient Substitutions mSubstitutions = null;
    /**
     * Formats Double categories without grouping or trailing zeros, so 2.0 gives "2" and 2.50
     * gives "2.5".
     */
    private static final DecimalFormat formatCategory = new DecimalFormat("####################.###################");
	/**
	 * Categories to keep; null keeps all of them. Read by datasetWorker and replaced by
	 * createDatasetMap(List).
	 */
	List<String> categoryFilters = null;
	/**
	 * Index passed to the title substitution; -1 means the title is substituted without an index.
	 */
	protected transient int iterateIndex;
	
	/**
	 * Both constructors must collect the data before initChart, which reads every field that
	 * collectData sets.
	 */
	public TemplateBarGraph2(GraphData data, boolean _3d, Substitutions subs, int idx, boolean legend)
	{
		super();
		collectData(data, _3d, subs, idx, legend);
		initChart();
	}
	public TemplateBarGraph2(GraphData data, boolean _3d, Substitutions subs, boolean legend)
	{
		super();
		collectData(data, _3d, subs, -1, legend);
		initChart();
	}
	// To initialize all variables
	private void collectData(GraphData data, boolean _3d, Substitutions subs, int idx, boolean legend)
	{
		iterateIndex = idx;
		mData = data;
		categoryFilters = mData.getFilters();
		m3D = _3d;
		mLegend = legend;
		logBase = GraphData.LOG_TYPES[data.getLogType()];
		mSubstitutions = subs;
	}
    /**
     * Get the actual chart object.  Generally not needed unless you wish to make modifications
     * to the object that are not made available at the level of this API.
     * @return the actual chart object
     */
    public Object getGraphObject()
    {
        // Each call overwrites the backgrounds that initChart decoded from the data with white and
        // a gradient from light blue at y 0 to white at y 600.
        if (null != mChart)
    	{
    		mChart.setBackgroundPaint(Color.white);
    		mChart.getPlot().setBackgroundPaint( new GradientPaint(  0, 0, new Color(219, 229, 241),
    																 0, 600, Color.white));
    	}
    		return mChart;
    }
	
	/**
	 * Order matters: the datasets must exist before the chart is made, and colors and the legend
	 * filter are applied to the plot that chart creates.
	 */
	protected void initChart()
	{
		int threeD = 0;
		if (m3D == true)
		{
			threeD = 1;
		}
		String title;
		if(iterateIndex == -1)
		{
			title = mSubstitutions.doSubstitutions(mData.mTitle);
		}
		else
		{
			title = mSubstitutions.doSubstitutions(mData.mTitle,iterateIndex);
		}
		// Also reassigns categoryFilters to the same list it already holds.
		Map<Dataset,String> datasets = createDatasetMap(categoryFilters);
		
		mChart = ChartFactory.createChartFromMap(title,
										mData.mXAxisLabel,
										"", datasets, ChartFactory.BAR_GRAPH, threeD, mLegend);
		// Now get collected Datasets 
		List<Dataset> tempCollectedDatasets = ChartFactory.getDatasetListFromMap(datasets);
		CategoryPlot plot = mChart.getCategoryPlot();
		assignColorsToDatasets(tempCollectedDatasets, plot);
		String bgColor = mSubstitutions.doSubstitutions(mData.mBackgroundColor);
		try
		{
			// A null or malformed color string makes decode throw; the exception is caught and the
			// chart keeps its existing background.
			Color c = Color.decode(bgColor);
			mChart.setBackgroundPaint(c);
		}
		catch (Exception e)
		{
			Log.debug("Color invalid: " + bgColor);
		}
		String plotBgColor = mSubstitutions.doSubstitutions(mData.mPlotBackgroundColor);
		try
		{
			Color c = Color.decode(plotBgColor);
			plot.setBackgroundPaint(c);
		}
		catch (Exception e)
		{
			Log.debug("Color invalid: " + plotBgColor);
		}
		
		// A fixed legend list keeps the dummy series from getting legend entries.
		plot.setFixedLegendItems(getLegendsForPlot(plot));
	}
	
	
	public void assignColorsToDatasets(List<Dataset> datasets,CategoryPlot plot)
	{
		for(int datasetIndex=0; datasetIndex < datasets.size(); datasetIndex++)
		{
			BarRenderer renderer = (BarRenderer)plot.getRenderer(datasetIndex);
			// In each renderer the color goes to the series of the statistic's label. A null or
			// empty color, or a label with no series there, keeps the renderer's default.
			for(int statIndex=0; statIndex < mData.mStats.size();statIndex++)
			{
				StatisticData sd = mData.mStats.get(statIndex);

				String color = mSubstitutions.doSubstitutions(mData.getColorForStatistic(sd));
				if (color != null && color.length() > 0)
				{
					try
					{
						Color c = Color.decode(color);
						int seriesIndex = plot.getDataset(datasetIndex).getRowIndex(mData.getLabelForStatistic(sd));
						if (seriesIndex >= 0)
						{
							renderer.setSeriesPaint(seriesIndex,c);
						}
					}
					catch (Exception e)
					{
						Log.debug("Color invalid: " + color);
					}
				}
			}
		}
	}
	
	
	
	public LegendItemCollection getLegendsForPlot(CategoryPlot plot)
	{
		// Any item whose label contains "dummy" anywhere is dropped, so a real statistic whose
		// label contains that word also loses its entry.
		LegendItemCollection legendItems = plot.getLegendItems();
		LegendItemCollection legendItemsToDraw = new LegendItemCollection();
		for (int index=0; index < legendItems.getItemCount();index++)
		{
			if (legendItems.get(index).getLabel().indexOf("dummy") == -1)
			{
				legendItemsToDraw.add(legendItems.get(index));
			}
		}
		return legendItemsToDraw;
	}
	//Used for multiple metrics having different axes
	public Map<Dataset,String> createDatasetMap(List<String> filters)
	{
		// Replaces the shared filters, which every later datasetWorker call also uses.
		categoryFilters = filters;
		return createDatasetMap();
	}
	
	//Used for multiple metrics having different axes
	public Map<Dataset,String> createDatasetMap()
	{
			Map<Dataset,String> map = new HashMap<Dataset,String>();
			// Null and empty axis labels are skipped; each remaining label yields one dataset.
			Set<String> uniqueYLabels = mData.getUniqueAxisLabels();
			List<String> labels = new ArrayList<String>();
			for(String label  : uniqueYLabels)
			{
				if(!(null == label || "".equals(label)))
				{
					labels.add(label);
				}
			}
			// if no label is collected then use the Y axis label for every statistic
			for(int labelIndex=0;labelIndex < (labels.isEmpty() ? uniqueYLabels.size() : labels.size());labelIndex++)
			{
				// On the fallback the first pass adds mYAxisLabel and stores it as the axis of
				// every statistic with a value; labels.size() is then 1, so the loop ends after
				// one dataset. If the unique-label set is empty, the loop never runs and the map
				// is empty.
				if(labels.isEmpty())
				{
					labels.add(mData.mYAxisLabel);
					for(int statIndex=0;statIndex < mData.mStats.size();statIndex++)
					{
						StatisticData sd = mData.mStats.get(statIndex);
						if (sd.getValueObject() != null)
						{
							mData.setValueAxisForStatistic(sd, labels.get(0));
						}
					}
					
				}
				UserCreatedGraphDataset dataset = new UserCreatedGraphDataset();
				// Each statistic with a value enters every dataset, with real values on its own
				// axis and as a dummy elsewhere; a failure on one statistic is logged and the rest
				// still go in.
				for (int statIndex=0; statIndex < mData.mStats.size(); statIndex++)
				{
					try
					{
						StatisticData sd = mData.mStats.get(statIndex);
						if (sd.getValueObject() != null)
						{
							if(mData.getValueAxisForStatistic(sd).equals(labels.get(labelIndex)))
							{
								dataset = datasetWorker(sd,dataset,false);
							}
							else
							{
								dataset = datasetWorker(sd,dataset,true);
							}
						}
					}
					catch(Exception e)
					{
						Log.debug("Failed creating dataset.  "+e);
						e.printStackTrace();
					}
				}
				ChartFactory.setLogFlags(dataset,logBase);
				// The map is a HashMap keyed by dataset, so iterating it does not follow the label
				// order.
				map.put(dataset,labels.get(labelIndex));
			}
			return map;
	}
	
	/**
	 * Adds the values of a statistic to the dataset.
	 * @param sd the statistic whose values are added
	 * @param dataset the dataset to fill
	 * @param dummy whether to add null placeholder values under a "dummy" label instead
	 * @return the filled dataset
	 */
	public UserCreatedGraphDataset datasetWorker(StatisticData sd,UserCreatedGraphDataset dataset,boolean dummy)
	{
		// Three value shapes are handled: a double array, a string array, or a single string. Each
		// adds the value under the statistic's label and a category, or a null under "dummy" plus
		// that label.
		if (sd.getValueObject() instanceof double[])
		{
			double[] yValues = (double[])sd.getValueObject();
			for (int index=0; index < yValues.length; index++)
			{
				String category = "";
				// The category comes from the X statistic only when it is multivalued and has an
				// entry at this index; otherwise it stays "".
				if(mData.mXStat != null && mData.mXStat.isMultivalued() && index < mData.mXStat.getLength())
				{
					category = getCategory(index);
				}	
				// With filters, a value goes in only if its category equals a filter entry, once
				// for each equal entry; an empty category needs an empty filter entry.
				if(null != categoryFilters)
				{
					for(int filterIndex=0;filterIndex <categoryFilters.size();filterIndex++)
					{
						if(category.equals(categoryFilters.get(filterIndex)))
						{
							if (dummy)
							{
								dataset.addValue((Double)null, "dummy" + mData.getLabelForStatistic(sd), category);
							}
							else
							{
								dataset.addValue(yValues[index], mData.getLabelForStatistic(sd), category);
							}
						}
					}
				}
				else
				{
					// add null values so all bars line up
					if (dummy)
					{
						dataset.addValue((Double)null, "dummy" + mData.getLabelForStatistic(sd), category);
					}
					else
					{
						dataset.addValue(yValues[index], mData.getLabelForStatistic(sd), category);
					}
				}
			}
		}
		else if (sd.getValueObject() instanceof String[])
		{
			String[] yValues = (String[])sd.getValueObject();
			
			int segmentFrom = 0;
			int segmentTo = 0;
			int samplingRate = 1;
			int valueSize = yValues.length;

			// Records the raw count before any sampling or segmenting.
			Utility.setTotalRaw(valueSize);

			segmentTo = valueSize - 1;

			// Without full data, either sample the values or restrict them to the selected segment
			if(!Utility.isFullData())
			{
				samplingRate = Utility.getSamplingRate();
				if(samplingRate>1)
				{
					// For 10 values at rate 3, segmentTo is (10+2)/3-1 = 3, so indexes 0 to 3 read
					// values 0, 3, 6 and 9.
					segmentFrom = 0;
					// last sample index whose value index stays inside the array
					segmentTo = (valueSize + samplingRate - 1)/samplingRate - 1;
				}
				else
				{
					// A segment end of -1 means unset; it becomes the last index before the
					// segment bounds are read.
					if ((valueSize > 0) && (Utility.getSegmentTo() == -1))
						Utility.setSegmentTo(valueSize -1);
					segmentFrom = Utility.getSegmentFrom();
					segmentTo = Utility.getSegmentTo();
				}
			}

			String category = "";
			int factor;
			for (int index=segmentFrom; index <=segmentTo; index++)
			{
				category = "";
				// Maps the loop index to a value index: the index times the rate when sampling,
				// the index itself otherwise.
				factor = (samplingRate * index);
				if(mData.mXStat != null && mData.mXStat.isMultivalued() && factor < mData.mXStat.getLength())
				{
					category = mData.mXStat.getValueAt(factor).toString();
				}					
				try
				{
					double yValue = Double.parseDouble(yValues[factor]);
					if(null != categoryFilters)
					{
						for(int filterIndex=0;filterIndex <categoryFilters.size();filterIndex++)
						{
							if(category.equals(categoryFilters.get(filterIndex)))
							{
								if (dummy)
								{
									dataset.addValue((Double)null, "dummy" + mData.getLabelForStatistic(sd), category);
								}
								else
								{
									dataset.addValue(yValue, mData.getLabelForStatistic(sd), category);
								}
							}
						}
					}
					else
					{
						if (dummy)
						{
							dataset.addValue((Double)null, "dummy" + mData.getLabelForStatistic(sd), category);
						}
						else
						{
							dataset.addValue(yValue, mData.getLabelForStatistic(sd), category);
						}
					}
				}
				catch (NumberFormatException nfe)
				{
					// A "-" is skipped without logging; any other unparseable string is logged and
					// skipped.
					if (!yValues[factor].equals("-"))
					{
						Log.debug("Could not convert to numerical value: " + yValues[factor]);
					}
				}
			}
		}
		else
		{
			try
			{
				String category = "";
				// A single value takes the X statistic's first entry as its category, whether or
				// not that statistic is multivalued.
				if(mData.mXStat != null)
				{
					category = mData.mXStat.getValueAt(0).toString();
				}
				// The cast expects a string; a value of another type throws ClassCastException,
				// which the calling loop in createDatasetMap catches and logs.
				double yValue = Double.parseDouble((String)sd.getValueObject());
				
				if(null != categoryFilters)
				{
					for(int filterIndex=0;filterIndex <categoryFilters.size();filterIndex++)
					{
						if(category.equals(categoryFilters.get(filterIndex)))
						{
							if (dummy)
							{
								dataset.addValue((Double)null, "dummy" + mData.getLabelForStatistic(sd), category);
							}
							else
							{
								dataset.addValue(yValue, mData.getLabelForStatistic(sd), category);
							}						
						}
					}
				}
				else
				{
					if (dummy)
					{
						dataset.addValue((Double)null, "dummy" + mData.getLabelForStatistic(sd), category);
					}
					else
					{
						dataset.addValue(yValue, mData.getLabelForStatistic(sd), category);
					}	
				}
				
			}
			catch (NumberFormatException nfe)
			{
				if (!sd.getValueObject().toString().equals("-"))
				{
					Log.debug("Could not convert to numerical value: " + sd.getValueObject());
				}
			}
		}
		return dataset;
	
	}
	
	public String getCategory(int index)
	{
		String category = "";
		// Only Double entries go through formatCategory; other entries use toString.
		if (mData.mXStat.getValueAt(index) instanceof Double)
		{
			category = formatCategory.format(mData.mXStat.getValueAt(index));		
		}
		else
		{
			category = mData.mXStat.getValueAt(index).toString();
		}
		return category;
	}
	

    /**
     * Create the image for the chart.
     * @return the image object created from the chart
     * @throws Exception
     */
    public Image graphToImage(int width, int height) throws Exception
    {
        // mChart is set by initChart in each constructor, so it is ready once construction
        // returns.
        return mChart.createBufferedImage(width, height);
    }

}
