package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.panels.controls.CheckBoxListItem;
import com.pribelor.analyzer.template.ChartMarker;
import com.pribelor.analyzer.template.ChartSeries;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.core.ChartProperties;
import com.jalririx.tc.ui.core.DBChartDataset;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.time.Second;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * Shows the chart for one EotResultNode, with optional series filters and the node's markers drawn
 * as annotations and value markers.
 */
public class ViewChartPanel extends JPanel
{
   /**
    * the frame containing this panel.
    */
   protected transient JFrame parentFrame = null;

   /**
    * referance to the result node we are viewing the chart for.
    */
   protected transient EotResultNode eotResultNode = null;

   /**
    * the downloaded chart.
    */
   private transient JFreeChart eotChart = null;

   /**
    * map of datasets to names
    */
   private transient Map<Dataset, String> datasetMap = null;

   /**
    * the chart name
    */
   private transient String chartName = "";
   
   /**
    * filters - needed for re-query.
    */
   private transient List<ChartSeries> filteredSeries = null;

   public ViewChartPanel(JFrame parent)
   {
      super(new BorderLayout());
      parentFrame = parent;
   }

   /**
    * Method returns the chart generated on last download.
    */
   public JFreeChart getChart()
   {
      return eotChart;
   }

   /**
    * A non-empty filter list uses the filtered datasets, while null or empty uses the full set.
    * loadMarkers and setChartName read the eotResultNode field, not this argument, so the field
    * must already be set.
    */
   public void createChart(EotResultNode eotResultNode, List<ChartSeries> filters)
   {
      Map<Dataset, String> chartDatasetMap = null;

      if (null != filters && !filters.isEmpty())
      {
         chartDatasetMap = eotResultNode.getFilteredChartDatasetMap(filters);
      }
      else
      {
         chartDatasetMap = eotResultNode.getChartDatasetMap();
      }

      // Now we ccreate a chart from the gathered data.
      eotChart = ChartFactory.createChartFromMap(
         eotResultNode.getChartTitle(), eotResultNode.getChartXAxisTitle(), "",
         chartDatasetMap, ChartFactory.XY_GRAPH, ChartFactory.TWO_D_GRAPH,
         true);
      
      setChartProperties( eotResultNode );
      
      // This must follow createChartFromMap, because loadMarkers reads the first dataset from this
      // map.
      datasetMap = ChartFactory.getDatasetsMap();
      
      loadMarkers();
      
      this.setChartName(this.eotResultNode.toString());
   }

   /**
    * Set chart properties for a specific chart
    * 
    * @param eotResultNode
    */
   private void  setChartProperties(EotResultNode eotResultNode)
   {
      Map<String, ChartProperties> chartMap = null;
      chartMap = eotResultNode.getChartPropertiesMap();
      if (null != chartMap)
      {
         Plot plot = eotChart.getPlot();
         // Properties are applied only to XY plots; other plot types keep ChartFactory's settings.
         if (plot != null && plot instanceof XYPlot)
         {
               setPropertiesForPlot((XYPlot) plot, chartMap);
         }
      }
   }
   
   /**
    * @param plot
    * @param chartMap
    */
   private void setPropertiesForPlot(XYPlot plot,
         Map<String, ChartProperties> chartMap)
   {
      // Every dataset is cast to XYSeriesCollection, and every series key must have an entry in
      // chartMap.
      int dataSetCount = plot.getDatasetCount();
      for (int j = 0; j < dataSetCount; j++)
      {
         XYSeriesCollection dataset1 = (XYSeriesCollection) plot
            .getDataset(j);
         int seriesCount = dataset1.getSeriesCount();
         for (int k = 0; k < seriesCount; k++)
         {
            XYSeries series = dataset1.getSeries(k);
            String seriesTitle = (String) series.getKey();
            ChartProperties properties = chartMap.get(seriesTitle);
            plot.getRenderer(j).setSeriesPaint(k, 
                  properties.getSeriesColor() );
            plot.getRenderer(j).setSeriesStroke(k, 
                  properties.getSeriesStroke() );
            // These plot-wide settings are reapplied for every series, so the last series'
            // properties win. With series A then B, B's axes and orientation remain.
            plot.setOrientation(properties.getPlotOrientation());
            plot.setRangeAxis((ValueAxis)properties.getRangeAxis());
            plot.setDomainAxis((ValueAxis)properties.getDomainAxis());
            setProperties(plot, properties);
            
         }  
      }
   }
   
   /**
    * @param plot
    * @param properties
    */
   private void setProperties(Plot plot, ChartProperties properties)
   {
      plot.setBackgroundPaint(properties.getPlotBgColor());
      plot.setOutlineStroke(properties.getOutlineStroke());
      plot.setOutlinePaint(properties.getOutlinePaint());
      plot.setInsets(properties.getInsets());
      
      // Chart-wide settings are also applied per series, and the last one applied is kept.
      eotChart.setBackgroundPaint(properties.getChartBgColor());
      eotChart.setAntiAlias(properties.getAntiAlias());
      eotChart.setTitle(properties.getTitle());
   }

   /**
    * Method updates the control with a new eot node.
    */
   public void setEotResultNode(EotResultNode eotResultNode)
   {
      // Filters are read before querying so the rebuilt chart keeps them. queryChartData runs
      // before createChart so the chart uses fresh data.
      this.eotResultNode = eotResultNode;
      filteredSeries = this.eotResultNode.getChartFilters();
      this.eotResultNode.queryChartData();
      createChart(this.eotResultNode, filteredSeries);
   }

   /**
    * @return the eotResultNode
    */
   public EotResultNode getEotResultNode()
   {
      return eotResultNode;
   }

   /**
    * Method re-queries the data for the EOT node setup- if one exists, and
    * stuffs it back to the control.
    */
   public void requery()
   {
      if (null != eotResultNode)
      {
         eotResultNode.queryChartData();
         createChart(eotResultNode, filteredSeries);
      }
   }

   public void filterGraph()
   {
      List<Dataset> datasetList = ChartFactory.getDatasetListFromMap(datasetMap);
      // This is replaced before the dialog opens. If the dialog is cancelled or nothing is
      // selected, an empty list is stored, and createChart treats empty like null, so the
      // unfiltered chart comes back.
      filteredSeries = new ArrayList<ChartSeries>();
      DBChartDataset dataset;
      int seriesCount;

      List<String> legendList = new ArrayList<String>();
      for (int i = 0; i < datasetList.size(); i++)
      {
         // Every entry in the dataset map is assumed to be a DBChartDataset.
         dataset = (DBChartDataset) datasetList.get(i);
         seriesCount = dataset.getSeriesCount();
         for (int j = 0; j < seriesCount; j++)
         {
            String key = (String) dataset.getSeriesKey(j);
            legendList.add(key);
         }
      }
      
      ConfigureGraphFilterDialog dlg = new ConfigureGraphFilterDialog(
            "Chart Filter", true, legendList);
      dlg.setVisible(true);

      if (dlg.wasConfirmed())
      {
         Vector<CheckBoxListItem> selectedFilters = dlg.getFilters();
         List<String> selectedLegend = new ArrayList<String>();

         for (CheckBoxListItem selectedFilter : selectedFilters)
         {
            final String selectedName = selectedFilter.getData().toString();
            selectedLegend.add(selectedName);
         }

         ChartSeries series;

         for (int i = 0; i < datasetList.size(); i++)
         {
            dataset = (DBChartDataset) datasetList.get(i);
            seriesCount = dataset.getSeriesCount();

            if (!selectedLegend.isEmpty() && selectedLegend != null)
            {
               for (int j = 0; j < seriesCount; j++)
               {
                  for (int m = 0; m < selectedLegend.size(); m++)
                  {
                     final String legend = (String) dataset.getSeriesKey(j);

                     // The same key in several datasets yields one ChartSeries for each match.
                     if (legend.equals(selectedLegend.get(m)))
                     {
                        int itemCount = dataset.getItemCount(j);
                        double[] xVal = new double[itemCount];
                        double[] yVal = new double[itemCount];

                        for (int bVal = 0; bVal < itemCount; bVal++)
                        {
                           double xValue = dataset.getXValue(j, bVal);
                           // Scales x down by 1000; for example, 1,500,000 becomes 1,500.0. This
                           // is the same factor that marker values are multiplied by in
                           // loadMarkers before building a Date.
                           xVal[bVal] = xValue /1000;
                           yVal[bVal] = dataset.getYValue(j, bVal);
                        }
                        series = new ChartSeries(selectedLegend.get(m), xVal,
                              yVal);
                        filteredSeries.add(series);
                     }
                  }
               }
            }
         }
      }

      // set the series we selected to the graph node
      eotResultNode.setChartFilters(filteredSeries);
      // Now we create a chart from the gathered data.
      createChart(eotResultNode, filteredSeries);
   }

   /**
    * Gets filter(s) added to this tab
    */
   public List<ChartSeries> getFilters()
   {
      return filteredSeries;
   }
   
   /*
    * method clears filtered series from the chart
    * removes it from the chart node and recreates the
    * chart with initial data
    */
   public void clearFilteredGraph()
   {      
      // Null filters make createChart fall back to the full dataset map.
      this.filteredSeries = null;
      // set the series we selected to the graph node
      this.eotResultNode.setChartFilters(this.filteredSeries);   
      
      // Now we ccreate a chart from the gathered data.
      createChart(eotResultNode, this.filteredSeries);
      
   }

   public Map<Dataset, String> getDatasetMap()
   {
      return datasetMap;
   }


   /**
    * Load the result node's chart markers into the chart.
    */
   public void loadMarkers()
   {
      /*
       * set the base value on the Y axis so the annotation can be in middle if
       * possible without bieng offscreen
       */
      Number yVal = DatasetUtilities
            .findMaximumRangeValue((XYDataset) ChartFactory
                  .getDatasetListFromMap(datasetMap).get(0));
      XYPlot plot = eotChart.getXYPlot();
      // Time-series tooltips format x as a date, which matches the millisecond x values used for
      // markers.
      plot.getRenderer().setBaseToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());

      // for xaxis values must also make sure they are unique or can see only one
      double xCoord = 0;
      for ( ChartMarker marker : eotResultNode.mMarkers)
      {
         if ( marker.isDomainMarker() )
         {
            //x-axis markers
            double tmpXCoord = new Second(new Date(
                  (long)(marker.getValue()*1000))).getFirstMillisecond();
            Marker m = new ValueMarker(tmpXCoord);
            
            // Only the previous marker is compared. Markers at 12.2 and 12.9 both map to 12000, so
            // the second label moves to 13000. The ValueMarker was built before this shift and
            // stays at 12000.
            if ( tmpXCoord == xCoord )
            {
               //only 1 sec res so to prevent markers from being exactly on top 
               //of each other this is the best we can do.. for now must assume 1 sec res
               tmpXCoord += 1000;
            }
            
            xCoord = tmpXCoord;
            XYTextAnnotation annotation = new XYTextAnnotation(marker.getTitle(),
                  xCoord, yVal.doubleValue());
            annotation.setFont(new Font("SansSerif", Font.BOLD, 11));
            annotation.setRotationAngle(-Math.PI / 2);
            annotation.setRotationAnchor(TextAnchor.TOP_RIGHT);
            annotation.setTextAnchor(TextAnchor.TOP_RIGHT);
            annotation.setPaint(marker.getColor());
            plot.addAnnotation(annotation);
            //set flat on the dashlines
            m.setPaint(marker.getColor());
            m.setLabelAnchor(RectangleAnchor.CENTER);
            m.setLabelTextAnchor(TextAnchor.CENTER_RIGHT);
            plot.addDomainMarker(m);

         }
         else
         {
            //range markers
            Marker m = new ValueMarker(marker.getValue());
            m.setLabel(marker.getTitle());
            m.setPaint(marker.getColor());
            m.setLabelAnchor(RectangleAnchor.CENTER);
            m.setLabelTextAnchor(TextAnchor.CENTER_RIGHT);
            plot.addRangeMarker(m);
         }
      }

   }
   
   /**
    * set a nice name for this panel
    * 
    * @param name
    */
   public void setChartName(String name)
   {
      chartName = name;
   }

   public String getChartName()
   {
      return chartName;
   }

}
