package com.pribelor.analyzer.pdf.table;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

/**
 * Text container that knows how to render things like text, background colors, and row/col spans.
 */
public class PDFReportTextTableCell extends PDFReportColoredTableCell {
  public static final int ALIGN_RIGHT = 1;
  public static final int ALIGN_LEFT = 2;
  public static final int ALIGN_CENTER = 3;

  /**
   * Copied from the shared table font at creation, so a PDFReportTable must already exist.
   */
  private Font mFont = PDFReportTable.mTableFont;
  private String mText = "";
  /**
   * Centred by default, unlike number cells.
   */
  private int mAlignment = ALIGN_CENTER;

  public PDFReportTextTableCell(String aText) {
    super();

    mText = aText;
  }

  public PDFReportTextTableCell(String aText, Font aFont) {
    this (aText);

    mFont = aFont;
  }

  public PDFReportTextTableCell(String aText, int aColSpan, int aRowSpan, Color aBackground) {
    this ( aText, PDFReportTable.mTableFont, aColSpan, aRowSpan, aBackground);
  }

  public PDFReportTextTableCell(String aText, Font aFont, int aColSpan, int aRowSpan, Color aBackground) {
    super(aColSpan, aRowSpan, aBackground);

    mText = aText;
    mFont = aFont;
  }

  /**
   * Takes ALIGN_RIGHT, ALIGN_LEFT or ALIGN_CENTER; render treats any other value as centred.
   */
  public void setAlignment(int aAlignment) {
    mAlignment = aAlignment;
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

  protected String getText() {
    return mText;
  }

  public void render(Document aDocument, PdfContentByte aContentByte, float aXOffset, float aYOffset, float aWidth,
                     float aHeight) {
    // Background and border are drawn before the text.
    super.render(aDocument, aContentByte, aXOffset, aYOffset, aWidth, aHeight);

    float lYOffset;
    float lXOffset;
    String lText;

    float lLineOffset = -mFont.getBaseFont().getFontDescriptor(BaseFont.DESCENT, mFont.getSize());
    float lTextWidth = calculateWidth(aDocument, aContentByte);
    float lHeight = getTextHeight();

    if (mAlignment == ALIGN_RIGHT) {
      // Right aligned: the text ends one inset in from the right edge.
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
