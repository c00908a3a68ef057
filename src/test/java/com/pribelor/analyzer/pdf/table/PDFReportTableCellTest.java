package com.pribelor.analyzer.pdf.table;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

/**
 * The size of a table cell, with its insets, as the table layout asks for it.
 */
public class PDFReportTableCellTest
{
	@Test
	public void widthIsTheSameWhenAskedAgain()
	{
		new PDFReportTable();
		PDFReportTableCell cell = new PDFReportTextTableCell("Port //1/1", 1, 1, Color.white);
		float width = cell.getWidth(null, null);
		assertEquals(width, cell.getWidth(null, null), 0f);
	}

	@Test
	public void heightIsTheSameWhenAskedAgain()
	{
		new PDFReportTable();
		PDFReportTableCell cell = new PDFReportTextTableCell("Port //1/1", 1, 1, Color.white);
		float height = cell.getHeight(null, null);
		assertEquals(height, cell.getHeight(null, null), 0f);
	}
}
