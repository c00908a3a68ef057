/*
 * Draws a Number as one line of text inside a coloured cell, right-aligned by default. The content
 * size is the text's font width and its ascent-to-descent height. The base class adds the insets
 * and caches that size for the table's layout, and the table later passes the final cell box back
 * to render.
 */
package com.pribelor.analyzer.pdf.table;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

public class PDFReportNumberTableCell extends PDFReportColoredTableCell {
  public static final int ALIGN_RIGHT = 1;
  public static final int ALIGN_LEFT = 2;
  public static final int ALIGN_CENTER = 3;

  /**
   * Takes the table's shared static font when the cell is built. That font is null until some
   * PDFReportTable constructor has run, so a table must exist before any cell that uses this
   * default.
   */
  private Font mFont = PDFReportTable.mTableFont;
  private Number mNumber = null;
  private int mAlignment = ALIGN_RIGHT;

  public PDFReportNumberTableCell(Number aNumber) {
    super();

    mNumber = aNumber;
  }

  public PDFReportNumberTableCell(Number aNumber, Color aBackground) {
    super(aBackground);

    mNumber = aNumber;
  }

  public PDFReportNumberTableCell(Number aNumber, Font aFont) {
    this (aNumber);

    mFont = aFont;
  }

  public PDFReportNumberTableCell(Number aNumber, int aColSpan, int aRowSpan, Color aBackground) {
    this ( aNumber, PDFReportTable.mTableFont, aColSpan, aRowSpan, aBackground);
  }

  public PDFReportNumberTableCell(Number aNumber, Font aFont, int aColSpan, int aRowSpan, Color aBackground) {
    super(aColSpan, aRowSpan, aBackground);

    mNumber = aNumber;
    mFont = aFont;
  }

  protected float calculateWidth(Document aDocument, PdfContentByte aContentByte) {
    return mFont.getBaseFont().getWidthPoint(getText(), mFont.getSize());
  }

  protected float calculateHeight(Document aDocument, PdfContentByte aContentByte) {
    return getTextHeight();
  }

  /**
   * The standard line height for a single row: the font's ascent minus its descent.
   */
  protected float getTextHeight() {
    return mFont.getBaseFont().getFontDescriptor(BaseFont.ASCENT, mFont.getSize()) -
          mFont.getBaseFont().getFontDescriptor(BaseFont.DESCENT, mFont.getSize());
  }

  /**
   * A null number yields an empty string, so the measured width is zero and only the insets give
   * the cell its width.
   */
  protected String getText() {
    if (mNumber != null) {
      return mNumber.toString();
    }

    return "";
  }

  public void render(Document aDocument, PdfContentByte aContentByte, float aXOffset, float aYOffset, float aWidth,
                     float aHeight) {
    super.render(aDocument, aContentByte, aXOffset, aYOffset, aWidth, aHeight);

    float lYOffset;
    float lXOffset;
    String lText;

    // The DESCENT descriptor is negative for the part below the baseline. Negating it gives the
    // positive distance the baseline must sit above the bottom of the text box.
    float lLineOffset = -mFont.getBaseFont().getFontDescriptor(BaseFont.DESCENT, mFont.getSize());
    float lTextWidth = calculateWidth(aDocument, aContentByte);
    // This is the raw text height, without the vertical insets that getHeight adds.
    float lHeight = calculateHeight(aDocument, aContentByte);

    if (mAlignment == ALIGN_RIGHT) {
      // Right alignment ends the text one inset before the right edge: x 100, width 50 and text
      // width 20 start the text at 126.
      lXOffset = aXOffset + aWidth - lTextWidth - (HORIZONTAL_INSET);
    } else if (mAlignment == ALIGN_LEFT) {
      lXOffset = aXOffset + HORIZONTAL_INSET;
    } else {
      // Keep the line centered in the cell.
      lXOffset = aXOffset + ((aWidth - lTextWidth) / 2);
    }

    // The baseline sits one descent above the bottom of a text-height box centred in the cell. Example: a cell
    // height of 20 and a text height of 8 put the box bottom 6 above the cell bottom.
    lYOffset = aYOffset + ((aHeight - lHeight) / 2) + lLineOffset;

    aContentByte.setColorStroke(mForeground);
    aContentByte.beginText();
    aContentByte.setFontAndSize(mFont.getBaseFont(), mFont.getSize());

    aContentByte.setTextMatrix(lXOffset, lYOffset);
    lText = getText();
    aContentByte.showText(lText);

    aContentByte.endText();
  }
}
