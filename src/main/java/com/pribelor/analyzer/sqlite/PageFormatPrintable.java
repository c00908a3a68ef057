/*
 * Captures the PageFormat a PrinterJob passes to print and returns NO_SUCH_PAGE, so a job run with
 * it prints no page but reveals its format.
 */
package com.pribelor.analyzer.sqlite;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PageFormatPrintable implements Printable {
	private PageFormat pgFormat = null;
	
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		pgFormat = pageFormat;
		return Printable.NO_SUCH_PAGE;
	}
	
	public PageFormat getPageFormat() {
		return pgFormat;
	}
}
