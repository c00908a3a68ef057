package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.utilities.ColorDistribution;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;

import javax.swing.JLabel;

/**
  *  Graph object which provides the basic overridables for providing
  *  a stackedBar series.   Kinda like a pie-chart view of a set of
  *  data.   The different series data is plotted on "top" of one
  *  another.
  *
  */


public abstract class BaseStackedBarGraph extends GraphObject
      implements ChartDataModel, LabelledChartDataModel {



   protected String getEmptyGraphLabel() { return "None"; }

   protected boolean getOrientation() { return false; }

   /**
     * Allows subclasses to over-ride the bar spacing.  We'll use very heavy
     * wide bars so little style and no bar spacing.  Bars should be wide and
     * tall.
     */
   protected void setBarSpacing( JCBarChartFormat format )  {
      // These clusters are wider than BaseMultiBarGraph's (80 against 65). Subclasses override
      // this to change it.
      format.setClusterWidth( 80 );
      format.setClusterOverlap( -15 );
   }

   /**
     * Get an array of colors to associate with each series.
     */
   protected Color[] getSeriesColors() {
        return ColorDistribution.create(getNumSeries());
   }


   /**
     * Create this object
     */
   public BaseStackedBarGraph( String aName, DataType anAbstractData )  {
     super( aName, anAbstractData );
   }

   public BaseStackedBarGraph( String aName, Container aContainer )  {
     super( aName, aContainer );
   }

    public abstract AbstractGraphObject duplicate();


   /**
     * Create a JClass stacked bar chart.
     */
   public void create() {
      // create runs only once, and a repeated call returns without rebuilding.
      if(mChart != null) {
         return;
      }

      mChart = new SimpleChart();

      ChartDataView view = new ChartDataView();
      view.setChartType( 10 );
      // The cast relies on chart type 10 producing a JCBarChartFormat. Changing the type alone
      // throws ClassCastException.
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

      // This class implements ChartDataModel but defines none of its data methods, so concrete
      // subclasses must supply the series data the chart pulls.
      view.setDataSource( this );
      mChart.setDataView( 0, view );
      mChart.setOpaque( true );
      mChart.setBackground( Color.white );

      // A null array skips styling and leaves the chart's defaults in place.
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

      // Allow subclasses to customize the legend
      customizeLegend( legend );


      // always show the data source as the footer on the chart
      JLabel footer = new JLabel( getDataSourceName() );
      footer.setForeground(Color.black);
      footer.setOpaque(false);
      mChart.setFooter(footer);
      view.setAutoLabel(true);
      addChartToSelf();

   }



   /**
     * Customize the legend.   Allow sub-classes some control over the
     * legend without having to completely override the create() method
     */
   protected void customizeLegend(JCLegend legend) {
      // These are the same anchor, orientation and color that BaseMultiBarGraph sets inline in its
      // create.
      legend.setAnchor( 17 );
      legend.setOrientation( 1 );
      legend.setForeground( Color.black );
   }


}
