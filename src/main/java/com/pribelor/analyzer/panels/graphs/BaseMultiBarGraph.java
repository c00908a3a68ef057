package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.utilities.ColorDistribution;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;

import javax.swing.JLabel;

/**
  *  Graph object which provides the basic overridables for providing
  *  a multiple series.   Ie. there are several different readings
  *  stored, each reading stores a value for each series which is
  *  typicall built off of the results of a test set. (ie 64, 128, 256)
  *
  */


public abstract class BaseMultiBarGraph extends GraphObject
      implements ChartDataModel, LabelledChartDataModel {


   /**
    * Every element must be non-null, because callers call toString and doubleValue on each one.
    * The length should match getSetLabels, since getXSeries sizes the X values from it.
    */
   protected abstract Number[] getBarValues( int aSeriesIndex );

   public abstract String[] getSetLabels();

   protected String getEmptyGraphLabel() { return "None"; }

   /**
    * When false, create applies axis orientation 5. When true, the chart keeps its default
    * orientation.
    */
   protected boolean getOrientation() { return false; }

   /**
     * Allows subclasses to over-ride the bar spacing.  We'll use very heavy
     * wide bars so little style and no bar spacing.  Bars should be wide and
     * tall.
     */
   protected void setBarSpacing( JCBarChartFormat format )  {
      // Subclasses override this to change the cluster width and overlap. create calls it on the
      // view's format before any data is attached.
      format.setClusterWidth( 65 );
      format.setClusterOverlap( -20 );
   }

   /**
     * Get an array of colors to associate with each series.
     */
   protected Color[] getSeriesColors() {
        // Returns one color per series. An override may return null, and create then leaves the
        // series styles unset.
        return ColorDistribution.create(getNumSeries());
   }

   /**
     * Add a label at the top of the bar in the cluster that displays the
     * numeric value that is plotted on the graph at the top of the bar.  This
     * makes it very clear what exactly the bar means since we don't need to go
     * to a background grid and try to estimate exactly where the top is.
     */
   protected void addBarValueLabel( int aSeriesIndex, SimpleChart aChart,
                                   ChartDataView aView )  {

      // One label is added per bar value, so a null element throws NullPointerException in the
      // loop.
      Number[] values = getBarValues( aSeriesIndex );

      // Add a text label to the top of each bar on which we will display the
      // Value plotted by the bar.
      for (int z=0 ; z<values.length; z++)   {

         JCChartLabel label = new JCChartLabel();
         // The two leading spaces pad the number away from the bar anchor.
         JLabel compLabel = new JLabel( "  " + values[z].toString() );
         compLabel.setForeground( Color.black );

         label.setComponent( compLabel );

         // force the JCChartLabel to be anchored based on the data indices
         JCDataIndex index = new JCDataIndex( aView, null, aSeriesIndex, z);
         label.setDataIndex( index );
         label.setAttachMethod( 3 );
         label.setAnchor( 4 );

         aChart.getChartLabelManager().addChartLabel(label);
      }
   }

   /**
     * Create this object
     */
   public BaseMultiBarGraph( String aName, DataType anAbstractData )  {
     super( aName, anAbstractData );
   }

   public BaseMultiBarGraph( String aName, Container aContainer )  {
     super( aName, aContainer );
   }

    public abstract AbstractGraphObject duplicate();


   /**
     * Create a JClass clustered bar chart.
     */
   public void create() {
      // This makes create idempotent, and a second call leaves the built chart untouched.
      if(mChart != null) {
         return;
      }

      mChart = new BaseBarChart();

      ChartDataView view = new ChartDataView();
      view.setChartType( 9 );
      // The cast depends on chart type 9 producing a JCBarChartFormat. Changing the type alone
      // throws ClassCastException here.
      setBarSpacing( (JCBarChartFormat) view.getChartFormat() );

      // Allow sub-classes to control the orientation of the bars
      if ( getOrientation() == false)
          mChart.setAxisOrientation( 5 );

      // Label the bars along the X axis.
      mChart.setXAxisAnnotationMethod( 3 );

      mChart.setXAxisVisible( true );
      mChart.setYAxisVisible( true );
      // data grid only makes sense on Y axis
      mChart.setYAxisGridVisible( true );
      // make sure the Y-axis always starts at zero by default.
      mChart.getChartArea().getYAxis(0).setMin( 0.0 );
      // This object is the data model, so the chart pulls its values through getXSeries,
      // getYSeries and getPointLabels below.
      view.setDataSource( this );
      mChart.setDataView( 0, view );
      mChart.setOpaque( true );
      mChart.setBackground( Color.white );

      // The series count comes from getSeriesLabels, the same source getNumSeries uses, so labels
      // and plotted series line up.
      int numSeries = getSeriesLabels().length;

      for (int i = 0; i < numSeries; i++)
           addBarValueLabel( i, mChart, view );

      // A null array leaves default styles. A shorter or longer array styles only the indices it
      // covers.
      Color[] colors = getSeriesColors();
      if(colors != null) {
         for(int ii = 0; ii < colors.length; ii++) {
            // set the fill color for each series' chart style
            JCChartStyle style = new JCChartStyle();
            style.setFillColor(colors[ii]);
            view.setChartStyle(ii, style);
         }
      }

      mChart.setLegendVisible(true);
      JCLegend legend = mChart.getLegend();
      legend.setAnchor( 17 );
      legend.setOrientation( 1 );
      legend.setForeground(Color.black);

      // With no series the chart would be blank, so a stamp text is shown instead. The cast holds
      // because mChart was created as a BaseBarChart above.
      if ( numSeries == 0 )  {

         // Indicate that the graph is empty solely because there
         // is no data.
         String stampMsg = getEmptyGraphLabel();
         ((BaseBarChart)mChart).setStampLabel( stampMsg );

      }

      // always show the data source as the footer on the chart
      JLabel footer = new JLabel( getDataSourceName() );
      footer.setForeground(Color.black);
      footer.setOpaque(false);
      mChart.setFooter(footer);
      view.setAutoLabel(true);
      addChartToSelf();

   }


   /**
    * X values are just point indices, so three set labels such as 64, 128 and 256 give {0.0, 1.0,
    * 2.0}. aSeriesIndex is ignored, and all series share these positions.
    */
   public double[] getXSeries(int aSeriesIndex) {

      // Build a double representation of the set labels for passing back
      //  into the JCBarChart objects for display.  Essentially an array of
      //  index values.
      String[] workTimes = getSetLabels();
      double[] X = new double[ workTimes.length ];

      for (int z=0; z<X.length; z++)
        X[z] = (double)z;

      return X;
   }


   /**
    * A null element throws NullPointerException here, so subclasses must supply a number for every
    * bar.
    */
   public double[] getYSeries(int aSeriesIndex) {

      Number[] values = getBarValues( aSeriesIndex );
      double[] newValues = new double[ values.length ];


      for (int z=0; z<values.length; z++)
        newValues[z] = values[z].doubleValue();

      return newValues;
   }


   public int getNumSeries() {
      return getSeriesLabels().length;
   }

   /**
    * The set labels annotate the X positions in order, so label i names point i.
    */
   public String[] getPointLabels() {
      return getSetLabels();
   }



}
