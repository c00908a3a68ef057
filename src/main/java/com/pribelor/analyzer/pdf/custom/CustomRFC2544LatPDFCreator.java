/*
 * Builds the RFC2544 latency report as a PDF. addSpecificChapters writes a cover and then, in a
 * fixed order, each chapter that CustomPDFWorker reports as selected, taking every value from a
 * CustomRFC2544LatPDFUtility built over the same result file and SqlReader. Tables longer than a
 * page are split by hand into one PdfPTable per page, each repeating the heading and column
 * header. The two aggregated charts are built with JFreeChart and handed to writeChartToPDF. The
 * port map chapter shares a byte stream with addAttachments, which embeds any bytes left in it, so
 * that hook only sees port map data if it runs after the chapters are written.
 */
package com.pribelor.analyzer.pdf.custom;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.jalririx.tc.core.db.SqlReader;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class CustomRFC2544LatPDFCreator extends CustomPDFCreator {
    /**
     * Source of every value in the report; built once in the constructor and queried again by each
     * chapter method.
     */
    private CustomRFC2544LatPDFUtility customRFC2544LatPDFUtility = null;
    /**
     * Filled, if at all, by the port map chapter through CustomPDFCommonPages.addPortMap and read
     * by addAttachments; an empty stream means no attachment is embedded.
     */
    private ByteArrayOutputStream portMapBAOS = new ByteArrayOutputStream();

    /**
     * The same resultFileName goes to the superclass and to the utility, so the PDF and the data
     * it reports come from one result file.
     */
    public CustomRFC2544LatPDFCreator(String resultFileName, SqlReader sqlReader) {
        super(resultFileName);
        customRFC2544LatPDFUtility = new CustomRFC2544LatPDFUtility(resultFileName, sqlReader);
    }

    @Override
    public void addSpecificChapters() {
        addCover();
        addGeneralInformation();
        addPortMap();
        addAggregatedData();
        addIterationSummary();
        addChart();
        addIMIXDistributionsTable();
        addTheoreticalMax();
    }

    /**
     * Images are placed at absolute coordinates, so they don't move the text flow; the blank
     * paragraphs push the title and test lines down the page. All steps share one try block, so a
     * missing or unreadable image file prints the exception and leaves the rest of the cover,
     * including the title and test time, unwritten.
     */
    private void addCover() {
        document.newPage();
        try {
            document.add(new Paragraph("\n\n\n\n"));
            createChunk("Cover", CustomPDFWorker.TRANSPARENT_FONT);
            
            Image contactLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "contactLogo.jpg");
            Image headerLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "headerLogo.jpg");
            Image rightSideLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "rightSideLogo.jpg");
            Image footerLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "footerLogo.png");
            
            contactLogo.setAbsolutePosition(20, 200);
            contactLogo.setSmask(true);
			document.add(contactLogo);
			
			rightSideLogo.setAbsolutePosition(752, 0);
			rightSideLogo.scaleAbsoluteHeight(500);
			rightSideLogo.scaleAbsoluteWidth(90);
			document.add(rightSideLogo);
			
			headerLogo.setAbsolutePosition(182, 495);
			headerLogo.scaleAbsoluteHeight(100);
			headerLogo.scaleAbsoluteWidth(660);
			document.add(headerLogo);
			
			footerLogo.setAbsolutePosition(0, 0);
			footerLogo.scaleAbsoluteWidth(842);
			document.add(footerLogo);
			
			document.add(new Paragraph("\n\n\n"));
			
			Paragraph paragraph1 = new Paragraph("Jalririx TestCenter Custom Report", CustomPDFWorker.CHUNK_FONT);
			paragraph1.setIndentationLeft(100);
			document.add(paragraph1);
			
			document.add(new Paragraph("\n\n\n\n"));
			
			Paragraph paragraph2 = new Paragraph("Test Type:    RFC2544 Latency Test", CustomPDFWorker.TEXT_FONT);
			paragraph2.setIndentationLeft(180);
			document.add(paragraph2);
			
			Paragraph paragraph3 = new Paragraph("Test Time:    " + customRFC2544LatPDFUtility.getTestTime(), CustomPDFWorker.TEXT_FONT);
			paragraph3.setIndentationLeft(180);
			document.add(paragraph3);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
    }

    private void addGeneralInformation() {
        if (!CustomPDFWorker.isSelectedChapter("RFC2544 Latency", "General Information")) {
            return;
        }
        document.newPage();
        try {
            createChunk("General Information", CustomPDFWorker.CHUNK_FONT);

            // Two-column key/value table whose first row is a grey heading spanning both columns;
            // each later row is added only when its data item is selected, so the table can end up
            // holding just the heading.
            PdfPTable pdfPTable1 = new PdfPTable(2);
            PdfPCell cell = new PdfPCell(new Phrase("Test Configuration"));
            cell.setColspan(2);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            pdfPTable1.addCell(cell);
            if (CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "General Information", "STC Software Version")) {
                pdfPTable1.addCell("STC Software Version");
                pdfPTable1.addCell(customRFC2544LatPDFUtility.getSoftwareVersion());
            }
            if (CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "General Information", "Trial Duration")) {
                pdfPTable1.addCell("Trial Duration");
                pdfPTable1.addCell(customRFC2544LatPDFUtility.getTrialDuration());
            }
            if (CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "General Information", "Total Number of Trials")) {
                pdfPTable1.addCell("Total Number of Trials");
                pdfPTable1.addCell(customRFC2544LatPDFUtility.getTotalTrialNumber());
            }
            if (CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "General Information", "Latency Type")) {
                pdfPTable1.addCell("Latency Type");
                pdfPTable1.addCell(customRFC2544LatPDFUtility.getLatencyType());
            }
            if (CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "General Information", "Custom Frame Size List")) {
                String frameSizeString = customRFC2544LatPDFUtility.getFrameSizeString();
                // The label cell carries the count, and the value cell holds the whole frame size
                // list as one string.
                int frameSizeCount = customRFC2544LatPDFUtility.getFrameSizeCount();
                pdfPTable1.addCell("Custom Frame Size List  (total number is " + frameSizeCount + ")");
                pdfPTable1.addCell(frameSizeString);
            }
            if (CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "General Information", "Counter Mode")) {
                pdfPTable1.addCell("Counter Mode");
                pdfPTable1.addCell(customRFC2544LatPDFUtility.getCounterMode());
            }
            pdfPTable1.setWidthPercentage(100);
            document.add(pdfPTable1);

            document.add(new Paragraph("\n"));
            // Leaving here skips only the results table; the configuration table above has already
            // been added to the document.
            if (!CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "General Information", "Latency per Frame Size and Load Table")) {
                return;
            }

            ArrayList latencyFrameSizeAndLoad = customRFC2544LatPDFUtility.getLatencyFrameSizeAndLoad();

            int count = latencyFrameSizeAndLoad.size();
            // The first page holds only the rows that fit below the configuration table, counting
            // 25 points per row and keeping four rows for headings: with a 595-point page and a
            // 170-point table, (595 - 170) / 25 = 17, minus 4 gives startPointer 13.
            float currentHeight = pdfPTable1.getTotalHeight();
            float pageHeight = document.getPageSize().getHeight();
            int startPointer = (int) ((pageHeight - currentHeight) / 25) - 4;
            int pageCount;

            String[] cellValueArray = {"Frame Size (Bytes)", "Intended Load (%)", "Frame Loss (%)", "Avg Latency (ns)", "Min Latency (ns)", "Max Latency (ns)"};
            int colSize = cellValueArray.length;

            // Everything fits under the configuration table, so a single table is written, without
            // page numbers in its heading.
            if (count <= startPointer) {
                PdfPTable pdfPTable = new PdfPTable(colSize);
                PdfPCell pdfPCell = new PdfPCell(new Phrase("Test Result"));
                pdfPCell.setColspan(colSize);
                pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
                pdfPTable.addCell(pdfPCell);

                for (int i = 0; i < colSize; i++) {
                    PdfPCell cell1 = new PdfPCell(new Phrase(cellValueArray[i]));
                    cell1.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                    pdfPTable.addCell(cell1);
                }

                for (int i = 0; i < count; i++) {
                    // Each list entry is a String[] whose first six values follow the column order
                    // of cellValueArray.
                    String[] row = (String[]) latencyFrameSizeAndLoad.get(i);
                    for (int j = 0; j < colSize; j++) {
                        pdfPTable.addCell(row[j]);
                    }
                }
                pdfPTable.setWidthPercentage(100);
                document.add(pdfPTable);
            } else {
                // first page holds startPointer rows, each following page 24
                pageCount = ((count - startPointer - 1) / 24) + 2;
                PdfPTable pdfPTable = new PdfPTable(colSize);
                PdfPCell pdfPCell = new PdfPCell(new Phrase("Test Result: Page 1 of " + pageCount));
                pdfPCell.setColspan(colSize);
                pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
                pdfPTable.addCell(pdfPCell);

                for (int i = 0; i < colSize; i++) {
                    PdfPCell pdfPCell1 = new PdfPCell(new Phrase(cellValueArray[i]));
                    pdfPCell1.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                    pdfPTable.addCell(pdfPCell1);
                }

                for (int i = 0; i < startPointer; i++) {
                    String[] row = (String[]) latencyFrameSizeAndLoad.get(i);

                    for (int j = 0; j < colSize; j++) {
                        pdfPTable.addCell(row[j]);
                    }
                }

                pdfPTable.setWidthPercentage(100);
                document.add(pdfPTable);

                // Follow-up pages repeat the chapter heading, here as a plain Chunk rather than
                // through createChunk, followed by spacing and the column header.
                for (int i = 2; i <= pageCount; i++) {
                    document.newPage();
                    Chunk chunk1 = new Chunk("General Information", CustomPDFWorker.CHUNK_FONT);
                    document.add(chunk1);

                    document.add(new Paragraph("\n\n"));

                    PdfPTable pdfPTable1000 = new PdfPTable(colSize);
                    PdfPCell pdfPCell1000 = new PdfPCell(new Phrase("Test Result: Page " + i + " of " + pageCount));
                    pdfPCell1000.setColspan(colSize);
                    pdfPCell1000.setBackgroundColor(Color.LIGHT_GRAY);
                    pdfPTable1000.addCell(pdfPCell1000);

                    for (int j = 0; j < colSize; j++) {
                        PdfPCell  pdfPCell2 = new PdfPCell(new Phrase(cellValueArray[j]));
                        pdfPCell2.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                        pdfPTable1000.addCell(pdfPCell2);
                    }

                    // Page i starts after the first page's startPointer rows plus 24 rows for each
                    // page in between; only the last page runs to count, so it may hold fewer than
                    // 24 rows.
                    int begin = startPointer + (i-2) * 24;
                    int end = (i < pageCount) ? begin + 24 : count;

                    for (int j = begin; j < end; j++) {
                        String[] row = (String[]) latencyFrameSizeAndLoad.get(j);
                        for (int k = 0; k < colSize; k++) {
                            pdfPTable1000.addCell(row[k]);
                        }
                    }
                    pdfPTable1000.setWidthPercentage(100);
                    document.add(pdfPTable1000);
                }
            }
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    private void addPortMap() {
        String trafficPattern = customRFC2544LatPDFUtility.getTrafficPattern();
        // The port map is looked up before the selection check, so it is fetched even when the
        // chapter is off; an empty map also drops the chapter.
        LinkedHashMap portMap = customRFC2544LatPDFUtility.getPortMap(trafficPattern);
        if (!CustomPDFWorker.isSelectedChapter("RFC2544 Latency", "Port Map") || portMap.size() == 0) 
            return;

        // Passing portMapBAOS lets the shared page code leave bytes that addAttachments embeds
        // later.
        CustomPDFCommonPages.addPortMap(this, document, portMap, trafficPattern, this.portMapBAOS);
    }

    private void addAggregatedData() {
        if (!CustomPDFWorker.isSelectedChapter("RFC2544 Latency", "Aggregated Data")) {
            return;
        }

        ArrayList selectedAggregatedDataHeader = customRFC2544LatPDFUtility.getSelectedAggregatedDataHeader();
        int colSize = selectedAggregatedDataHeader.size();
        // Fewer than three selected header columns drops the chapter entirely, before any page is
        // started.
        if (colSize < 3)
            return;
        document.newPage();
        try {
            createChunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);

            ArrayList selectedAggregatedData = customRFC2544LatPDFUtility.getSelectedAggregatedData();
            int count = selectedAggregatedData.size();
            int rowsPerPage = 14;
            // Fourteen rows per page. With 30 rows, (30 - 1) / 14 + 1 = 3 pages holding rows 0-13,
            // 14-27 and 28-29. With no rows, Java's truncating division gives (-1) / 14 = 0, so
            // one page with only the headings is still written.
            int pageCount = (count - 1) / rowsPerPage + 1;

            String[] row = null;
            for (int i = 1; i <= pageCount; i++) {
                // The first page already has its heading from createChunk; later pages repeat it
                // as a Chunk followed by spacing.
                if (i > 1) {
                    document.newPage();
                    Chunk chunk1 = new Chunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);
                    document.add(chunk1);

                    document.add(new Paragraph("\n\n"));
                }

                // creating table and adding to the PDFDoc
                PdfPTable pdfPTable = new PdfPTable(colSize);
                PdfPCell pdfPCell = new PdfPCell(new Phrase("Aggregated Data: Page " + i + " of " + pageCount));
                pdfPCell.setColspan(colSize);
                // Fixed heights (24 for the heading, 26 for each data cell) keep each page's table
                // height the same, so the fixed 14-row split is independent of the cell text.
                pdfPCell.setFixedHeight(24.0F);
                pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
                pdfPTable.addCell(pdfPCell);

                for (int j = 0; j < colSize; j++) {
                    Phrase phrase = new Phrase((String) selectedAggregatedDataHeader.get(j), CustomPDFWorker.SMALL_TEXT_FONT);
                    PdfPCell pdfPCell1 = new PdfPCell(phrase);
                    pdfPCell1.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                    pdfPTable.addCell(pdfPCell1);
                }

                int begin = (i-1) * rowsPerPage;
                int end = (i == pageCount) ? count : i * rowsPerPage;

                for (int j = begin; j < end; j++) {
                    // Each row must hold at least colSize strings, in the order of the selected
                    // header.
                    row = (String[]) selectedAggregatedData.get(j);
                    for (int k = 0; k < colSize; k++) {
                        Phrase phrase = new Phrase(row[k], CustomPDFWorker.SMALL_TEXT_FONT);
                        PdfPCell pdfPCellInit = new PdfPCell(phrase);
                        pdfPCellInit.setFixedHeight(26.0F);
                        pdfPCellInit.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        pdfPTable.addCell(pdfPCellInit);
                    }
                }
                pdfPTable.setWidthPercentage(100);
                document.add(pdfPTable);
            }
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    private void addIterationSummary() {
        if (!CustomPDFWorker.isSelectedChapter("RFC2544 Latency", "Iteration Summary")) {
            return;
        }

        ArrayList selectedIterationSummaryHeader = customRFC2544LatPDFUtility.getSelectedIterationSummaryHeader();

        int colSize = selectedIterationSummaryHeader.size();

        // As with Aggregated Data, fewer than three selected columns drops the chapter before any
        // page is started; pagination below follows the same 14-row arithmetic.
        if (colSize < 3)
            return;

        document.newPage();
        try {
            createChunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);

            ArrayList selectedIterationSummary = customRFC2544LatPDFUtility.getSelectedIterationSummary();
            int count = selectedIterationSummary.size();
            int rowsPerPage = 14;
            int pageCount = (count - 1) / rowsPerPage + 1;
            String[] row = null;
            for (int i = 1; i <= pageCount; i++) {
                if (i > 1) {
                    document.newPage();
                    Chunk chunk1 = new Chunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);
                    document.add(chunk1);

                    document.add(new Paragraph("\n\n"));
                }
                // creating table and adding to the PDFDoc
                PdfPTable pdfPTable = new PdfPTable(colSize);
                PdfPCell pdfPCell = new PdfPCell(new Phrase("Iteration Summary: Page " + i + " of " + pageCount));
                pdfPCell.setColspan(colSize);
                pdfPCell.setFixedHeight(24.0F);
                pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
                pdfPTable.addCell(pdfPCell);

                for (int j = 0; j < colSize; j++) {
                    Phrase phrase = new Phrase((String) selectedIterationSummaryHeader.get(j), CustomPDFWorker.SMALL_TEXT_FONT);
                    PdfPCell pdfPCell1 = new PdfPCell(phrase);
                    pdfPCell1.setBorderColor(Color.LIGHT_GRAY);
                    pdfPCell1.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                    pdfPTable.addCell(pdfPCell1);
                }

                int begin = (i-1) * rowsPerPage;
                int end = (i == pageCount) ? count : i * rowsPerPage;

                // Shading alternates by row and restarts unshaded on every page, because setColor
                // is reset to false each time a new page's table is built.
                boolean setColor = false;
                for (int j = begin; j < end; j++) {
                    row = (String[]) selectedIterationSummary.get(j);
                    for (int k = 0; k < colSize; k++) {
                        Phrase phrase = new Phrase(row[k], CustomPDFWorker.SMALL_TEXT_FONT);
                        PdfPCell pdfPCellInit = new PdfPCell(phrase);

                        pdfPCellInit.setFixedHeight(26.0F);
                        pdfPCellInit.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        pdfPCellInit.setBorderColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                        if (setColor) {
                            pdfPCellInit.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
                        }
                        pdfPTable.addCell(pdfPCellInit);
                    }
                    setColor = !setColor;
                }
                pdfPTable.setWidthPercentage(100);
                document.add(pdfPTable);
            }
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    private void addChart() {
        // Each chart is a separate data item under Charts; if neither is selected, no Charts page
        // is started.
        boolean selectedLatencyChart = CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "Charts", "Aggregated Latency Chart");
        boolean selectedJitterChart = CustomPDFWorker.isSelectedDataItem("RFC2544 Latency", "Charts", "Aggregated Jitter Chart");
        if (!selectedLatencyChart && !selectedJitterChart) {
            return;
        }
        document.newPage();
        try {
            createChunk("Charts", CustomPDFWorker.CHUNK_FONT);

            // When both are selected, the jitter chart goes on its own page with the heading
            // repeated, so each chart is drawn at 750 by 400 on a page of its own.
            if (selectedLatencyChart) {
                writeChartToPDF(generateAggregatedLatencyBarChart(), 750, 400, tempResultFileName);
                if (selectedJitterChart) {
                    document.newPage();
                    Chunk chunk2 = new Chunk("Charts", CustomPDFWorker.CHUNK_FONT);
                    document.add(chunk2);
                    writeChartToPDF(generateAggregatedJitterBarChart(), 750, 400, tempResultFileName);
                }
            } else {
                writeChartToPDF(generateAggregatedJitterBarChart(), 750, 400, tempResultFileName);
            }
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a three-series bar chart (minimum, average, maximum) with one category per aggregated
     * row; row[0] is the category label and row[1] to row[3] are parsed as floats, so a
     * non-numeric value throws NumberFormatException out of this method uncaught.
     */
    private JFreeChart generateAggregatedLatencyBarChart() {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String series1 = "Minimum";
        String series2 = "Average";
        String series3 = "Maximum";
        ArrayList aggregatedLatencyChart = customRFC2544LatPDFUtility.getAggregatedLatencyChart();
        String[] row = null;
        int count = aggregatedLatencyChart.size();

        // Label length limit: 1 with no rows, 100 with one row, 50 with two, and 25 from three
        // rows on.
        int length = (count == 0) ? 1 : (count >= 3) ? 25 : 100 / count;

        for (int i = 0; i < count; i++) {
            // Only the first nine rows and the last are plotted; rows 9 up to count-2 collapse
            // into one '...' category with zero bars, added once at index 9. With 12 rows the
            // categories are rows 0-8, '...', and row 11.
            if (i > 8 && (i != count-1)) {
                if (i == 9) {
                    dataset.addValue(0.00, series1, "...");
                    dataset.addValue(0.00, series2, "...");
                    dataset.addValue(0.00, series3, "...");
                }
                continue;
            }
            row = (String[]) aggregatedLatencyChart.get(i);
            // Truncation rewrites row[0] inside the list's own array. Two rows whose labels end up
            // equal share one category, and the later addValue replaces the earlier values.
            if (row[0].length() > length) {
                row[0] = row[0].substring(0, length) + " ... ";
            }
            dataset.addValue(Float.valueOf(row[1]), series1, row[0]);
            dataset.addValue(Float.valueOf(row[2]), series2, row[0]);
            dataset.addValue(Float.valueOf(row[3]), series3, row[0]);
        }
        JFreeChart chart = ChartFactory.createBarChart("Aggregated Latency Chart", "Frame Size and Load (%)", "Latency (ns)",
                        dataset, PlotOrientation.VERTICAL, true, true, false);

        CategoryPlot plot = chart.getCategoryPlot();
        // Category labels are tilted 45 degrees once there are more than three rows.
        if (count > 3) {
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        }
        BarRenderer br = (BarRenderer) plot.getRenderer();
        // Caps each bar at 10 percent of the axis length, so charts with few categories don't draw
        // very wide bars.
        br.setMaximumBarWidth(0.1d);
        return chart;
    }

    /**
     * Same construction as the latency chart, including the nine-plus-last row limit, label
     * truncation and the 45-degree labels above three rows, but over the jitter rows and with a
     * jitter axis label.
     */
    private JFreeChart generateAggregatedJitterBarChart() {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String series1 = "Minimum";
        String series2 = "Average";
        String series3 = "Maximum";
        ArrayList aggregatedJitterChart= customRFC2544LatPDFUtility.getAggregatedJitterChart();
        String[] row = null;

        int count = aggregatedJitterChart.size();
        int length = (count == 0) ? 1 : (count >= 3) ? 25 : 100 / count;

        for (int i = 0; i < count; i++) {
            if (i > 8 && (i != count-1)) {
                if (i == 9) {
                    dataset.addValue(0.00, series1, "...");
                    dataset.addValue(0.00, series2, "...");
                    dataset.addValue(0.00, series3, "...");
                }
                continue;
            }
            row = (String[]) aggregatedJitterChart.get(i);
            if (row[0].length() > length) {
                row[0] = row[0].substring(0, length) + " ... ";
            }
            dataset.addValue(Float.valueOf(row[1]), series1, row[0]);
            dataset.addValue(Float.valueOf(row[2]), series2, row[0]);
            dataset.addValue(Float.valueOf(row[3]), series3, row[0]);
        }
        JFreeChart chart = ChartFactory.createBarChart("Aggregated Jitter Chart", "Frame Size and Load (%)", "Jitter (ns)",
                        dataset, PlotOrientation.VERTICAL, true, true, false);

        CategoryPlot plot = chart.getCategoryPlot();
        if (count > 3) {
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        }
        BarRenderer br = (BarRenderer) plot.getRenderer();
        br.setMaximumBarWidth(0.1D);
        return chart;
    }

    /**
     * Unlike the other chapters, no chapter selection is checked here; the table appears whenever
     * the utility returns a non-empty list.
     */
    private void addIMIXDistributionsTable() {
        ArrayList imixDistributionsTable = customRFC2544LatPDFUtility.getIMIXDistributionsTable();
        if (imixDistributionsTable == null || imixDistributionsTable.isEmpty()) 
            return;
        CustomPDFCommonPages.addIMIXDistributionsTable(this, document, imixDistributionsTable);
    }

    private void addTheoreticalMax() {
        if (!CustomPDFWorker.isSelectedChapter("RFC2544 Latency", "Theoretical Max")) {
            return;
        }
        CustomPDFCommonPages.addTheoreticalMax(this, document);
    }

    @Override
    protected void addAttachments() {
        if (portMapBAOS.size() == 0) {
            return;
        }
        try {
            PdfFileSpecification fs = PdfFileSpecification.fileEmbedded(stamper.getWriter(), 
                                                null, "PortMap.xlsx", portMapBAOS.toByteArray());
            stamper.addFileAttachment("Embedded file", fs);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
