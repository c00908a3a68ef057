package com.pribelor.analyzer.pdf.table;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-line table cell for PDF views. The lines of text are drawn one below
 * the other inside a single cell, each centered horizontally, so that they
 * look like they're separate.
 */
public class PDFReportMultiLineTableCell extends PDFReportColoredTableCell {
  /**
   * Copied from the shared table font when the cell is created, so a PDFReportTable must have been
   * constructed first; otherwise this is null.
   */
  private Font mFont = PDFReportTable.mTableFont;
  private List mLines = new ArrayList();

  public PDFReportMultiLineTableCell(String aText1, String aText2) {
    mLines.add(aText1);
    mLines.add(aText2);
  }

  public PDFReportMultiLineTableCell(String aText1, String aText2, String aText3) {
    this(aText1, aText2);

    mLines.add(aText3);
  }

  /**
   * Uses the no-argument parent constructor: white background and a span of 1 in both directions.
   */
  public PDFReportMultiLineTableCell(String aText, Font aFont) {
    mLines.add(aText);

    mFont = aFont;
  }

  public PDFReportMultiLineTableCell(String aText, int aColSpan, int aRowSpan, Color aBackground) {
    this (aText, PDFReportTable.mTableFont, aColSpan, aRowSpan, aBackground);
  }

  public PDFReportMultiLineTableCell(String aText1, String aText2, int aColSpan, int aRowSpan, Color aBackground ) {
    this (aText1, aColSpan, aRowSpan, aBackground);

    mLines.add(aText2);
  }

  public PDFReportMultiLineTableCell(String aText1, String aText2, String aText3, int aColSpan, int aRowSpan, Color aBackground) {
    this (aText1, aText2, aColSpan, aRowSpan, aBackground);

    mLines.add(aText3);
  }

  public PDFReportMultiLineTableCell(String aText, Font aFont, int aColSpan, int aRowSpan, Color aBackground) {
    super(aColSpan, aRowSpan, aBackground);

    mLines.add(aText);

    mFont = aFont;
  }

  public PDFReportMultiLineTableCell(String aText1, String aText2, Font aFont, int aColSpan, int aRowSpan, Color aBackground) {
    this(aText1, aFont, aColSpan, aRowSpan, aBackground);

    mLines.add(aText2);
  }

  public PDFReportMultiLineTableCell(String aText1, String aText2, String aText3, Font aFont, int aColSpan, int aRowSpan, Color aBackground) {
    this(aText1, aText2, aFont, aColSpan, aRowSpan, aBackground);

    mLines.add(aText3);
  }

  /**
   * Replaces the list instead of copying it, so later changes to aLines show up in this cell.
   * Every entry must be a String or the casts below fail.
   */
  public void setLines(List aLines) {
    mLines = aLines;
  }

  /**
   * Moves through all of the lines and returns the width of the longest line.
   * @param aDocument The document being laid out for.
   * @param aContentByte The underlying bytes.
   * @return The width of the widest line of text.
   */
  protected float calculateWidth(Document aDocument, PdfContentByte aContentByte) {
    String lLine;
    float lWidth = 0;
    float lMaxWidth = 0;

    // An empty list gives 0, so only the insets added by getWidth remain.
    for (int i = 0; i < mLines.size(); i++) {
      lLine = (String) mLines.get(i);

      lWidth = mFont.getBaseFont().getWidthPoint(lLine, mFont.getSize());

      lMaxWidth = lWidth > lMaxWidth ? lWidth : lMaxWidth;
    }

    return lMaxWidth;
  }

  /**
   * The total of all of the lines of text for this cell. The basic calculation of
   * the height of a normal table cell is to take the height of the font. Texts are
   * normally calculated in the center (vertically), so we also calculate a height
   * of the descenders so as to keep a good amount of room between lines.
   * @param aDocument The full document involved with rendering
   * @param aContentByte The raw bytes of the cell itself
   * @return The height of this cell, based on all of the rows of text.
   */
  protected float calculateHeight(Document aDocument, PdfContentByte aContentByte) {
    int lLines = mLines.size();

    // DESCENT is negative, so negating it adds one descender gap between each pair of lines.
    // Example: line height 10 and descent -2 with three lines gives 3*10 + 2*2 = 34.
    return (getLineHeight() * lLines) + ((lLines - 1) * (-mFont.getBaseFont().getFontDescriptor(BaseFont.DESCENT, mFont.getSize())));
  }


  /**
   * The standard line height for a single row: the font's ascent minus its descent.
   */
  protected float getLineHeight() {
    // ASCENT is positive and DESCENT negative, so the difference is the full glyph height.
    return mFont.getBaseFont().getFontDescriptor(BaseFont.ASCENT, mFont.getSize()) -
          mFont.getBaseFont().getFontDescriptor(BaseFont.DESCENT, mFont.getSize());
  }

  /**
   * Draw each of the lines using the same font. Additionally, center each line.
   */
  public void render(Document aDocument, PdfContentByte aContentByte, float aXOffset,
                     float aYOffset, float aWidth, float aHeight) {
    // Background and border are drawn first so the text is not covered by them.
    super.render(aDocument, aContentByte, aXOffset, aYOffset, aWidth, aHeight);

    String lLine;
    float lXOffset;

    float lLineOffset = -mFont.getBaseFont().getFontDescriptor(BaseFont.DESCENT, mFont.getSize());
    float lHeightOffset = getLineHeight();

    // Baseline of the first line: start at the top edge, move down by half the unused height, then
    // down one line height and back up one descent.
    float lStartOffset = aYOffset + aHeight - ((aHeight - calculateHeight( aDocument, aContentByte )) / 2) - lHeightOffset + lLineOffset;
    int lLines = mLines.size();


    aContentByte.beginText();
    aContentByte.setColorStroke(mForeground);
    aContentByte.setFontAndSize( mFont.getBaseFont(), mFont.getSize() );

    for (int i = 0; i < lLines; i++) {
      lLine = (String) mLines.get(i);

      // Keep the line centered in the cell.
      lXOffset = aXOffset + ((aWidth - mFont.getBaseFont().getWidthPoint(lLine, mFont.getSize())) / 2);
      // PDF y grows upward, so each later line is placed lower by subtracting one line height plus
      // one descender gap per index.
      aContentByte.setTextMatrix(lXOffset, lStartOffset - ((lHeightOffset + lLineOffset) * i));

      aContentByte.showText(lLine);
    }

    aContentByte.endText();
  }
}
