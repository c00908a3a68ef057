/*
 * Draws a vertical green marker where the left button is pressed and a second marker that follows
 * the drag. On release, both x positions are mapped to data indices and the chart's x axis is
 * zoomed to the matching times from the data source. A right press clears the zoom history and
 * restores the plot. The two listener objects share the _bZooming flag and the start/end pixel
 * fields, so both must be registered on the chart. Dragging sets the flag, and release reads it
 * and clears it.
 */
package com.lorverel.common.handler;

import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Stack;

/**
 * Zooms a JCChart to the range the user drags across its plot area.
 */
public class ChartZoomHandler {
    private BaseLineGraph _Graph;
    private JCChart _Chart;
    private boolean _bZooming;
    private int _nZoomStart, _nZoomEnd;
    /**
     * Holds the index range of each completed zoom; a right press clears it.
     */
    private Stack _ZoomStack = new Stack();
    private RealTimeStatsInterface _DataSource;

    public ChartZoomHandler(BaseLineGraph parent, RealTimeStatsInterface dataSource) {
        _Graph = parent;
        _Chart = parent.getChart();
        _DataSource = dataSource;
    }

    public MouseAdapter getZoomListener() {
        return new ZoomListener();
    }

    public MouseMotionAdapter getZoomMotionListener() {
        return new ZoomMotionListener();
    }

    private class ZoomMotionListener extends MouseMotionAdapter {
        public void mouseDragged(MouseEvent e) {
            // Marks a zoom as in progress, so release zooms instead of repainting and another left
            // press won't restart the marker.
            _bZooming = true;
            Graphics g = _Chart.getGraphics();
            int y = _Chart.getChartArea().getY();
            Rectangle rect = _Chart.getChartArea().getPlotRect();
            y += rect.getLocation().y;
            // The marker spans the plot rectangle: for a chart area y of 10, a plot offset of 20
            // and a height of 200, it runs from 30 to 230.
            int h = y + rect.height;
            Point pt = e.getPoint();

            // We need to erase the old line without erasing the graph.
            g.setColor(Color.white);
            // Painting white over the previous marker erases it; this is skipped when the end
            // equals the start, so the start marker survives.
            if (_nZoomEnd != _nZoomStart)
                g.drawLine(_nZoomEnd, y, _nZoomEnd, h);

            _nZoomEnd = pt.x;
            g.setColor(Color.green);
            g.drawLine(_nZoomEnd, y, _nZoomEnd, h);
            // getGraphics gives a fresh context each call, so it is released here.
            g.dispose();
        }
    }

    private class ZoomListener extends MouseAdapter {
        public void mousePressed(java.awt.event.MouseEvent e) {
            boolean bLeftBtnPressed = (e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0;
            boolean bRightBtnPressed = (e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0;

            // A left press is ignored mid-zoom; a right press is handled either way.
            if (!_bZooming && bLeftBtnPressed) {
                Point pt = e.getPoint();

                _nZoomStart = _nZoomEnd = pt.x;
                Graphics g = _Chart.getGraphics();
                int y = _Chart.getChartArea().getY();
                Rectangle rect = _Chart.getChartArea().getPlotRect();
                y += rect.getLocation().y;
                int h = y + rect.height;

                g.setColor(Color.green);
                g.drawLine(_nZoomStart, y, _nZoomStart, h);
                g.dispose();
            } else if (bRightBtnPressed) {
                _ZoomStack.clear();
                _Graph.restorePlot();
            }
        }

        public void mouseReleased(java.awt.event.MouseEvent e) {
            if (_bZooming) {
                double[] times = _DataSource.getTimeColumnAsDoubleArray();
                Point pt = e.getPoint();
                _nZoomEnd = pt.x;

                // Get plot-relative values
                int nXStart = _Chart.getDataView(0).coordToDataIndex(_nZoomStart, pt.y, 1).getPoint();
                int nXEnd = _Chart.getDataView(0).coordToDataIndex(_nZoomEnd, pt.y, 1).getPoint();

                _ZoomStack.push(new ZoomStackElement(nXStart, nXEnd));
                _Chart.zoom(times[nXStart], times[nXEnd], _Chart.getChartArea().getXAxis(0), true);

                _bZooming = false;
            } else {
                // A release without a drag goes to the legend check; if that does not handle it,
                // the repaint also wipes the markers drawn directly onto the chart.
                if (!_Graph.widenLineViaLegend(e)) {
                    _Chart.repaint();
                }
            }
        }
    }

    private class ZoomStackElement {
        private int _StartIndex, _EndIndex;

        private ZoomStackElement(int nStart, int nEnd) {
            _StartIndex = nStart;
            _EndIndex = nEnd;
        }
    }
}
