/*
 * Draws a three-slice pie of successful, unsuccessful and aborted POP3 sessions, read from a
 * ReflectorPOP3SummaryData by column name. Each slice is labelled with its percentage cut to one
 * decimal place. The constructor calls create() so the chart is ready on construction.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorPOP3SummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class ReflectorPOP3SessionBreakdown extends BasePieGraph
{
   /**
    * Slice order here must match SERIES_LABELS and SERIES_COLORS, so aborted sessions pair with
    * "Aborted" and yellow.
    */
   protected static final String[] DATA_COLUMN_NAMES = { "Total Successful Sessions",
                                                         "Total Unsuccessful Sessions",
                                                         "Total Aborted Sessions"};
   protected static final String[] SERIES_LABELS     = { "Successful", "Unsuccessful", "Aborted" };

   public static final String                CHART_TITLE   = "POP3 Breakdown";
   protected static final Color[]      SERIES_COLORS = { java.awt.Color.green, java.awt.Color.red, java.awt.Color.yellow };

   public ReflectorPOP3SessionBreakdown(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorPOP3SessionBreakdown(  getName(), getData() );
   }

   protected Number getPieSliceValue( int sliceNum )
   {
      // sliceNum indexes the column array directly; values 0 to 2 are the only valid ones.
      return 
         ((ReflectorPOP3SummaryData)getData()).getNumberValueForPartialName( DATA_COLUMN_NAMES[ sliceNum ] );
   }

   protected String getPieSliceValueLabel( int sliceNum )
   {
      // Truncates toward zero rather than rounding. For example, 33.39 times 10 is 333.9, the int
      // cast makes it 333, and the label reads 33.3%.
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
