package com.pribelor.analyzer.template;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Base of every PDF page: a fixed 1100x850 size plus a header with report title, rule, logo and
 * page title.
 */
public abstract class PdfTreePage {
	/**
	 * local margin variable, package visible so it can be used by subclasses.
	 * This is NOT a margin for Java... it's a margin specified by this application
	 */
	static int iMargin = 5;


	/**
	 * image for logo
	 */
	private final transient Image imgLogo;
	private final transient String strVersion;

	/**
	 * current date - formatted as current locale
	 */
	private final transient Date dateNow = new Date();

	protected PdfTreePage(){
			ClassLoader cl = this.getClass().getClassLoader();

			this.imgLogo = new ImageIcon(cl.getResource("logo_small.gif")).getImage();
			// getBundle and getString throw MissingResourceException when the bundle or key is
			// absent, so construction fails.
			ResourceBundle bu = ResourceBundle.getBundle("com.pribelor.analyzer.about", Locale.getDefault());
			this.strVersion = bu.getString("version");
	}
	protected abstract String getTitle();

	protected void drawStringCentered(Graphics2D graphics, String string, int y){
			final FontMetrics fontmetrics = graphics.getFontMetrics();

			// Centred on the page width. A 300-wide string on 1100 starts at x 400. A string wider
			// than the page starts at a negative x.
			graphics.drawString(string, ((getPageWidth(null) - fontmetrics.stringWidth(string)) / 2), y);
	}

		/**
		 * If this object wants a painter (for subsequent pages) then create it and return it.
		 * @return A PageableTemplatePainter used to paint this object, or <code>null</code>.
		 */
		public PageableTemplatePainter getPainter(){
				return null;
		}

		/**
		 * Return the page width for this object. Assumes fixed page widths.
		 */
		protected int getPageWidth(Object page){
				return 1100;
		}
		/**
		 * Return the page height for this object. Assumes fixed page heights.
		 */
		protected int getPageHeight(Object page){
				return 850;
		}
	
	/**
	 * Paint the current page for PDF.
	 *
	 * @param graphics The Graphics2D object we're drawing with.
	 * @param pageNumber The number of the page that we're trying to 
	 * paint.
	 * @param exporter The object using this class to generate the PDF.
	 */
	public Point paint(final Graphics2D graphics, final int pageNumber, 
			final PdfExporter exporter, final Point cellOffset){

		// Subclasses that measure the font after super.paint get this 8-point size.
		graphics.setFont(graphics.getFont().deriveFont(8f));
		final FontMetrics fontmetrics = graphics.getFontMetrics();
		int iHeight = fontmetrics.getHeight();
		final int iWidth = getPageWidth(null);

		/**
		 * draw header line, title and logo
		 */
		int iX = iMargin;
		// iY is the title baseline. The rule is drawn iMargin below it and the page title one line
		// lower.
		final int iY = iMargin + iHeight;
		graphics.drawLine(iX, iY + iMargin, iWidth - iMargin, iY + iMargin);
		final String strTitle = "Acme Analyzer Report";
		graphics.drawString(strTitle, iX, iY);

		final int iLw = 85;
		iX = iWidth - iLw;
		// The logo is scaled to 85x34 and sits against the top-right edge at y 0.
		graphics.drawImage(imgLogo, iX, 0, iLw, 34, null);

		drawStringCentered(graphics, getTitle(), iY + iMargin + iHeight);

		return null;
	}
}
