/*
 * Renders a graph into an off-screen RGB image of fixed pixel size and places that image on a PDF
 * page at a scaled size. The image is framed, and can have a title cell above it. The image and
 * its graphics context are created once and reused, so each draw first clears them to white before
 * the graph paints itself. The scaled-size getters let callers reserve page space, and a title
 * adds a fixed 13 points.
 */
package com.pribelor.analyzer.pdf;

import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class EmbedGraphObject {
    public static final float TITLE_HEIGHT = 13;
    private transient int mWidth = 100, mHeight = 100;
    private transient BufferedImage mImage = null;
    private transient Graphics2D mGraphics = null;
    /**
     * The default of 0.5 turns pixels into half as many points, so 400x300 pixels are placed at
     * 200x150.
     */
    private transient float mScaleFactor = 0.5f;
    private transient boolean mHasTitle = false;

    public EmbedGraphObject(int width, int height, float fScaleBy, boolean hasTitle) {
        this(width, height, hasTitle);
        mScaleFactor = fScaleBy;
    }

    public EmbedGraphObject(int width, int height, boolean hasTitle) {
        mWidth = width;
        mHeight = height;
        mHasTitle = hasTitle;
        mImage = new BufferedImage(mWidth, mHeight, BufferedImage.TYPE_INT_RGB);
        mGraphics = mImage.createGraphics();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public float getScaledWidth() {
        return (mWidth * mScaleFactor);
    }

    /**
     * The title strip is included only when the object was built with a title, so 300 pixels at
     * 0.5 with a title gives 163.
     */
    public float getScaledHeight() {
        float total = mHeight * mScaleFactor;

        if (mHasTitle) {
            total += TITLE_HEIGHT;
        }

        return total;
    }

    public float getScaledGraphHeight() {
        return mHeight * mScaleFactor;
    }

    /**
     * y is the top edge in PDF coordinates, which grow upward. The image's lower-left corner is
     * placed at y minus its scaled height minus one, and the rectangle reaches one unit past the
     * image on every side to frame it.
     */
    public void draw(PdfContentByte cb, GraphObject obj, float x, float y) throws IOException, BadElementException, DocumentException {
        float scaledWidth = getScaledWidth();
        float scaledHeight = getScaledGraphHeight();

        mGraphics.setColor(Color.white);
        mGraphics.fillRect(0, 0, mWidth, mHeight);
        obj.paintToArbitraryGraphics(mGraphics, 0, 0, mWidth, mHeight);

        // add the image with a frame around it
        cb.addImage(Image.getInstance(mImage, null), scaledWidth, 0, 0, scaledHeight, x, y - scaledHeight - 1);
        cb.rectangle(x - 1, y - scaledHeight - 2, scaledWidth + 2, scaledHeight + 2);
        cb.stroke();
    }

    /**
     * The title table is written with its top at y, and the image starts TITLE_HEIGHT below y.
     * This frame matches the image exactly, with no one-unit margin. A null title leaves the strip
     * blank but keeps the offset.
     */
    public void draw(PdfContentByte cb, GraphObject obj, float x, float y, String str) throws IOException, BadElementException, DocumentException {
        float scaledWidth = getScaledWidth();
        float scaledHeight = getScaledGraphHeight();

        if (null != str) {
            PdfPTable table = new PdfPTable(1);
            table.getDefaultCell().setBorderWidth(1);
            Font font = new Font(Font.HELVETICA, 8, Font.NORMAL);
            PdfPCell cell = new PdfPCell(new Phrase(str, font));
            cell.setBackgroundColor(Color.lightGray);
            table.addCell(cell);
            table.setTotalWidth(scaledWidth);
            addTableToDocument(table, null, cb, x, y);

        }
        mGraphics.setColor(Color.white);
        mGraphics.fillRect(0, 0, mWidth, mHeight);
        obj.paintToArbitraryGraphics(mGraphics, 0, 0, mWidth, mHeight);

        // add the image below the title
        cb.addImage(Image.getInstance(mImage, null), scaledWidth, 0, 0, scaledHeight, x, y - scaledHeight - TITLE_HEIGHT);
        cb.rectangle(x, y - scaledHeight - TITLE_HEIGHT, scaledWidth, scaledHeight);
        cb.stroke();
    }

    /**
     * Rows 0 to -1 write the whole table, placed with its top-left corner at (x, y) directly onto
     * the content, outside the document's flow.
     */
    private void addTableToDocument(PdfPTable table, Document doc, PdfContentByte contentByte, float x, float y) throws DocumentException {
        // write all rows at the given position
        table.writeSelectedRows(0, -1, x, y, contentByte);
    }
}
