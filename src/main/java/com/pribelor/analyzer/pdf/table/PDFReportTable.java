/*
 * Builds a grid of PDF cells, then sizes and draws it. Cells are added row by row. A cell that
 * spans rows or columns sits in its top-left slot, and EmptyCell placeholders fill the other slots
 * it covers, so later adds land beyond them. calculateLayout sets column widths and row heights
 * from the cells, widens them for spanning cells, derives offsets and caches everything. render
 * then draws each cell downward from the given top-left point.
 */
package com.pribelor.analyzer.pdf.table;

import com.pribelor.analyzer.components.table.MultiLineTableCell;
import com.pribelor.analyzer.components.table.NumberTableCell;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TableCell;
import com.pribelor.analyzer.components.table.TextTableCell;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;

import java.util.ArrayList;

/**
 * PDFReportTable creates a virtual model of a PDF table prior to rendering. This provides
 * additional control over grid layout, spacing, and coloring. Note, this isn't
 * the same as a model underneath a JTable, this is a model of an actual PDF
 * file table.
 */
public class PDFReportTable {
  /**
   * Static, so every table and every cell that uses the default font share it. Each table
   * constructor replaces it with a new 7-point Helvetica; a failed font creation leaves the
   * earlier value, which is null before the first success.
   */
  protected static Font mTableFont = null;
  protected ArrayList mRows = new ArrayList();
  /**
   * Stays -1 until calculateLayout runs on a table with at least one row and one column.
   */
  protected float mWidth = -1, mHeight = -1; // invalid state

  /**
   * Index of the row that addCell fills. Starting at -1 makes the first addRow select row 0;
   * calling addCell before any addRow fails on the -1 index.
   */
  protected int mCurrentRow = -1;
  /**
   * These four arrays cache the layout. Each is built only while it is null, so cells added after
   * the first layout or render are not measured.
   */
  protected float[] mRowHeights = null;
  protected float[] mColumnWidths = null;
  protected float[] mRowOffset = null;
  protected float[] mColumnOffset = null;

  public PDFReportTable() {
    try {
      BaseFont lFont = BaseFont.createFont("Helvetica", "Cp1252", false);
      mTableFont = new Font(lFont, 7, Font.NORMAL);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies a RenderableTable row by row, adding each source cell in column order. Null cells and
   * the source's EmptyCell placeholders are skipped, because addCell recreates placeholders from
   * each cell's spans; cells of any other type are skipped too.
   */
  public PDFReportTable(RenderableTable aTable) {
    this();

    int lRowCount = aTable.getRowCount(), lColumnCount = aTable.getColumnCount();
    RenderableTable.TableRow lRow;
    TableCell lCell;
    MultiLineTableCell lMultiLineCell;
    PDFReportMultiLineTableCell lPDFMultiLineCell;
    NumberTableCell lNumberCell;
    PDFReportNumberTableCell lPDFNumberCell;
    TextTableCell lTextCell;
    PDFReportTextTableCell lPDFTextCell;

    for (int i = 0; i < lRowCount; i++) {
      lRow = aTable.getRow(i, false);

      // A row span above may already have created this row, in which case addRow only moves to it.
      addRow();

      for (int j = 0; j < lRow.getColumnCount(); j++) {
        lCell = lRow.get(j);

        if ((lCell == null) || (lCell instanceof RenderableTable.EmptyCell)) {
          continue;
        } else if (lCell instanceof MultiLineTableCell) {
          lMultiLineCell = (MultiLineTableCell) lCell;

          // "Multiple" is only a constructor argument; setLines then replaces the whole line list
          // with the source cell's lines.
          lPDFMultiLineCell = new PDFReportMultiLineTableCell("Multiple", lMultiLineCell.getColSpan(), lMultiLineCell.getRowSpan(), lMultiLineCell.getBackground());
          lPDFMultiLineCell.setLines(lMultiLineCell.getLines());
          addCell(lPDFMultiLineCell);
        } else if (lCell instanceof NumberTableCell) {
          lNumberCell = (NumberTableCell) lCell;

          lPDFNumberCell = new PDFReportNumberTableCell(lNumberCell.getNumber(), lNumberCell.getColSpan(), lNumberCell.getRowSpan(), lNumberCell.getBackground());
          addCell(lPDFNumberCell);
        } else if (lCell instanceof TextTableCell) {
          lTextCell = (TextTableCell) lCell;

          lPDFTextCell = new PDFReportTextTableCell(lTextCell.getText(), lTextCell.getColSpan(), lTextCell.getRowSpan(), lTextCell.getBackground());
          addCell(lPDFTextCell);
        }
      }
    }
  }


  public int getRowCount() {
    return mRows.size();
  }

  /**
   * The layout arrays are sized from the first row's length, so no later row may be longer than
   * row 0.
   */
  public int getColumnCount() {
    int lColumns = 0;

    if (getRowCount() > 0) {
      lColumns = getRow(0, false).getColumnCount();
    }

    return lColumns;
  }

  /**
   * Puts the cell in the first free slot of the current row, then fills every other slot it covers
   * with an EmptyCell pointing at it, creating rows below as needed. Example: a 2x2 cell landing
   * in column 1 of row r puts placeholders at (r, 2), (r+1, 1) and (r+1, 2). Row r+1 then has a
   * null column 0, which the next addCell on that row fills first.
   */
  public int addCell(PDFReportTableCell aCell) {
    int lColumn = getRow(mCurrentRow, false).add(aCell);
    int lRowSpan = aCell.getRowSpan();
    int lColSpan = aCell.getColSpan();

    for (int i = 0; i < lColSpan; i++) {
      for (int j = 0; j < lRowSpan; j++) {
        if ((i != 0) || (j != 0)) {
          addEmptyCell(aCell, mCurrentRow + j, lColumn + i);
        }
      }
    }

    return lColumn;
  }

  /**
   * Takes up one slot and draws nothing. Placeholders are skipped when measuring, so this adds no
   * size.
   */
  public int addEmptyCell() {
    return addCell(new EmptyCell(null));
  }

  public void addRow() {
    TableRow lRow = getRow(++mCurrentRow, false);

    if (lRow == null) {
      mRows.add(new TableRow());
    }
  }

  protected void addEmptyCell(PDFReportTableCell aCell, int aRowOffset, int aColumnOffset) {
    TableRow lRow = getRow(aRowOffset, true);
    lRow.add(new EmptyCell(aCell), aColumnOffset);
  }

  /**
   * An index past the end returns null, or, with aAddCells, pads the list with empty rows up to
   * that index. A negative index throws.
   */
  public TableRow getRow(int aRowOffset, boolean aAddCells) {
    if (mRows.size() <= aRowOffset) {
      if (aAddCells) {
        while (mRows.size() <= aRowOffset) {
          mRows.add(new TableRow());
        }
      } else {
        return null;
      }
    }

    return (TableRow) mRows.get(aRowOffset);
  }

  /**
   * Runs in two passes, so spanning cells only widen what single-span cells already need. Spanning
   * cells are handled in row-major order, so each one sees the widths and heights already grown by
   * the ones before it.
   */
  public void calculateLayout(Document aDocument, PdfContentByte aContentByte) {
    int lRows = getRowCount(), lColumns = getColumnCount();
    TableRow lRow;
    PDFReportTableCell lCell;
    float lOffset, lTotalSpan, lColRemainder, lAdjustment;

    if (mRowHeights == null) {
      mRowHeights = new float[lRows];
      mColumnWidths = new float[lColumns];

      // Get the raw column and row sizes initially (check for single row span only).
      for (int i = 0; i < lRows; i++) {
        lRow = (TableRow) mRows.get(i);

        for (int j = 0; j < lRow.getColumnCount(); j++) {
          lCell = lRow.get(j);

          if ((lCell == null) || (lCell instanceof EmptyCell)) {
            continue;
          }

          // If the width for the cell is bigger that the current width value, use the new width
          if (lCell.getColSpan() == 1) {
            lOffset = lCell.getWidth(aDocument, aContentByte);

            if (lOffset > mColumnWidths[j]) {
              mColumnWidths[j] = lOffset;
            }
          }

          // Set the height of the row depending on the current cell contents
          if (lCell.getRowSpan() == 1) {
            lOffset = lCell.getHeight(aDocument, aContentByte);

            if (lOffset > mRowHeights[i]) {
              mRowHeights[i] = lOffset;
            }
          }
        }
      }

      // Loop through the cells again checking the spanned columns and rows
      for (int i = 0; i < lRows; i++) {
        lRow = (TableRow) mRows.get(i);

        for (int j = 0; j < lRow.getColumnCount(); j++) {
          lCell = lRow.get(j);

          if ((lCell == null) || (lCell instanceof EmptyCell)) {
            continue;
          }

          if (lCell.getColSpan() > 1) {
            lOffset = lCell.getWidth(aDocument, aContentByte);
            lTotalSpan = 0;

            for (int k = 0; k < lCell.getColSpan(); k++) {
              lTotalSpan += mColumnWidths[j + k];
            }

            // Spread the difference across the set column widths.
            if (lOffset > lTotalSpan) {
              // Spreads the shortfall evenly. A width of 50 over three columns that sum to 35
              // leaves 15, which is added as 5, 5 and 5 while the remainder drops to 10, 5 and 0.
              lColRemainder = lOffset - lTotalSpan;
              lAdjustment = lColRemainder / lCell.getColSpan();

              if (lAdjustment == 0) {
                lAdjustment = 1;
              }

              for (int k = 0; k < lCell.getColSpan(); k++) {
                mColumnWidths[j + k] += lAdjustment;

                lColRemainder -= lAdjustment;
                // These two lines stop the additions once the remainder is used up and cap the
                // last addition at what is left.
                lAdjustment = lColRemainder <= 0 ? 0 : lAdjustment;
                lAdjustment = lColRemainder < lAdjustment ? lColRemainder : lAdjustment;
              }

              // Catch any oddness in the loop.
              if (lColRemainder != 0) {
                // Any remainder that float rounding leaves goes to the last spanned column.
                mColumnWidths[j + (lCell.getColSpan() - 1)] += lColRemainder;
              }
            }
          }

          if (lCell.getRowSpan() > 1) {
            lOffset = lCell.getHeight(aDocument, aContentByte);
            lTotalSpan = 0;

            for (int k = 0; k < lCell.getRowSpan(); k++) {
              lTotalSpan += mRowHeights[i + k];
            }

            // Give the missing height to the last spanned row.
            if (lOffset > lTotalSpan) {
              // Example: spanned rows of 10 and 10 under a cell 26 high make the second row 16.
              mRowHeights[i + (lCell.getRowSpan() - 1)] += lOffset - lTotalSpan;
            }
          }
        }
      }
    }

    // Set each row offset
    if (mRowOffset == null) {
      mRowOffset = new float[lRows];

      for (int i = 0; i < lRows; i++) {
        if (i == 0) {
          mRowOffset[i] = 0;
        } else {
          // Offsets are running sums of the sizes before each row: heights 10, 16 and 12 give
          // offsets 0, 10 and 26 and a table height of 38.
          mRowOffset[i] = mRowOffset[i - 1] + mRowHeights[i - 1];
        }
      }
    }

    // Set each column offset
    if (mColumnOffset == null) {
      mColumnOffset = new float[lColumns];

      for (int i = 0; i < lColumns; i++) {
        if (i == 0) {
          mColumnOffset[i] = 0;
        } else {
          mColumnOffset[i] = mColumnOffset[i - 1] + mColumnWidths[i - 1];
        }
      }
    }

    // Calculate the entire table size.
    if ((lColumns > 0) && (lRows > 0)) {
      mWidth = (mColumnOffset[lColumns - 1] + mColumnWidths[lColumns - 1]);
      mHeight = (mRowOffset[lRows - 1] + mRowHeights[lRows - 1]);
    }
  }

  public void render(Document aDocument, PdfContentByte aContentByte, float aXOffset,
                     float aYOffset) {
    calculateLayout(aDocument, aContentByte);

    int lRows = getRowCount();
    float lRowBonus, lColumnBonus;
    TableRow lRow;
    PDFReportTableCell lCell;

    // PDF y grows upward and aYOffset is the table's top, so a cell's lower edge is the top minus
    // its row offset minus its spanned height. A top of 700, a row offset of 10 and a height of 16
    // give a box from 674 to 690.
    for (int i = 0; i < lRows; i++) {
      lRow = (TableRow) mRows.get(i);

      for (int j = 0; j < lRow.getColumnCount(); j++) {
        lCell = lRow.get(j);

        // EmptyCell placeholders are still visited here; they have span 1 and draw nothing.
        if (lCell == null) {
          continue;
        }

        lRowBonus = 0;
        lColumnBonus = 0;

        for (int k = 0; k < lCell.getRowSpan(); k++) {
          lRowBonus += mRowHeights[i + k];
        }

        for (int k = 0; k < lCell.getColSpan(); k++) {
          lColumnBonus += mColumnWidths[j + k];
        }

        // Render the cell, offsetting the current location with main offsets plus any
        // offsets built up by spanning other cells.
        lCell.render(aDocument, aContentByte, aXOffset + mColumnOffset[j],
              aYOffset - mRowOffset[i] - lRowBonus, lColumnBonus, lRowBonus);
      }
    }
  }

  /**
   * Both plain size getters return -1 until calculateLayout has run; getHeight with a document
   * runs the layout first.
   */
  public float getWidth() {
    return mWidth;
  }

  public float getHeight() {
    return mHeight;
  }

  public float getHeight(Document aDocument, PdfContentByte aContentByte) {
    calculateLayout(aDocument, aContentByte);

    return getHeight();
  }


  /**
   * Stands in for a slot covered by another cell's span, or for a blank slot when the reference is
   * null. It renders nothing, not even a border.
   */
  public class EmptyCell extends PDFReportTableCell {
    protected PDFReportTableCell mSuperCell = null;

    public EmptyCell(PDFReportTableCell aSuperCell) {
      super();

      mSuperCell = aSuperCell;
    }

    public void render(Document aDocument, PdfContentByte aContentByte, float aXOffset,
                       float aYOffset, float aWidth, float aHeight) {
    }
  }

  /**
   * Holds one row's cells in an array that grows to exactly the highest index used. Slots can stay
   * null until an add fills them.
   */
  public class TableRow {
    PDFReportTableCell[] mCells = new PDFReportTableCell[0];

    // Find the next available spot and add or append the cell.
    public int add(PDFReportTableCell aCell) {
      int lColumn = findEmptyCell();

      if (lColumn != -1) {
        mCells[lColumn] = aCell;

        return lColumn;
      } else {
        return appendCell(aCell);
      }
    }

    /**
     * Overwrites any cell already at that index. Otherwise it grows the array to index + 1, copies
     * the existing cells and leaves any gap null.
     */
    public int add(PDFReportTableCell aCell, int aColumn) {
      if (getColumnCount() > aColumn) {
        mCells[aColumn] = aCell;
      } else {
        int lSize = aColumn + 1, lCurrent = getColumnCount();
        PDFReportTableCell[] lCells = new PDFReportTableCell[lSize];

        System.arraycopy(mCells, 0, lCells, 0, lCurrent);
        mCells = lCells;

        mCells[aColumn] = aCell;
      }

      return aColumn;
    }

    public PDFReportTableCell get(int aColumn) {
      return mCells[aColumn];
    }

    protected int appendCell(PDFReportTableCell aCell) {
      return add(aCell, getColumnCount());
    }

    protected int findEmptyCell() {
      for (int i = 0; i < mCells.length; i++) {
        if (mCells[i] == null) {
          return i;
        }
      }

      return -1;
    }

    public int getColumnCount() {
      return mCells.length;
    }
  }
}
