/*
 * Writes a landscape A4 PDF report in two passes. The first pass writes to a timestamped temporary
 * file: subclass chapters through addSpecificChapters(), then a table of contents at the end, then
 * bookmarks, while a page event draws a header and footer on every page but the cover. Each
 * chapter title added through createChunk() is recorded against its final page number, which the
 * contents, bookmarks and footers all use. The second pass reads the temporary file and stamps it
 * into the result file; subclasses can add attachments at this stage, and the contents pages are
 * moved to just after the cover.
 */
package com.pribelor.analyzer.pdf.custom;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.DottedLineSeparator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.jfree.chart.JFreeChart;

public class CustomPDFCreator {
	protected Document document = new Document(PageSize.A4, 50, 50, 60, 50);
	private PdfWriter writer = null;
	private PdfReader reader = null;
	protected PdfStamper stamper = null;
	protected String tempResultFileName = null;
	protected String resultFileName = null;
	private int totalPageNumber = 0;
	/**
	 * Fixed shift for pages written before the contents start, which leaves room for one contents
	 * page after the cover.
	 */
	private int TOCPageCount = 1;
	/**
	 * Writer page number of the first contents page; it stays 0 until addTOC() runs, which
	 * switches getReOrderedPageNumber() to its contents-page rule.
	 */
	private int startTOC = 0;
   
	/**
	 * Maps each final page number to a chapter title; a second title on the same page replaces the
	 * first.
	 */
	private HashMap<Integer,String> chapterHashMap = new HashMap<Integer,String>();
	
	public CustomPDFCreator(String resultFileName) {
		this.resultFileName = resultFileName;
		String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// Drops the last four characters, the expected ".pdf" extension, so "report.pdf" gives
		// "report_<yyyyMMddHHmmss>_temp.pdf" in the same folder.
		tempResultFileName = this.resultFileName.substring(0, this.resultFileName.length() - 4) + "_" + date + "_temp.pdf";
	}
	
	protected void perform() {
		//Check the result file exists or not.
		File file = new File(resultFileName);
		// If the old result file cannot be deleted, output goes to a new timestamped name instead
		// and the user is warned.
		if (file.exists()) {
			boolean isSuc = file.delete();
			if (!isSuc) {
				String oldFile = resultFileName;
				String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				resultFileName = resultFileName.substring(0, resultFileName.length() - 4) + "_" + date + ".pdf";
				JOptionPane.showMessageDialog(null, "Old PDF file is open in other application. Create new PDF file: " + resultFileName, "Fail to delete: " + oldFile, JOptionPane.WARNING_MESSAGE); 
			}
		}
		
		generatePDFFile();
		
		// The temporary file is removed whether or not generation succeeded.
		file = new File(tempResultFileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	public void generatePDFFile() {
		// Landscape is set before open() so the first page already uses it; the header and footer
		// coordinates are laid out for this 842x595 point page.
		document.setPageSize(PageSize.A4.rotate());
		FileOutputStream tempOut = null;
		FileOutputStream resultOut = null;
		try {
			tempOut = new FileOutputStream(tempResultFileName);
			writer = PdfWriter.getInstance(document, tempOut);
			final HeaderFooter event = new HeaderFooter();
			writer.setPageEvent(event);
			document.open();
			addSpecificChapters();
			addTOC();
			generateBookMarks();
			// The document and writer are closed before PdfReader opens the temporary file,
			// because the reader needs the finished file.
			document.close();
			writer.close();
			
			reader = new PdfReader(tempResultFileName);
			resultOut = new FileOutputStream(resultFileName);
			stamper = new PdfStamper(reader, resultOut);
						
			addAttachments();
			reOrderPage();
			stamper.close();
		} catch (DocumentException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "Fail to create new PDF file.", JOptionPane.ERROR_MESSAGE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String error = e.getMessage();
			if (error.contains("Access is denied")) {
				error = "Access is denied for " + CustomPDFWorker.getTargetFolder();
			}
			JOptionPane.showMessageDialog(null, error, "Fail to create new PDF file.", JOptionPane.ERROR_MESSAGE); 
		} catch (IOException | IllegalStateException e) {
			// IllegalStateException: a failed query of the chapters' data
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "Fail to create new PDF file.", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (reader != null) {
				reader.close();
			}
			closeQuietly(tempOut);
			closeQuietly(resultOut);
		}
	}
	
	private static void closeQuietly(FileOutputStream out) {
		if (out == null) {
			return;
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Hook for subclasses to write chapter pages while the document is open; titles must go
	 * through createChunk() to appear in the contents and bookmarks.
	 */
	protected void addSpecificChapters() {
		
	} 
	
	/**
	 * Hook for subclasses, run after the temporary file has been reread and while the stamper is
	 * open.
	 */
	protected void addAttachments() {
		
	}
	
	/**
	 * Builds a page selection that puts the cover first, the pages from startTOC onward next, and
	 * the chapter pages last. With startTOC 10 and a writer page number of 12, the selection is
	 * "1,10-12,2-9".
	 */
	private void reOrderPage() {
		int totalPage = writer.getPageNumber();
		String chapterPage = String.valueOf(startTOC) + "-" + String.valueOf(totalPage);  
		String tocPage = "1," + chapterPage + "," + "2-" + String.valueOf(startTOC-1);
		reader.selectPages(tocPage);
	}
		
	/**
	 * Maps a writer page number to its number after reordering. With startTOC 10: before addTOC()
	 * runs, chapter page 5 becomes 6; once it has run, page 10 becomes 2 and page 11 becomes 3.
	 */
	private int getReOrderedPageNumber(int oldPageNumber)
	{
		int newPageNumber = oldPageNumber + TOCPageCount;
		// the cover page keeps its number
		if(oldPageNumber == 1)
			newPageNumber =  oldPageNumber;
		// table of contents pages move up to follow the cover page
		else if(startTOC > 1)
			newPageNumber = oldPageNumber - startTOC + 2;
		return newPageNumber;
	}
	
	private void generateBookMarks() 
	{
		PdfContentByte contentByte = writer.getDirectContent();
		PdfOutline root = contentByte.getRootOutline();
		
		// Sorting the Integer keys yields bookmarks in page order; the contents entry is included
		// because addTOC() has already run.
		Object[] tempPageNo = chapterHashMap.keySet().toArray();
		Arrays.sort(tempPageNo);
		String sectionName = "";
		for (Object obj : tempPageNo) {
			sectionName = chapterHashMap.get(obj);
			new PdfOutline(root, PdfAction.gotoLocalPage(sectionName, false), sectionName);		
		}		
	}
	
	/**
	 * Adds a title chunk that is also a named destination carrying the title text, and records the
	 * title under the current page's final number for the contents and bookmarks. A
	 * DocumentException is only printed.
	 */
	public void createChunk(String text, Font font) {
		try {
			Chunk sectionTitleChunk = new Chunk(text, font);
			sectionTitleChunk.setLocalDestination(text);
			int existPageNo = getReOrderedPageNumber(writer.getCurrentPageNumber());
			chapterHashMap.put(existPageNo, text);
			document.add(sectionTitleChunk);
			document.add(new Paragraph("\n\n"));
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
		
	private void addTOC() {
		document.newPage(); 
		startTOC = writer.getCurrentPageNumber();
		try {
			// Registers the contents page itself as an entry and link target (final page 2 when
			// startTOC > 1); the visible heading is the centered paragraph below.
			createChunk("Table Of Contents", CustomPDFWorker.TRANSPARENT_FONT);
			
			Paragraph paragraph = new Paragraph("Table Of Contents",CustomPDFWorker.TEXT_FONT);
			paragraph.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph);
						
			Object[] tempPageNo = chapterHashMap.keySet().toArray();
			Arrays.sort(tempPageNo);
			String sectionName = "";
			int i = 1;
			for (Object obj : tempPageNo) 
			{
				sectionName = chapterHashMap.get(obj);
				paragraph = new Paragraph("");
				paragraph.setIndentationLeft(100);
				paragraph.setIndentationRight(100);
				paragraph.setSpacingBefore(10);
			
				// Each line reads like "1.  Results", links to the title's destination, and ends
				// with a dotted leader and the final page number.
				Chunk chunk = new Chunk(String.valueOf(i++) +".  " + sectionName);
				chunk.setAction(PdfAction.gotoLocalPage(sectionName, false));
				paragraph.add(chunk);
				
				DottedLineSeparator dottedline = new DottedLineSeparator();
				paragraph.add(new Chunk(dottedline));
			
				paragraph.add(String.valueOf(obj));
				document.add(paragraph);				
			}
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws the chart into a width-by-height template and places it at (45, 60) on the current
	 * page; any exception is only printed.
	 */
	public void writeChartToPDF(JFreeChart chart, int width, int height, String fileName) {
		Graphics2D g2 = null;
		PdfContentByte cb = null;
		PdfTemplate tp = null;
	
		try {
			cb = writer.getDirectContent();
			tp = cb.createTemplate(width, height);
			g2 = tp.createGraphics(width, height, new DefaultFontMapper());
			chart.draw(g2, new Rectangle2D.Double(0, 0 , width, height));
			g2.dispose();
			cb.addTemplate(tp, 45, 60);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
		
	
	/**
	 * Page event that draws the header image and a "Page n of N" footer on every page except
	 * writer page 1; N sits in a shared template that is filled in only when the document closes.
	 */
	public class HeaderFooter extends PdfPageEventHelper {
		  private  PdfTemplate pdfTemplate;
		  private  Image image;

		  public HeaderFooter() {
		    super();
		  }
		  
		  public void onOpenDocument(PdfWriter writer, Document document) {
			  // A 30x16 template is wrapped as an image so that every footer can show it before
			  // the total page count is known.
			  pdfTemplate = writer.getDirectContent().createTemplate(30, 16);
		       try {
		           image = Image.getInstance(pdfTemplate);
		       } catch (DocumentException de) {
		           throw new ExceptionConverter(de);
		       }	  
		  }
		  
		  public void onEndPage(PdfWriter writer, Document document) {
			  if (writer.getPageNumber() == 1) {
				  return;
			  }
			  
			  addHeader(writer);
			  addFooter(writer);
			  
		  }
		  
		  /**
		   * Writes a one-cell, 440-point table holding the header image with its top-left corner
		   * at (366, 580), so it reaches x 806 on the 842-point-wide page.
		   */
		  private void addHeader(PdfWriter writer) {
			  int tableWidth = 440;
			  PdfPTable tableHeader = new PdfPTable(1);
			  try {
				  tableHeader.setWidths(new int[]{tableWidth});
				  tableHeader.setTotalWidth(tableWidth);
				  tableHeader.setLockedWidth(true);
				  tableHeader.getDefaultCell().setFixedHeight(50);
				  tableHeader.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
				  tableHeader.addCell(CustomPDFWorker.getHeaderImage());
				  
				  float xPos = 366;
				  float yPos = 580;
				  PdfContentByte cb = writer.getDirectContent();
				  tableHeader.writeSelectedRows(0, -1, xPos, yPos, cb);
			  } catch (DocumentException e) {
				 e.printStackTrace();
			  }
		  }
		  
		  private void addFooter(PdfWriter writer) {
		       PdfPTable table = new PdfPTable(3);
		       try {
		           table.setWidths(new int[]{24, 2, 1});
		           table.setTotalWidth(770);
		           table.setLockedWidth(true);
		           table.getDefaultCell().setFixedHeight(40);
		           table.getDefaultCell().setBorder(Rectangle.TOP);
		           table.getDefaultCell().setBorderColor(Color.LIGHT_GRAY);
		           table.addCell(new Phrase("©\u0020Example Vendor Ltd.", CustomPDFWorker.FOOT_FONT));
		           table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
		           // Uses the reordered number so the footer matches the final page order; for
		           // example, contents page 10 reads "Page 2 of".
		           int currentPageNo = getReOrderedPageNumber(writer.getPageNumber());
		           String page_of = String.format("Page %d of", currentPageNo); 
		           table.addCell(new Phrase(page_of, CustomPDFWorker.FOOT_FONT));
		           
		           PdfPCell cell = new PdfPCell(image);
		           cell.setBorder(Rectangle.TOP);
		           cell.setBorderColor(Color.LIGHT_GRAY);
		           table.addCell(cell);
		           
		           PdfContentByte canvas = writer.getDirectContent();
		           table.writeSelectedRows(0, -1, 34, 50, canvas);
		       } catch(DocumentException de) {
		           throw new ExceptionConverter(de);
		       } 
		  }
		  

		  public void onCloseDocument(PdfWriter writer, Document document) {
		       // Fills the template shared by every footer; a writer page number of 124 gives a
		       // total of 123, right-aligned at x 15 (5 points per digit).
		       totalPageNumber = writer.getPageNumber() - 1;
		       int positionX = 5 * String.valueOf(totalPageNumber).length();
		       ColumnText.showTextAligned(pdfTemplate, Element.ALIGN_RIGHT, new Phrase(String.valueOf(totalPageNumber), CustomPDFWorker.FOOT_FONT), positionX, 6, 0);
		  }
	}
	
}
