package com.pribelor.analyzer.template.browser;

import java.awt.print.PageFormat;

import org.xhtmlrenderer.resource.CSSResource;
import org.xhtmlrenderer.swing.NaiveUserAgent;

/**
 * The user agent of the template browser: it opens template: URLs (and any other URL) for the
 * page panel, keeps the base URL pages resolve against, and answers the pages' "pdf.css" with
 * the @page rule of the page format set for printing.
 */
public class PanelManager extends NaiveUserAgent {

	private PageFormat pdfPageFormat = null;

	public PanelManager() {
		super();
		BrowserUtils.registerTemplateProtocol();
	}

	/**
	 * An empty URL keeps the current base: the view sets its page again without a URL when the
	 * text size changes, and the page's stylesheet and images must still resolve.
	 */
	@Override
	public void setBaseURL(String url) {
		if (url != null && url.length() > 0) {
			super.setBaseURL(url);
		}
	}

	public void setPdfPageFormat(PageFormat pdfPageFormat) {
		this.pdfPageFormat = pdfPageFormat;
	}

	public PageFormat getPdfPageFormat() {
		return pdfPageFormat;
	}

	@Override
	public CSSResource getCSSResource(String uri) {
		String resolved = resolveURI(uri);
		if (resolved != null && (resolved.endsWith("/pdf.css") || resolved.equals("pdf.css"))) {
			return new CSSResource(new PageFormatToCSS(pdfPageFormat).getCSSStream());
		}
		return super.getCSSResource(uri);
	}
}
