/*
 * Line chart over elapsed time of Telnet session totals, with failures during option negotiation
 * shown apart from other unsuccessful sessions, read from real-time statistics. The constructor
 * calls the overridden create(), which builds the chart around a new inner MyDataSource only when
 * no chart exists. The model reads through the enclosing graph's getData(), plotting each of the
 * five columns in seriesSourceColumns against the shared time column. Labels and the five plot
 * colours line up with those columns by index.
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

public class Reflector_RT_TelnetSessionBreakdown extends BaseLineGraph {

   public static String CHART_TITLE = "Telnet Session Breakdown";

   public static String[] AXIS_LABELS = {"Elapsed Time (Seconds)","Telnet Sessions"};
   
   public Reflector_RT_TelnetSessionBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public void create()
   {
      // Returns at once if the chart was already built, so no second data model is created.
      if ( getChart() != null )
         return;

      create( new MyDataSource() );
   }

   public AbstractGraphObject duplicate()
   {
      return new Reflector_RT_TelnetSessionBreakdown( getName(), getData() );
   }

   protected String[] getAxisLabels() { return AXIS_LABELS; }

   protected void customizeLegend( JCLegend legend ) {
   	// The same anchor and orientation values as every other real-time breakdown chart in this
   	// package.
   	legend.setAnchor( 17 );
   	legend.setOrientation( 0 );
   }
   
   public Color[] getPlotColors(ChartDataModel model) {
   	// Five colours for five series. Gray marks option-negotiation failures at index 3, and yellow
   	// marks aborted sessions at index 4.
   	return new Color[] {Color.blue, Color.green, Color.red,Color.gray,Color.yellow};
   }   

   
   /**
    * Inner model bound to the outer graph. seriesLabels[i] labels the data read from
    * seriesSourceColumns[i].
    */
   class MyDataSource extends BaseLineDataModel
   {      
      protected String[] seriesLabels = 
      {
    		  "Attempted",
    		  "Successful",
    		  "Unsuccessful",
    		  "Unsuccessful (Negotiation)",
    		  "Aborted"
      };
      protected String[] seriesSourceColumns =
      {
    	  "Total Telnet Sessions Attempted",
    	  "Total Telnet Successful Sessions",
    	  "Total Telnet Unsuccessful Sessions",
    	  "Total Telnet Unsuccessful Sessions due to Option Negotiation",
    	  "Total Telnet Aborted Sessions"
      };

      protected double[] getXSeriesValues( int series_index )
      {
    	  // All five series share this time column, regardless of series_index.
    	  return ((RealTimeStatsInterface)Reflector_RT_TelnetSessionBreakdown.this.getData()).getTimeColumnAsDoubleArray();	
      }

      protected double[] getYSeriesValues( int series_index )
      {
    	  // Series 3 reads "Total Telnet Unsuccessful Sessions due to Option Negotiation" and is
    	  // labelled "Unsuccessful (Negotiation)". The cast requires RealTimeStatsInterface data.
    	  return ((RealTimeStatsInterface)Reflector_RT_TelnetSessionBreakdown.this.getData()).getColumnAsDoubleArray(this.seriesSourceColumns[series_index],null);    
      }

      public int getNumSeries()
      {
         // Five series, sized from the column array. seriesLabels and getPlotColors each hold five
         // entries in the same order.
         return this.seriesSourceColumns.length;
      }
      
      public String[] getSeriesLabels() { return this.seriesLabels; }
      
   }
   
}
