/*
 * Draws a pie chart of successful against unsuccessful FTP sessions. Each slice's count is read
 * from a ReflectorFTPSummaryData by column name, and its label is the slice's percentage cut to
 * one decimal place. The constructor calls create() so the chart exists as soon as the object
 * does.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorFTPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class ReflectorFTPSessionBreakdown extends BasePieGraph
{
   /**
    * Column names in the same order as SERIES_LABELS and SERIES_COLORS. The slice number indexes
    * this array directly, so an index past its end throws.
    */
   protected static final String[] DATA_COLUMN_NAMES = { "Total Successful Sessions",
                                                         "Total Unsuccessful Sessions" };
   protected static final String[] SERIES_LABELS     = { "Successful", "Unsuccessful" };

   public static final String                CHART_TITLE   = "FTP Breakdown";
   protected static final Color[]      SERIES_COLORS = { java.awt.Color.green, java.awt.Color.red };

   public ReflectorFTPSessionBreakdown(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorFTPSessionBreakdown(  getName(), getData() );
   }

   protected Number getPieSliceValue( int sliceNum )
   {
      // The cast throws ClassCastException if the graph was built over any other data type.
      return 
         ((ReflectorFTPSummaryData)getData()).getNumberValueForPartialName( DATA_COLUMN_NAMES[ sliceNum ] );
   }

   protected String getPieSliceValueLabel( int sliceNum )
   {
      // Truncates rather than rounds. For example, 66.666 times 10 is 666.66, the int cast makes
      // it 666, and dividing by 10 gives 66.6.
      double value = (int)( calculateSlicePercentage( sliceNum ) *10 ) / (double)10;
      return Double.toString( value ) + "%";
   }

   protected Color[] getSeriesColors()
   {
      return SERIES_COLORS;
   }

   public String[] getSeriesLabels()
   {
      return SERIES_LABELS;
   }

   public String getDataSourceName()
   {
      return CHART_TITLE;
   }

}
