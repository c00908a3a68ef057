package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.components.table.RenderableTable;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Displays a two dimensional table grid for a template.
 */
public class TableCanvas extends JCanvas
{
    private static Font mTextFont = new Font("Lucida Sans", Font.PLAIN, 12);

    private transient RenderableTable mRenderableTable = null;

    public TableCanvas()
    {
        init();
    }

    protected void init()
    {
    }


    /**
     * Sets the RenderableTable for this component.
     * 
     * @param table the RenderableTable to display on this canvas
     */
    public void setRenderableTable(RenderableTable table)
    {
        mRenderableTable = table;
        repaint();
    }
    /**
     * Renders this canvas with the provided table data
     */
    @Override
    public void paintComponent(Graphics g1)
    {
        // Both start values are replaced below; the table is drawn 10 px in from the top-left
        // corner.
        int width = 10;
        int height = 10;

        Graphics2D g2 = (Graphics2D) g1;

        int sx = 10;
        int sy = 10;

        width = sx;
        height = sy;

        if (mRenderableTable != null)
        {
            mRenderableTable.render(g2, sx, sy);
            // Adds a 10 px margin on the far sides too, so a 300x120 table asks for 320x140. With
            // no table the size stays 10x10.
            height += mRenderableTable.getHeight() + 10;
            width += mRenderableTable.getWidth() + 10;
        }

        setPreferredSize(width, height);
        // Lets an enclosing scroll pane pick up the new preferred size.
        revalidate();

        super.paintComponent(g1);
    }

}
