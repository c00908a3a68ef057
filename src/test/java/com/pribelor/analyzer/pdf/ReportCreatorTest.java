/*
 * Builds one page of the PDF report, the test specification page, for a client results file that
 * has no network profile or proxy section. It then checks the page's text with PDFBox.
 */
package com.pribelor.analyzer.pdf;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.Test;

/**
 * Report > Generate PDF, page by page (generatePDF opens a working dialog, which cannot exist
 * headless): the test specification of a client file without the optional settings sections.
 */
public class ReportCreatorTest
{
	@Test
	public void specificationWithoutNetworkProfileOrProxy() throws Exception
	{
		DocumentList docs = new DocumentList();
		File out = File.createTempFile("report", ".pdf");
		// The creator's output file is the same temporary file the page is written to directly
		// below.
		ReportCreator creator = new ReportCreator(docs, new AllDocumentItems(), out);
		// The page method is called outside the normal generation path, so the parsed document is
		// assigned straight to the creator's current document field.
		creator.mCurrentDocument = ResultsParser.parseFile(
				new File("src/test/resources/com/pribelor/analyzer/report/client-no-profile.csv"), docs, null);

		Document document = new Document(PageSize.LETTER.rotate());
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(out));
		document.open();
		// The page method is reached by reflection, with access forced, and is given the open
		// document and the writer's direct content.
		Method m = ReportCreator.class.getDeclaredMethod("createAvalancheTestSpecificationPage", Document.class, PdfContentByte.class);
		m.setAccessible(true);
		m.invoke(creator, document, writer.getDirectContent());
		document.close();

		PDDocument pdf = PDDocument.load(out);
		String text = new PDFTextStripper().getText(pdf);
		pdf.close();
		// The temporary PDF is deleted once its text has been read, before the assertions run.
		out.delete();
		// The retransmission label and the file's description still appear even though the
		// optional sections are absent.
		assertTrue(text.contains("Max. Retransmissions"));
		assertTrue(text.contains("Description: no network profile, no proxy"));
	}
}
