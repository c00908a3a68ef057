/*
 * Builds the RFC2544 frame loss custom PDF report on top of CustomPDFCreator, writing chapters
 * into the inherited document in the order that addSpecificChapters calls them. Each chapter gets
 * its rows from a CustomRFC2544FLPDFUtility built from the result file name and the SqlReader.
 * Most chapters first check the chapter or item selections in CustomPDFWorker, and some also
 * return when their data is too thin. Long tables are split across pages, and each continuation
 * page repeats the chapter heading, a numbered title row and the column headers. The port map step
 * hands portMapBAOS to CustomPDFCommonPages.addPortMap, and addAttachments later embeds whatever
 * bytes it holds as PortMap.xlsx, skipping the attachment when it is empty.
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
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class CustomRFC2544FLPDFCreator extends CustomPDFCreator {
	
	/**
	 * Set once in the constructor and used as the data source for every chapter and chart below.
	 */
	private CustomRFC2544FLPDFUtility customRFC2544FLPDFUtility = null;
	/**
	 * Shared between addPortMap, which passes it on to be filled, and addAttachments, which reads
	 * it; a size of zero means no attachment is added.
	 */
	private ByteArrayOutputStream portMapBAOS = new ByteArrayOutputStream();
	

	/**
	 * The same result file name goes both to the base class and to the utility, so the PDF and its
	 * data refer to one test result.
	 */
	public CustomRFC2544FLPDFCreator(String resultFileName, SqlReader sqlReader) {
		super(resultFileName);
		
		customRFC2544FLPDFUtility = new CustomRFC2544FLPDFUtility(resultFileName, sqlReader);
	}

	/**
	 * The call order fixes the chapter order. The cover is added unconditionally, the IMIX table
	 * is added whenever it has data, and every other chapter decides for itself from the
	 * selections.
	 */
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
	 * Runs without any selection check. An exception, for example a missing image file, is printed
	 * and ends the cover early, but the rest of the report is still built.
	 */
	private void addCover() {
		document.newPage();
		try {
			document.add(new Paragraph("\n\n\n\n"));
			createChunk("Cover", CustomPDFWorker.TRANSPARENT_FONT);
			
            // Add logo images to the document
			Image contactLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "contactLogo.jpg");
			Image headerLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "headerLogo.jpg");
			Image rightSideLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "rightSideLogo.jpg");
			Image footerLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "footerLogo.png");
			
			// Positions are in points from the bottom-left corner. The header at y 495 with height
			// 100 reaches 595, and the right-side image at x 752 with width 90 reaches 842, so
			// these numbers line up with a page 842 points wide and 595 high.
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
			
            // Add as many line breaks as necessary
			document.add(new Paragraph("\n\n\n"));
			Paragraph paragraph = new Paragraph("Jalririx TestCenter Custom Report", CustomPDFWorker.CHUNK_FONT);
			paragraph.setIndentationLeft(100);
			document.add(paragraph);
			
			document.add(new Paragraph("\n\n\n\n"));
			Paragraph typePara = new Paragraph("Test Type:    RFC2544 Frame Loss Test", CustomPDFWorker.TEXT_FONT);
			typePara.setIndentationLeft(180);
			document.add(typePara);
			
			Paragraph timePara = new Paragraph("Test Time:    " + 
					customRFC2544FLPDFUtility.getTestTime(), CustomPDFWorker.TEXT_FONT);
			timePara.setIndentationLeft(180);
			document.add(timePara);
			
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


	/**
	 * Returns before starting a new page when the chapter is not selected, so an unselected
	 * chapter leaves no blank page.
	 */
	private void addGeneralInformation() {
		if(!CustomPDFWorker.isSelectedChapter("RFC2544 Frame Loss", "General Information"))
			return;
		
		document.newPage();
		
		try {
			createChunk("General Information", CustomPDFWorker.CHUNK_FONT);
			
			// Two columns: a label on the left and its value on the right. The first cell spans
			// both columns as a title row, and each later pair of cells is added only when that
			// item is selected.
			PdfPTable table = new PdfPTable(2);
			
			PdfPCell cell = new PdfPCell(new Phrase("Test Configuration"));
			cell.setColspan(2);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			table.addCell(cell);
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "General Information", "STC Software Version")) {
				table.addCell("STC Software Version");
				table.addCell(customRFC2544FLPDFUtility.getSoftwareVersion());
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "General Information", "Trial Duration")) {
				table.addCell("Trial Duration");
				table.addCell(customRFC2544FLPDFUtility.getTrialDuration());
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "General Information", "Total Number of Trials")) {
				table.addCell("Total Number of Trials");
				table.addCell(customRFC2544FLPDFUtility.getTotalTrialNumber());
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "General Information", "Custom Frame Size List")) {
				String frameSizeString = customRFC2544FLPDFUtility.getFrameSizeString();
				int frameSizeCount = customRFC2544FLPDFUtility.getFrameSizeCount();
				
				// The label carries the count from getFrameSizeCount, while the value cell holds
				// the list text as one string.
				table.addCell("Custom Frame Size List  (total number is " + frameSizeCount + ")");
				table.addCell(frameSizeString);
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "General Information", "Counter Mode")) {
				table.addCell("Counter Mode");
				table.addCell(customRFC2544FLPDFUtility.getCounterMode());
			}
			
			table.setWidthPercentage(100);
			document.add(table);
			
			document.add(new Paragraph("\n"));
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "General Information", "Frame Loss per Frame Size Table")) {
			
				ArrayList<String[]> frameLossPerFrameSizeList = customRFC2544FLPDFUtility.getFrameLossPerFrameSize();
				int frameLossPerFrameSizeListSize = frameLossPerFrameSizeList.size();
				
				// Estimates how many result rows still fit on this page. The space left under the
				// configuration table is divided by 25 points per row, and 4 rows are reserved for
				// the heading, title and column header. For example, with a page height of 595 and
				// a table height of 120, (595 - 120) / 25 = 19, and minus 4 leaves 15 rows.
				int spaceForRows = (int)((document.getPageSize().getHeight() - table.getTotalHeight()) / 25) - 4;
			
				String[] frameLossPerFrameSizeListHeader = {"Frame Size (Bytes)", "Intended Load (%)", "Tx Frame Count", "Rx Frame Count", "Frame Loss Count", "Frame Loss (%)"};
				int frameLossPerFrameSizeListHeaderSize = frameLossPerFrameSizeListHeader.length;
				
				// When every row fits, one untitled-page table is written; otherwise the else
				// branch splits the rows and numbers each page.
				if(frameLossPerFrameSizeListSize <= spaceForRows) {
					PdfPTable frameLossTable = new PdfPTable(frameLossPerFrameSizeListHeaderSize);
					
					cell = new PdfPCell(new Phrase("Test Result"));
					cell.setColspan(frameLossPerFrameSizeListHeaderSize);
					cell.setBackgroundColor(Color.LIGHT_GRAY);
					frameLossTable.addCell(cell);
					
					for(int i = 0; i < frameLossPerFrameSizeListHeaderSize; i ++) {
						PdfPCell frameLossPerFrameSizeCell = new PdfPCell(new Phrase(frameLossPerFrameSizeListHeader[i]));
						frameLossPerFrameSizeCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						frameLossTable.addCell(frameLossPerFrameSizeCell);
					}
					
					// Each row array must hold at least six values in column order; only the first
					// six are read.
					for(int i = 0; i < frameLossPerFrameSizeListSize; i ++) {
						for(int j = 0; j < frameLossPerFrameSizeListHeaderSize; j ++)
							frameLossTable.addCell(frameLossPerFrameSizeList.get(i)[j]);
					}
					
					frameLossTable.setWidthPercentage(100);
					document.add(frameLossTable);
				} else {
					// first page holds spaceForRows rows, every following page 24 rows
					int pages = ((frameLossPerFrameSizeListSize - spaceForRows - 1) / 24) + 2;
					PdfPTable frameLossTable = new PdfPTable(frameLossPerFrameSizeListHeaderSize);
					
					cell = new PdfPCell(new Phrase("Test Result: Page 1 of " + pages));
					cell.setColspan(frameLossPerFrameSizeListHeaderSize);
					cell.setBackgroundColor(Color.LIGHT_GRAY);
					frameLossTable.addCell(cell);
					
					for(int i = 0; i < frameLossPerFrameSizeListHeaderSize; i ++) {
						PdfPCell frameLossPerFrameSizeCell = new PdfPCell(new Phrase(frameLossPerFrameSizeListHeader[i]));
						frameLossPerFrameSizeCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						frameLossTable.addCell(frameLossPerFrameSizeCell);
					}
					
					// The first page takes exactly spaceForRows rows, indices 0 to spaceForRows -
					// 1.
					for(int i = 0; i < spaceForRows; i ++) {
						for(int j = 0; j < frameLossPerFrameSizeListHeaderSize; j ++)
							frameLossTable.addCell(frameLossPerFrameSizeList.get(i)[j]);
					}
					
					frameLossTable.setWidthPercentage(100);
					document.add(frameLossTable);
					
					// Each continuation page uses a plain Chunk heading instead of createChunk,
					// then a blank line, a title with "Page n of pages" and the repeated column
					// header.
					for(int page = 2; page <= pages; page ++) {
						document.newPage();
						
						Chunk chunk = new Chunk("General Information", CustomPDFWorker.CHUNK_FONT);
						document.add(chunk);
						document.add(new Paragraph("\n\n"));
						
						frameLossTable = new PdfPTable(frameLossPerFrameSizeListHeaderSize);
						
						cell = new PdfPCell(new Phrase("Test Result: Page " + page + " of " + pages));
						cell.setColspan(frameLossPerFrameSizeListHeaderSize);
						cell.setBackgroundColor(Color.LIGHT_GRAY);
						frameLossTable.addCell(cell);
						
						for(int i = 0; i < frameLossPerFrameSizeListHeaderSize; i ++) {
							PdfPCell frameLossPerFrameSizeCell = new PdfPCell(new Phrase(frameLossPerFrameSizeListHeader[i]));
							frameLossPerFrameSizeCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
							frameLossTable.addCell(frameLossPerFrameSizeCell);
						}
						
						// Page 2 starts at spaceForRows, and each later page starts 24 rows after
						// the one before. Only the last page takes the remainder, which is 11 rows
						// in the 50-row example (50 - 39).
						int startIndex = spaceForRows + (page - 2) * 24;
						int iterationTimes = page < pages ? 24 : frameLossPerFrameSizeListSize - startIndex;
						
						for(int i = 0; i < iterationTimes; i ++) {
							for(int j = 0; j < frameLossPerFrameSizeListHeaderSize; j ++)
								frameLossTable.addCell(frameLossPerFrameSizeList.get(startIndex + i)[j]);
						}
						
						frameLossTable.setWidthPercentage(100);
						document.add(frameLossTable);
					}
				}
				
			}
			
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}


	/**
	 * The traffic pattern and port map are fetched before the selection check, so they are queried
	 * even when the chapter is off. An empty map skips the chapter.
	 */
	private void addPortMap() {
		String trafficPattern = customRFC2544FLPDFUtility.getTrafficPattern();
		LinkedHashMap<String, ArrayList<String[]>> portMap = customRFC2544FLPDFUtility.getPortMap(trafficPattern);
		
		if(!CustomPDFWorker.isSelectedChapter("RFC2544 Frame Loss", "Port Map") || portMap.size() == 0)
			return;
		
		// portMapBAOS is handed over here so that addAttachments can later embed whatever bytes
		// end up in it.
		CustomPDFCommonPages.addPortMap(this, document, portMap, trafficPattern, portMapBAOS);
				
	}
	
	
	private void addAggregatedData() {
		if(!CustomPDFWorker.isSelectedChapter("RFC2544 Frame Loss", "Aggregated Data"))
			return;
		
		ArrayList<String> aggregateDataHeaderList = customRFC2544FLPDFUtility.getSelectedAggregatedDataHeader();
		int aggregateDataHeaderListSize = aggregateDataHeaderList.size();
		
		// Fewer than three selected columns skips the whole chapter, including its new page.
		if(aggregateDataHeaderListSize < 3)
			return;
		
		document.newPage();
		
		try {
			createChunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);

			PdfPTable datatable = null;
			PdfPCell cell = null;
			
			ArrayList<String[]> aggregateDataList = customRFC2544FLPDFUtility.getSelectedAggregatedData();
			int aggregateDataListSize = aggregateDataList.size();
			Phrase phrase = null;
			
			// Fourteen data rows per page. displayPages rounds up: 30 rows give (29 / 14) + 1 = 3
			// pages, with rows 0 to 13, 14 to 27 and 28 to 29. With no rows, (-1) / 14 is 0 in
			// Java, so one page with only the title and headers is still written.
			int rowCount = 14;
			int displayPages = (aggregateDataListSize - 1) / rowCount + 1;
			// These starting values are overwritten on every pass of the loop below.
			int startIndex = 0, endIndex = aggregateDataListSize;
			
			for(int index = 1; index <= displayPages; index ++) {
				if(index > 1) {
					document.newPage();
					Chunk chunk = new Chunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);
					document.add(new Paragraph("\n\n"));
				}
				
	            // A new table is built for each page, with one column per selected header. Each
	            // data row must have at least that many values.
	            datatable = new PdfPTable(aggregateDataHeaderListSize);
	            cell = new PdfPCell(new Phrase("Aggregated Data: Page " + index + " of " + displayPages));
	            cell.setColspan(aggregateDataHeaderListSize);
	            // The title row is fixed at 24 points and data rows at 26 points, so longer text
	            // does not make a row taller.
	            cell.setFixedHeight(24f);
	            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	            cell.setBackgroundColor(Color.LIGHT_GRAY);
	            datatable.addCell(cell);
	            
	            for(int i = 0; i < aggregateDataHeaderListSize; i ++) {
	            	phrase = new Phrase(aggregateDataHeaderList.get(i), CustomPDFWorker.SMALL_TEXT_FONT);
	            	
	            	cell = new PdfPCell(phrase);
	            	cell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
	            	datatable.addCell(cell);
	            }
	            
	            startIndex = (index - 1) * rowCount;
				// Only the last page runs to the list end; every other page stops at index *
				// rowCount.
				endIndex = (index == displayPages) ? aggregateDataListSize : index * rowCount;
				
	            for(int i = startIndex; i < endIndex; i ++)
	            {
	            	for(int j = 0; j < aggregateDataHeaderListSize; j ++) {
	            		phrase = new Phrase(aggregateDataList.get(i)[j], CustomPDFWorker.SMALL_TEXT_FONT);
	            		cell = new PdfPCell(phrase);
	            		cell.setFixedHeight(26f);
	            		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	            		datatable.addCell(cell);
					}
	            }
	            
	            datatable.setWidthPercentage(100);
	            document.add(datatable);
			}
		}
        catch(BadElementException e) {
            e.printStackTrace();
        }
        catch(DocumentException e) {
            e.printStackTrace();
        }
		
	}
	
	
	private void addIterationSummary() {
		if(!CustomPDFWorker.isSelectedChapter("RFC2544 Frame Loss", "Iteration Summary"))
			return;
		
		ArrayList<String> iterationSummaryHeaderList = customRFC2544FLPDFUtility.getSelectedIterationSummaryHeader();
		int iterationSummaryHeaderListSize = iterationSummaryHeaderList.size();
		
		// Same three-column minimum as the aggregated data chapter: with fewer selected columns,
		// nothing is written.
		if(iterationSummaryHeaderListSize < 3)
			return;
		
		document.newPage();
		
		try {
			createChunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);

			PdfPTable datatable = null;
			PdfPCell cell = null;
			
			ArrayList<String[]> iterationSummaryList = customRFC2544FLPDFUtility.getSelectedIterationSummary();
			int iterationSummaryListSize = iterationSummaryList.size();
			Phrase phrase = null;
			
			// Paged like the aggregated data chapter: 14 rows per page, page count rounded up, and
			// one header-only page when the list is empty.
			int rowCount = 14;
			int displayPages = (iterationSummaryListSize - 1) / rowCount + 1;
			int startIndex = 0, endIndex = iterationSummaryListSize;
			
			for(int index = 1; index <= displayPages; index ++) {
				if(index > 1) {
					document.newPage();
					Chunk chunk = new Chunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);
					document.add(new Paragraph("\n\n"));
				}
				
				datatable = new PdfPTable(iterationSummaryHeaderListSize);
	            cell = new PdfPCell(new Phrase("Iteration Summary: Page " + index + " of " + displayPages));
	            cell.setColspan(iterationSummaryHeaderListSize);
	            cell.setFixedHeight(24f);
	            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	            cell.setBackgroundColor(Color.LIGHT_GRAY);
	            datatable.addCell(cell);
	            
	            for(int i = 0; i < iterationSummaryHeaderListSize; i ++) {
	            	phrase = new Phrase(iterationSummaryHeaderList.get(i), CustomPDFWorker.SMALL_TEXT_FONT);
	            	
	            	cell = new PdfPCell(phrase);
	            	// Header cells get a light gray border, while data cells use the lighter gray
	            	// as their border so the row shading stands out.
	            	cell.setBorderColor(Color.LIGHT_GRAY);
	            	cell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
	            	datatable.addCell(cell);
	            }
	            
	            startIndex = (index - 1) * rowCount;
				endIndex = (index == displayPages) ? iterationSummaryListSize : index * rowCount;
				
				// Reset on each page, so the first data row on every page is unshaded, and the
				// second, fourth and later even rows get the light background.
				boolean zebra = false;
	            for(int i = startIndex; i < endIndex; i ++)
	            {
	            	for(int j = 0; j < iterationSummaryHeaderListSize; j ++) {
	            		phrase = new Phrase(iterationSummaryList.get(i)[j], CustomPDFWorker.SMALL_TEXT_FONT);
	            		cell = new PdfPCell(phrase);
	            		cell.setFixedHeight(26f);
	            		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
	            		cell.setBorderColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
	            		
	            		if(zebra)
							cell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
	            		
	            		datatable.addCell(cell);
					}
	            	
	            	zebra = zebra ? false : true;
	            }
	            
	            datatable.setWidthPercentage(100);
	            document.add(datatable);
			}
		}
        catch(BadElementException e) {
            e.printStackTrace();
        }
        catch(DocumentException e) {
            e.printStackTrace();
        }
		
	}

	
	/**
	 * Returns before starting a page unless at least one of the three charts is selected.
	 */
	private void addChart() {
		boolean isAggregatedFrameLossChartSelected = CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "Charts", "Aggregated Frame Loss Chart");
		boolean isAggregatedLatencyChartSelected = CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "Charts", "Aggregated Latency Chart");
		boolean isAggregatedJitterChartSelected = CustomPDFWorker.isSelectedDataItem("RFC2544 Frame Loss", "Charts", "Aggregated Jitter Chart");
		
		if(!isAggregatedFrameLossChartSelected && !isAggregatedLatencyChartSelected && !isAggregatedJitterChartSelected)
			return;
		
		document.newPage();
		
		try {
			createChunk("Charts", CustomPDFWorker.CHUNK_FONT);
			
			// Charts always come in the order frame loss, latency, jitter. The first selected
			// chart goes on the chapter page under createChunk, and each later one gets a new page
			// with a plain "Charts" chunk. The branches spell out every mix of the three flags.
			if(isAggregatedFrameLossChartSelected) {
				JFreeChart chart = generateAggregatedFrameLossBarChart();
				writeChartToPDF(chart, 750, 400, tempResultFileName);
				if(isAggregatedLatencyChartSelected) {
					document.newPage();
					Chunk chunk = new Chunk("Charts", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);				
					chart = generateAggregatedLatencyBarChart();
					writeChartToPDF(chart, 750, 400, tempResultFileName);
					
					if(isAggregatedJitterChartSelected) {
						document.newPage();
						chunk = new Chunk("Charts", CustomPDFWorker.CHUNK_FONT);
						document.add(chunk);
						chart = generateAggregatedJitterBarChart();
						writeChartToPDF(chart, 750, 400, tempResultFileName);
					}
				} else if(isAggregatedJitterChartSelected) {
					document.newPage();
					Chunk chunk = new Chunk("Charts", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);
					chart = generateAggregatedJitterBarChart();
					writeChartToPDF(chart, 750, 400, tempResultFileName);
				}
			} else if(isAggregatedLatencyChartSelected) {
				JFreeChart chart = generateAggregatedLatencyBarChart();
				writeChartToPDF(chart, 750, 400, tempResultFileName);
				
				if(isAggregatedJitterChartSelected) {
					document.newPage();
					Chunk chunk = new Chunk("Charts", CustomPDFWorker.CHUNK_FONT);
					document.add(chunk);
					chart = generateAggregatedJitterBarChart();
					writeChartToPDF(chart, 750, 400, tempResultFileName);
				}
			} else {
				JFreeChart chart = generateAggregatedJitterBarChart();
				writeChartToPDF(chart, 750, 400, tempResultFileName);
			}
		}
        catch(BadElementException e) {
            e.printStackTrace();
        }
        catch(DocumentException e) {
            e.printStackTrace();
        }
	}


	/**
	 * Each row holds a label followed by a frame loss value. Float.valueOf throws
	 * NumberFormatException on a non-numeric value, and addChart does not catch that.
	 */
	private JFreeChart generateAggregatedFrameLossBarChart() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		ArrayList<String[]> aggregatedFrameLossChartList = customRFC2544FLPDFUtility.getAggregatedFrameLossChart();
		int aggregatedFrameLossChartListSize = aggregatedFrameLossChartList.size();
		
    	// The label limit depends on the row count: 0 rows gives 1, which avoids dividing by zero;
    	// 1 row gives 100, 2 rows give 50 and 3 or more give 25.
    	int labelLength = aggregatedFrameLossChartListSize == 0 ? 1 : aggregatedFrameLossChartListSize >= 3 ? 25 : 100 / aggregatedFrameLossChartListSize;
    	String[] indexArray = null;
		
		for(int i = 0; i < aggregatedFrameLossChartListSize; i ++) {
			// Plots rows 0 to 8 and the last row. Index 9 becomes a zero-height "..." category,
			// and rows 10 to n - 2 are dropped. For example, 15 rows give rows 0 to 8, "...", then
			// row 14. With exactly 10 rows, index 9 is the last row and is plotted normally.
			if(i <= 8 || i == aggregatedFrameLossChartListSize - 1) {
				indexArray = aggregatedFrameLossChartList.get(i);
				// The shortened label is written back into the row array itself. Two labels that
				// become equal after cutting share one category, and the later addValue replaces
				// the earlier value.
				if(indexArray[0].length() > labelLength)
					indexArray[0] = indexArray[0].substring(0, labelLength) + " ... ";
					
				dataset.addValue(Float.valueOf(indexArray[1]), "Frame Loss", indexArray[0]);
			} else if(i == 9) {
				dataset.addValue(0d, "Frame Loss", "...");
			}
		}
		
		// The arguments are the title, the category axis label, the value axis label, the dataset,
		// vertical bars, a legend, tooltips and no URLs.
		JFreeChart chart = ChartFactory.createBarChart(
				"Aggregated Frame Loss Chart",
				"Frame Size and Load (%)",
				"Frame Loss (%)",
				dataset,
				PlotOrientation.VERTICAL,
				true,
				true,
				false);
				
		CategoryPlot plot = chart.getCategoryPlot();

		// Labels are turned 45 degrees only when there are more than three rows.
		if(aggregatedFrameLossChartListSize > 3)
			plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		
		BarRenderer barRenderer = (BarRenderer)plot.getRenderer();
	    // Caps each bar at 10 percent of the axis length, so a chart with few categories does not
	    // draw very wide bars.
	    barRenderer.setMaximumBarWidth(0.1);
		
		return chart;
	}
	
	
	/**
	 * Each row holds a label and then the minimum, average and maximum latency, drawn as three
	 * series per category. Truncation, row selection and the "..." placeholder work as in the
	 * frame loss chart.
	 */
	private JFreeChart generateAggregatedLatencyBarChart() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		ArrayList<String[]> aggregatedLatencyChartList = customRFC2544FLPDFUtility.getAggregatedLatencyChart();
		int aggregatedLatencyChartListSize = aggregatedLatencyChartList.size();
		
    	int labelLength = aggregatedLatencyChartListSize == 0 ? 1 : aggregatedLatencyChartListSize >= 3 ? 25 : 100 / aggregatedLatencyChartListSize;
    	String[] indexArray = null;
		
		for(int i = 0; i < aggregatedLatencyChartListSize; i ++) {
			if(i <= 8 || i == aggregatedLatencyChartListSize - 1) {
				indexArray = aggregatedLatencyChartList.get(i);
				if(indexArray[0].length() > labelLength)
					indexArray[0] = indexArray[0].substring(0, labelLength) + " ... ";
				
				dataset.addValue(Float.valueOf(indexArray[1]), "Minimum", indexArray[0]);
				dataset.addValue(Float.valueOf(indexArray[2]), "Average", indexArray[0]);
				dataset.addValue(Float.valueOf(indexArray[3]), "Maximum", indexArray[0]);
			} else if(i == 9) {
				// The placeholder gets a zero value in all three series so that every series has a
				// value at the "..." category.
				dataset.addValue(0d, "Minimum", "...");
				dataset.addValue(0d, "Average", "...");
				dataset.addValue(0d, "Maximum", "...");
			}
			
		}
		
		JFreeChart chart = ChartFactory.createBarChart(
				"Aggregated Latency Chart",
				"Frame Size and Load (%)",
				"Latency (ns)",
				dataset,
				PlotOrientation.VERTICAL,
				true,
				true,
				false);
				
		CategoryPlot plot = chart.getCategoryPlot();

		if(aggregatedLatencyChartListSize > 3)
			plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		
		BarRenderer barRenderer = (BarRenderer)plot.getRenderer();
	    barRenderer.setMaximumBarWidth(0.1);
		
		return chart;
	}
	
	
	/**
	 * Same layout as the latency chart, reading minimum, average and maximum jitter from indices 1
	 * to 3 of each row.
	 */
	private JFreeChart generateAggregatedJitterBarChart() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		ArrayList<String[]> aggregatedJitterChartList = customRFC2544FLPDFUtility.getAggregatedJitterChart();
		int aggregatedJitterChartListSize = aggregatedJitterChartList.size();
		
    	int labelLength = aggregatedJitterChartListSize == 0 ? 1 : aggregatedJitterChartListSize >= 3 ? 25 : 100 / aggregatedJitterChartListSize;
    	String[] indexArray = null;
		
		for(int i = 0; i < aggregatedJitterChartListSize; i ++) {
			if(i <= 8 || i == aggregatedJitterChartListSize - 1) {
				indexArray = aggregatedJitterChartList.get(i);
				if(indexArray[0].length() > labelLength)
					indexArray[0] = indexArray[0].substring(0, labelLength) + " ... ";
				
				dataset.addValue(Float.valueOf(indexArray[1]), "Minimum", indexArray[0]);
				dataset.addValue(Float.valueOf(indexArray[2]), "Average", indexArray[0]);
				dataset.addValue(Float.valueOf(indexArray[3]), "Maximum", indexArray[0]);
			} else if(i == 9) {
				dataset.addValue(0d, "Minimum", "...");
				dataset.addValue(0d, "Average", "...");
				dataset.addValue(0d, "Maximum", "...");
			}
		}
		
		JFreeChart chart = ChartFactory.createBarChart(
				"Aggregated Jitter Chart",
				"Frame Size and Load (%)",
				"Jitter (ns)",
				dataset,
				PlotOrientation.VERTICAL,
				true,
				true,
				false);
				
		CategoryPlot plot = chart.getCategoryPlot();

		if(aggregatedJitterChartListSize > 3)
			plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		
		BarRenderer barRenderer = (BarRenderer)plot.getRenderer();
	    barRenderer.setMaximumBarWidth(0.1);
		
		return chart;
	}
	
	
	/**
	 * Has no chapter selection check: the table is added whenever the utility returns a non-empty
	 * list, and null or empty skips it.
	 */
	private void addIMIXDistributionsTable() {		
		ArrayList<String[]> imixDistributionsTableData = customRFC2544FLPDFUtility.getIMIXDistributionsTable();
		
		if(imixDistributionsTableData == null || imixDistributionsTableData.isEmpty())
			return;
		
        CustomPDFCommonPages.addIMIXDistributionsTable(this, document, imixDistributionsTableData);
	}
	
	
	/**
	 * The content comes entirely from the shared CustomPDFCommonPages helper; only the selection
	 * check is specific to this report.
	 */
	private void addTheoreticalMax() {
		if(!CustomPDFWorker.isSelectedChapter("RFC2544 Frame Loss", "Theoretical Max"))
			return;
        
        CustomPDFCommonPages.addTheoreticalMax(this, document);
	}
	
	
	/**
	 * Embeds the port map workbook only when bytes were written to portMapBAOS. With a null file
	 * path, fileEmbedded takes its content from the byte array, and the stamper attaches it under
	 * the description "Embedded file".
	 */
	@Override
	protected void addAttachments() {
		if(portMapBAOS.size() == 0)
			return;
		try {
			PdfFileSpecification pfs;
			pfs = PdfFileSpecification.fileEmbedded(stamper.getWriter(), null, "PortMap.xlsx", portMapBAOS.toByteArray());
			stamper.addFileAttachment("Embedded file", pfs);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
