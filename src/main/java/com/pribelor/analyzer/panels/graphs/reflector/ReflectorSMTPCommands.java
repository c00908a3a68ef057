/*
 * Bar chart of how many times each SMTP command was seen, read from an SMTP summary data object.
 * The constructor hands name and data to BaseBarGraph and then calls create(). Bar i takes its
 * value from getBarValue(i), which looks up DATA_COLUMN_NAMES[i], and is labelled
 * SERIES_LABELS[i], so the two arrays must keep the same length and order.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorSMTPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorSMTPCommands extends BaseBarGraph {

   /**
    * Seventeen column names, in the same order as SERIES_LABELS: for example, index 2 reads the
    * RCPT total and is shown as "RCPT".
    */
   protected static final String[] DATA_COLUMN_NAMES =
   {
		   "Total SMTP HELO Cmd",
		   "Total SMTP MAIL Cmd",
		   "Total SMTP RCPT Cmd",
		   "Total SMTP DATA Cmd",
		   "Total SMTP QUIT Cmd",
		   "Total SMTP NOOP Cmd",
		   "Total SMTP RSET Cmd",
		   "Total SMTP EHLO Cmd",
		   "Total SMTP SOML Cmd",
           "Total SMTP SEND Cmd",
		   "Total SMTP SAML Cmd",
		   "Total SMTP VRFY Cmd",
		   "Total SMTP EXPN Cmd",
		   "Total SMTP HELP Cmd",
		   "Total SMTP TURN Cmd",
		   "Total SMTP ETRN Cmd",
		   "Total SMTP XXXX Cmd"   
   };
   
   protected static final String[] SERIES_LABELS =
   {
	      "HELO",
		  "MAIL",
		  "RCPT",
         "DATA",
         "QUIT",
         "NOOP",
         "RSET",
		  "EHLO",
		  "SOML",
		  "SEND",
		  "SAML",
		  "VRFY",
		  "EXPN",
		  "HELP",
		  "TURN",
		  "ETRN",
		  "XXXX"        
   };

   public static final String CHART_TITLE = "SMTP Commands";

   public ReflectorSMTPCommands( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public AbstractGraphObject duplicate()
   {
      return new ReflectorSMTPCommands( getName(), getData() );
   }

   /**
    * The cast means any DataType other than ReflectorSMTPSummaryData fails here with
    * ClassCastException, and an index of 17 or more throws ArrayIndexOutOfBoundsException.
    */
   protected Number getBarValue( int data_index )
   {
	   return ((ReflectorSMTPSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[data_index]);
   }

   /**
    * Returns the shared static array, so a caller that writes into it changes the labels for every
    * instance.
    */
   public String[] getSeriesLabels() { return SERIES_LABELS; }

   public String getDataSourceName() { return ReflectorSMTPCommands.CHART_TITLE; }
   
}
