package com.jalririx.tc.ui.core;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import org.jfree.chart.axis.Axis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.ui.RectangleInsets;

/**
 * ChartProperties - Groups all the properties for the Chart class.
 */

public class ChartProperties
{

   /**
    * Every field starts as null, and antiAlias as false, until its setter runs. No setter checks
    * its argument, and nothing in this class applies the values to a chart.
    */
   private Color seriesColor;

   private Stroke seriesStroke;

   private Color chartBgColor;

   private boolean antiAlias;

   private TextTitle title;

   /**
    * Typed as Paint rather than Color, so a gradient such as a GradientPaint can be stored.
    * chartBgColor accepts only a solid Color.
    */
   private Paint plotBgColor;

   private Stroke outlineStroke;

   private Paint outlinePaint;

   private RectangleInsets insets;

   /**
    * Stays null until setPlotOrientation is called, even though JFreeChart plots default to a
    * vertical orientation.
    */
   private PlotOrientation orientation;

   /**
    * Axes, title and insets are held by reference: setters store the object passed in and getters
    * hand back that same object. Changing a returned Axis or TextTitle therefore changes what this
    * holder refers to.
    */
   private Axis rangeAxis;

   private Axis domainAxis;

   /**
    * Sets the series stroke.
    * 
    * @param seriesStroke the series stroke.
    */
   public void setSeriesStroke(Stroke seriesStroke)
   {
      this.seriesStroke = seriesStroke;
   }

   /**
    * Gets the series stroke
    * 
    * @return Returns the series stroke.
    */
   public Stroke getSeriesStroke()
   {
      return this.seriesStroke;
   }

   /**
    * Sets the series color.
    * 
    * @param seriesColor the series color.
    */
   public void setSeriesColor(Color seriesColor)
   {
      this.seriesColor = seriesColor;
   }

   /**
    * Gets the series color.
    * 
    * @return Returns the series color.
    */
   public Color getSeriesColor()
   {
      return this.seriesColor;
   }

   /**
    * Sets the chart background color.
    * 
    * @param chartBgColor the background color.
    */
   public void setChartBgColor(Color chartBgColor)
   {
      this.chartBgColor = chartBgColor;
   }

   /**
    * Gets the chart background color.
    * 
    * @return Returns the chart background color.
    */
   public Color getChartBgColor()
   {
      return this.chartBgColor;
   }

   /**
    * Sets the antiAlias value.
    * 
    * @param antiAlias the antiAlias flag.
    */
   public void setAntiAlias(boolean antiAlias)
   {
      this.antiAlias = antiAlias;
   }

   /**
    * Gets the antiAlias setting
    * 
    * @return Returns the antiAlias.
    */
   public boolean getAntiAlias()
   {
      return this.antiAlias;
   }

   /**
    * Sets the title.
    * 
    * @param title the new title.
    */
   public void setTitle(TextTitle title)
   {
      this.title = title;
   }

   /**
    * Gets the title.
    * 
    * @return Returns the title.
    */
   public TextTitle getTitle()
   {
      return this.title;
   }

   /**
    * Sets the plot background color.
    * 
    * @param plotBgColor the new plot background color.
    */
   public void setPlotBgColor(Paint plotBgColor)
   {
      this.plotBgColor = plotBgColor;
   }

   /**
    * Gets the plot background color.
    * 
    * @return Returns the plot background color.
    */
   public Paint getPlotBgColor()
   {
      return this.plotBgColor;
   }

   /**
    * Sets the outline stroke.
    * 
    * @param outlineStroke the new outline stroke.
    */
   public void setOutlineStroke(Stroke outlineStroke)
   {
      this.outlineStroke = outlineStroke;
   }

   /**
    * Gets the outline stroke.
    * 
    * @return Returns the outline stroke.
    */
   public Stroke getOutlineStroke()
   {
      return this.outlineStroke;
   }

   /**
    * Sets the outline color.
    * 
    * @param outlinePaint the outline color.
    */
   public void setOutlinePaint(Paint outlinePaint)
   {
      this.outlinePaint = outlinePaint;
   }

   /**
    * Gets the outline color.
    * 
    * @return Returns the outline color.
    */
   public Paint getOutlinePaint()
   {
      return this.outlinePaint;
   }

   /**
    * Sets the insets value.
    * 
    * @param insets the new insets.
    */
   public void setInsets(RectangleInsets insets)
   {
      this.insets = insets;
   }

   /**
    * Gets the insets.
    * 
    * @return Returns the insets.
    */
   public RectangleInsets getInsets()
   {
      return this.insets;
   }

   /**
    * Sets the orientation of the plot.
    * 
    * @param orientation the new plot orientation.
    */
   public void setPlotOrientation(PlotOrientation orientation)
   {
      this.orientation = orientation;
   }

   /**
    * Gets the orientation of the plot.
    * 
    * @return Returns the plot orientation.
    */
   public PlotOrientation getPlotOrientation()
   {
      return this.orientation;
   }

   /**
    * Sets the range axis.
    * 
    * @param rangeAxis the new range axis.
    */
   public void setRangeAxis(Axis rangeAxis)
   {
      this.rangeAxis = rangeAxis;
   }

   /**
    * Gets the range axis.
    * 
    * @return Returns the range axis.
    */
   public Axis getRangeAxis()
   {
      return this.rangeAxis;
   }

   /**
    * Sets the domain axis.
    * 
    * @param domainAxis the new domain axis.
    */
   public void setDomainAxis(Axis domainAxis)
   {
      this.domainAxis = domainAxis;
   }

   /**
    * Gets the domain axis.
    * 
    * @return Returns the domainAxis.
    */
   public Axis getDomainAxis()
   {
      return this.domainAxis;
   }

} // end class
