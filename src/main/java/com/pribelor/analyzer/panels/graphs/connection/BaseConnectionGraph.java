/*
 * Draws a list of connections as rows. Each row has a direction arrow between a left vertical line
 * and the middle of the panel, a label ending at the middle, and a bar on the right whose length
 * is scaled to the largest value. The abstract graph keeps the connections in its own list and
 * serves them through ConnectionDataModel to an inner canvas, which reads them back when painting.
 * Painting goes through paintToArbitraryGraphics, called either by the canvas's paintComponent or
 * by the outer graph with any Graphics, and click listeners attach to that canvas.
 */
package com.pribelor.analyzer.panels.graphs.connection;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.utilities.Arrowhead;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public abstract class BaseConnectionGraph
extends GraphObject
implements ConnectionDataModel
{
    /**
     * Inner canvas that does the drawing; create() builds it once, and wasClicked checks it as the
     * event source.
     */
    protected BaseConnectionGraphComponent mGraph   = null;

    /**
     * Connections in the order added; that order is the top-to-bottom row order on screen.
     */
    private ArrayList mConnections                  = new ArrayList();

    public BaseConnectionGraph(final String chartTitle, final DataType data)
    {
        super(chartTitle, data);
        create();
    }

    public void create()
    {
        if (mGraph == null)
        {
            mGraph = new BaseConnectionGraphComponent(this);
            add(mGraph, BorderLayout.CENTER);
        }
    }

    //
    // The connection interface.
    //

    public void addConnection(Connection connection)
    { mConnections.add(connection); }

    public ArrayList getConnections() { return mConnections; }
    public int getConnectionCount() { return mConnections.size(); }
    public Connection getConnection(int index)
    { return (Connection)mConnections.get(index); }

    //
    // END: The connection interface.
    //

    //
    //  Overridden methods from GraphObject.
    //

    public void paintToArbitraryGraphics(Graphics g, int x, int y, int width, int height)
    {
        if (mGraph != null)
            mGraph.paintToArbitraryGraphics(g, x, y, width, height);
    }

    public boolean pointWithinPlotArea(Point pt) { return true; }
    public boolean pointWithinLegendArea(Point pt) { return false; }

    //
    //  END:  Overridden methods from GraphObject.
    //
    
    public void addClickListener(MouseListener l)
    {
        if (mGraph != null)
            mGraph.addMouseListener(l);
    }

    public boolean wasClicked(MouseEvent e)
    {
        // Only events raised on the inner canvas count, which matches where addClickListener
        // registers listeners.
        if (e.getSource() == mGraph)
            return true;

        return false;
    }

    /**
     * Returning null makes the painter skip the endpoint label above that vertical line.
     */
    public String getSourceName() { return null; }
    public String getTargetName() { return null; }

    class BaseConnectionGraphComponent extends JCanvas
    {
        private ConnectionDataModel mModel = null;

        public BaseConnectionGraphComponent(ConnectionDataModel model)
        {
            mModel = model;

            setBackground(Color.white);
            setOpaque(true);
        }

        public void paintToArbitraryGraphics(Graphics g, int x, int y, int width, int height)
        {
            Graphics2D g2 = (Graphics2D) g;
            // The hints and the font are saved and put back at the end, so the caller's Graphics
            // is left as it came.
            RenderingHints origHints = g2.getRenderingHints();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                                RenderingHints.VALUE_RENDER_QUALITY);

            if (isOpaque())
            {
                g.setColor(getBackground());
                g.fillRect(0, 0, width, height);
            }

            final int TOP_MARGIN                        = 10;
            final int BOTTOM_MARGIN                     = 5;
            final double PERCENTAGE_OF_FRAME_FOR_ARROW  = 2.5;
            final double PERCENTAGE_TO_USE              = 95;

            int count   = mModel.getConnectionCount();
            int midX    = width / 2;
            // Example: height 110 with 4 connections gives slots of (110 - 10) / 4 = 25 pixels.
            int slotHeight =
                (height - TOP_MARGIN) / count;
            // Example: width 400 gives midX 200 and borderWidth (int)(200 * 0.025) = 5, so the
            // left line sits 5 pixels in from the edge.
            int borderWidth =
                (int)(midX * (PERCENTAGE_OF_FRAME_FOR_ARROW / 100.0));

            int leftVerticalX   = borderWidth;
            int rightVerticalX  = midX;
            int topVerticalY    = TOP_MARGIN + 3;
            int bottomVerticalY = height - BOTTOM_MARGIN;

            // Draw the two vertical lines.
            //
            g.setColor(Color.black);
            g.drawLine(leftVerticalX, topVerticalY,
                                   leftVerticalX, bottomVerticalY);
            g.drawLine(rightVerticalX, topVerticalY,
                                   rightVerticalX, bottomVerticalY);

            // Draw the two labels for the endpoints.
            //
            Font origFont = g.getFont();
            g.setFont(new Font("SansSerif", Font.PLAIN, 10));

            String sourceLabel = BaseConnectionGraph.this.getSourceName();
            String targetLabel = BaseConnectionGraph.this.getTargetName();

            if (sourceLabel != null)
                // Draw the leftVertical label.
                g.drawString(sourceLabel, 0, topVerticalY - 4);

            if (targetLabel != null)
            {
                // Draw the right vertical label.
                FontMetrics fm = g.getFontMetrics();
                int rightLabelWidth = fm.stringWidth(targetLabel);
                g.drawString(targetLabel,
                                (rightVerticalX - (rightLabelWidth / 2)) - 1,
                                topVerticalY - 4);
            }

            g.setFont(origFont);

            //  Find the largest value, used to scale the bars.
            //
            double maxValue = mModel.getConnection(0).mValue;
            // Bars are scaled against this maximum, so the largest value gets the full bar width.
            for (int i = 0; i < count; ++i)
                if (mModel.getConnection(i).mValue > maxValue)
                    maxValue = mModel.getConnection(i).mValue;

            Arrowhead arrow = new Arrowhead();
            
            // OK now dump the data.
            FontMetrics fm = g.getFontMetrics();
            for (int i = 0; i < count; ++i)
            {
                Connection connection = mModel.getConnection(i);

                g.setColor(connection.mBarColor);

                // Compute the data display width.
                //
                int dataBarLeft = (int)(midX *
                    ((100 + PERCENTAGE_OF_FRAME_FOR_ARROW) / 100.0));
                // With midX 200, the bar area starts at (int)(200 * 1.025) = 205 and spans
                // (int)(200 * 0.95) = 190 pixels, ending at 395 inside the right half.
                int dataBarMaxWidth =
                    (int)(midX * (PERCENTAGE_TO_USE / 100.0));
                int dataBarRight = dataBarLeft + dataBarMaxWidth;

                int dataBarWidth = 1;

                // Before we start to really carry on, we need to make
                // sure that we can even scale the bar.
                //
                if (maxValue != 0)
                {
                    // Example: value 50 with maximum 200 gives (int)(190 * 0.25) = 47 pixels.
                    dataBarWidth =
                        (int)(dataBarMaxWidth *
                            (connection.mValue / maxValue));
                }

                // Zero or negative ratios, and tiny values truncated to 0, are clamped to 1 pixel
                // so the rectangle stays visible; the width also stays 1 when the maximum is zero.
                if (dataBarWidth <= 0)
                    dataBarWidth = 1;
                
                int dataBarHeight =
                    (int)(slotHeight * 0.8);
                // Each bar takes 80% of its slot, starting 10% down: with 25-pixel slots, row 0
                // starts at 2 + 10 = 12 and row 1 at 27 + 10 = 37, and each is 20 pixels tall.
                int dataBarTop = (int)(slotHeight * ((i + 0.1))) + TOP_MARGIN;
                int dataBarBottom = dataBarTop + dataBarHeight;

                g.fillRect(dataBarLeft, dataBarTop,
                           dataBarWidth, dataBarHeight);
                g.setColor(Color.black);
                g.drawRect(dataBarLeft, dataBarTop,
                           dataBarWidth, dataBarHeight);

                // Centres text vertically on the bar by offsetting half the ascent from the bar's
                // midline; the label and the value share this baseline.
                int labelYY = dataBarTop + dataBarHeight / 2 + fm.getAscent() / 2;
                
                // Any direction other than RIGHT, including LEFT, takes the blue branch, which
                // passes the same endpoints to Arrowhead.draw in reverse order.
                if (connection.mDirection == Connection.RIGHT)
                {
                    g.setColor(Color.gray);
                    arrow.draw(g, leftVerticalX, dataBarTop, midX, dataBarBottom);
                }
                else
                {
                    g.setColor(Color.blue);
                    arrow.draw(g, midX, dataBarTop, leftVerticalX, dataBarBottom);
                }

                g.setColor(Color.black);
                // Subtracting the text width right-aligns the label so it ends at midX.
                g.drawString(connection.mLabel, midX - SwingUtilities.computeStringWidth(
                        fm, connection.mLabel), labelYY);

                // Now draw the data values.
                //
                g.setColor(Color.black);

                String valueText = Double.toString(connection.mValue);
                int valueWidth = SwingUtilities.computeStringWidth(
                    fm, valueText);

                int valueXX = (dataBarLeft + dataBarWidth + 5);

                // Text that would pass the right edge of the bar area is moved left to end at that
                // edge; a full 190-pixel bar puts the text at 395 minus its width, over the bar's
                // end.
                if (valueXX + valueWidth > dataBarRight)
                    valueXX = (dataBarRight - valueWidth);
                
                g.drawString(valueText, valueXX, labelYY);
            }

            g2.setRenderingHints(origHints);
        }

        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            
            paintToArbitraryGraphics(g, 0, 0, getWidth(), getHeight());
        }
    }
}
