package com.jalririx.tc.ui.core;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EventListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 *  FastChartPanel optimizes for speed a JFreeChart ChartPanel, by disabling some of the heavy DOM XYChart features.
 *  Specifically: the entity map is disabled; this is the hotspot map
 * 
 **/
public class FastChartPanel extends ChartPanel
{
    
    /**
     * Creates a new instance of FastChartPanel
     * @param chart - chart to be displayed inside the FastChartPanel
     */
    public FastChartPanel(JFreeChart chart)
    {
        // Preferred size 680x420, minimum draw size 300x200, maximum 1024x768. The buffer, tooltips
        // and every pop-up menu item except the property editor are on.
        this(chart, 680, 420, 300, 200, 1024, 768, true, false, true, true, true, true);
    }
    
    /**
     * Creates a new instance of FastChartPanel
     * @param chart - chart to be displayed inside the FastChartPanel
     * @param useBuffer - Indicates whether to use the buffer when rendering the chart
     */
    public FastChartPanel(JFreeChart chart, boolean useBuffer)
    {
        // Same sizes as above, but with the property editor off and buffering left to the caller.
        this(chart, 680, 420, 300, 200, 1024, 768, useBuffer, false, true, true, true, true);
    }
    
    /**
     * Creates a new instance of FastChartPanel
     * @param width - Preferred chart width
     * @param height - Preferred chart height
     * @param minimumDrawWidth - minimum draw width
     * @param minimumDrawHeight - minimum draw height
     * @param maximumDrawWidth - maximum draw width
     * @param maximumDrawHeight - maximum draw height
     * @param useBuffer - Indicates whether to use the buffer when rendering the chart
     * @param properties - Indicates whether or not to include a property editor in the pop-up menu
     * @param save - Indicates whether to include a save menu item in the pop-up menu
     * @param print - Indicates whether to include a print menu item in the pop-up menu
     * @param zoom - Indicates whether to include zoom options in the pop-up menu
     * @param tooltips - Indicates whether tooltips should be registered with the chart panel
     */
    public FastChartPanel(JFreeChart chart, int width, int height, int minimumDrawWidth,
        int minimumDrawHeight, int maximumDrawWidth, int maximumDrawHeight,
        boolean useBuffer, boolean properties, boolean save, boolean print,
        boolean zoom, boolean tooltips)
    {
        super(chart, width, height, minimumDrawWidth, minimumDrawHeight,
            maximumDrawWidth, maximumDrawHeight, useBuffer, properties,
            save, print, zoom, tooltips);
        
        // With no entity collection, rendering no longer records an entity per plotted item. That
        // is the speed gain, and it is why every lookup here goes through getChartEntityForPoint.
        getChartRenderingInfo().setEntityCollection(null);
    }

    /**
     * Half-width in pixels of the square search box around the mouse, so the box is 10 pixels wide
     * before scaling. It is static and mutable, so it is shared by all panels.
     */
    protected static int HOTSPOT_SIZE = 5;
    
    /**
     * With no entity map, tooltips come from the point search. Null means no tooltip.
     */
    public String getToolTipText(MouseEvent event1)
    {
        ChartEntity ce =
            getChartEntityForPoint( event1.getPoint() );
        if (ce != null)
        {
            return ce.getToolTipText();
        }
        
        return null;
    }
    
    /**
     * Handles a 'mouse clicked' event. <P> This method is a duplicate of the parent class method with the
     * exception that we can't delegate the ChartEntity retrieval to the parent class.  Instead, getChartEntityForPoint( aPoint )
     * is used.
     *
     * @param e information about the event.
     */
    public void mouseClicked(MouseEvent e)
    {
        Insets insets = this.getInsets();
        // Converts to unscaled chart coordinates. A click at x 110 with a left inset of 10 and
        // scale 2 gives an anchor x of 50.
        int x = (int) ((e.getX() - insets.left) / this.getScaleX());
        int y = (int) ((e.getY() - insets.top) / this.getScaleY());
        this.setAnchor(new Point2D.Double(x, y));
        
        if (this.getChart() == null)
        {
            return;
        }
        
        EventListener[] listeners = this.getListeners(ChartMouseListener.class);
        // With no listeners the point search is skipped, since it scans every data item.
        if (listeners.length == 0)
        {
            return;
        }
        
        ChartEntity entity = getChartEntityForPoint( e.getPoint() );
        ChartMouseEvent event = new ChartMouseEvent(this.getChart(), e, entity);
        
        /** Search the reverse order to start with the topmost element
         ** in in the Z order.
         */
        for ( int i = listeners.length - 1; i >= 0; i-- )
        {
            ((ChartMouseListener) listeners[i]).chartMouseClicked(event);
        }
    }
    
    
    /**
     * Given a point, return an XYItemEntity if that point is within HOTSPOT_SIZE of a point on
     * the current dataset
     * @point - a point of interest (eg. the result of a mouse click)
     */
    public ChartEntity getChartEntityForPoint( Point point )
    {
        XYPlot plot = null;
        Rectangle2D dataArea = null;
        RectangleEdge xAxisEdge = null;
        RectangleEdge yAxisEdge = null;
        
        try
        {
            // Any exception here ends the search with null. That includes a plot that is not an
            // XYPlot, a missing chart, or a chart not yet rendered.
            plot = this.getChart().getXYPlot();

            // Need to scale this because raw images may have a scale factor applied
            dataArea = this.scale( this.getChartRenderingInfo().getPlotInfo().getDataArea() );
        }
        catch( Exception e )
        {
            // erm... there's no point doing anything if we can't get the rendering info.
            return( null );
        }
        
        // need to scale this, as well, because plot data can be scaled as well
        double xHotSpotSize = HOTSPOT_SIZE;
        double yHotSpotSize = HOTSPOT_SIZE;
        
        // The box is multiplied by the panel scale so it matches the scaled data area.
        xHotSpotSize *= this.getScaleX();
        yHotSpotSize *= this.getScaleY();
        
        double mouseX = point.getX();
        double mouseY = point.getY();
        double tlX = mouseX - xHotSpotSize;
        // Java2D y grows downward, so adding to y gives the lower data value. With the mouse at
        // (200,100) and scale 1, x runs 195 to 205, and y 105 maps to minY while 95 maps to maxY.
        double tlY = mouseY + yHotSpotSize;
        double brX = mouseX + xHotSpotSize;
        double brY = mouseY - yHotSpotSize;
        
        // if we have a top left and a bottom right, we can calculate the
        // area from x to y.
        xAxisEdge = RectangleEdge.BOTTOM;
        // These edges assume the default axis placement for a vertical plot.
        yAxisEdge = RectangleEdge.LEFT;
        
        if( plot.getOrientation() == PlotOrientation.HORIZONTAL)
        {
            // Swap everything around for horizontal layout
            xHotSpotSize = HOTSPOT_SIZE;
            yHotSpotSize = HOTSPOT_SIZE;
            
            xHotSpotSize *= this.getScaleY();
            yHotSpotSize *= this.getScaleX();
            // In a horizontal plot the domain axis runs up the left and the range axis along the
            // bottom. Screen y therefore feeds the x bounds and screen x the y bounds, with the
            // signs flipped so each min stays below its max.
            tlX = point.getY() + xHotSpotSize;
            tlY = point.getX() - yHotSpotSize;
            brX = point.getY() - xHotSpotSize;
            brY = point.getX() + yHotSpotSize;
             
            xAxisEdge = RectangleEdge.LEFT;
            yAxisEdge = RectangleEdge.BOTTOM;
        } // end if
        
        // Each dataset is mapped through its own axes, because datasets can be bound to different
        // axes.
        for ( int iDataset = 0, cDatasets = plot.getDatasetCount();
            iDataset < cDatasets; iDataset++ )
        {
            ValueAxis xAxis = plot.getDomainAxisForDataset( iDataset );
            ValueAxis yAxis = plot.getRangeAxisForDataset( iDataset );
            
            double minX = xAxis.java2DToValue(tlX,
                dataArea, xAxisEdge);
            double minY = yAxis.java2DToValue(tlY,
                dataArea, yAxisEdge);
            double maxX = xAxis.java2DToValue(brX,
                dataArea, xAxisEdge);
            double maxY = yAxis.java2DToValue(brY,
                dataArea, yAxisEdge);
            

            XYDataset dataset = plot.getDataset( iDataset );
            if ( dataset != null )
            {
                for ( int iSeries = 0, cSeries = dataset.getSeriesCount();
                    iSeries < cSeries; iSeries++ )
                {
                    for ( int iItem = 0, cItems = dataset.getItemCount(iSeries);
                        iItem < cItems; iItem++ )
                    {
                        double dblX = dataset.getXValue( iSeries, iItem );
                        double dblY = dataset.getYValue( iSeries, iItem );
                        // The first item inside the box wins, in dataset, series, item order,
                        // rather than the nearest one.
                        if ( ( minX <= dblX ) && ( dblX <= maxX ) )
                        {
                            // The returned entity has an empty rectangle and no URL. Only the
                            // dataset, series, item and tooltip are meaningful.
                            if ( (minY <= dblY ) && ( dblY <= maxY ) )
                            {
                                // Nice.  We've found a point in our dataset
                                //  within HOTSPOT points of our search location.
                                // Return it.
                                String tipText = null;
                                // A renderer without a tooltip generator throws here. tipText then
                                // stays null and the item is still returned.
                                try
                                {
                                    tipText = plot.getRenderer(iDataset).getToolTipGenerator(
                                        iSeries, iItem ).generateToolTip(dataset, iSeries, iItem);
                                }
                                catch( Exception e )
                                {
                                    // this is *badness*. But we shouldn't be taken down by
                                    // an Axis renderer not having a tooltip generator
                                }
                                
                                // Recall that since this is a hack, we can NOT create
                                // the URL urlString = getXYURLGenerator().generateURL(dataset, series, item);
                                // without pissing off the Chart rendering code...
                                return new XYItemEntity(new Rectangle(),
                                    dataset, iSeries, iItem, tipText, null);
                            }
                        }
                    }
                }
            }
        }
        
        // Null when no item in any dataset falls inside the box.
        return( null );
    }
    
    
    public void actionPerformed( ActionEvent e )
    {
        // Only these commands reach ChartPanel. Any other pop-up command, such as PROPERTIES, is
        // dropped.
        if ( e.getActionCommand().equals("COPY") ||
             e.getActionCommand().equals("SAVE") ||
             e.getActionCommand().equals("PRINT") ||
             e.getActionCommand().equals("ZOOM_IN_BOTH") ||
             e.getActionCommand().equals("ZOOM_IN_DOMAIN") ||
             e.getActionCommand().equals("ZOOM_IN_RANGE") ||
             e.getActionCommand().equals("ZOOM_OUT_BOTH") ||
             e.getActionCommand().equals("ZOOM_DOMAIN_BOTH") ||
             e.getActionCommand().equals("ZOOM_RANGE_BOTH") ||
             e.getActionCommand().equals("ZOOM_RESET_BOTH") ||
             e.getActionCommand().equals("ZOOM_RESET_DOMAIN") ||
             e.getActionCommand().equals("ZOOM_RESET_RANGE") ) {
            super.actionPerformed( e );
        }
    }
}
