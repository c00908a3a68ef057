/*
 * Builds the RFC2544 throughput test report as a PDF. addSpecificChapters writes a cover and then
 * each chapter the user selected through CustomPDFWorker, and every value comes from one
 * CustomRFC2544TputPDFUtility created in the constructor. Chapters write into the inherited
 * document one after another, and the chapters built here each start a new page. Long tables are
 * split over several pages, each with a repeated chapter title and a "Page i of n" header.
 * Frame-count and frame-loss charts are built with JFreeChart and passed to the inherited
 * writeChartToPDF. The port map chapter hands portMapBAOS to a shared helper, and addAttachments
 * embeds whatever bytes that stream holds as PortMap.xlsx, skipping the attachment while it is
 * empty.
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
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

/**
 * One instance renders one result file. The chapter methods are private and run only through
 * addSpecificChapters, so their order there is the page order in the PDF.
 */
public class CustomRFC2544TputPDFCreator extends CustomPDFCreator{
	/**
	 * Source of every value in the report. It is built once from the result file name and
	 * SqlReader and reused by all chapters and both chart builders.
	 */
	private CustomRFC2544TputPDFUtility customRFC2544TputPDFUtility = null;
	/**
	 * Written only by the port map chapter, the one place it is passed to. An empty stream when
	 * addAttachments runs means no attachment is embedded.
	 */
	private ByteArrayOutputStream portMapBAOS = new ByteArrayOutputStream();
	
	public CustomRFC2544TputPDFCreator(String resultFileName, SqlReader sqlReader) {
		super(resultFileName);
		customRFC2544TputPDFUtility = new CustomRFC2544TputPDFUtility(resultFileName, sqlReader);
	}

	@Override
	public void addSpecificChapters() {

		// The cover is written unconditionally. Every later call checks its own selection flags or
		// data first, and may add nothing.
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
		// One try covers the whole cover, so a missing or unreadable image file aborts everything
		// after it, including the title and test time lines. The error is only printed.
		try {
			document.add(new Paragraph("\n\n\n\n"));
			createChunk("Cover", CustomPDFWorker.TRANSPARENT_FONT);

			Image img = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "contactLogo.jpg");
			Image imgHeaderLogo = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "headerLogo.jpg");
			Image imgRight = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "rightSideLogo.jpg");					
			Image imgFooter = Image.getInstance(CustomPDFWorker.CUSTOM_FOLDER + "footerLogo.png");  

			// Absolute positions are iText page coordinates in points from the bottom-left corner.
			// Images placed this way do not move the text cursor, so the blank paragraphs around
			// them are what push the title and test lines down the page.
			img.setAbsolutePosition(20, 200);
			img.setSmask(true);

			document.add(img);
			
			imgRight.setAbsolutePosition(752.0F, 0.0F);
			imgRight.scaleAbsoluteHeight(500);
			imgRight.scaleAbsoluteWidth(90);
			document.add(imgRight);

			imgHeaderLogo.setAbsolutePosition(182.0F, 495.0F);
			imgHeaderLogo.scaleAbsoluteHeight(100);
			imgHeaderLogo.scaleAbsoluteWidth(660);
			
			document.add(imgHeaderLogo);  
			
			imgFooter.setAbsolutePosition(0, 0); 
			imgFooter.scaleAbsoluteWidth(842); 
			document.add(imgFooter); 
			document.add(new Paragraph("\n\n\n"));

			Paragraph titleParapagh = new Paragraph("Jalririx TestCenter Custom Report", CustomPDFWorker.CHUNK_FONT);
			titleParapagh.setIndentationLeft(100);
			document.add(titleParapagh);

			document.add(new Paragraph("\n\n\n\n"));

			Paragraph testTypePart = new Paragraph("Test Type:    RFC2544 Throughput Test", CustomPDFWorker.TEXT_FONT);
			testTypePart.setIndentationLeft(180);
			document.add(testTypePart);
			
			Paragraph testTimePart = new Paragraph("Test Time:    " + customRFC2544TputPDFUtility.getTestTime(), CustomPDFWorker.TEXT_FONT);
			testTimePart.setIndentationLeft(180);
			document.add(testTimePart);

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


	@SuppressWarnings("unchecked")
	private void addGeneralInformation() {
		
		// Section and item names must match CustomPDFWorker's selection keys exactly. An
		// unselected chapter adds no page.
		if(! CustomPDFWorker.isSelectedChapter("RFC2544 Throughput","General Information")){
			
			return;
		}
		
		document.newPage();
		try {

			createChunk("General Information", CustomPDFWorker.CHUNK_FONT);
			
			// Two columns, so each selected item below must add exactly one label cell and one
			// value cell. An odd count would shift every later row.
			PdfPTable testConfigurationTable = new PdfPTable(2);
			
			PdfPCell testConfigurationHeader = new PdfPCell(new Phrase("Test Configuration"));
			testConfigurationHeader.setColspan(2);
			testConfigurationHeader.setBackgroundColor(Color.LIGHT_GRAY);
			testConfigurationTable.addCell(testConfigurationHeader);
			
			if (CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","General Information", "STC Software Version")) {
				
				testConfigurationTable.addCell("STC Software Version") ;
				testConfigurationTable.addCell(customRFC2544TputPDFUtility.getSoftwareVersion());
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","General Information", "Trial Duration")){
				
				testConfigurationTable.addCell("Trial Duration") ;
				testConfigurationTable.addCell(customRFC2544TputPDFUtility.getTrialDuration());
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","General Information", "Total Number of Trials")){
				testConfigurationTable.addCell("Total Number of Trials") ;
				testConfigurationTable.addCell(customRFC2544TputPDFUtility.getTotalTrialNumber());
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","General Information", "Custom Frame Size List")){
				
				String frameSizeList = customRFC2544TputPDFUtility.getFrameSizeString();
				int frameSizeCount = customRFC2544TputPDFUtility.getFrameSizeCount();
				
				// The count comes from a separate utility call, not from the list string.
				testConfigurationTable.addCell("Custom Frame Size List "+" (total number is "+frameSizeCount+")") ;
				testConfigurationTable.addCell(frameSizeList);
			}
			
			if(CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","General Information", "Counter Mode")){
				
				testConfigurationTable.addCell("Counter Mode") ;
				testConfigurationTable.addCell(customRFC2544TputPDFUtility.getCounterMode());
			}
			
			testConfigurationTable.setWidthPercentage(100.0f);
			document.add(testConfigurationTable);
			document.add(new Paragraph("\n"));
			
			// Returning here keeps the configuration table already added; only the per-size
			// results are skipped.
			if(!CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","General Information", "Throughput (%) per Frame Size Table")){

				return;
			}
			
			ArrayList<String[]> throughputPerFrameSize = customRFC2544TputPDFUtility.getThroughputPerFrameSize();
			int frameSizeNumber = throughputPerFrameSize.size();
			
			// Maximum number of frame-size/throughput column pairs per row, used for the
			// multi-page layout.
			int tableColumNumber = 4;
			
			// rows that still fit on the first page below the configuration table
			int possibleLine = (int)((document.getPageSize().getHeight()-testConfigurationTable.getTotalHeight())/25) - 4;
			
			// One shared blank pair, appended as padding so every column holds the same number of
			// rows.
			String[] tempEmptyValue = {"", ""};
			
			// Short lists fit on this page. They use only as many column pairs as needed, at most
			// four, and the entries are spread evenly over those pairs.
			if (frameSizeNumber <= tableColumNumber * possibleLine) {
				
				// Ceiling of frameSizeNumber / possibleLine. Example: 23 sizes with possibleLine
				// 10 gives 22 / 10 + 1 = 3 pairs. An empty list with possibleLine 10 gives -1 / 10
				// + 1 = 1 pair, because integer division truncates toward zero; the table then has
				// headers only.
				int columnPairNumber = (frameSizeNumber-1) / possibleLine + 1;

				PdfPTable testResultTable = new PdfPTable(2 * columnPairNumber);

				PdfPCell resultHeader = new PdfPCell(new Phrase("Test Result"));
				resultHeader.setColspan(2 * columnPairNumber);
				resultHeader.setBackgroundColor(Color.LIGHT_GRAY);
				testResultTable.addCell(resultHeader);

				for (int i = 0; i < columnPairNumber; i++) {

					PdfPCell frameSizeHeader = new PdfPCell(new Phrase("Frame Size (Bytes)"));
					frameSizeHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					testResultTable.addCell(frameSizeHeader);

					PdfPCell tputPercentHeader = new PdfPCell(new Phrase("Throughput (%)"));
					tputPercentHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					testResultTable.addCell(tputPercentHeader);
				}

				// Pads to a multiple of columnPairNumber. With 23 sizes and 3 pairs, 23 % 3 = 2,
				// so 1 blank entry makes 24. The blanks are appended to the list the utility
				// returned.
				int needToFillCount = frameSizeNumber%columnPairNumber == 0? 0: (columnPairNumber - frameSizeNumber%columnPairNumber);
				for(int i = 0; i < needToFillCount; i++){

					throughputPerFrameSize.add(tempEmptyValue);
				}
				
				// With the 24 entries above this gives 8 rows. That is fewer than possibleLine,
				// because entries are spread evenly over the pairs rather than filling the first
				// column first.
				int rowNumber = throughputPerFrameSize.size()/columnPairNumber;
				for (int i = 0; i < rowNumber; i++) {

					for (int j = 0; j < columnPairNumber; j++) {

						// Entries are read column by column, so each column pair holds a run of
						// consecutive frame sizes. Entry j * rowNumber + i is row i of column pair
						// j.
						testResultTable.addCell(throughputPerFrameSize.get(j * rowNumber + i)[0]);
						testResultTable.addCell(throughputPerFrameSize.get(j * rowNumber + i)[1]);
					}
				}

				testResultTable.setWidthPercentage(100.0f);
				document.add(testResultTable);
				
			}else {

				// Page 1 holds 4 * possibleLine entries and each later page holds 4 * 24 = 96.
				// Example: 150 sizes with 10 rows per page gives (150 - 40 - 1) / 96 + 2 = 3 pages: 40
				// entries, then 96, then 14.
				int tempPageNumber = (frameSizeNumber - tableColumNumber * possibleLine - 1)/(tableColumNumber * 24) + 2;
				
				// Pads to a multiple of four so the last page divides evenly into columns. In the
				// 150-size example, 2 blanks make 152 entries.
				int needToFillCount = frameSizeNumber%tableColumNumber == 0? 0: (tableColumNumber - frameSizeNumber%tableColumNumber);
				for(int i = 0; i < needToFillCount; i++){

					throughputPerFrameSize.add(tempEmptyValue);
				}
				
				PdfPTable testResultTable = new PdfPTable(2 * tableColumNumber);

				PdfPCell resultHeader = new PdfPCell(new Phrase("Test Result: Page 1 of " + tempPageNumber));
				resultHeader.setColspan(2 * tableColumNumber);
				resultHeader.setBackgroundColor(Color.LIGHT_GRAY);
				testResultTable.addCell(resultHeader);

				for (int i = 0; i < tableColumNumber; i++) {

					PdfPCell frameSizeHeader = new PdfPCell(new Phrase("Frame Size"));
					frameSizeHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					testResultTable.addCell(frameSizeHeader);

					PdfPCell tputPercentHeader = new PdfPCell(new Phrase("Throughput (%)"));
					tputPercentHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					testResultTable.addCell(tputPercentHeader);
				}
				// Page 1 is filled column by column with possibleLine rows per column. With
				// possibleLine 10, column j shows entries 10j to 10j + 9, so the first 40 entries
				// fill it.
				for (int i = 0; i < possibleLine; i++) {

					for (int j = 0; j < tableColumNumber; j++) {

						testResultTable.addCell(throughputPerFrameSize.get(j * possibleLine + i)[0]);
						testResultTable.addCell(throughputPerFrameSize.get(j * possibleLine + i)[1]);
					}
				}

				testResultTable.setWidthPercentage(100.0f);
				document.add(testResultTable);
				
				// Each later page repeats the chapter title as a plain Chunk and gets its own
				// table with the same header rows.
				for (int k = 2; k <= tempPageNumber; k ++) {
					
					document.newPage();
					Chunk contentNamePart = new Chunk("General Information", CustomPDFWorker.CHUNK_FONT);
					document.add(contentNamePart);
					document.add(new Paragraph("\n\n"));

					PdfPTable moreResultTable = new PdfPTable(2 * tableColumNumber);

					PdfPCell moreResultHeader = new PdfPCell(new Phrase("Test Result: Page " + k + " of " + tempPageNumber));
					moreResultHeader.setColspan(2 * tableColumNumber);
					moreResultHeader.setBackgroundColor(Color.LIGHT_GRAY);
					moreResultTable.addCell(moreResultHeader);
					
					for (int m = 0; m < tableColumNumber; m++) {
						
						PdfPCell frameSizeHeader = new PdfPCell(new Phrase("Frame Size"));
						frameSizeHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						moreResultTable.addCell(frameSizeHeader);

						PdfPCell tputPercentHeader = new PdfPCell(new Phrase("Throughput (%)"));
						tputPercentHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						moreResultTable.addCell(tputPercentHeader);
					}
					
					// If this is not last page, just print out 24 lines.
					// If this is last page, print out the remaining lines.
					
					int startIndex = tableColumNumber * (possibleLine + (k - 2)*24);
					// startIndex skips entries already printed: page 1 took 4 * possibleLine and
					// each page between took 96. For 152 entries and possibleLine 10, page 3
					// starts at 4 * (10 + 24) = 136, leaving 16.
					int remainingCount = throughputPerFrameSize.size() - startIndex;
					// The padding makes remainingCount a multiple of four, so 16 remaining entries
					// give 4 rows. That page is again filled column by column from startIndex.
					int lineNum = k  < tempPageNumber ? 24 : remainingCount/tableColumNumber;
							
					for (int n = 0; n < lineNum; n++) {

						for (int p = 0; p < tableColumNumber; p++) {

							moreResultTable.addCell(throughputPerFrameSize.get(startIndex + p * lineNum + n)[0]);
							moreResultTable.addCell(throughputPerFrameSize.get(startIndex + p * lineNum + n)[1]);
						}
					}
					
					moreResultTable.setWidthPercentage(100.0f);
					document.add(moreResultTable);
				}
			}
			
		} catch (BadElementException e) {
			
			e.printStackTrace();
		} catch (DocumentException e) {
			
			e.printStackTrace();
		}
	}

	private void addPortMap() {
		
		// The traffic pattern and port map are fetched before the selection check, so the utility
		// is queried even when the chapter is off.
		String trafficPattern = customRFC2544TputPDFUtility.getTrafficPattern();
		LinkedHashMap<String, ArrayList<String[]>> portMap = customRFC2544TputPDFUtility.getPortMap(trafficPattern);
		
		// An empty map skips the chapter and leaves portMapBAOS empty, so addAttachments then
		// embeds nothing.
		if(! CustomPDFWorker.isSelectedChapter("RFC2544 Throughput","Port Map")
				|| portMap.size() == 0
				){
			
			return;
		}
		
		// portMapBAOS is held in a field rather than a local because addAttachments reads it
		// afterwards.
		CustomPDFCommonPages.addPortMap(this, document, portMap, trafficPattern, portMapBAOS);
	}
	
	private void addAggregatedData() {
		
		if(! CustomPDFWorker.isSelectedChapter("RFC2544 Throughput","Aggregated Data") ){
			
			return;
		}

		ArrayList<String> headerTitles =  customRFC2544TputPDFUtility.getSelectedAggregatedDataHeader();
		
		int headerCount = headerTitles.size();
		
		// Fewer than three selected columns drops the whole chapter, and no page is added.
		if (headerCount < 3) {
			
			return;
		}
		
		document.newPage();
		try {

			createChunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);

			ArrayList<String[]> aggregatedData = customRFC2544TputPDFUtility.getSelectedAggregatedData();
			int possibleLineNum = 14; // for each page
			
			int totalLines = aggregatedData.size();
			// Ceiling of totalLines / 14: 30 rows give 29 / 14 + 1 = 3 pages holding 14, 14 and 2
			// rows. No rows still gives 1 page with headers only, since -1 / 14 is 0.
			int pageNum = (totalLines - 1) / possibleLineNum + 1;
			
			int needToPrintCount = 0;
			int currentLineNumber = totalLines;

			PdfPTable aggregatedDataTable = null;
			
			for (int i = 1; i <= pageNum; i++) {

				// Page 1 already has its title from createChunk. Later pages repeat the title as a
				// plain Chunk after a page break.
				if (i > 1) {
					document.newPage();
					Chunk contentNamePart = new Chunk("Aggregated Data", CustomPDFWorker.CHUNK_FONT);
					document.add(contentNamePart);
					document.add(new Paragraph("\n\n"));
				}
				aggregatedDataTable = new PdfPTable(headerCount);

				PdfPCell aggregatedDataHeader = new PdfPCell(new Phrase("Aggregated Data: Page " + i + " of " + pageNum));
				aggregatedDataHeader.setColspan(headerCount);
				// Fixed heights keep header and data rows the same size whatever their text
				// length.
				aggregatedDataHeader.setFixedHeight(24);  
				aggregatedDataHeader.setVerticalAlignment(Element.ALIGN_MIDDLE);
				aggregatedDataHeader.setBackgroundColor(Color.LIGHT_GRAY);

				aggregatedDataTable.addCell(aggregatedDataHeader);

				for (int k = 0; k < headerCount; k++) {
					
					Phrase phrase = new Phrase(headerTitles.get(k), CustomPDFWorker.SMALL_TEXT_FONT); 
					PdfPCell titleHeader = new PdfPCell(phrase);
					titleHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					aggregatedDataTable.addCell(titleHeader);
				}

				// The last page runs to the end of the data. Other pages stop at i * 14, so page i
				// prints rows (i - 1) * 14 up to that bound.
				if (i == pageNum) {

					needToPrintCount = currentLineNumber;
				} else {

					needToPrintCount = i * possibleLineNum;
				}
				
				for (int m = (i - 1) * possibleLineNum; m < needToPrintCount; m++) {
				
					for(int t = 0; t < headerCount; t++){
						
						// Values are matched to headers by position, so each row array needs at
						// least headerCount entries.
						Phrase phrase = new Phrase(aggregatedData.get(m)[t], CustomPDFWorker.SMALL_TEXT_FONT); 
						
						PdfPCell dataCell = new PdfPCell(phrase);
						
						dataCell.setFixedHeight(26);
						dataCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
						
						aggregatedDataTable.addCell(dataCell);
					}
				}
				aggregatedDataTable.setWidthPercentage(100.0f);
				document.add(aggregatedDataTable);
			}

		} catch (BadElementException e) {

			e.printStackTrace();
		} catch (DocumentException e) {

			e.printStackTrace();
		}

	}
	
	private void addIterationSummary() {
		
		if(! CustomPDFWorker.isSelectedChapter("RFC2544 Throughput","Iteration Summary") ){
			
			return;
		}
		
		// head title
		
		ArrayList<String> headerTitles =  customRFC2544TputPDFUtility.getSelectedIterationSummaryHeader();
		
		int headerCount = headerTitles.size();
		
		// Same paging as Aggregated Data: at least three selected columns, 14 rows per page, and
		// the title repeated on later pages.
		if (headerCount < 3) {
			
			return;
		}
		
		document.newPage();
		try {

			createChunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);

			ArrayList<String[]> iterationSummary = customRFC2544TputPDFUtility.getSelectedIterationSummary();
			int possibleLineNum = 14; // for each page
			
			int totalLines = iterationSummary.size();
			int pageNum = (totalLines - 1) / possibleLineNum + 1;
			
			int needToPrintCount = 0;
			int currentLineNumber = totalLines;

			PdfPTable iterationSummaryTable = null;
			
			for (int i = 1; i <= pageNum; i++) {

				// Reset on each page, so every page starts with an unshaded row. It flips after
				// each row so that every second row is shaded.
				boolean changeColor = false;
				
				if (i > 1) {
					document.newPage();
					Chunk contentNamePart = new Chunk("Iteration Summary", CustomPDFWorker.CHUNK_FONT);
					document.add(contentNamePart);
					document.add(new Paragraph("\n\n"));
				}
				iterationSummaryTable = new PdfPTable(headerCount);

				PdfPCell iterationSummaryHeader = new PdfPCell(new Phrase("Iteration Summary: Page " + i + " of " + pageNum));
				iterationSummaryHeader.setColspan(headerCount);
				iterationSummaryHeader.setFixedHeight(24);
				iterationSummaryHeader.setVerticalAlignment(Element.ALIGN_MIDDLE);
				iterationSummaryHeader.setBackgroundColor(Color.LIGHT_GRAY);

				iterationSummaryTable.addCell(iterationSummaryHeader);

				for (int k = 0; k < headerCount; k++) {
					
					Phrase phrase = new Phrase(headerTitles.get(k), CustomPDFWorker.SMALL_TEXT_FONT); 
					PdfPCell titleHeader = new PdfPCell(phrase);
										
					// Header borders use light gray, while the data cells below use the lighter
					// shade for both border and striping.
					titleHeader.setBorderColor(Color.LIGHT_GRAY);
					titleHeader.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
					
					iterationSummaryTable.addCell(titleHeader);
				}

				if (i == pageNum) {

					needToPrintCount = currentLineNumber;
				} else {

					needToPrintCount = i * possibleLineNum;
				}
				
				for (int m = (i - 1) * possibleLineNum; m < needToPrintCount; m++) {
				
					for(int t = 0; t < headerCount; t++){
						
						Phrase phrase = new Phrase(iterationSummary.get(m)[t], CustomPDFWorker.SMALL_TEXT_FONT); 
						
						PdfPCell dataCell = new PdfPCell(phrase);
												
						dataCell.setFixedHeight(26);
						dataCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
						
						dataCell.setBorderColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						if(changeColor)
							dataCell.setBackgroundColor(CustomPDFWorker.LIGHT_LIGHT_GRAY);
						
						iterationSummaryTable.addCell(dataCell);
					}
					
					changeColor = !changeColor;
				}
				iterationSummaryTable.setWidthPercentage(100.0f);
				document.add(iterationSummaryTable);
			}

		} catch (BadElementException e) {

			e.printStackTrace();
		} catch (DocumentException e) {

			e.printStackTrace();
		}

	}
	
	private void addChart() {
		
		boolean ifAddFrameCount = false;
		boolean ifAddFrameLoss = false;
				
		// Each chart has its own data item under the Charts section. There is no chapter-level
		// selection check in this method.
		if (CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","Charts", "TxRx Frame Count Chart")) {

			ifAddFrameCount = true;
		}
		
		if (CustomPDFWorker.isSelectedDataItem("RFC2544 Throughput","Charts", "Aggregated Frame Loss Chart")) {

			ifAddFrameLoss = true;
		}
		
		if(!ifAddFrameCount && !ifAddFrameLoss){
			
			return;
		}
		
		document.newPage();
		try {

			createChunk("Charts", CustomPDFWorker.CHUNK_FONT);

			// With both charts selected, the frame count chart comes first and the frame loss
			// chart goes on a new page that repeats the Charts title. With only one selected, it
			// is drawn directly under the first title.
			if (ifAddFrameCount) {
				
				JFreeChart chart = generateThroughputByFrameSizeBarChart();
				writeChartToPDF(chart, 750, 400, tempResultFileName);
				
				if(ifAddFrameLoss){
					
					document.newPage();
					Chunk contentNamePart = new Chunk("Charts", CustomPDFWorker.CHUNK_FONT);
					document.add(contentNamePart);
					
					chart = generateAggregatedFrameLossLineChart();
					writeChartToPDF(chart, 750, 400, tempResultFileName);
				}
			}else{
				
				JFreeChart chart = generateAggregatedFrameLossLineChart();
				writeChartToPDF(chart, 750, 400, tempResultFileName);
			}
		} catch (BadElementException e) {

			// Only iText exceptions are handled here. Anything else thrown by the chart builders,
			// such as Float.valueOf rejecting a value string, propagates out of this method.
			e.printStackTrace();
		} catch (DocumentException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Builds a grouped bar chart with Tx and Rx series and one category per drawn frame size. Each
	 * utility row holds the label, the Tx count and the Rx count.
	 */
	@SuppressWarnings("deprecation")
	private JFreeChart generateThroughputByFrameSizeBarChart() {

		DefaultCategoryDataset dataTable = new DefaultCategoryDataset();
		
		ArrayList<String[]> chartData = customRFC2544TputPDFUtility.getThroughputByFrameSizeChart();
		
		String[] currentData = null;
		int types = chartData.size();
		
		// Label length limit: no rows gives 1, three or more rows give 25, and otherwise it is 100
		// / types, so one row allows 100 characters and two allow 50.
		int maxLength = 0;
		
		if (types == 0){
			
			maxLength = 1;
		}else if(types >= 3){
			
			maxLength = 25;
		}else {
			
			maxLength = 100/types;
		}
		
		// the first nine frame sizes and the last one are drawn, the rest collapse into "..."
		for (int i = 0; i < types; i++) {

			// For 15 sizes this draws indices 0 to 8, a zero-valued "..." category at index 9, and
			// index 14. With exactly 10 sizes, index 9 is the last row and is drawn normally, so
			// no placeholder appears.
			if (i <= 8 || i == types -1) {

				currentData = chartData.get(i);

				if(currentData[0].length() > maxLength){
					
					// Truncation writes back into the row array, so the utility's list holds the
					// shortened label afterwards.
					currentData[0] = currentData[0].substring(0, maxLength) + " ... ";
				}
				
				// Categories are keyed by label. Two rows whose labels match after truncation
				// share one category, and the later values replace the earlier ones.
				dataTable.addValue(Float.valueOf(currentData[1]), "Tx", currentData[0]);
				dataTable.addValue(Float.valueOf(currentData[2]), "Rx", currentData[0]);
				
			} else if (i == 9) {

				dataTable.addValue(0.0, "Tx", "...");
				dataTable.addValue(0.0, "Rx", "...");
			}
		}
		@SuppressWarnings("deprecation")
		JFreeChart chart = ChartFactory.createBarChart("TxRx Frame Count Chart", 
				"Frame Size", "Frame Count (frames)", dataTable,
				PlotOrientation.VERTICAL, true, true, false);

		CategoryPlot plot = chart.getCategoryPlot();
		
		// Rotation depends on the number of rows, not on how many categories were drawn.
		if(types > 3){
			
			plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		}
		 
		BarRenderer render = (BarRenderer) plot.getRenderer();
		// Caps each bar at 10% of the axis length, so charts with few categories do not draw very
		// wide bars.
		render.setMaximumBarWidth(0.1);

		return chart;
	}
	
	/**
	 * Draws frame loss per frame size as one line with a value label at each point. The legend is
	 * turned off, so the series name never appears.
	 */
	@SuppressWarnings("deprecation")
	private JFreeChart generateAggregatedFrameLossLineChart() {
	
		DefaultCategoryDataset dataTable = new DefaultCategoryDataset();
		
		ArrayList<String[]> chartData = customRFC2544TputPDFUtility.getAggregatedFrameLossChart();
		
		int types = chartData.size();
		
		int maxLength = 0;
		
		if (types == 0){
			
			maxLength = 1;
		}else if(types >= 3){
			
			maxLength = 25;
		}else {
			
			maxLength = 100/types;
		}
		
		boolean hasAddDetailLine = false;
		int adjustedTypes = types;
		
		// Only the first ten rows are plotted, and the last row is not kept as it is in the bar
		// chart. Any rows beyond ten add one trailing " ......" category, so 25 rows give 11
		// categories.
		if(types > 10){
			
			adjustedTypes = 10;
			hasAddDetailLine = true;
		}
		for (int y = 0; y < adjustedTypes; y++) {

				String[] temp = chartData.get(y);

				if(temp[0].length() > maxLength){
					
					temp[0] = temp[0].substring(0, maxLength) + " ... ";
				}
				dataTable.addValue(Float.valueOf(temp[1]), "JAVA", temp[0]);
			}
		
		if(hasAddDetailLine){
			
			// A null value leaves this category without a point; it only marks that rows were left
			// out.
			dataTable.addValue(null, "JAVA", " ......");
		}
			
		JFreeChart chart = ChartFactory.createLineChart("Aggregated Frame Loss", 
			"Frame Size", "Frame Loss (%)", dataTable,
			PlotOrientation.VERTICAL, false, true, false);

		CategoryPlot plot = chart.getCategoryPlot();
		LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();

		renderer.setBaseShapesVisible(true);
		// Value labels come from StandardCategoryItemLabelGenerator and sit outside each point.
		// The base settings apply to every series in the chart.
		renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.TOP_LEFT, TextAnchor.TOP_LEFT, 45.0D));
		renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		// Plain style, and the size is 10 points.
		Font font = new Font("BaseItemLabelFont", Font.PLAIN, 10);
		renderer.setBaseItemLabelFont(font);
		renderer.setBaseItemLabelsVisible(true);
		
		// Uses the plotted count, so 25 rows rotate the labels while 3 rows keep them horizontal.
		if (adjustedTypes > 3) {

			plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		}

		return chart;
	}
	
	private void addIMIXDistributionsTable() {
	
		ArrayList<String[]> tableData = customRFC2544TputPDFUtility.getIMIXDistributionsTable();

		// This table has no selection check. It appears whenever the utility returns rows, and a
		// null or empty result skips it.
		if (tableData == null || tableData.isEmpty()) {

			return;
		}
		CustomPDFCommonPages.addIMIXDistributionsTable(this, document, tableData);
	}
	
	private void addTheoreticalMax() {
		
		if(! CustomPDFWorker.isSelectedChapter("RFC2544 Throughput","Theoretical Max") ){
			
			return;
		}
		
		// All layout for this chapter is done by the shared helper with this creator and its
		// document.
		CustomPDFCommonPages.addTheoreticalMax(this, document);
	}

	@Override
	protected void addAttachments() {
		// Embeds the port map bytes through the inherited stamper. An empty stream means the port
		// map chapter wrote nothing, so no attachment is added.
		if (portMapBAOS.size() == 0) {
			return;
		}

		try {
			// With a null file path, fileEmbedded takes the content from the byte array, and
			// "PortMap.xlsx" is the file name given to the attachment.
			PdfFileSpecification pfs = PdfFileSpecification.fileEmbedded(this.stamper.getWriter(), null, "PortMap.xlsx",
					portMapBAOS.toByteArray());
			stamper.addFileAttachment("Embedded file", pfs);
		} catch (IOException e) {
			// On failure the trace is printed, the attachment is dropped, and the method returns
			// normally.
			e.printStackTrace();
		}

	}

	
}
