package com.pribelor.analyzer.components.table;

import com.jalririx.tc.core.log.Log;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

public class FixedSizeRenderableTable extends RenderableTable {

	transient int iFixedHeight;	// fixed height for each cell except the first
	transient int iHeaderHeight;	// height for header or first row (first row contains header info)

	transient int[] aiFixedWidth;	// column array

	protected transient ArrayList listOfColMargins;

	protected transient int[] colMargins = null;

	/**
	 * Computes dimensions based on the size of the cells.
	 * The first row uses the header height, all other rows a fixed height.
	 */
	public void computeDimensions(Graphics2D g) {
		// computeRowHeights fills mColumnWidths, so a non-null array means the sizes were already
		// computed once and are reused.
		if (mColumnWidths != null) {
			return;
		}

		// Compute row height and column width
		computeRowHeights(g);

		// Compute row offsets
		computeRowOffsets();
		computeColumnOffsets(g);

		// The first cell of row 1 sets the one height used for every row after the header.
		RenderableTable.TableRow tableRow = getRow(1, true);

		iHeaderHeight = mRowHeights[0];
		TableCell cell = tableRow.get(0);
        iFixedHeight = cell.getHeight(g);

        aiFixedWidth = new int[tableRow.getColumnCount()];
		// Use the globally calculated column widths
		aiFixedWidth = mColumnWidths;
	}

	/**
	 * Computes the row offsets positions.
	 */
	protected void computeRowOffsets() {
		int nRows = getRowCount();
		// Offsets are computed once. Each offset is the sum of all heights above it, e.g. heights
		// 20,15,15 give offsets 0,20,35.
		if (mRowOffset == null) {
			mRowOffset = new int[nRows];

			for (int i = 0; i < nRows; i++) {
				if (i == 0) {
					mRowOffset[i] = 0;
				}
				else {
					mRowOffset[i] = mRowOffset[i-1] + mRowHeights[i-1];
				}
			}
		}
	}
	
	// Calculates the row heights and the column widths too,
	// taking into consideration column spans.
	//=================================================================
	protected void computeRowHeights(Graphics2D g)
	{
		int nRows = getRowCount();
		int nCols = getColumnCount();		// count table columns
		int iTableSize = getTableSize();	// count table rows

		if (mRowHeights == null) {
			mRowHeights = new int[nRows];
			mColumnWidths = new int[nCols];

			// Only the first getTableSize() rows are measured directly, plus the last row below.
			if ( nRows > iTableSize ) {
				nRows = iTableSize;
			}
			// get column width and row height
			for (int r = 0; r < nRows; r++) {
				calcWidthHeight( r, nCols, g );
			}
			// Calculate widths and heights for the last row too
			calcWidthHeight( (getRowCount()-1), nCols, g );

			// rows beyond the measured ones reuse the last measured height
			if ( getRowCount() > nRows ) {
				// Rows past the measured ones copy the height of the last measured row.
				for (int r = nRows; r < getRowCount(); r++) {
					mRowHeights[r] = mRowHeights[(nRows-1)];
				}
			}

			// Calculate the column widths too,
			// taking into consideration column spans.
			for ( int i = 0; i < getTableSize(); i++ ) {
				// mRows holds TableRow objects. Widths of single-span cells are already set by
				// calcWidthHeight.
				RenderableTable.TableRow tr = (RenderableTable.TableRow) mRows.get(i);

				for ( int n = 0; n < tr.getColumnCount(); n++ ) {
					TableCell cell = tr.get(n);

					//Add the cell if it is not null and it
					// has a column span > 1
					if ( cell != null
							&& !(cell instanceof RenderableTable.EmptyCell)
							&& cell.getColSpan() > 1 ) {
						// Get the cell width
						int cellWidth = cell.getWidth( g );
						// Get the width of all columns that
						// this cell spans
						int spanWidth = 0;
						for ( int x = 0; x < cell.getColSpan(); x++ ) {
							spanWidth += mColumnWidths[n+x];
						}

						// If the cell's width is greater
						// than the combined column width,
						// spread the difference over the
						// spanned columns.
						if ( cellWidth > spanWidth ) {
							// Worked example: cellWidth 100, spanWidth 90, colSpan 3 gives
							// widthDiff 10 and addToEach 3. The columns get +3,+3,+3 and the
							// leftover 1 goes to the last spanned column.
							int widthDiff = (cellWidth - spanWidth);
							int addToEach = widthDiff/cell.getColSpan();
							// Integer division gives 0 when the difference is smaller than the
							// span. Handing out 1 per column until it is used up keeps the total
							// exact, e.g. diff 2 over 3 columns gives +1,+1,+0.
							if ( addToEach == 0 )
							{
								addToEach = 1;
							}
							// Add the difference to each column spanned
							for ( int cn = 0; cn < cell.getColSpan(); cn++ ) {
								mColumnWidths[n+cn] += addToEach;
								widthDiff -= addToEach;
								if ( widthDiff <= 0 )
								{
									addToEach = 0;
								}
								if ( widthDiff < addToEach )
								{
									addToEach = widthDiff;
								}
							}
							if ( widthDiff != 0 )
							{
								mColumnWidths[n+cell.getColSpan()-1] += widthDiff;
							}
						}
					}
				}
			}
		}
	}

	// Get each cell's width and height
	public void calcWidthHeight(int rIndex, int nCols, Graphics2D g) {
		RenderableTable.TableRow tr = null;
		// Rows above index 200 are fetched through getRow. Lower ones are read directly from
		// mRows.
		if(rIndex > 200)
		{
			tr = getRow(rIndex);
		}
		else
		{
			tr = (RenderableTable.TableRow) mRows.get(rIndex);
		}

		for (int i = 0; i < nCols; i++) {
			TableCell cell = tr.get(i);

			// Get cell width and height
			if ( cell == null || cell instanceof RenderableTable.EmptyCell ) {
				continue;
			}

			try {
				// Only single-span cells widen their own column or row. Spanned widths are spread
				// afterwards in computeRowHeights.
				if ( cell.getColSpan() == 1 ) {
					int w = cell.getWidth(g);
					if (w > mColumnWidths[i])
					{
						mColumnWidths[i] = w;
					}
				}

				if ( cell.getRowSpan() == 1 ) {
					int h = cell.getHeight(g);
					if (h > mRowHeights[rIndex])
					{
						mRowHeights[rIndex] = h;
					}
				}
			}
			catch ( ArrayIndexOutOfBoundsException e ) {
				// An index past the width or height arrays is logged, and only that cell is
				// skipped.
				Log.write(e);
				continue;
			}
		}
	}
	//=================================================================

	
	public int getColumnOffset(int column) {
		// Offset is the sum of the widths of all preceding columns. It needs computeDimensions to
		// have set aiFixedWidth.
		int offset = 0;

		for (int i = 0; i < column; i++) {
			offset += aiFixedWidth[i];
		}

		return offset;
	}

	public int getRowOffset(int row) {
		int offset = 0;

		// Row 0 starts at 0. With header 30 and fixed height 18, row 3 starts at 30 + 2*18 = 66.
		if (row == 1) {
			offset = iHeaderHeight;
		}
		else if (row > 1) {
			offset = iHeaderHeight + ((row-1)*iFixedHeight);
		}

		return offset;
	}
	
	public ArrayList getColMargins(){
		return listOfColMargins;
	}	

	protected void drawTable(Graphics2D g, int x, int y) {
		int nRows = getRowCount();
		// Rebuilt on every draw. Only row 0 adds entries, one {left, right} pair per column.
		listOfColMargins = new ArrayList();
		// Draw row by row, column by column
		for (int r = 0; r < nRows; r++) {
			for (int c = 0; c < getColumnCount(); c++) {
				try{
					int height = 0;

					// Determine row height
					if (r == 0) {
						height = this.iHeaderHeight;
					}
					else {
						height = this.iFixedHeight;
					}

					int width = 0;
					width += aiFixedWidth[c];

					Rectangle rect = g.getClipBounds();

					int cellX = getColumnOffset(c) + x;
					int cellY = this.getRowOffset(r) + y;

					// only render cells inside the clip area
					if ((rect.y + rect.height >= cellY)
							&& (rect.y <= cellY + height)) {
						TableCell cell = this.getRow(r).get(c);

						if (cell != null) {
							cell.setFont(mFont);
							cell.render(g, cellX, cellY, width, height);
						}
					}

					// A fresh array is needed each time because the list keeps the reference.
					colMargins = new int[2];

					if(r==0){
						colMargins[0] = cellX;
						colMargins[1] = cellX + width;
						listOfColMargins.add(colMargins);
					}
				}catch(ArrayIndexOutOfBoundsException ex){
					// A failing cell is logged and drawing goes on with the next column.
					Log.write(ex);
					continue;
				}
			}
		}
	}


	public int getWidth() {
		int w = 0;

		for (int i = 0; i < getColumnCount(); i++) {
			w += aiFixedWidth[i];
		}

		return w;
	}

	public int getHeight() {
		int h = 0;
		// The header row counts at the header height, every other row at the fixed height.
		h = getRowOffset(getRowCount());
		return h;
	}
}
