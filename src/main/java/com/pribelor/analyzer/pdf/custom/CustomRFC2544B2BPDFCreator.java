/*
 * Builds the PDF report for an RFC2544 back-to-back test with OpenPDF/iText tables and JFreeChart
 * bar charts. addSpecificChapters emits the chapters in a fixed order, and all but the cover and
 * the IMIX table check CustomPDFWorker's chapter or item selection first. Every value comes from a
 * CustomRFC2544B2BPDFUtility that the constructor builds from the result file name and the
 * SqlReader. Two fields carry state between methods. acceptableFrameLossFloat is parsed in
 * addGeneralInformation and read by getFrameLossCell when the results table is coloured.
 * portMapBAOS is handed to the shared port-map page, and addAttachments embeds it if it holds any
 * bytes.
 */
package com.pribelor.analyzer.pdf.custom;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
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

public class CustomRFC2544B2BPDFCreator extends CustomPDFCreator {
	/**
	 * Single source of every string and table in the report, created once in the constructor and
	 * reused by all chapter methods.
	 */
	private CustomRFC2544B2BPDFUtility customRFC2544B2BPDFUtility = null;
	/**
	 * Starts empty and is passed to CustomPDFCommonPages.addPortMap; addAttachments embeds it only
	 * if it is non-empty by then.
	 */
	private ByteArrayOutputStream portMapBAOS;
	/**
	 * Threshold for colouring the results table. It stays 0 when the "Acceptable Frame Loss (%)"
	 * item is not selected or does not parse, and then any positive loss shows in red.
	 */
	private float acceptableFrameLossFloat;
	
	public CustomRFC2544B2BPDFCreator(final String resultFileName, SqlReader dbReader) {
		super(resultFileName);
		portMapBAOS = new ByteArrayOutputStream();
		acceptableFrameLossFloat = 0;

		// The SqlReader is used only here, to build the utility; the creator keeps no reference to
		// it.
		customRFC2544B2BPDFUtility = new CustomRFC2544B2BPDFUtility(resultFileName, dbReader);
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
	
	private void addCover() {
		document.newPage();

		try {
			document.add(new Paragraph("\n\n\n\n"));
			createChunk("Cover", CustomPDFWorker.TRANSPARENT_FONT);
			// All four images load before any is added, so a missing file throws before any logo
			// is placed. The catch blocks below then leave the cover with only its leading blank
			// lines and the "Cover" chunk.
			Image contactLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "contactLogo.jpg");
			Image headerLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "headerLogo.jpg");
			Image rightSideLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "rightSideLogo.jpg");
			Image footerLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "footerLogo.png");

			// Absolute positions are in points from the bottom-left corner. They add up to an 842
			// by 595 page: right strip 752 + 90 = 842, header top 495 + 100 = 595, and a footer
			// 842 wide.
			contactLogo.setAbsolutePosition(20f, 200f);
			contactLogo.setSmask(true);
			document.add(contactLogo);

			rightSideLogo.setAbsolutePosition(752f, 0f);
			rightSideLogo.scaleAbsoluteHeight(500f);
			rightSideLogo.scaleAbsoluteWidth(90f);
			document.add(rightSideLogo);

			headerLogo.setAbsolutePosition(182f, 495f);
			headerLogo.scaleAbsoluteHeight(100f);
			headerLogo.scaleAbsoluteWidth(660f);
			document.add(headerLogo);

			footerLogo.setAbsolutePosition(0f, 0f);
			footerLogo.scaleAbsoluteWidth(842f);
			document.add(footerLogo);

			document.add(new Paragraph("\n\n\n"));
			Paragraph paragraph = new Paragraph("Jalririx TestCenter Custom Report", CustomPDFWorker.CHUNK_FONT);
			paragraph.setIndentationLeft(100f);
			document.add(paragraph);
			document.add(new Paragraph("\n\n\n\n"));
			paragraph = new Paragraph("Test Type:    RFC2544 Back-To-Back Test", CustomPDFWorker.TEXT_FONT);
			paragraph.setIndentationLeft(180f);
			document.add(paragraph);
			paragraph = new Paragraph("Test Time:    " + customRFC2544B2BPDFUtility.getTestTime(), CustomPDFWorker.TEXT_FONT);
			paragraph.setIndentationLeft(180f);
			document.add(paragraph);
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
		// Chapter-level gate. Each row of the configuration table below is gated again by its own
		// data-item selection.
		if (!CustomPDFWorker.isSelectedChapter("RFC2544 Back-To-Back", "General Information")) {
			return;
		}

		document.newPage();

		try {
			createChunk("General Information", CustomPDFWorker.CHUNK_FONT);

			// Two-column key/value table whose grey title cell spans both columns.
			PdfPTable pdfPTable = new PdfPTable(2);
			PdfPCell pdfPCell = new PdfPCell(new Phrase("Test Configuration"));
			pdfPCell.setColspan(2);
			pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
			pdfPTable.addCell(pdfPCell);

			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "General Information", "STC Software Version")) {
				pdfPTable.addCell("STC Software Version");
				pdfPTable.addCell(customRFC2544B2BPDFUtility.getSoftwareVersion());
			}

			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "General Information", "Trial Duration")) {
				pdfPTable.addCell("Trial Duration");
				pdfPTable.addCell(customRFC2544B2BPDFUtility.getTrialDuration());
			}

			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "General Information", "Total Number of Trials")) {
				pdfPTable.addCell("Total Number of Trials");
				pdfPTable.addCell(customRFC2544B2BPDFUtility.getTotalTrialNumber());
			}

			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "General Information", "Custom Frame Size List")) {
				String frameSizeString = customRFC2544B2BPDFUtility.getFrameSizeString();
				int frameSizeCount = customRFC2544B2BPDFUtility.getFrameSizeCount();
				// The label carries the count from the utility, e.g. "Custom Frame Size List
				// (total number is 5)" with the double space coming from the concatenation.
				pdfPTable.addCell("Custom Frame Size List "
						+ " (total number is " + frameSizeCount + ")");
				pdfPTable.addCell(frameSizeString);
			}

			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "General Information", "Acceptable Frame Loss (%)")) {
				pdfPTable.addCell("Acceptable Frame Loss (%)");
				String acceptableFrameLossStr = customRFC2544B2BPDFUtility.getAcceptableFrameLoss();
				pdfPTable.addCell(acceptableFrameLossStr);

				// The parsed threshold feeds getFrameLossCell. For example, "0.5" becomes 0.5f,
				// while "N/A" or an empty string falls back to 0.0f.
				try {
					acceptableFrameLossFloat = Float.parseFloat(acceptableFrameLossStr);
				} catch (NumberFormatException nfe) {
					acceptableFrameLossFloat = 0.0f;
				}
			}

			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "General Information", "Counter Mode")) {
				pdfPTable.addCell("Counter Mode");
				pdfPTable.addCell(customRFC2544B2BPDFUtility.getCounterMode());
			}

			pdfPTable.setWidthPercentage(100f);
			document.add(pdfPTable);

			document.add(new Paragraph("\n"));

			// The results table is a separate item; without it the chapter ends after the
			// configuration table.
			if (!CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "General Information", "Back to Back Results Table")) {
				return;
			}

			ArrayList<String[]> backToBackResults = customRFC2544B2BPDFUtility.getBackToBackResults();
			int backToBackResultsSize = backToBackResults.size();

			// Estimates how many 25-point rows fit under the configuration table on the first
			// page, then reserves 4 rows for the title and header cells. For example, 595 - 245 =
			// 350, 350 / 25 = 14, and 14 - 4 = 10 rows.
			float heightPerLine = 25;
			float totalHeight = document.getPageSize().getHeight() - pdfPTable.getTotalHeight();
			int firstPageAvailableLineNumber = (int)(totalHeight / heightPerLine);
			// Later pages hold a fixed 23 rows, since they carry only the heading chunk, spacing,
			// title and column names.
			int maxNumberPerPage = 23;
			firstPageAvailableLineNumber = firstPageAvailableLineNumber - 4;

			String[] colName = { "Frame Size (Bytes)", "Burst", "Intended Load (%)", "Avg Frame Rate (fps)", "Avg Tx Frames",
				"Avg Rx Frames", "Frame Loss (%)", };
			int colNameLen = colName.length;
			pdfPTable = null;
			// When everything fits, one table titled simply "Test Result" is written with no page
			// numbering.
			if (backToBackResultsSize <= firstPageAvailableLineNumber) {
				pdfPTable = new PdfPTable(colNameLen);
				pdfPCell = new PdfPCell(new Phrase("Test Result"));
				pdfPCell.setColspan(colNameLen);
				pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
				pdfPTable.addCell(pdfPCell);

				for (int i = 0; i < colName.length; i++) {
					pdfPCell = new PdfPCell(new Phrase(colName[i]));
					pdfPCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					pdfPTable.addCell(pdfPCell);
				}

				for (int row = 0; row < backToBackResultsSize; row++) {
					for (int column = 0; column < colNameLen; column++) {
						if (column == colNameLen - 1) {
							// The seventh column is frame loss and goes through getFrameLossCell
							// for colouring. Each row array must therefore hold at least seven
							// entries.
							pdfPCell = getFrameLossCell(backToBackResults.get(row)[column]);
							pdfPTable.addCell(pdfPCell);
						} else {
							pdfPTable.addCell(backToBackResults.get(row)[column]);
						}
					}
				}

				pdfPTable.setWidthPercentage(100f);
				document.add(pdfPTable);
			} else {
				// Rows past the first page are split into pages of 23. With 60 rows and 13 on page
				// 1, 47 remain and (47 - 1) / 23 = 2; adding page 1 and one page for the remainder gives
				// 4 pages holding 13, 23, 23 and 1 rows.
				int onePageResultLineNumber = backToBackResultsSize - firstPageAvailableLineNumber;

				int pageNumber = (onePageResultLineNumber - 1) / maxNumberPerPage + 2;

				pdfPTable = new PdfPTable(colNameLen);
				pdfPCell = new PdfPCell(new Phrase("Test Result: Page 1 of " + pageNumber));
				pdfPCell.setColspan(colNameLen);
				pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
				pdfPTable.addCell(pdfPCell);

				for (int i = 0; i < colName.length; i++) {
					pdfPCell = new PdfPCell(new Phrase(colName[i]));
					pdfPCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					pdfPTable.addCell(pdfPCell);
				}

				// The first page takes exactly firstPageAvailableLineNumber rows, starting at
				// index 0.
				for (int i = 0; i < firstPageAvailableLineNumber; i++) {
					for (int column = 0; column < colNameLen; column++) {
						if (column == colNameLen - 1) {
							pdfPCell = getFrameLossCell(backToBackResults.get(i)[column]);
							pdfPTable.addCell(pdfPCell);
						} else {
							pdfPTable.addCell(backToBackResults.get(i)[column]);
						}
					}
				}

				pdfPTable.setWidthPercentage(100f);
				document.add(pdfPTable);

				// Each continuation page repeats the "General Information" chunk, blank lines, a
				// numbered title and the column names, so a page reads on its own.
				for (int p = 2; p <= pageNumber; p++) {
					document.newPage();
					Chunk chunk = new Chunk("General Information", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);

					document.add(new Paragraph("\n\n"));
					pdfPTable = new PdfPTable(colNameLen);
					pdfPCell = new PdfPCell(new Phrase("Test Result: Page " + p + " of " + pageNumber));
					pdfPCell.setColspan(colNameLen);
					pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
					pdfPTable.addCell(pdfPCell);

					for (int i = 0; i < colName.length; i++) {
						pdfPCell = new PdfPCell(new Phrase(colName[i]));
						pdfPCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						pdfPTable.addCell(pdfPCell);
					}

					// With the 60-row example above, startLine is 13 for page 2, 36 for page 3 and
					// 59 for page 4. Page 4 then takes 60 - 59 = 1 row.
					int startLine = firstPageAvailableLineNumber + (p - 2) * maxNumberPerPage;
					int thisLoopLineNumber = p < pageNumber ? maxNumberPerPage : (backToBackResultsSize - startLine);
					int lineNo = 0;
					for (int i = 0; i < thisLoopLineNumber; i++) {
						lineNo = startLine + i;
						for (int column = 0; column < colNameLen; column++) {
							if (column == colNameLen - 1) {
								pdfPCell = getFrameLossCell(backToBackResults.get(lineNo)[column]);
								pdfPTable.addCell(pdfPCell);
							} else {
								pdfPTable.addCell(backToBackResults.get(lineNo)[column]);
							}
						}
					}

					pdfPTable.setWidthPercentage(100f);
					document.add(pdfPTable);
				}
			}
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the frame-loss cell in the last column of the results table. A value above the
	 * acceptable loss is shown in red, and so is text that is not a number. The face is plain
	 * Helvetica.
	 */
	private PdfPCell getFrameLossCell(String frameLoss) {
		Color color = Color.BLACK;

		try {
			float frameLossFloat = Float.parseFloat(frameLoss);
			// The comparison is strict, so a loss equal to the threshold stays black. With a
			// threshold of 0.5, "0.5" is black and "0.51" is red.
			if (frameLossFloat > acceptableFrameLossFloat) {
				color = Color.RED;
			}
		} catch (NumberFormatException e) {
			color = Color.RED;
		}

		Font font = FontFactory.getFont(FontFactory.HELVETICA, 12f, Font.NORMAL, color);
		return new PdfPCell(new Phrase(frameLoss, font));
	}

	private void addPortMap() {
		// The port map is fetched before the selection check, so the utility is queried even when
		// the chapter is off.
		String trafficPattern = customRFC2544B2BPDFUtility.getTrafficPattern();
		LinkedHashMap<String, ArrayList<String[]>> portMap = customRFC2544B2BPDFUtility.getPortMap(trafficPattern);

		if (!CustomPDFWorker.isSelectedChapter("RFC2544 Back-To-Back", "Port Map")
				|| portMap.size() == 0) {
			return;
		}

		CustomPDFCommonPages.addPortMap(this, document, portMap, trafficPattern, portMapBAOS);
	}

	private void addAggregatedData() {
		if (!CustomPDFWorker.isSelectedChapter("RFC2544 Back-To-Back", "Aggregated Data")) {
			return;
		}

		ArrayList<String> selectedAggregatedDataHeader = customRFC2544B2BPDFUtility.getSelectedAggregatedDataHeader();
		int selectedAggregatedDataHeaderSize = selectedAggregatedDataHeader.size();
		// Fewer than three selected columns drops the whole chapter, before any page break is
		// made.
		if (selectedAggregatedDataHeaderSize < 3) {
			return;
		}

		document.newPage();

		try {
			createChunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);

			final int ONE_PAGE_MAX_LINE_COUNT = 14;
			Chunk chunk = null;
			PdfPTable pdfPTable = null;
			PdfPCell pdfPCell = null;
			Phrase phrase = null;

			ArrayList<String[]> selectedAggregatedData = customRFC2544B2BPDFUtility.getSelectedAggregatedData();
			int selectedAggregatedDataSize = selectedAggregatedData.size();
			// Ceiling division into 14-row pages. 30 rows give (29) / 14 + 1 = 3 pages of 14, 14
			// and 2 rows. With 0 rows, -1 / 14 truncates to 0, giving one page with headers only.
			int pageCount = (selectedAggregatedDataSize - 1) / ONE_PAGE_MAX_LINE_COUNT + 1;
			int endIndex = 0;
			int startIndex;

			for (int currPage = 1; currPage <= pageCount; currPage++) {
				// Page 1 already has its heading from createChunk; later pages add a plain chunk
				// and spacing instead.
				if (currPage > 1) {
					document.newPage();
					chunk = new Chunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);
					document.add(new Paragraph("\n\n"));
				}

				pdfPTable = new PdfPTable(selectedAggregatedDataHeaderSize);
				pdfPCell = new PdfPCell(new Phrase("Aggregated Data: Page " + currPage + " of " + pageCount));
				pdfPCell.setColspan(selectedAggregatedDataHeaderSize);
				pdfPCell.setFixedHeight(24f);
				pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
				pdfPTable.addCell(pdfPCell);

				for (int i = 0; i < selectedAggregatedDataHeaderSize; i++) {
					phrase = new Phrase(selectedAggregatedDataHeader.get(i), CustomPDFWorker.SMALL_TEXT_FONT);
					pdfPCell = new PdfPCell(phrase);
					pdfPCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					pdfPTable.addCell(pdfPCell);
				}

				startIndex = (currPage - 1) * ONE_PAGE_MAX_LINE_COUNT;
				// Every page but the last stops at a multiple of 14; the last page runs to the end
				// of the list.
				endIndex = (currPage == pageCount) ? selectedAggregatedDataSize : currPage * ONE_PAGE_MAX_LINE_COUNT;
				for (int r = startIndex; r < endIndex; r++) {
					for (int c = 0; c < selectedAggregatedDataHeaderSize; c++) {
						// Each row must hold at least as many entries as there are selected header
						// columns.
						phrase = new Phrase(selectedAggregatedData.get(r)[c], CustomPDFWorker.SMALL_TEXT_FONT);
						pdfPCell = new PdfPCell(phrase);
						pdfPCell.setFixedHeight(26f);
						pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
						pdfPTable.addCell(pdfPCell);
					}
				}

				pdfPTable.setWidthPercentage(100f);
				document.add(pdfPTable);
			}
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	private void addIterationSummary() {
		if (!CustomPDFWorker.isSelectedChapter("RFC2544 Back-To-Back", "Iteration Summary")) {
			return;
		}

		ArrayList<String> selectedIterationSummaryHeader = customRFC2544B2BPDFUtility.getSelectedIterationSummaryHeader();
		int selectedSummaryDataHeaderSize = selectedIterationSummaryHeader.size();
		// Same rule as Aggregated Data: under three selected columns, no chapter is added.
		if (selectedSummaryDataHeaderSize < 3) {
			return;
		}

		document.newPage();

		try {
			createChunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);

			final int ONE_PAGE_MAX_LINE_COUNT = 14;
			Chunk chunk = null;
			PdfPTable pdfPTable = null;
			PdfPCell pdfPCell = null;
			Phrase phrase = null;

			ArrayList<String[]> selectedIterationSummary = customRFC2544B2BPDFUtility.getSelectedIterationSummary();
			int selectedIterationSummarySize = selectedIterationSummary.size();
			int pageCount = (selectedIterationSummarySize - 1) / ONE_PAGE_MAX_LINE_COUNT + 1;
			int endIndex = 0;
			int startIndex;
			// Drives row striping: every second data row on a page is shaded. It is reset on each
			// page so each page's first row is unshaded.
			boolean isSecondChoice = false;

			for (int currPage = 1; currPage <= pageCount; currPage++) {
				if (currPage > 1) {
					document.newPage();
					chunk = new Chunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);
					document.add(new Paragraph("\n\n"));
				}

				pdfPTable = new PdfPTable(selectedSummaryDataHeaderSize);
				pdfPCell = new PdfPCell(new Phrase("Iteration Summary: Page " + currPage + " of " + pageCount));
				pdfPCell.setColspan(selectedSummaryDataHeaderSize);
				pdfPCell.setFixedHeight(24f);
				pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
				pdfPTable.addCell(pdfPCell);

				for (int i = 0; i < selectedSummaryDataHeaderSize; i++) {
					phrase = new Phrase(selectedIterationSummaryHeader.get(i), CustomPDFWorker.SMALL_TEXT_FONT);
					pdfPCell = new PdfPCell(phrase);
					pdfPCell.setBorderColor(Color.LIGHT_GRAY);
					pdfPCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					pdfPTable.addCell(pdfPCell);
				}

				startIndex = (currPage - 1) * ONE_PAGE_MAX_LINE_COUNT;
				endIndex = (currPage == pageCount) ? selectedIterationSummarySize : currPage * ONE_PAGE_MAX_LINE_COUNT;
				isSecondChoice = false;
				for (int r = startIndex; r < endIndex; r++) {
					for (int c = 0; c < selectedSummaryDataHeaderSize; c++) {
						phrase = new Phrase(selectedIterationSummary.get(r)[c], CustomPDFWorker.SMALL_TEXT_FONT);
						pdfPCell = new PdfPCell(phrase);
						pdfPCell.setFixedHeight(26f);
						pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
						pdfPCell.setBorderColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);

						if (isSecondChoice) {
							pdfPCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						}
						pdfPTable.addCell(pdfPCell);
					}

					// Flipped once per row, not per cell, so all cells of a row share one shade.
					isSecondChoice = isSecondChoice ? false : true;
				}

				pdfPTable.setWidthPercentage(100f);
				document.add(pdfPTable);
			}
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	private void addChart() {
		// Charts have no chapter-level check; the chapter appears when at least one of the three
		// chart items is selected.
		boolean trafficDurationChartSelected = CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "Charts",
				"Traffic Duration Chart");
		boolean aggregatedLatencyChartSelected = CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "Charts",
				"Aggregated Latency Chart");
		boolean aggregatedJitterChartSelected = CustomPDFWorker.isSelectedDataItem("RFC2544 Back-To-Back", "Charts",
				"Aggregated Jitter Chart");

		if (!trafficDurationChartSelected && !aggregatedLatencyChartSelected && !aggregatedJitterChartSelected) {
			return;
		}

		document.newPage();

		try {
			createChunk("Charts", CustomPDFWorker.CHUNK_FONT);

			// Chart render size handed to writeChartToPDF, together with the temp result file name
			// from the base class.
			int width = 750;
			int height = 400;

			// Charts keep the order traffic duration, latency, jitter. The first selected one
			// shares the page opened above. Each later one starts a new page headed by a plain
			// "Charts" chunk.
			if (trafficDurationChartSelected) {
				writeChartToPDF(generateTrafficDurationBarChart(), width, height, tempResultFileName);

				if (aggregatedLatencyChartSelected) {
					document.newPage();
					document.add(new Chunk("Charts", CustomPDFWorker.CHUNK_FONT));
					writeChartToPDF(generateAggregatedLatencyBarChart(), width, height, tempResultFileName);
					if (aggregatedJitterChartSelected) {
						document.newPage();
						document.add(new Chunk("Charts", CustomPDFWorker.CHUNK_FONT));
						writeChartToPDF(generateAggregatedJitterBarChart(), width, height, tempResultFileName);
					}
				} else if (aggregatedJitterChartSelected) {
					document.newPage();
					document.add(new Chunk("Charts", CustomPDFWorker.CHUNK_FONT));
					writeChartToPDF(generateAggregatedJitterBarChart(), width, height, tempResultFileName);
				}
			} else if (aggregatedLatencyChartSelected) {
				writeChartToPDF(generateAggregatedLatencyBarChart(), width, height, tempResultFileName);
				if (aggregatedJitterChartSelected) {
					document.newPage();
					document.add(new Chunk("Charts", CustomPDFWorker.CHUNK_FONT));
					writeChartToPDF(generateAggregatedJitterBarChart(), width, height, tempResultFileName);
				}
			} else {
				// Reached only when jitter alone is selected, because the guard above ruled out
				// all three being off.
				writeChartToPDF(generateAggregatedJitterBarChart(), width, height, tempResultFileName);
			}
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	private JFreeChart generateTrafficDurationBarChart() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		ArrayList<String[]> trafficDurationChart = customRFC2544B2BPDFUtility.getTrafficDurationChart();
		String[] value = null;
		final int SHOW_BAR_MAX_NUM = 8;
		int frameSizeCharLimit = 0;
		// The label cap depends on the category count. Three or more categories allow 25
		// characters, two allow 50, one allows 100. An empty list gets 1, but the loop then adds
		// nothing.
		int frameSizeCount = trafficDurationChart.size();
		if (frameSizeCount == 0) {
			frameSizeCharLimit = 1;
		} else {
			if (frameSizeCount >= 3) {
				frameSizeCharLimit = 25;
			} else {
				frameSizeCharLimit = 100 / frameSizeCount;
			}
		}

		for (int i = 0; i < frameSizeCount; i++) {
			// Only indexes 0 to 8 and the last row are plotted, with a zero-height "..." bar at
			// index 9 standing in for the rest. With 15 rows the bars are 0–8, "..." and 14. With
			// exactly 10 rows, index 9 is the last row and is plotted normally.
			if (i <= SHOW_BAR_MAX_NUM || i == frameSizeCount - 1) {
				value = trafficDurationChart.get(i);

				if (value[0].length() > frameSizeCharLimit) {
					// The shortened label is written back into the row array taken from the
					// utility's list. Two labels that truncate to the same text share one
					// category, and the later value replaces the earlier one.
					value[0] = value[0].substring(0, frameSizeCharLimit) + " ... ";
				}

				// The second entry must parse as a float; Float.valueOf throws
				// NumberFormatException otherwise.
				dataset.addValue(Float.valueOf(value[1]).floatValue(), "Traffic Duration", value[0]);
			} else if (i == SHOW_BAR_MAX_NUM + 1) {
				dataset.addValue(0, "Traffic Duration", "...");
			}
		}

		JFreeChart jFreeChart = ChartFactory.createBarChart("Back-to-Back Burst Duration per Frame Size Chart", "Frame Size", "Traffic Duration (sec)",
				dataset, PlotOrientation.VERTICAL, true, true, false);

		CategoryPlot plot = (CategoryPlot) jFreeChart.getPlot();
		// With more than three categories the axis labels are tilted 45 degrees so they do not
		// overlap.
		if (frameSizeCount > 3) {
			final CategoryAxis categoryAxis = plot.getDomainAxis();
			categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		}

		((BarRenderer) plot.getRenderer()).setMaximumBarWidth(0.1);
		return jFreeChart;
	}

	private JFreeChart generateAggregatedLatencyBarChart() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		ArrayList<String[]> aggregatedLatencyChart = customRFC2544B2BPDFUtility.getAggregatedLatencyChart();
		String[] value = null;
		final int SHOW_BAR_MAX_NUM = 8;
		int frameSizeCharLimit = 0;
		int frameSizeCount = aggregatedLatencyChart.size();
		if (frameSizeCount == 0) {
			frameSizeCharLimit = 1;
		} else {
			if (frameSizeCount >= 3) {
				frameSizeCharLimit = 25;
			} else {
				frameSizeCharLimit = 100 / frameSizeCount;
			}
		}

		for (int i = 0; i < frameSizeCount; i++) {
			// The same first-nine-plus-last selection as the traffic duration chart, except that
			// each category gets three bars.
			if (i <= SHOW_BAR_MAX_NUM || i == frameSizeCount - 1) {
				value = aggregatedLatencyChart.get(i);

				if (value[0].length() > frameSizeCharLimit) {
					value[0] = value[0].substring(0, frameSizeCharLimit) + " ... ";
				}

				// Entries 1 to 3 are minimum, average and maximum latency, so each row needs at
				// least four entries that parse as floats.
				dataset.addValue(Float.valueOf(value[1]).floatValue(), "Minimum", value[0]);
				dataset.addValue(Float.valueOf(value[2]).floatValue(), "Average", value[0]);
				dataset.addValue(Float.valueOf(value[3]).floatValue(), "Maximum", value[0]);
			} else if (i == SHOW_BAR_MAX_NUM + 1) {
				// The "..." placeholder gets a zero in each of the three series so the category is
				// present in all of them.
				dataset.addValue(0, "Minimum", "...");
				dataset.addValue(0, "Average", "...");
				dataset.addValue(0, "Maximum", "...");
			}
		}

		JFreeChart jFreeChart = ChartFactory.createBarChart("Aggregated Latency Chart", "Frame Size and Load (%)", "Latency (ns)", dataset,
				PlotOrientation.VERTICAL, true, true, false);

		CategoryPlot plot = (CategoryPlot) jFreeChart.getPlot();
		if (frameSizeCount > 3) {
			final CategoryAxis categoryAxis = plot.getDomainAxis();
			categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		}

		((BarRenderer) plot.getRenderer()).setMaximumBarWidth(0.1);
		return jFreeChart;
	}

	private JFreeChart generateAggregatedJitterBarChart() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		ArrayList<String[]> aggregatedJitterChart = customRFC2544B2BPDFUtility.getAggregatedJitterChart();
		String[] value = null;

		final int SHOW_BAR_MAX_NUM = 8;
		int frameSizeCharLimit = 0;
		int frameSizeCount = aggregatedJitterChart.size();
		if (frameSizeCount == 0) {
			frameSizeCharLimit = 1;
		} else {
			if (frameSizeCount >= 3) {
				frameSizeCharLimit = 25;
			} else {
				frameSizeCharLimit = 100 / frameSizeCount;
			}
		}

		for (int i = 0; i < frameSizeCount; i++) {
			// Same selection, truncation and three-series layout as the latency chart; only the
			// data source and titles differ.
			if (i <= SHOW_BAR_MAX_NUM || i == frameSizeCount - 1) {
				value = aggregatedJitterChart.get(i);

				if (value[0].length() > frameSizeCharLimit) {
					value[0] = value[0].substring(0, frameSizeCharLimit) + " ... ";
				}

				dataset.addValue(Float.valueOf(value[1]).floatValue(), "Minimum", value[0]);
				dataset.addValue(Float.valueOf(value[2]).floatValue(), "Average", value[0]);
				dataset.addValue(Float.valueOf(value[3]).floatValue(), "Maximum", value[0]);
			} else if (i == SHOW_BAR_MAX_NUM + 1) {
				dataset.addValue(0, "Minimum", "...");
				dataset.addValue(0, "Average", "...");
				dataset.addValue(0, "Maximum", "...");
			}
		}

		JFreeChart jFreeChart = ChartFactory.createBarChart("Aggregated Jitter Chart", "Frame Size and Load (%)", "Jitter (ns)", dataset,
				PlotOrientation.VERTICAL, true, true, false);

		CategoryPlot plot = (CategoryPlot) jFreeChart.getPlot();
		if (frameSizeCount > 3) {
			final CategoryAxis categoryAxis = plot.getDomainAxis();
			categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		}

		((BarRenderer) plot.getRenderer()).setMaximumBarWidth(0.1);
		return jFreeChart;
	}

	private void addIMIXDistributionsTable() {
		ArrayList<String[]> imixDistributionsTable = customRFC2544B2BPDFUtility.getIMIXDistributionsTable();

		// There is no selection check for this page; it is added whenever the utility returns a
		// non-empty list.
		if (imixDistributionsTable == null || imixDistributionsTable.isEmpty()) {
			return;
		}

		CustomPDFCommonPages.addIMIXDistributionsTable(this, document, imixDistributionsTable);
	}

	private void addTheoreticalMax() {
		// Gated only by the chapter selection; the page content comes entirely from
		// CustomPDFCommonPages.
		if (!CustomPDFWorker.isSelectedChapter("RFC2544 Back-To-Back", "Theoretical Max")) {
			return;
		}

		CustomPDFCommonPages.addTheoreticalMax(this, document);
	}

	@Override
	protected void addAttachments() {
		// The buffer is empty unless the port-map page wrote into it, so reports without a port
		// map get no attachment.
		if (portMapBAOS.size() == 0) {
			return;
		}

		try {
			// Passing the bytes with a null path makes iText embed them directly instead of
			// reading a file. The stamper comes from the base class.
			PdfFileSpecification pfs = PdfFileSpecification.fileEmbedded(stamper.getWriter(), null, "PortMap.xlsx", portMapBAOS.toByteArray());
			stamper.addFileAttachment("Embedded file", pfs);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
