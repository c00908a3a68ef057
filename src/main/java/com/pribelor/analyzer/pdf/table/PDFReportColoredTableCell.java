/*
 * Adds a foreground and a background colour to the base cell. Rendering fills the cell's rectangle
 * with the background, resets the fill colour to the foreground, and then lets the base class
 * stroke the border over the fill, so subclasses that call super.render first draw their text
 * above both.
 */
package com.pribelor.analyzer.pdf.table;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

public class PDFReportColoredTableCell extends PDFReportTableCell {
  Color mForeground = Color.black;
  Color mBackground = Color.white;

  public PDFReportColoredTableCell() {
    super();
  }

  public PDFReportColoredTableCell(Color aBackground) {
    mBackground = aBackground;
  }

  public PDFReportColoredTableCell( int aColSpan, int aRowSpan, Color aBackground) {
    super(aColSpan, aRowSpan);

    mBackground = aBackground;
  }

  public void render(Document aDocument, PdfContentByte aContentByte, float aXOffset,
                     float aYOffset, float aWidth, float aHeight) {
    // The test compares references, so only the Color.white constant itself skips the fill.
    if (mBackground != Color.white) {
      aContentByte.setColorFill(mBackground);
      aContentByte.rectangle(aXOffset, aYOffset, aWidth, aHeight);
      aContentByte.fill();
      aContentByte.setColorFill(mForeground);
    }

    super.render(aDocument, aContentByte, aXOffset, aYOffset, aWidth, aHeight);
  }
}
