/*
 * Shows one Number as a single line of text in a table cell, measuring it with the cell font and
 * drawing it over the background painted by the parent render. The text is the number's toString,
 * or empty when the number is null. Its horizontal position follows one alignment setting that all
 * instances share.
 */
package com.pribelor.analyzer.components.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class NumberTableCell extends ColoredTableCell {
    private Number mNumber = null;
    public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_LEFT = 2;
	public static final int ALIGN_CENTER = 3;
	/**
	 * Static, so it applies to every NumberTableCell at once; the code here never changes it from
	 * right alignment.
	 */
	private static int mAlignment = ALIGN_RIGHT; 

    public NumberTableCell(Number number) {
        super();        
        mNumber = number;
    }

    public NumberTableCell(Number number, Color bgColor) {
        super(bgColor);
        mNumber = number;
    }

    public NumberTableCell(Number number, Font font) {
        this(number);
        mFont = font;
    }

    public NumberTableCell(
        Number number,
        int colSpan,
        int rowSpan,
        Color bgColor) {
        this(number, RenderableTable.mBaseFont, colSpan, rowSpan, bgColor);
    }

    public NumberTableCell(
        Number number,
        Font font,
        int colSpan,
        int rowSpan,
        Color bgColor) {
        super(colSpan, rowSpan, bgColor);
        mNumber = number;
        mFont = font; 
    }

    public Number getNumber() {
        return mNumber;
    }


    protected int calculateWidth(Graphics2D g) {
        FontMetrics fm = g.getFontMetrics(mFont);
        return fm.stringWidth(this.getText());
    }

    /**
     * Height is one line of the font, with bold fonts measured through their plain variant so that
     * bold and plain numbers measure alike.
     */
    protected int calculateHeight(Graphics2D g) {
        FontMetrics fm;
        if (mFont.isBold()) { 
            fm = g.getFontMetrics(mFont.deriveFont(Font.PLAIN));
        } else {
            fm = g.getFontMetrics(mFont);
        }

        return fm.getHeight();
    }

    public String getText(){
        return mNumber == null ? "" : mNumber.toString();
    }

    public void render(Graphics2D g, int x, int y, int width, int height) {
        super.render(g, x, y, width, height);
        g.setColor(mForeground);
		g.setBackground(mBackground);
        g.setFont(mFont);
        FontMetrics fm = g.getFontMetrics(mFont);
        int leading = fm.getLeading();
        int numWidth = this.calculateWidth(g);
        int numHeight = this.calculateHeight(g);
        

        // Horizontal position depends on the alignment
        int pointx;
        // Right alignment keeps HORIZONTAL_INSET between the end of the text and the right edge,
        // left alignment keeps the same inset from the left edge, and any other value centres the
        // text.
        if (mAlignment == ALIGN_RIGHT) {
        	pointx =  x + width - numWidth - HORIZONTAL_INSET;
        } else if (mAlignment == ALIGN_LEFT) { 
        	pointx = x + HORIZONTAL_INSET;
		} else {
			pointx = x + (width - numWidth)/2;
        }

        // The baseline centres the text height, then rises by the descent and drops by the
        // leading: y 0, height 20, text height 15, descent 3 and leading 1 give 20 - 2 - 3 + 1 =
        // 16, since (20 - 15)/2 truncates to 2.
        int pointy = y + height - (height - numHeight)/2 - fm.getDescent() + leading;        
        
        g.drawString(getText(), pointx, pointy);
    }
}
