/*
 * Line chart of DNS query totals (attempted, successful, unsuccessful and unsuccessful by domain)
 * plotted against elapsed time from real-time statistics. The constructor calls the overridden
 * create(), which builds the chart from an inner MyDataSource. That model reads the enclosing
 * graph's data on each request, so all four series use the shared time column for X and their own
 * column for Y. Colours from getPlotColors and labels from seriesLabels follow the series by
 * position.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;

public class Reflector_RT_DNSQueryBreakdown extends BaseLineGraph {

   public static String CHART_TITLE = "DNS Query Breakdown";

   public static String[] AXIS_LABELS = {"Elapsed Time (Seconds)","DNS Queries"};
   
   public Reflector_RT_DNSQueryBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public void create()
   {
      // Returns early once a chart exists, so repeated calls never build a second chart or data
      // model.
      if ( getChart() != null )
         return;

      create( new MyDataSource() );
   }

   public AbstractGraphObject duplicate()
   {
      return new Reflector_RT_DNSQueryBreakdown( getName(), getData() );
   }

   protected String[] getAxisLabels() { return AXIS_LABELS; }

   /**
    * The real-time breakdown charts in this package all pass the same anchor and orientation
    * values here.
    */
   protected void customizeLegend( JCLegend legend ) {
   	legend.setAnchor( 17 );
   	legend.setOrientation( 0 );
   }
   
   public Color[] getPlotColors(ChartDataModel model) {
   	// A new array on every call: blue, green, red, yellow for series 0 to 3.
   	return new Color[] {Color.blue, Color.green, Color.red,Color.yellow};
   }   

   
   /**
    * Not static, so it reaches the graph's current data through the outer instance.
    * seriesLabels[i] names the series read from seriesSourceColumns[i].
    */
   class MyDataSource extends BaseLineDataModel
   {      
      protected String[] seriesLabels = 
      {
    		  "Attempted",
    		  "Successful",
    		  "Unsuccessful",
    		  "Unsuccessful (Domain)"
      };
      protected String[] seriesSourceColumns =
      {
		  "Total DNS Queries Attempted",
		  "Total DNS Queries Successful",
		  "Total DNS Queries UnSuccessful",
		  "Total DNS Queries UnSuccessful (Domain)"
      };

      protected double[] getXSeriesValues( int series_index )
      {
    	  // series_index is ignored, since every series is plotted against the same time column.
    	  return ((RealTimeStatsInterface)Reflector_RT_DNSQueryBreakdown.this.getData()).getTimeColumnAsDoubleArray();	
      }

      protected double[] getYSeriesValues( int series_index )
      {
   		// For example, series 3 reads "Total DNS Queries UnSuccessful (Domain)" and is labelled
   		// "Unsuccessful (Domain)". The cast requires data implementing RealTimeStatsInterface.
   		return ((RealTimeStatsInterface)Reflector_RT_DNSQueryBreakdown.this.getData()).getColumnAsDoubleArray(this.seriesSourceColumns[series_index],null);  
      }

      public int getNumSeries()
      {
         // Four, taken from the column array. Labels and colours each list one entry per column in
         // the same order.
         return this.seriesSourceColumns.length;
      }
      
      public String[] getSeriesLabels() { return this.seriesLabels; }
      
   }
   
}
