/*
 * Builds the common report sections of a PDF with iText: a port map table, an iMIX distribution
 * table and a theoretical maximum frame-rate image. addPortMap picks one of three table layouts
 * from the topology. Each layout sizes its lines and column groups from port-name length and entry
 * count, then pages the entries into PdfPTables. When a layout has to cut the map short,
 * createPortMapAttachment writes the full map as an Apache POI workbook into the caller's
 * ByteArrayOutputStream. The port map methods read lists from one shared LinkedHashMap and may
 * append blank padding entries to them. iText exceptions are printed and swallowed, so a failing
 * section leaves the document partly written.
 */
package com.pribelor.analyzer.pdf.custom;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This class deals with common part's creation - portMap, iMIX distributions, theoretical max.
 */
public class CustomPDFCommonPages {

    /**
     * These headers are used both for the PDF tables and for the xlsx attachment. In the
     * attachment, the header length also sets how many fields of each entry are written, so mesh
     * and backbone entries need two strings and pair entries four.
     */
    private static String[] FULLY_MESHED_COLUMN_HEADER = {"Port", "Port Rate (Mbps)"};
    private static String[] PAIR_COLUMN_HEADER = {"Tx Port", "Tx Port Rate (Mbps)", "Rx Port", "Rx Port Rate (Mbps)"};
    private static String[] BACKBONE_TX_COLUMN_HEADER = {"Source Port", "Port Rate (Mbps)"};
    private static String[] BACKBONE_RX_COLUMN_HEADER = {"Destination Port", "Port Rate (Mbps)"};
    private static String[] BACKBONE_WEST_COLUMN_HEADER = {"West Port", "Port Rate (Mbps)"};
    private static String[] BACKBONE_EAST_COLUMN_HEADER = {"East Port", "Port Rate (Mbps)"};

    /**
     * The topology is matched case-insensitively and must be non-null, since equalsIgnoreCase is
     * called on it. Any value other than MESH or PAIR, unknown ones included, goes to the backbone
     * layout, which expects the BACKBONETx, BACKBONERx and "Bidirectional Traffic" keys.
     */
    public static void addPortMap(CustomPDFCreator pdf, Document document, LinkedHashMap<String, ArrayList<String[]>> portMap, String topology, ByteArrayOutputStream portMapAttachment) {
        if (topology.equalsIgnoreCase("MESH")) {
            addFullyMeshedPortMap(pdf, document, portMap, portMapAttachment);
        } else if (topology.equalsIgnoreCase("PAIR")) {
            addPairPortMap(pdf, document, portMap, portMapAttachment);
        } else {
            addBackbonePortMap(pdf, document, portMap, portMapAttachment);
        }
    }

    // Fully Meshed port map
    // pages, rows and cols
    private static void addFullyMeshedPortMap(CustomPDFCreator pdf, Document document, LinkedHashMap<String, ArrayList<String[]>> portMap, ByteArrayOutputStream portMapAttachment) {
        // Only the first list in the map's insertion order is used. An empty map makes next()
        // throw NoSuchElementException.
        ArrayList<String[]> pm = portMap.values().iterator().next();
        int itemNum = pm.size();

        document.newPage();
        final Font f = CustomPDFWorker.SMALL_TEXT_FONT;

        // Every branch below reassigns rows. cols stays 1 unless a branch widens the table to 2 or
        // 4 column groups, each group being one Port and Rate pair.
        int rows = 30;
        int cols = 1;
        // above marks a truncated map. The title cell then points to the attachment, and the full
        // list is written to the xlsx after the tables.
        boolean above = false;

        // reset row and column if there is a very long port name
        // column header has ~(20) characters
        int k = 640;
        int comparator = 20;
        boolean comparatorExceeded = false;
        boolean doubleComparatorExceeded = false;
        boolean twoComparatorExceeded = false;
        int rowLimit = 640;
        if (itemNum <= rowLimit) {
            k = itemNum;
        }
        // The thresholds apply to field 0, the port name. A name over 80 characters stops the scan
        // at once because the tightest layout wins. Names over 40 and over 20 only set flags, and
        // the scan continues in case a longer name follows.
        for (int j = 0; j < k; j++) {
            if (pm.get(j)[0].length() > comparator * 4) {
                twoComparatorExceeded = true;
                break;
            }
            if (pm.get(j)[0].length() > comparator * 2) {
                doubleComparatorExceeded = true;
            }
            if (pm.get(j)[0].length() > comparator) {
                comparatorExceeded = true;
            }
        }

        // Names over 80 give 18 lines in one group, cut to 60 entries when there are more. Over 40
        // gives 30 lines, cut to 60 only above 320 entries. Over 20 gives 30 lines, cut to 60
        // above 640, with two groups once there are more than 30 entries. Short names give one
        // group of 32 up to 32 entries, four groups up to 640, and otherwise one page of 128.
        if (twoComparatorExceeded) {
            rows = 18;
            if (itemNum > 60) {
                above = true;
                itemNum = 60;
            }
        } else if (doubleComparatorExceeded) {
            rows = 30;
            if (itemNum > rowLimit / 2) {
                above = true;
                itemNum = 60;
            }
        } else if (comparatorExceeded) {
            rows = 30;
            if (itemNum > rowLimit) {
                above = true;
                itemNum = 60;
            }
            if (itemNum > rows) {
                cols = 2;
            }
        } else if (itemNum <= 32) {
            rows = 32;
        } else if (itemNum <= rowLimit) {
            rows = 32;
            cols = 4;
        } else {
            rows = 32;
            cols = 4;
            itemNum = rows * cols;
            above = true;
        }

        try {
            // Only the first page's title goes through pdf.createChunk. Later pages add the same
            // title as a Chunk directly, followed by a blank paragraph.
            pdf.createChunk("Port Map", CustomPDFWorker.CHUNK_FONT);
            // count is the ceiling of itemNum over entries per page. For example, 100 short names
            // give 32 x 4 = 128 per page and 99 / 128 + 1 = 1 page. 45 entries with names over 40
            // give 44 / 30 + 1 = 2 pages. An empty list still gives count 1 through truncating
            // division, so a header-only table is drawn.
            int count = (itemNum - 1) / (rows * cols) + 1;
            for (int i = 1; i <= count; i++) {
                if (i > 1) {
                    document.newPage();
                    document.add(new Chunk("Port Map", CustomPDFWorker.CHUNK_FONT));
                    document.add(new Paragraph("\n\n"));
                }
                // Each column group takes two PDF columns, so the table is 2 * cols wide and the
                // title cell spans all of them.
                PdfPTable t = new PdfPTable(2 * cols);

                // main table split to up(header) , down(content) two part
                // up part wraps table header(column name)
                PdfPCell up = null;
                // The truncation message quotes pm.size(), which still counts every entry because
                // only itemNum was cut.
                if (above) {
                    if (twoComparatorExceeded || doubleComparatorExceeded || comparatorExceeded) {
                        up = new PdfPCell(new Phrase("Huge Fully Meshed port map is truncated to first 60 lines.    Please find the total " + pm.size() + " lines in attached \"PortMap.xlsx\"."));
                    } else {
                        up = new PdfPCell(new Phrase("Huge Fully Meshed port map is truncated to first page.    Please find the total " + pm.size() + " lines in attached \"PortMap.xlsx\"."));
                    }
                } else {
                    up = new PdfPCell(new Phrase("Fully Meshed Port Map: Page " + i + " of " + count));
                }
                up.setColspan(2 * cols);
                up.setBackgroundColor(Color.LIGHT_GRAY);
                up.setBorderColor(Color.BLACK);
                up.setFixedHeight(22);
                t.addCell(up);
                // One Port and Rate header pair is repeated for each column group.
                for (int l = 0; l < cols; l++) {
                    for (int m = 0; m < 2; m++) {
                        up = new PdfPCell(new Phrase(FULLY_MESHED_COLUMN_HEADER[m], f));
                        up.setHorizontalAlignment(Element.ALIGN_CENTER);
                        up.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                        up.setBorderColor(Color.BLACK);
                        t.addCell(up);
                    }
                }

                // down part content rows
                // if it's last page, reset row, and add some empty cell if columns are not filed
                int begin = (i - 1) * (rows * cols);
                int restSize = itemNum - begin;
                int emptyCell = 0;
                int row = rows;
                if (i == count) {
                    if (restSize % cols != 0) {
                        String[] s = {"", ""};
                        emptyCell = cols - restSize % cols;
                        // The blanks are appended to the caller's list itself and all share one
                        // array. The list therefore grows by emptyCell entries, and any later
                        // reader, such as the attachment writer, sees those rows.
                        for (int l = 0; l < emptyCell; l++) {
                            pm.add(s);
                        }
                        row = restSize / cols + 1;
                    } else {
                        row = restSize / cols;
                    }
                }

                // Cells are filled column-major: index l * row + j + begin runs down group 0
                // before group 1. With row 3, the first line of a page shows entries begin, begin
                // + 3, begin + 6 and begin + 9.
                for (int j = 0; j < row; j++) {
                    for (int l = 0; l < cols; l++) {
                        for (int m = 0; m < 2; m++) {
                            up = new PdfPCell(new Phrase(pm.get(l * row + j + begin)[m], f));
                            up.setHorizontalAlignment(Element.ALIGN_CENTER);
                            // Odd j lines get the content shade, which bands every second line.
                            if (j % 2 != 0) {
                                up.setBackgroundColor(CustomPDFWorker.CONTENT_GRAY);
                            }
                            t.addCell(up);
                        }
                    }
                }

                // set width and add to document
                t.setWidthPercentage(100);
                document.add(t);
            }// end of page

            // save portMap to attachment, if it's beyond limit
            if (above) {
                createPortMapAttachment(portMap, portMapAttachment);
            }
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    // Pair port map

    private static void addPairPortMap(CustomPDFCreator pdf, Document document, LinkedHashMap<String, ArrayList<String[]>> portMap, ByteArrayOutputStream portMapAttachment) {
        // As in the mesh layout, only the first list in the map is used. Each entry holds the Tx
        // port, Tx rate, Rx port and Rx rate at indexes 0 to 3.
        ArrayList<String[]> pm = portMap.values().iterator().next();
        int itemNum = pm.size();
        document.newPage();
        final Font f = CustomPDFWorker.SMALL_TEXT_FONT;

        int rows = 30;
        int cols = 1;
        boolean above = false;

        // reset row and column if there is a very long port name
        // column header has ~(20) characters
        int k = 320;
        int comparator = 20;
        boolean comparatorExceeded = false;
        boolean doubleComparatorExceeded = false;
        int rowLimit = 320;
        if (itemNum <= rowLimit) {
            k = itemNum;
        }
        for (int j = 0; j < k; j++) {
            if (pm.get(j)[0].length() > comparator * 2 || pm.get(j)[2].length() > comparator * 2) {
                doubleComparatorExceeded = true;
                break;
            }
            if (pm.get(j)[0].length() > comparator || pm.get(j)[2].length() > comparator) {
                comparatorExceeded = true;
            }
        }

        // Names over 40 give 12 lines in one group, cut to 60 entries when there are more. Over 20
        // gives 30 lines, cut to 60 only above 320 entries. Short names give one group of 32 up to
        // 32 entries, two groups up to 320, and otherwise one page of 64.
        if (doubleComparatorExceeded) {
            rows = 12;
            if (itemNum > 60) {
                above = true;
                itemNum = 60;
            }
        } else if (comparatorExceeded) {
            rows = 30;
            if (itemNum > rowLimit) {
                above = true;
                itemNum = 60;
            }
        } else if (itemNum <= 32) {
            rows = 32;
        } else if (itemNum <= rowLimit) {
            rows = 32;
            cols = 2;
        } else {
            rows = 32;
            cols = 2;
            itemNum = rows * cols;
            above = true;
        }

        try {
            pdf.createChunk("Port Map", CustomPDFWorker.CHUNK_FONT);
            int count = (itemNum - 1) / (rows * cols) + 1;
            // c carries the background of the last drawn cell, so the filler cells on a ragged
            // last line match its band.
            Color c = null;
            int start = 0;
            int end = itemNum;
            for (int i = 1; i <= count; i++) {
                if (i > 1) {
                    document.newPage();
                    document.add(new Chunk("Port Map", CustomPDFWorker.CHUNK_FONT));
                    document.add(new Paragraph("\n\n"));
                }
                // Each column group is four PDF columns wide, and the title spans all 4 * cols of
                // them.
                PdfPTable t = new PdfPTable(4 * cols);

                // main table split to up(header) , down(content) two part
                // up part wraps table header(column name)
                PdfPCell up = null;
                if (above) {
                    if (doubleComparatorExceeded || comparatorExceeded) {
                        up = new PdfPCell(new Phrase("Huge Pair port map is truncated to first 60 lines.    Please find the total " + pm.size() + " lines in attached \"PortMap.xlsx\"."));
                    } else {
                        up = new PdfPCell(new Phrase("Huge Pair port map is truncated to first page.    Please find the total " + pm.size() + " lines in attached \"PortMap.xlsx\"."));
                    }
                } else {
                    up = new PdfPCell(new Phrase("Pair Port Map: Page " + i + " of " + count));
                }
                up.setColspan(4 * cols);
                up.setBackgroundColor(Color.LIGHT_GRAY);
                up.setBorderColor(Color.BLACK);
                up.setFixedHeight(22);
                t.addCell(up);
                for (int l = 0; l < cols; l++) {
                    for (int m = 0; m < 4; m++) {
                        up = new PdfPCell(new Phrase(PAIR_COLUMN_HEADER[m], f));
                        up.setHorizontalAlignment(Element.ALIGN_CENTER);
                        up.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                        up.setBorderColor(Color.BLACK);
                        // The last header column of every group except the final one gets a
                        // 2-point right border and near-zero other borders, drawing a thick
                        // divider between groups.
                        if (m == 3) {
                            if (l != cols - 1) {
                                up.setBorderWidthLeft(0.001f);
                                up.setBorderWidthTop(0.001f);
                                up.setBorderWidthBottom(0.001f);
                                up.setBorderWidthRight(2);
                            }
                        }
                        t.addCell(up);
                    }
                }

                // down part content rows
                // if it's last page, reset end index and empty cell
                int pro = 0;
                int row = 0;
                start = (i - 1) * (rows * cols);
                end = i == count ? itemNum : i * (rows * cols);
                if ((end - start) > 0) {
                    int rowSize = (end - start) / cols;
                    if ((end - start) % cols != 0) {
                        rowSize++;
                    }
                    pro = (end - start) % cols;
                    row = rowSize;
                } else {
                    // An empty range happens only when the list is empty, since count is still 1
                    // then. The loop is left before the table is added, so only the new page and
                    // title chunk appear.
                    break;
                }

                for (int j = 0; j < row; j++) {
                    for (int l = 0; l < cols; l++) {
                        // On the last line of a ragged page, groups from pro onward have no entry
                        // and are skipped. Filler cells added after the loop complete that line.
                        if (pro != 0 && j == row - 1 && l >= pro) {
                            continue;
                        }
                        int index = j + start;
                        if (l != 0) {
                            for (int x = 0; x < l; x++) {
                                if (x <= pro) {
                                    index = index + row;
                                } else {
                                    index = index + row - 1;
                                }
                            }
                        }
                        for (int m = 0; m < 4; m++) {
                            // The Tx port and rate are blanked when the Tx port matches the entry
                            // just before in list order, so a run of pairs from one Tx port shows
                            // that port once. The first entry on a page always shows it. At the
                            // top of group 1, the comparison is with the last entry of group 0.
                            if (m == 0 && index > start) {
                                if (pm.get(index)[m].equals(pm.get(index - 1)[m])) {
                                    up = new PdfPCell(new Phrase("", f));
                                } else {
                                    up = new PdfPCell(new Phrase(pm.get(index)[m], f));
                                }
                            } else if (m == 1 && index > start) {
                                if (pm.get(index)[m - 1].equals(pm.get(index - 1)[m - 1])) {
                                    up = new PdfPCell(new Phrase("", f));
                                } else {
                                    up = new PdfPCell(new Phrase(pm.get(index)[m], f));
                                }
                            } else {
                                up = new PdfPCell(new Phrase(pm.get(index)[m], f));
                            }
                            up.setHorizontalAlignment(Element.ALIGN_CENTER);
                            up.setBorderColor(Color.BLACK);
                            // Lines alternate between shaded and an explicit white, because the
                            // filler cells copy the last cell's background.
                            if (j % 2 != 0) {
                                up.setBackgroundColor(CustomPDFWorker.CONTENT_GRAY);
                            } else {
                                up.setBackgroundColor(Color.WHITE);
                            }
                            // This draws the same thick group divider as in the header, on the
                            // last column of every group but the final one.
                            if (l != cols - 1 && m == 3) {
                                up.setBorderWidthLeft(0.001f);
                                up.setBorderWidthTop(0.001f);
                                up.setBorderWidthBottom(0.001f);
                                up.setBorderWidthRight(2);
                            }
                            t.addCell(up);
                        }
                    }
                }

                // Adds (cols - pro) * 4 empty cells to complete the last table line. For example,
                // with two groups and pro 1, four blanks fill the missing group, shaded like the
                // last cell of that line.
                if (pro != 0) {
                    c = up.getBackgroundColor();
                    for (int j = 0; j < (cols - pro) * 4; j++) {
                        up = new PdfPCell(new Phrase("", f));
                        up.setBorderColor(Color.BLACK);
                        up.setBackgroundColor(c);
                        t.addCell(up);
                    }
                }
                // set width and add to document
                t.setWidthPercentage(100);
                document.add(t);
            }// end of page

            // save portMap to attachment, if it's beyond limit
            if (above) {
                createPortMapAttachment(portMap, portMapAttachment);
            }
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    // Backbone port map

    private static void addBackbonePortMap(CustomPDFCreator pdf, Document document, LinkedHashMap<String, ArrayList<String[]>> portMap, ByteArrayOutputStream portMapAttachment) {
        // The bidirectional flag is the first field of the first entry under "Bidirectional
        // Traffic", so that key must be present with at least one entry. An empty Tx list returns
        // before any page is started or attachment written.
        String biDrection = portMap.get("Bidirectional Traffic").get(0)[0];
        ArrayList<String[]> tx = portMap.get("BACKBONETx");
        if (tx.isEmpty()) {
            return;
        }
        ArrayList<String[]> rx = portMap.get("BACKBONERx");
        int txNum = tx.size();
        int rxNum = rx.size();
        // The shorter of the Tx and Rx lists is padded with blank entries, appended to the
        // caller's list and sharing one array. This keeps tx.get(l) and rx.get(l) valid on every
        // line. For example, 5 Tx and 3 Rx entries append 2 blanks to rx, and the attachment also
        // gets those rows.
        int rowNum = txNum > rxNum ? txNum : rxNum;
        String[] s = {"", ""};
        if (txNum < rowNum) {
            for (int i = 0; i < rowNum - txNum; i++) {
                tx.add(s);
            }
        } else if (rxNum < rowNum) {
            for (int i = 0; i < rowNum - rxNum; i++) {
                rx.add(s);
            }
        }
        // There are five columns: port and rate for each side, with an empty spacer column between
        // them. A flag of "TRUE", in any case, switches the labels to West and East.
        String[] columnHeader = {BACKBONE_TX_COLUMN_HEADER[0], BACKBONE_TX_COLUMN_HEADER[1], "", BACKBONE_RX_COLUMN_HEADER[0], BACKBONE_RX_COLUMN_HEADER[1]};
        if (biDrection.equalsIgnoreCase("TRUE")) {
            columnHeader = new String[]{BACKBONE_WEST_COLUMN_HEADER[0], BACKBONE_WEST_COLUMN_HEADER[1], "", BACKBONE_EAST_COLUMN_HEADER[0], BACKBONE_EAST_COLUMN_HEADER[1]};
        }
        final Font f = CustomPDFWorker.SMALL_TEXT_FONT;

        int rows = 32;
        boolean above = false;

        // reset row or above if there's any long port name.
        int k = rows;
        int comparator = 50;
        boolean comparatorExceeded = false;
        boolean doubleComparatorExceeded = false;
        if (rowNum <= rows) {
            k = rowNum;
        }
        for (int j = 0; j < k; j++) {
            if (tx.get(j)[0].length() > comparator * 2 || rx.get(j)[0].length() > comparator * 2) {
                doubleComparatorExceeded = true;
                break;
            }
            if (tx.get(j)[0].length() > comparator || rx.get(j)[0].length() > comparator) {
                comparatorExceeded = true;
            }
        }

        // The backbone map is always a single page. Names over 100 allow 12 lines, names over 50
        // allow 18, and otherwise 32. A longer map is cut to that count and above is set. For
        // example, 40 short-named lines show 32, and the title reports truncation to 32 lines.
        if (doubleComparatorExceeded) {
            rows = 12;
            if (rowNum > rows) {
                rowNum = rows;
                above = true;
            }
        } else if (comparatorExceeded) {
            rows = 18;
            if (rowNum > rows) {
                rowNum = rows;
                above = true;
            }
        } else if (rowNum > rows) {
            rowNum = rows;
            above = true;
        }

        // set main table
        document.newPage();
        try {
            pdf.createChunk("Port Map", CustomPDFWorker.CHUNK_FONT);
            PdfPCell up;
            // These are relative widths: each port column gets 30%, each rate column 10%, and the
            // spacer 20%.
            float[] f1 = {0.3f, 0.1f, 0.2f, 0.3f, 0.1f};
            PdfPTable t = new PdfPTable(f1);
            String content = biDrection.equalsIgnoreCase("TRUE") ? " (Bidirectional)" : "";
            if (above) {
                up = new PdfPCell(new Phrase("Huge Backbone" + content + " port map is truncated to " + rows + " lines.    Please find full map in attached \"PortMap.xlsx\"."));
            } else {
                up = new PdfPCell(new Phrase("Backbone" + content + " Port Map: Page 1 of 1"));
            }
            up.setColspan(5);
            up.setBackgroundColor(Color.LIGHT_GRAY);
            up.setBorderColor(Color.BLACK);
            up.setFixedHeight(22);
            t.addCell(up);
            for (int j = 0; j < columnHeader.length; j++) {
                up = new PdfPCell(new Phrase(columnHeader[j], f));
                if (j == 2) {
                    up.setBackgroundColor(Color.WHITE);
                } else {
                    up.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                }
                // White borders and a white spacer separate the two sides visually.
                up.setBorderColor(Color.WHITE);
                t.addCell(up);
            }
            for (int l = 0; l < rowNum; l++) {
                PdfPCell[] cells = new PdfPCell[5];
                cells[0] = new PdfPCell(new Phrase(tx.get(l)[0], f));
                cells[1] = new PdfPCell(new Phrase(tx.get(l)[1], f));
                cells[2] = new PdfPCell(new Phrase("", f));
                cells[3] = new PdfPCell(new Phrase(rx.get(l)[0], f));
                cells[4] = new PdfPCell(new Phrase(rx.get(l)[1], f));
                for (int m = 0; m < 5; m++) {
                    PdfPCell c = cells[m];
                    c.setBorderColor(Color.WHITE);
                    // On odd lines, only non-spacer cells that hold text are shaded, so blank
                    // padding entries on the shorter side stay white.
                    if (l % 2 != 0) {
                        if (m != 2) {
                            if (c.getPhrase().getContent().length() > 0) {
                                c.setBackgroundColor(CustomPDFWorker.CONTENT_GRAY);
                            }
                        }
                    }
                    t.addCell(c);
                }
            }

            // set width and add to document
            t.setWidthPercentage(100);
            document.add(t);

            // save portMap to attachment, if it's beyond limit
            if (above) {
                createPortMapAttachment(portMap, portMapAttachment);
            }
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each recognised list as one sheet: a header in row 0, then one row per entry. It
     * writes the whole list rather than the truncated PDF view, padding rows included. All three
     * layouts call it with the full map.
     */
    private static void createPortMapAttachment(LinkedHashMap<String, ArrayList<String[]>> portMap, ByteArrayOutputStream portMapAttachment) {
        XSSFWorkbook xlWb = null;
        XSSFSheet xlSheet = null;
        XSSFRow xlRow = null;
        XSSFCell xlCell = null;

        xlWb = new XSSFWorkbook();
        XSSFFont f = xlWb.createFont();
        f.setFontName("Times New Roman");

        String[] columnHeader = null;
        String sheetName = null;
        String bidirection = null;
        // Without this key, both backbone lists are skipped below.
        if (portMap.containsKey("Bidirectional Traffic")) {
            bidirection = portMap.get("Bidirectional Traffic").get(0)[0];
        }
        // Keys are handled in insertion order. Any unrecognised key, including "Bidirectional
        // Traffic" itself, ends the loop through break, so lists inserted after such a key are not
        // written.
        for (Map.Entry<String, ArrayList<String[]>> map : portMap.entrySet()) {
            String portMapName = map.getKey();
            ArrayList<String[]> pm = map.getValue();

            if (portMapName.equalsIgnoreCase("MESH")) {
                columnHeader = FULLY_MESHED_COLUMN_HEADER;
                sheetName = "Fully Meshed";
            } else if (portMapName.equalsIgnoreCase("PAIR")) {
                columnHeader = PAIR_COLUMN_HEADER;
                sheetName = "Pair";
            } else if (portMapName.equalsIgnoreCase("BACKBONETx")) {
                if (bidirection == null) {
                    continue;
                } else if (bidirection.equalsIgnoreCase("TRUE")) {
                    columnHeader = BACKBONE_WEST_COLUMN_HEADER;
                    sheetName = "Backbone West";
                } else {
                    columnHeader = BACKBONE_TX_COLUMN_HEADER;
                    sheetName = "Backbone TX";
                }
            } else if (portMapName.equalsIgnoreCase("BACKBONERx")) {
                if (bidirection == null) {
                    continue;
                } else if (bidirection.equalsIgnoreCase("TRUE")) {
                    columnHeader = BACKBONE_EAST_COLUMN_HEADER;
                    sheetName = "Backbone East";
                } else {
                    columnHeader = BACKBONE_RX_COLUMN_HEADER;
                    sheetName = "Backbone RX";
                }
            } else {
                break;
            }

            xlSheet = xlWb.createSheet(sheetName);
            // Sets a default width of 60 for the sheet's columns.
            xlSheet.setDefaultColumnWidth(60);
            int startX = 0, endX = columnHeader.length;
            int startY = 0, endY = 0;
            XSSFCellStyle headerStyle = null;
            XSSFCellStyle styleSheet = null;

            // header style
            headerStyle = xlWb.createCellStyle();
            headerStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
            headerStyle.setFont(f);

            // header
            xlRow = xlSheet.createRow(startY);
            // The header fills row 0 from column 0 up to the header length.
            for (int i = startX; i < endX; i++) {
                xlCell = xlRow.createCell(i, Cell.CELL_TYPE_STRING);
                xlCell.setCellValue(columnHeader[i]);
                xlCell.setCellStyle(headerStyle);
            }

            // sheet style
            styleSheet = xlWb.createCellStyle();
            styleSheet.setAlignment(CellStyle.ALIGN_CENTER);
            styleSheet.setFont(f);

            // fill
            endY = pm.size();
            int index = 0;
            for (int i = startY + 1; i <= endY; i++) {
                xlRow = xlSheet.createRow(i);
                for (int j = startX; j < endX; j++) {
                    xlCell = xlRow.createCell(j, Cell.CELL_TYPE_STRING);
                    xlCell.setCellValue(pm.get(index)[j]);
                    xlCell.setCellStyle(styleSheet);
                }
                index++;
            }
        }

        // write to ByteArrayOutputStream, close
        try {
            // Closing a ByteArrayOutputStream has no effect, so the caller can still read the
            // bytes afterwards. An IOException is printed and swallowed.
            xlWb.write(portMapAttachment);
            portMapAttachment.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // iMIX distributions table, for Frame Size

    public static void addIMIXDistributionsTable(CustomPDFCreator pdf, Document document, ArrayList<String[]> imixDist) {
        final String[] columnHeader = {"iMIX Distribution", "Frame Length Mode", "IP Total Length", "Default Ethernet", "POS Length", "Weight", "Percentage  (%)"};

        // Entries must each hold at least seven strings, placed in header order.
        document.newPage();
        try {
            pdf.createChunk("iMIX Distributions Table", CustomPDFWorker.CHUNK_FONT);

            // split whole iMIX distributions into [0, 31], [31, 62]... at most 31 rows in one page

            int begin = 0;
            int itemNum = imixDist.size();
            final int rows = 31;
            // For example, 70 entries give count 69 / 31 + 1 = 3 pages, holding entries 0–30,
            // 31–61 and 62–69. An empty list gives one page with only the title and header.
            int count = (itemNum - 1) / rows + 1;
            final int cols = 7;

            // set main table
            PdfPTable t = null;
            PdfPCell up = null;
            for (int i = 1; i <= count; i++) {
                if (i > 1) {
                    document.newPage();
                    document.add(new Chunk("iMIX Distributions Table", CustomPDFWorker.CHUNK_FONT));
                    document.add(new Paragraph("\n\n"));
                }
                // Each page gets a new table with its title and header line repeated.
                t = new PdfPTable(cols);

                up = new PdfPCell(new Phrase("iMIX Distributions Table: Page " + i + " of " + count));
                up.setColspan(cols);
                up.setFixedHeight(24);
                up.setVerticalAlignment(Element.ALIGN_MIDDLE);
                up.setBackgroundColor(Color.LIGHT_GRAY);
                t.addCell(up);
                for (int j = 0; j < cols; j++) {
                    up = new PdfPCell(new Phrase(columnHeader[j], CustomPDFWorker.SMALL_TEXT_FONT));
                    up.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                    t.addCell(up);
                }

                // fill cell with content
                begin = (i - 1) * rows;
                int end = 0;
                if (i == count) {
                    end = itemNum;
                } else {
                    end = i * rows;
                }
                PdfPCell cell = null;
                for (int j = begin; j < end; j++) {
                    for (int k = 0; k < cols; k++) {
                        cell = new PdfPCell(new Phrase(imixDist.get(j)[k], CustomPDFWorker.SMALL_TEXT_FONT));
                        t.addCell(cell);
                    }
                }

                // set width and add to document
                t.setWidthPercentage(100);
                document.add(t);
            }// end of page

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    // theoretical max frame rates
    public static void addTheoreticalMax(CustomPDFCreator pdf, Document document) {
        // Starts a new page with a caption indented 210 points from the left margin.
        document.newPage();
        try {
            pdf.createChunk("Theoretical Max", CustomPDFWorker.CHUNK_FONT);
            Paragraph p = new Paragraph("Theoretical Maximum Frame Rates", CustomPDFWorker.TEXT_FONT);
            p.setIndentationLeft(210);
            document.add(p);

            // The image is read from CustomPDFWorker.CUSTOM_FOLDER plus the file name. If it is
            // missing or the path is malformed, the exception is printed and swallowed, and the
            // caption stays without an image.
            Image img = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "TheoreticalMax.jpg");
            // The position is in points from the page's lower-left corner, with a fixed 660 x 300
            // size, so the image is placed outside the text flow.
            img.setAbsolutePosition(94, 120);
            img.scaleAbsolute(660, 300);
            document.add(img);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
