/*
 * Line chart over elapsed time of SMTP session totals (attempted, successful, unsuccessful and
 * aborted), taken from real-time statistics. Calling the overridden create() from the constructor
 * builds the chart once around an inner MyDataSource. That model asks the enclosing graph for its
 * data on each request, giving every series the shared time column as X and seriesSourceColumns[i]
 * as Y. The series labels and the colours from getPlotColors follow that same index order.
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

public class Reflector_RT_SMTPSessionBreakdown extends BaseLineGraph {

   public static String CHART_TITLE = "SMTP Session Breakdown";

   public static String[] AXIS_LABELS = {"Elapsed Time (Seconds)","SMTP Sessions"};
   
   public Reflector_RT_SMTPSessionBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public void create()
   {
      // Skips construction when a chart is already present, so create() can be called again
      // without duplicating the chart.
      if ( getChart() != null )
         return;

      create( new MyDataSource() );
   }

   public AbstractGraphObject duplicate()
   {
      return new Reflector_RT_SMTPSessionBreakdown( getName(), getData() );
   }

   protected String[] getAxisLabels() { return AXIS_LABELS; }

   protected void customizeLegend( JCLegend legend ) {
   	// The anchor and orientation values match those of the other real-time breakdown charts here.
   	legend.setAnchor( 17 );
   	legend.setOrientation( 0 );
   }
   
   public Color[] getPlotColors(ChartDataModel model) {
   	// A new array per call: blue attempted, green successful, red unsuccessful, yellow aborted.
   	return new Color[] {Color.blue, Color.green, Color.red,Color.yellow};
   }   

   
   /**
    * Accesses data through the outer instance. Labels and source columns are paired by index.
    */
   class MyDataSource extends BaseLineDataModel
   {      
      protected String[] seriesLabels = 
      {
    		  "Attempted",
    		  "Successful",
    		  "Unsuccessful",
    		  "Aborted"
      };
      protected String[] seriesSourceColumns =
      {
		  "Total SMTP Sessions Attempted",
		  "Total SMTP Successful Sessions",
		  "Total SMTP Unsuccessful Sessions",
		  "Total SMTP Aborted Sessions"
      };

      protected double[] getXSeriesValues( int series_index )
      {
    	  // One time array for all series, since series_index plays no part.
    	  return ((RealTimeStatsInterface)Reflector_RT_SMTPSessionBreakdown.this.getData()).getTimeColumnAsDoubleArray();	
      }

      protected double[] getYSeriesValues( int series_index )
      {
    	  // Series 2 reads "Total SMTP Unsuccessful Sessions", labelled "Unsuccessful". A data
    	  // object without RealTimeStatsInterface makes the cast throw ClassCastException.
    	  return ((RealTimeStatsInterface)Reflector_RT_SMTPSessionBreakdown.this.getData()).getColumnAsDoubleArray(this.seriesSourceColumns[series_index],null);    
      }

      public int getNumSeries()
      {
         // Four series, taken from the column array length.
         return this.seriesSourceColumns.length;
      }
      
      public String[] getSeriesLabels() { return this.seriesLabels; }
      
   }
   
}
