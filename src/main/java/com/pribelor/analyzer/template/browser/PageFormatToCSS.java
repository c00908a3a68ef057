package com.pribelor.analyzer.template.browser;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

//construct a simple class to convert PageFormat 
//to CSS @Page directive for Flying Saucer PDF output

public class PageFormatToCSS {

	private PageFormat usrPgFormat = null;

	public PageFormatToCSS(PageFormat pgFormat) {
		//protect against NPE must supply a default page format
		if (null == pgFormat) {
			// Falls back to the printer's default page, so every getter below can rely on
			// usrPgFormat being non-null.
			PrinterJob prJob = PrinterJob.getPrinterJob();
			usrPgFormat = prJob.defaultPage();
		} else {
			usrPgFormat = pgFormat;
		}
	}

	//return the CSS class for @Page
	public String getCSS() {
		StringBuffer css = new StringBuffer();

		css.append("@Page { ");

		//since the width and height are returned in points (1/72in)
		//the size is specified in inches

		css.append("size: " + getPageWidth() + "in " + getPageHeight() + "in;");

		//the orientation is also given as a size property
		css.append("size: " + getPageOrientation() + "; ");

		//margins
		css.append("margin-left: " + getLeftMargin() + "in; ");
		css.append("margin-right: " + getRightMargin() + "in; ");
		css.append("margin-top: " + getTopMargin() + "in; ");
		css.append("margin-bottom: " + getBottomMargin() + "in; ");

		css.append("} ");

		return css.toString();
	}

	//convenience method to return the CSS as an input stream
	public InputStream getCSSStream() {
		String css = getCSS();
		ByteArrayInputStream is = null;

		try {
			is = new ByteArrayInputStream(css.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null only if UTF-8 is unsupported, which Java requires every platform to support.
		return is;
	}

	//the following are private helpers to pull the required values
	private double roundDecimals(double value) {
		// Rounds to two decimal places, so 612 points / 72 = 8.5 in stays 8.5 and 8.3333 in
		// becomes 8.33.
		return (Math.round(value * 100) / 100.0d);
	}

	private String getLeftMargin() {
		return Double.toString((roundDecimals(usrPgFormat.getImageableX()
				/ 72.0)));
	}

	/**
	 * Right margin is page width minus the imageable area's right edge: 612pt page, x 72, width
	 * 468 gives 8.5 - (1.0 + 6.5) = 1.0 in.
	 */
	private String getRightMargin() {
		return Double
				.toString(roundDecimals((usrPgFormat.getWidth() / 72.0)
						- ((usrPgFormat.getImageableX() / 72.0) + (usrPgFormat
								.getImageableWidth() / 72.0))));
	}

	private String getTopMargin() {
		return Double.toString((roundDecimals(usrPgFormat.getImageableY()
				/ 72.0)));
	}

	private String getBottomMargin() {
		return Double
				.toString((roundDecimals((usrPgFormat.getHeight() / 72.0)
						- ((usrPgFormat.getImageableY() / 72.0) + (usrPgFormat
								.getImageableHeight() / 72.0)))));
	}

	//the height and width already reflect the orientation, including 'landscape'
	private String getPageWidth() {
		double pagewidth = usrPgFormat.getWidth();
		return Double.toString(roundDecimals(pagewidth / 72));
	}

	private String getPageHeight() {
		double pageheight = usrPgFormat.getHeight();
		return Double.toString(roundDecimals(pageheight / 72));
	}

	private String getPageOrientation() {
		if (PageFormat.LANDSCAPE == usrPgFormat.getOrientation()) {
			return "landscape";
		} else if (PageFormat.PORTRAIT == usrPgFormat.getOrientation()) {
			return "portrait";
		} else if (PageFormat.REVERSE_LANDSCAPE == usrPgFormat.getOrientation()) {
			//reverse landscape is reported as plain landscape
			return "landscape";
		} else {
			// Any orientation other than the three constants leaves the choice to the renderer.
			return "auto";
		}

	}

}
