package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.NumberSummer;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.utilities.ColorDistribution;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
  *  Graph object which provides the basic overridables for providing
  *  a pie series.   Ie. there are several different readings
  *  stored, each reading stores a value for each series which is
  *  typicall built off of the results of a test set. (ie 64, 128, 256)
  *
  */


public abstract class BasePieGraph extends GraphObject
      implements ChartDataModel, LabelledChartDataModel {

   /**
     * Given a pie slice index get the value to be plotted as a pie slice
     * The sub-class is responsible for picking the "series" to be
     * plotted.
     */
   protected abstract Number getPieSliceValue( int aPieIdx );

   /**
     * Get the text value to be used as the caption. In this case
     * we'll just return the value of the pie slice.  Of course if the
     * subclass wanted it could also add some text.
     * The sub-class is responsible for picking the "series" to be
     * plotted.
     * Return null if there should be no label at all.
     */
   protected String getPieSliceValueLabel( int aPieIdx ) {
      // A null slice value yields no label, and addPieSliceValueLabel then skips that slice.
      Number value = getPieSliceValue( aPieIdx );
      if ( value != null )
         return value.toString();
      else
         return null;
   }

   /**
     * Calculate the actural percentage of this pie slice as a percentage of
     * the overall sum of all the pie slices (known as series in the JCChart
     * world.
     */
   protected double calculateSlicePercentage( int aPieIdx )   {

      // Each series is one slice, so this sums the first point of every series.
      NumberSummer sum = new NumberSummer();

      // First find the sum of the various pie slices.
      for (int z=0; z<getSeriesLabels().length; z++)
        sum.add( getPieSliceValue(z) );

      Number value = getPieSliceValue( aPieIdx );
      Number total = sum.get();

      // Now calculate the percentage by dividing the value by the sum.
      if (value == null || total.doubleValue() == 0)
      	return 0.0;

      // Values 10, 30 and 60 give a total of 100, so slice 1 yields 30 / 100 * 100 = 30.0.
      return (value.doubleValue() /  total.doubleValue() ) * 100;
   }

   /**
     * Add a label on the pie slice that displays the value label, if there
     * is one, for the value that is plotted as the pie slice.   This
     * makes it very clear what exactly the pie slices mean.
     */
   protected void addPieSliceValueLabel( int aPieIdx, SimpleChart aChart,
                                         ChartDataView aView )  {

      String pieSliceLabelValue = getPieSliceValueLabel( aPieIdx );
      if ( pieSliceLabelValue != null )  {
         JCChartLabel label = new JCChartLabel( pieSliceLabelValue );
         JComponent comp = label.getComponent();
         Font font = comp.getFont();
         comp.setForeground(java.awt.Color.black);
         comp.setFont(font.deriveFont(Font.BOLD,18));

         // Point index 0 is used because every pie series holds exactly one point, as getXSeries
         // and getYSeries show.
         JCDataIndex index = new JCDataIndex( aView, null, aPieIdx, 0 );
         label.setDataIndex( index );
         label.setAttachMethod( 3 );
         label.setAnchor( 10 );
         aChart.getChartLabelManager().addChartLabel(label);
      }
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
   public BasePieGraph( String aName, DataType anAbstractData )  {
     super( aName, anAbstractData );
   }

   public BasePieGraph( String aName, Container aContainer )  {
     super( aName, aContainer );
   }

    public abstract AbstractGraphObject duplicate();


   /**
     * Create a JClass pie chart.
     */
   public void create() {
      if(mChart != null) {
         return;
      }

      // Unlike the bar graphs this uses a plain SimpleChart, so no empty-graph stamp is available
      // here.
      mChart = new SimpleChart();
      ChartDataView view = new ChartDataView();

      view.setChartType( 11 );
      JCPieChartFormat pieFormat = (JCPieChartFormat) view.getChartFormat();
      pieFormat.setThresholdValue (1e-6);
      pieFormat.setStartAngle (0.0);


      mChart.setAxisOrientation( 4 );
      mChart.setXAxisVisible( false );

      // data grid only makes sense on Y axis
      mChart.setYAxisGridVisible( true );
      view.setDataSource( this );
      mChart.setDataView( 0, view );
      mChart.setOpaque( true );
      mChart.setBackground( Color.white );

      // One value label is attempted per series, that is per slice.
      int numSeries = getSeriesLabels().length;

      for (int i = 0; i < numSeries; i++)  {
           addPieSliceValueLabel( i, mChart, view );
      }

      // There is no null check here, unlike the bar graphs. An override returning null throws
      // NullPointerException at colors.length.
      Color[] colors = getSeriesColors();

      for( int c=0; c<colors.length; c++) {
         // set the fill color for each series' chart style
         JCChartStyle style = new JCChartStyle();
         style.setFillColor(colors[c]);
         view.setChartStyle(c, style);
      }

      mChart.setLegendVisible(true);
      // The legend settings are applied in customizeLegend so subclasses can replace them without
      // overriding create.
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
      legend.setAnchor( 17 );
      legend.setOrientation( 1 );
      legend.setForeground( Color.black );
   }


   /**
    * Every slice has the single X value 1, so each series contributes one point.
    */
   public double[] getXSeries(int aSeriesIndex) {

      double[] X = new double[ 1 ];
      X[0] = 1;
      return X;
   }


   /**
    * A null slice value is plotted as 0 rather than failing.
    */
   public double[] getYSeries(int aSeriesIndex) {

      double[] newValues = new double[ 1 ];

      Number value = getPieSliceValue( aSeriesIndex );
      if (value != null)
        newValues[0] = value.doubleValue();
      else
        newValues[0] = 0;

      return newValues;
   }


   public int getNumSeries() {
      return getSeriesLabels().length;
   }

   /**
    * A pie has no per-point annotation, so no point labels are supplied.
    */
   public String[] getPointLabels() {
      return null;
   }



}
