/*
 * Builds a grid of cells row by row, measures it with a Graphics2D's font metrics, and then either
 * draws it whole, draws it one page-sized piece at a time, or writes it out as an HTML table
 * string. Callers fill the grid through addRow and addCell, and a cell that spans several slots
 * reserves each covered slot with an EmptyCell placeholder. Row heights, column widths and their
 * offsets are computed lazily by computeDimensions and cached until clearCachedData clears them,
 * so font changes go through setFont or setFontSize. Paged drawing returns a Point holding the
 * column and row where drawing stopped, and (-1,-1) means nothing is left. Rows past those held in
 * memory can be built on demand from an XML definition and kept in a weak map.
 */
package com.pribelor.analyzer.components.table;

import com.pribelor.analyzer.template.Substitutions;
import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.prefs.Preferences;

public class RenderableTable {
    /**
     * Preferences node for this package, which keeps the pagination-header flag between runs of
     * the program.
     */
    private static Preferences prefs = Preferences
            .userNodeForPackage(RenderableTable.class);

    /**
     * When true, each paged draw that starts below row 0 first draws row 0 again at the top. It is
     * loaded in the static block and changed only through setHeaderForPagination, so it applies to
     * every table.
     */
    private static boolean bIsHeadersForPagination = false;

    public static final boolean DEFAULT_HEADERS_FOR_PAGINATION = false;
    public static final String HEADERS_FOR_PAGINATION_LABEL = "Headers For Pagination";
    private static final String FONT_NAME = "Lucida Sans";
    /**
     * Shared base font, Lucida Sans plain 12. setFontSize derives new sizes from it, not from the
     * current font.
     */
    protected static Font mBaseFont;

    /**
     * Rows held in memory, each a TableRow, where the list position is the row index.
     */
    protected transient ArrayList mRows = new ArrayList();
    /**
     * The value -1 means not yet computed. computeDimensions sets it and clearCachedData resets
     * it.
     */
    protected transient int mWidth = -1;
    protected transient int mHeight = -1;

    /**
     * Index of the row that addCell writes into. It starts at -1, so addRow must be called before
     * the first addCell to move it to row 0.
     */
    protected transient int mCurrentRow = -1;

    /**
     * Cached layout arrays indexed by row or column. A null array means the matching compute step
     * rebuilds it on the next render.
     */
    protected transient int[] mRowHeights = null;
    protected transient int[] mColumnWidths = null;
    protected transient int[] mRowOffset = null;
    protected transient int[] mColumnOffset = null;
    /**
     * Scratch [left, right] pair, allocated anew for each cell in drawTable(d, minX, minY). Only
     * the pairs for row 0 are kept in listOfColMargins.
     */
    protected transient int[] colMargins = null;

    protected transient Font mFont = null;
    protected transient ArrayList listOfColMargins;
    protected transient TableCell[][] tableDataArray = null;
    /**
     * Full row count, which can be larger than mRows. Above 200 it replaces mRows.size() in
     * getRowCount, and it is the upper bound for lazy fetches in getRow(int).
     */
    protected int iTotalRowCount = 0;
    protected String strXmlDefinition = null;
    protected Substitutions substitution = null;
    /**
     * Cache of rows built on demand. The garbage collector can drop an entry once its key is no
     * longer strongly reachable, and getRowFromMap then rebuilds that row.
     */
    protected WeakHashMap<Integer, TableRow> rowMap = null;
    /**
     * When not empty, renderXML wraps the table in an anchor pointing to "../" + mHref + "/".
     */
    public String mHref = "";
    private boolean mAltRowColor = false;

    static {
        // Reads the stored flag and falls back to false when no value has been saved.
        bIsHeadersForPagination = prefs.getBoolean(
                HEADERS_FOR_PAGINATION_LABEL, DEFAULT_HEADERS_FOR_PAGINATION);
        mBaseFont = new Font(FONT_NAME, Font.PLAIN, 12);
    }

    public RenderableTable() {
        // Every new table starts with the shared base font. A per-table font comes only from
        // setFont or setFontSize.
        mFont = mBaseFont;
        rowMap = new WeakHashMap<Integer, TableRow>();
    }

    public RenderableTable getRenderableTable() {
        return this;
    }

    /**
     * Pushes the new font into every non-null cell of the in-memory rows, then drops the cached
     * layout because cell sizes depend on the font. Rows that exist only in rowMap are not
     * touched.
     */
    public void setFont(Font font) {
        mFont = font;
        TableRow row = null;
        TableCell aCell = null;
        int i, j = 0;
        for (i = 0; i < this.getTableSize(); i++) {
            row = this.getRow(i, false);
            for (j = 0; j < row.getColumnCount(); j++) {
                aCell = row.get(j);
                if (aCell != null) {
                    aCell.setFont(mFont);
                }
            }
        }
        clearCachedData();
    }

    public void setFontSize(float sizeInPoint) {
        // Derives from the base font, not from mFont, so a family or style set earlier by setFont
        // is replaced. For example, setFontSize(10f) gives Lucida Sans plain 10.
        mFont = mBaseFont.deriveFont(sizeInPoint);
        TableRow row = null;
        TableCell aCell = null;
        int i, j = 0;
        for (i = 0; i < this.getTableSize(); i++) {
            row = this.getRow(i, false);
            for (j = 0; j < row.getColumnCount(); j++) {
                aCell = row.get(j);
                if (aCell != null) {
                    aCell.setFont(mFont);
                }
            }
        }
        clearCachedData();
    }

    /**
     * Resets only what computeDimensions fills, so the next render measures everything again.
     * colMargins, listOfColMargins and tableDataArray are kept.
     */
    public void clearCachedData() {
        mWidth = -1;
        mHeight = -1;
        mRowHeights = null;
        mColumnWidths = null;
        mRowOffset = null;
        mColumnOffset = null;
    }

    public void setTotalRowCount(int iTotalRowCount) {
        this.iTotalRowCount = iTotalRowCount;
    }

    public void setXmlDefinition(String strXmlDefinition) {
        this.strXmlDefinition = strXmlDefinition;
    }

    public void setSubstitutions(Substitutions substitution) {
        this.substitution = substitution;
    }

    /**
     * rowIndex counts one higher than the factory's index, so rowIndex 5 asks the factory for row
     * 4. If the factory throws, the error is logged, null is returned and nothing is cached, so a
     * later call tries again.
     */
    public TableRow getRowFromMap(int rowIndex) {
        TableRow renderableTableRow = rowMap.get(rowIndex);
        if (renderableTableRow == null) {
            try {
                renderableTableRow = RenderableTableFactory
                        .getRenderableTableRow(strXmlDefinition, substitution,
                                rowIndex - 1);
                rowMap.put(rowIndex, renderableTableRow);
            } catch (Exception e) {
                Log.debug("getTableRow exception: " + e);
            }
        }
        return renderableTableRow;
    }

    public int getRowCount() {
        int count = 0;
        // Past 200 rows the declared total is reported. For example, iTotalRowCount 350 with 100
        // rows in memory gives 350, while iTotalRowCount 150 gives mRows.size().
        if (iTotalRowCount > 200) {
            count = iTotalRowCount;
        } else {
            count = getTableSize();
        }
        return count;
    }

    public int getTableSize() {
        return mRows.size();
    }

    public int getColumnCount() {
        int count = 0;
        // Takes the width of row 0's cell array as the column count. Later rows can be longer if
        // spans or positioned adds grew them.
        if (getRowCount() > 0) {
            count = getRow(0, false).getColumnCount();
        }
        return count;
    }

    public int addCell(TableCell cell) {
        // Puts the cell in the current row's first null slot, or appends it. Then every slot the
        // span covers, except the top-left one, gets an EmptyCell that points back to the cell.
        // For example, a 2x2 span placed at row 0, column 3 fills (1,3), (0,4) and (1,4), and row
        // 1 is created if it does not exist yet.
        int index = getRow(mCurrentRow, false).add(cell);
        int iColSpan = cell.getColSpan();
        int iRowSpan = cell.getRowSpan();
        for (int col = 0; col < iColSpan; col++) {
            for (int row = 0; row < iRowSpan; row++) {
                if (col != 0 || row != 0) {
                    addEmptyCell(cell, mCurrentRow + row, index + col);
                }
            }
        }
        return index;
    }

    public int addCell(String value) {
        // Wraps the text in a TextTableCell and places it like any other cell.
        return addCell(new TextTableCell(value));
    }

    public int addEmptyCell() {
        // Placeholder with no owning cell, used for a blank slot.
        return addCell(new EmptyCell(null));
    }

    public void addRow() {
        // Moves to the next row and creates it only if it is missing, since a row span from an
        // earlier row may already have created it along with its placeholders.
        if (getRow(++mCurrentRow, false) == null) {
            mRows.add(new TableRow());
        }
    }

    protected void addEmptyCell(TableCell cell, int row, int column) {
        // Writes at an exact column, creating rows down to the given index as needed.
        getRow(row, true).add(new EmptyCell(cell), column);
    }

    public TableRow getRow(int index) {
        // Past the in-memory rows, indexes up to iTotalRowCount are fetched lazily. For example,
        // with 100 rows in memory and a total of 500, getRow(250) builds factory row 249, while
        // getRow(501) returns null.
        if (mRows.size() <= index) {
            if (index <= iTotalRowCount) {
                return getRowFromMap(index);
            } else {
                return null;
            }
        }
        return ((TableRow) mRows.get(index));
    }

    public TableRow getRow(int index, boolean bCreateIfNecessary) {
        // Without the create flag a missing row gives null. With it, empty rows are appended until
        // the index exists.
        if (mRows.size() <= index) {
            if (!bCreateIfNecessary) {

                return null;
            }
            while (mRows.size() <= index) {
                mRows.add(new TableRow());
            }
        }

        return ((TableRow) mRows.get(index));
    }

    public Point render(Graphics2D d, int minX, int minY, int maxWidth,
            int maxHeight) {
        // The font is set before measuring because cell sizes are read from this Graphics2D's
        // metrics.
        d.setFont(mFont);
        computeDimensions(d);

        // First page starts at column 0, row 0. The returned break point is passed back into the
        // other overload to draw the next piece.
        return (drawTable(d, new Point(0, 0), minX, minY, maxWidth, maxHeight));
    }

    public Point render(Graphics2D d, Point startPoint, int minX, int minY,
            int maxWidth, int maxHeight) {
        d.setFont(mFont);
        computeDimensions(d);

        // startPoint.x is the first column and startPoint.y the first row to draw, as returned by
        // the previous call.
        return (drawTable(d, startPoint, minX, minY, maxWidth, maxHeight));
    }

    public boolean isMoreToDraw(Point p) {
        // Only the pair (-1,-1) from drawTable means the whole table has been drawn.
        if (p.x == -1 && p.y == -1) {
            return false;
        }
        return true;
    }

    public boolean continueHorizontally(Point p) {
        // True when the break point is in row 0, meaning the next piece lies to the right of a
        // pass that started at the top.
        return p.y == 0;
    }

    public boolean continueVertically(Point p) {
        // True when the break point is at column 0, meaning the next piece starts at the left edge
        // further down.
        return p.x == 0;
    }

    public void render(Graphics2D d, int minX, int minY) {
        d.setFont(mFont);
        computeDimensions(d);

        StringBuffer content = new StringBuffer();
        content.append("<div style='position: absolute; background-color: ");
        // getRGB packs alpha into the top byte. For an opaque color toHexString gives eight
        // digits, for example ff3366cc, and dropping the first two leaves 3366cc.
        String color = Integer.toHexString(d.getColor().getRGB());
        color = color.substring(2, color.length());
        content.append("#" + color + ";");
        content.append("width: " + mWidth + "px;");
        content.append("height: " + mHeight + "px;");
        content.append("'>");
        // Draws every in-memory row at once, with no page limits.
        drawTable(d, minX, minY);
        content.append("</div>");
    }

    public String renderXML() {
        // Builds the HTML string and does not measure or draw anything.
        return getRenderingTableXML();

    }

    protected void computeDimensions(Graphics2D d) {
        // Heights and widths must exist before the offsets, because each offset is the sum of the
        // sizes before it. Each step skips its work while its cache is non-null.
        computeRowHeights(d);
        computeRowOffsets();
        computeColumnOffsets(d);

        if ((mWidth == -1) || (mHeight == -1)) {
            int tableSize = getTableSize();
            int columnSize = getColumnCount();

            if ((columnSize > 0) && (tableSize > 0)) {
                // The table's size is the last offset plus the last size. For example, widths 40,
                // 60 and 30 give offsets 0, 40 and 100, so mWidth is 130.
                mWidth = mColumnOffset[columnSize - 1]
                        + mColumnWidths[columnSize - 1];
                mHeight = mRowOffset[tableSize - 1] + mRowHeights[tableSize - 1];
            }
        }
    }

    /**
     * Finds the height of each row and the width of each column.
     */
    protected void computeRowHeights(Graphics2D d) {
        // The first pass measures only cells with a span of 1, so a wide spanning cell does not
        // inflate a single column. The second pass spreads any shortfall across the columns a span
        // covers.
        int tableSize = getTableSize();
        int columnCount = getColumnCount();

        if (mRowHeights == null) {
            int heights[] = new int[tableSize];
            mRowHeights = heights;
            int widths[] = new int[columnCount];
            mColumnWidths = widths;

            for (int i = 0; i < tableSize; i++) {
                TableRow row = ((TableRow) mRows.get(i));
                for (int j = 0; j < columnCount; j++) {
                    TableCell cell = row.get(j);

                    // Placeholders are skipped because their size is already counted through the
                    // cell that owns them.
                    if ((cell != null) && !(cell instanceof EmptyCell)) {
                        try {
                            if (cell.getColSpan() == 1) {
                                int width = cell.getWidth(d);
                                if (width > mColumnWidths[j]) {
                                    mColumnWidths[j] = width;
                                }
                            }
                            if (cell.getRowSpan() == 1) {
                                int height = cell.getHeight(d);
                                if (height > mRowHeights[i]) {
                                    mRowHeights[i] = height;
                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // log the exception and continue
                            Log.write(e);
                            continue;
                        }
                    }
                }
            }
            // Second Pass
            // Figure out Width of cells with Colspan > 1
            for (int i = 0; i < tableSize; i++) {
                // Spanning cells are handled in row order, so a later span sees widths already
                // grown by earlier ones.
                TableRow row = ((TableRow) mRows.get(i));

                for (int j = 0; j < row.getColumnCount(); j++) {
                    TableCell cell = row.get(j);
                    if (cell != null && !(cell instanceof EmptyCell)
                            && cell.getColSpan() > 1) {
                        int width = cell.getWidth(d);

                        int sumColumnWidth = 0;
                        for (int k = 0; k < cell.getColSpan(); k++) {
                            sumColumnWidth += mColumnWidths[j + k];
                        }
                        if (width > sumColumnWidth) {
                            int extraSpace = width - sumColumnWidth;
                            // For example, a cell 100 wide over columns of 30 and 40 is short by
                            // 30, so each column gets 15 and they end as 45 and 55. If the cell is
                            // short by 31, each column gets 15 and the 1 left over goes to the
                            // last column below.
                            int equalDivisions = extraSpace / cell.getColSpan();
                            if (equalDivisions == 0) {
                                // With a shortfall smaller than the span, each column gets 1 pixel
                                // until the shortfall is used up, instead of nothing.
                                equalDivisions = 1;
                            }
                            for (int k = 0; k < cell.getColSpan(); k++) {
                                mColumnWidths[j + k] += equalDivisions;

                                extraSpace -= equalDivisions;
                                // Once the shortfall is used up, later columns get nothing. If
                                // less remains than one share, the next column gets only what
                                // remains.
                                if (extraSpace <= 0) {
                                    equalDivisions = 0;
                                }
                                if (extraSpace < equalDivisions) {
                                    equalDivisions = extraSpace;
                                }
                            }
                            // Refinement to prevent extraSpace remaining left.
                            if (extraSpace != 0) {
                                mColumnWidths[j + cell.getColSpan() - 1] += extraSpace;
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * Row offsets are running sums of the heights. For example, heights 20, 35 and 20 give offsets
     * 0, 20 and 55.
     */
    protected void computeRowOffsets() {
        int tableSize = getTableSize();

        if (mRowOffset == null) {
            mRowOffset = new int[tableSize];

            for (int i = 0; i < tableSize; i++) {
                if (i == 0) {
                    mRowOffset[i] = 0;
                } else {
                    mRowOffset[i] = mRowOffset[i - 1] + mRowHeights[i - 1];
                }
            }
        }
    }

    /**
     * Column offsets are running sums of the widths, built the same way as the row offsets. The
     * Graphics2D argument is not read here.
     */
    protected void computeColumnOffsets(Graphics2D d) {
        int columnSize = getColumnCount();

        if (mColumnOffset == null) {
            mColumnOffset = new int[columnSize];

            for (int i = 0; i < columnSize; i++) {
                if (i == 0) {
                    mColumnOffset[i] = 0;
                } else {
                    mColumnOffset[i] = mColumnOffset[i - 1]
                            + mColumnWidths[i - 1];
                }
            }
        }
    }

    /**
     * Gets the cached tableCell at the given row and column position.
     */
    public TableCell getTableData(int row, int column) {
        // Valid only after setTableData. Indexes past the cached rows or columns throw.
        return tableDataArray[row][column];
    }

    /**
     * Caches the tableCells of the first numOfTabRows + 1 rows by row and
     * column position.
     */
    public void setTableData(int numOfTabRows) {
        // The cache width comes from row 0's column count, and rows can come from the lazy map. If
        // row 0 is null, the cache is left as it was. A null row further down stops filling
        // silently and leaves the remaining rows null. A row shorter than row 0 is logged.
        try {
            TableRow row = getRow(0);
            int columnsize = row.getColumnCount();
            tableDataArray = new TableCell[numOfTabRows + 1][columnsize];
            for (int i = 0; i < numOfTabRows + 1; i++) {
                row = getRow(i);
                for (int j = 0; j < columnsize; j++) {
                    tableDataArray[i][j] = row.get(j);
                }
            }
        } catch (NullPointerException e) {

        } catch (ArrayIndexOutOfBoundsException e) {
            Log.debug("Error in rendering table " + e);
        }
    }

    /**
     * Draws every in-memory row at its cached offsets, shifted by minX and minY.
     */
    protected void drawTable(Graphics2D d, int minX, int minY) {
        int tableSize = getTableSize();
        listOfColMargins = new ArrayList();
        for (int i = 0; i < tableSize; i++) {
            TableRow row = (TableRow) mRows.get(i);
            Color RowColor = Color.WHITE;
            if (isAltRowColor()) {
                // With alternate coloring, odd rows are cyan and even rows white. Without it,
                // every row is white.
                if (i % 2 != 0) {
                    RowColor = Color.CYAN;
                } else {
                    RowColor = Color.WHITE;
                }
            }
            for (int j = 0; j < row.getColumnCount(); j++) {
                TableCell cell = row.get(j);
                colMargins = new int[2];
                if (cell != null) {
                    int width = 0;
                    int height = 0;
                    // A ColoredTableCell's background is overwritten with the row color on every
                    // draw, so a color set on the cell beforehand does not survive.
                    if (cell instanceof ColoredTableCell) {
                        // changing the background color in table cell
                        ((ColoredTableCell) cell).mBackground = RowColor;
                    }

                    try {
                        for (int k = 0; k < cell.getRowSpan(); k++) {
                            height += mRowHeights[i + k];
                        }
                        for (int k = 0; k < cell.getColSpan(); k++) {
                            width += mColumnWidths[j + k];
                        }
                        // Column edges come only from row 0 and give the left and right x of each
                        // first-row cell. getColMargins exposes them.
                        if (i == 0) {

                            colMargins[0] = mColumnOffset[j] + minX;
                            colMargins[1] = colMargins[0] + width;

                            listOfColMargins.add(colMargins);
                        }
                        // A cell is drawn only when its vertical range, spanned rows included,
                        // meets the clip. For example, a clip covering y 100 to 150 draws a cell
                        // at 140 with height 30, because 150 >= 140 and 100 <= 170.
                        Rectangle clip = d.getClipBounds();
                        if ((null == clip)
                                || ((clip.y + clip.height >= mRowOffset[i]
                                        + minY) && (clip.y <= mRowOffset[i]
                                        + minY + height))) {
                            cell
                                    .render(d, mColumnOffset[j] + minX,
                                            mRowOffset[i] + minY, width, height);

                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        // log the exception and continue
                        Log.write(e);
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Writes only the rows held in mRows. Null slots produce no markup, and placeholder cells
     * produce whatever their renderXML gives.
     */
    protected String getRenderingTableXML() {
        final int MAX_ROWS_IN_REPORT = 8000;
        boolean truncated = false;
        boolean hasLink = false;
        boolean setRowBackgroundColor = false;

        listOfColMargins = new ArrayList();
        StringBuffer content = new StringBuffer();

        if (!mHref.equals("")) {
            hasLink = true;
            content.append("<a href='");
            content.append("../" + mHref + "/");
            content.append("'>");
        }
        content.append("<table class='reference'");// apply css to the rendered
                                                   // table

        content.append(">");
        int rowsInReport = 0;
        for (int i = 0; i < mRows.size(); i++) {
            rowsInReport++;
            TableRow row = (TableRow) mRows.get(i);
            // With alternate coloring, rows take the classes rowEven and rowOdd in turn, starting
            // with rowEven.
            if (mAltRowColor) {

                if (setRowBackgroundColor) {
                    content.append("<tr class=\"rowOdd\">");
                    setRowBackgroundColor = false;
                } else {
                    content.append("<tr class=\"rowEven\">");
                    setRowBackgroundColor = true;
                }
            } else {
                content.append("<tr>");
            }
            for (int j = 0; j < row.getColumnCount(); j++) {
                TableCell cell = row.get(j);
                if (cell != null) {
                    try {
                        content.append("" + cell.renderXML() + "");
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // log the exception and continue
                        Log.write(e);
                        continue;
                    }
                }
            }
            content.append("</tr>");

            // The limit is checked after the row is written, so up to 8001 rows appear, and the
            // truncation note is added once the 8001st row is reached.
            if (rowsInReport > MAX_ROWS_IN_REPORT) {
                truncated = true;
                break;
            }
        }

        content.append("</table>");

        if (hasLink) {
            content.append("</a>");
        }
        if (truncated) {
            content
                    .append("<p>Result truncated. Please refer to the Template Table node for complete results.</p>");
        }

        return content.toString();
    }

    private String getRenderingTableStyles() {
        return new String("");
    }

    /**
     * Holds the edges from the last whole-table draw. It is empty right after renderXML, which
     * resets it, and null before either has run.
     */
    public ArrayList getColMargins() {
        return listOfColMargins;
    }

    /**
     * Returns the largest total over the row's cells of the heights of the rows each cell spans.
     * For example, with heights 20 and 30, a cell in row 0 spanning both rows makes row 0 count as
     * 50. Paged drawing uses this to decide whether the row fits.
     */
    protected int findHeightOfTallestCellInRow(int row) {
        int height = 0;
        int totalHeight = 0;
        TableRow aRow = getRow(row);
        for (int col = 0; col < aRow.getColumnCount(); col++) {
            TableCell aCell = aRow.get(col);
            if (aCell != null) {
                height = 0;
                for (int k = 0; k < aCell.getRowSpan(); k++) {
                    height += mRowHeights[row + k];
                }
                if (totalHeight < height) {
                    totalHeight = height;
                }
            }
        }
        return totalHeight;

    }

    /**
     * Column counterpart of the method above, taking the largest sum of spanned column widths over
     * all in-memory rows.
     */
    protected int findWidthOfWidestCellInColumn(int column) {
        int width = 0;
        int totalWidth = 0;
        TableCell aCell = null;
        TableRow aRow = null;
        for (int row = 0; row < this.getTableSize(); row++) {
            aRow = (TableRow) mRows.get(row);
            aCell = aRow.get(column);
            if (aCell != null) {
                width = 0;
                for (int k = 0; k < aCell.getColSpan(); k++) {
                    width += mColumnWidths[column + k];
                }
                if (totalWidth < width) {
                    totalWidth = width;
                }
            }
        }
        return totalWidth;
    }

    /**
     * Static, so the change applies to every table. It is also written to the preferences store
     * for later runs.
     */
    public static void setHeaderForPagination(boolean headerForPagination) {

        bIsHeadersForPagination = headerForPagination;
        prefs.putBoolean(HEADERS_FOR_PAGINATION_LABEL, bIsHeadersForPagination);
    }

    public static boolean getHeaderForPagination() {
        return bIsHeadersForPagination;
    }

    protected Point drawTable(Graphics2D d, Point startPoint, int minX,
            int minY, int maxWidth, int maxHeight) {
        int breakRow = -1;
        int breakCol = -1;
        // Limits paged drawing to rows in mRows, or fewer when iTotalRowCount is above 200 but
        // below mRows.size().
        int rowSize = Math.min(getRowCount(), getTableSize());
        int sumOfRowHeights = 0;
        boolean bForbidEarlyNPS = false;
        TableRow headerRow = null;

        // The header is repeated only on pages that do not start at row 0. Its height moves every
        // later row on the page down by that amount.
        if ((bIsHeadersForPagination) && (startPoint.y != 0)) {
            headerRow = getRow(0);

            /*
             * Draw labels
             */

            int y = mRowOffset[0] + minY - mRowOffset[0];

            sumOfRowHeights = findHeightOfTallestCellInRow(0);

            Point resultPoint = drawRow(d, startPoint, minX, maxWidth,
                    headerRow, 0, bForbidEarlyNPS, y, breakRow, breakCol);
            breakCol = resultPoint.x;
            breakRow = resultPoint.y;
        }

        for (int row = startPoint.y; row < rowSize; row++) {
            TableRow aRow = getRow(row);
            // A row's y is its offset relative to the page's first row, plus the header height.
            // For example, offsets 100 for row 5 and 160 for row 8, with minY 10 and a 20-pixel
            // header, put row 8 at 160 + 10 - 100 + 20 = 90.
            int y = mRowOffset[row] + minY - mRowOffset[startPoint.y]
                    + sumOfRowHeights;
            int iCurrentRowHeight = findHeightOfTallestCellInRow(row);

            // Drawing stops before the first row whose bottom would pass maxHeight. That row
            // becomes the next start at column 0, unless a column break was already found, which
            // then wins and the next piece resumes to the right.
            if ((y + iCurrentRowHeight) > maxHeight) {
                if (breakCol == -1) {
                    breakRow = row;
                    breakCol = 0;
                }
                break;
            }
            Point resultPoint = drawRow(d, startPoint, minX, maxWidth, aRow,
                    row, bForbidEarlyNPS, y, breakRow, breakCol);

            breakCol = resultPoint.x;
            breakRow = resultPoint.y;

        }

        // Stays (-1,-1) when every row fits and no column overflowed.
        return new Point(breakCol, breakRow);
    }

    /**
     * Draws one row from startPoint.x onward, with x measured from that start column. The break
     * point is passed in and returned unchanged unless a column here overflows, which is how it
     * carries over from one row to the next.
     */
    private Point drawRow(Graphics2D d, Point startPoint, int minX,
            int maxWidth, TableRow aRow, int row, boolean bForbidEarlyNPS, int y, int breakRow,
            int breakCol) {
        int columnSize = aRow.getColumnCount();
        for (int col = startPoint.x; col < columnSize; col++) {
            int x = mColumnOffset[col] + minX - mColumnOffset[startPoint.x];
            int right;
            boolean bForbidSpilling = false;
            // Check the column width, limit it to the maximum width when too wide
            if (findWidthOfWidestCellInColumn(col) > maxWidth) {
                // A column wider than the page is squeezed. Its right edge is set 11 pixels inside
                // maxWidth, and its cell is drawn maxWidth wide in 5-point bold.
                right = x + maxWidth - 11;
                Log.debug("Width of column #" + col + " is:"
                        + findWidthOfWidestCellInColumn(col)
                        + " & is more than max width of " + maxWidth);
                bForbidSpilling = true;

            } else {
                right = x + findWidthOfWidestCellInColumn(col);
            }

            // The first column whose right edge passes maxWidth becomes the break, and the next
            // piece resumes there at the page's start row. For example, offsets 0, 120 and 250
            // with widths 120, 130 and 100 and a maxWidth of 300 break at column 2, because 350 >
            // 300.
            if (right > maxWidth) {
                breakCol = col;
                breakRow = startPoint.y;
                break;
            }

            TableCell cell = aRow.get(col);
            if (cell != null) {
                int width = 0;
                int height = 0;
                if (bForbidSpilling) {
                    cell.setFont(new Font(FONT_NAME, Font.BOLD, 5));
                    for (int k = 0; k < cell.getColSpan(); k++) {
                        width = maxWidth;
                    }
                } else {
                    for (int k = 0; k < cell.getColSpan(); k++) {
                        width += mColumnWidths[col + k];
                    }
                }

                for (int k = 0; k < cell.getRowSpan(); k++) {
                    height += mRowHeights[row + k];
                }

                if (!bForbidSpilling) {
                    // The font is stored on the cell itself, so it is set back here to undo a
                    // 5-point font applied on an earlier page.
                    cell.setFont(mFont);
                }
                cell.render(d, x, y, width, height);
            }

        }
        return new Point(breakCol, breakRow);
    }

    public int getWidth() {
        // Stays -1 until computeDimensions has measured a table with at least one row and one
        // column.
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Prints the metrics of plain and bold 10-point Lucida Sans for this Graphics2D to standard
     * output.
     */
    public static void dumpRenderingStats(Graphics2D d) {
        Font font = new Font(FONT_NAME, Font.PLAIN, 10);
        Font boldFont = new Font(FONT_NAME, Font.BOLD, 10);

        FontMetrics metrics = d.getFontMetrics(font);

        System.out.println("------------ PLAIN --------------------");
        System.out.println("Height: " + metrics.getHeight());
        System.out.println("Ascent: " + metrics.getAscent());
        System.out.println("MaxAscent: " + metrics.getMaxAscent());
        System.out.println("Descent: " + metrics.getDescent());
        System.out.println("Leading: " + metrics.getLeading());
        System.out.println("Advance: " + metrics.getMaxAdvance());

        System.out.println("------------ BOLD --------------------");
        FontMetrics metrics2 = d.getFontMetrics(boldFont);

        System.out.println("Height: " + metrics2.getHeight());
        System.out.println("Ascent: " + metrics2.getAscent());
        System.out.println("MaxAscent: " + metrics2.getMaxAscent());
        System.out.println("Descent: " + metrics2.getDescent());
        System.out.println("Leading: " + metrics2.getLeading());
        System.out.println("Advance: " + metrics2.getMaxAdvance());

    }

    /**
     * Controls both the cell background colors in drawTable and the row classes in the HTML
     * output.
     */
    public boolean isAltRowColor() {
        return mAltRowColor;
    }

    public void setAltRowColor(boolean altRowColor) {
        this.mAltRowColor = altRowColor;
    }

    /**
     * Inner row type holding a fixed array that grows on demand. A null slot is a gap that a later
     * add can fill.
     */
    public class TableRow {
        TableCell[] mCells = new TableCell[0];

        public int add(TableCell cell) {
            // Gaps are filled before appending. For example, with [A, null, B], adding C returns
            // index 1.
            int index = findEmptyCell();
            if (index != -1) {
                mCells[index] = cell;
                return index;
            } else {
                return (appendCell(cell));
            }
        }

        public int add(TableCell cell, int pos) {
            // Writes over the slot if it exists. Otherwise the array grows to pos + 1 and the old
            // cells are copied in. For example, a length of 2 with an add at 4 gives length 5,
            // with slots 2 and 3 null.
            if (getColumnCount() > pos) {
                mCells[pos] = cell;
            } else {
                final TableCell[] cellNewArray = new TableCell[pos + 1];

                int columnSize = getColumnCount();
                System.arraycopy(mCells, 0, cellNewArray, 0, columnSize);
                mCells = cellNewArray;
                mCells[pos] = cell;
            }
            return pos;
        }

        public TableCell get(int pos) {
            return mCells[pos];
        }

        protected int appendCell(TableCell cell) {
            // Appends at the current length, growing the array by one slot.
            return add(cell, getColumnCount());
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

    /**
     * Placeholder for a slot covered by a spanning cell. mSuperCell is the owning cell, or null
     * for a plain blank.
     */
    public class EmptyCell extends TableCell {
        protected TableCell mSuperCell = null;

        public EmptyCell(TableCell superCell) {
            mSuperCell = superCell;
        }

        /**
         * Draws nothing, so the area a span covers shows only what the owning cell draws across
         * its full width and height.
         */
        @Override
        public void render(Graphics2D d, int x, int y, int width, int height) {

        }

    }

}
