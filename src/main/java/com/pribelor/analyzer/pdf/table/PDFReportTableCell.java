/*
 * Base for every table cell: it holds the row and column spans, measures its preferred size once
 * and renders as a thin black outline. getWidth and getHeight call the overridable calculateWidth
 * and calculateHeight, add an inset on both sides and cache the sum. Subclasses supply the content
 * measure and draw their content over the outline.
 */
package com.pribelor.analyzer.pdf.table;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

public class PDFReportTableCell {
  /**
   * Static and shared by all cells. It serves as padding when measuring and as the margin for
   * left- and right-aligned text.
   */
  protected static float HORIZONTAL_INSET = 4;
  protected static float VERTICAL_INSET = 4;

  protected int mRowSpan = 1, mColSpan = 1;
  protected float mMinWidth = 0, mMinHeight = 0;
  /**
   * -1 means not yet measured. Example: content 30 wide becomes 38 with the 4-point insets, and
   * that value stays cached.
   */
  protected float mWidth = -1, mHeight = -1; // invalid state

  public PDFReportTableCell() {
    super();
  }

  public PDFReportTableCell(int aColSpan, int aRowSpan) {
    super();

    mColSpan = aColSpan;
    mRowSpan = aRowSpan;
  }

  public int getRowSpan() {
    return mRowSpan;
  }

  public int getColSpan() {
    return mColSpan;
  }

  public boolean isSingleSpan() {
    return (mRowSpan == 1) && (mColSpan == 1);
  }

  public float getWidth(Document aDocument, PdfContentByte aContentByte) {
    if (mWidth == -1) {
      mWidth = calculateWidth(aDocument, aContentByte);
      mWidth = mWidth + (2 * HORIZONTAL_INSET);
    }

    return mWidth;
  }

  protected float calculateWidth(Document aDocument, PdfContentByte aContentByte) {
    return mMinWidth;
  }

  public float getHeight(Document aDocument, PdfContentByte aContentByte) {
    if (mHeight == -1) {
      mHeight = calculateHeight(aDocument, aContentByte);
      mHeight = mHeight + (2 * VERTICAL_INSET);
    }

    return mHeight;
  }

  protected float calculateHeight(Document aDocument, PdfContentByte aContentByte) {
    return mMinHeight;
  }

  public void render(Document aDocument, PdfContentByte aContentByte, float aXOffset,
                     float aYOffset, float aWidth, float aHeight) {
    aContentByte.setLineWidth(0.1f);
    aContentByte.setColorStroke(Color.black);
    aContentByte.rectangle(aXOffset, aYOffset, aWidth, aHeight);
    aContentByte.stroke();
  }
}
