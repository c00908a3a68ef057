/*
 * Line chart of FTP session totals (attempted, successful and unsuccessful) over elapsed time,
 * drawn from real-time statistics. The constructor calls the overridden create(), which builds the
 * chart once around an inner MyDataSource. That model fetches the enclosing graph's data on every
 * call, using the time column as X for every series and seriesSourceColumns[i] as Y for series i.
 * Three labels and three colours line up with the three columns by position.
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

public class Reflector_RT_FTPSessionBreakdown extends BaseLineGraph {

   public static String CHART_TITLE = "FTP Session Breakdown";

   public static String[] AXIS_LABELS = {"Elapsed Time (Seconds)","FTP Sessions"};
   
   public Reflector_RT_FTPSessionBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public void create()
   {
      // Guards against rebuilding: if the chart already exists, no new data model is made.
      if ( getChart() != null )
         return;

      create( new MyDataSource() );
   }

   public AbstractGraphObject duplicate()
   {
      return new Reflector_RT_FTPSessionBreakdown( getName(), getData() );
   }

   protected String[] getAxisLabels() { return AXIS_LABELS; }

   protected void customizeLegend( JCLegend legend ) {
   	// The same anchor and orientation values are used by all the real-time breakdown charts in
   	// this package.
   	legend.setAnchor( 17 );
   	legend.setOrientation( 0 );
   }
   
   public Color[] getPlotColors(ChartDataModel model) {
   	// Blue for attempted, green for successful, red for unsuccessful, in series order.
   	return new Color[] {Color.blue, Color.green, Color.red};
   }   

   
   /**
    * Inner class tied to the enclosing graph. seriesLabels and seriesSourceColumns are
    * index-parallel.
    */
   class MyDataSource extends BaseLineDataModel
   {      
      protected String[] seriesLabels = 
      {
    		  "Attempted",
    		  "Successful",
    		  "Unsuccessful"
      };
      protected String[] seriesSourceColumns =
      {
          "Total FTP Sessions Attempted",
		  "Total FTP Successful Sessions",
		  "Total FTP Unsuccessful Sessions"
      };

      protected double[] getXSeriesValues( int series_index )
      {
    	  // The same time array serves every series, whatever series_index is.
    	  return ((RealTimeStatsInterface)Reflector_RT_FTPSessionBreakdown.this.getData()).getTimeColumnAsDoubleArray();	
      }

      protected double[] getYSeriesValues( int series_index )
      {
    	  // Series 1 reads "Total FTP Successful Sessions" and shows as "Successful". Data not
    	  // implementing RealTimeStatsInterface throws ClassCastException.
    	  return ((RealTimeStatsInterface)Reflector_RT_FTPSessionBreakdown.this.getData()).getColumnAsDoubleArray(this.seriesSourceColumns[series_index],null);    
      }

      public int getNumSeries()
      {
         // Three series, sized from the column array.
         return this.seriesSourceColumns.length;
      }
      
      public String[] getSeriesLabels() { return this.seriesLabels; }
      
   }
   
}
