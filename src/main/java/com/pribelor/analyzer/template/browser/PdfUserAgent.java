/*
 * Flying Saucer user agent for PDF output. When a stylesheet URI names pdf.css, it returns a
 * generated @Page stylesheet built from a PageFormat; other stylesheets go to the base agent.
 * Images are loaded once per resolved URI and cached. A .pdf image becomes a PDFAsImage sized from
 * its first page, and any other image is scaled from pixels to output dots. setSharedContext must
 * be called before a non-PDF image is loaded, because the scaling reads _sharedContext.
 */
package com.pribelor.analyzer.template.browser;

import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextFSImage;
import org.xhtmlrenderer.pdf.ITextOutputDevice;
import org.xhtmlrenderer.pdf.PDFAsImage;
import org.xhtmlrenderer.resource.CSSResource;
import org.xhtmlrenderer.resource.ImageResource;
import org.xhtmlrenderer.swing.NaiveUserAgent;
import org.xhtmlrenderer.util.XRLog;

public class PdfUserAgent extends NaiveUserAgent {

	private static final int IMAGE_CACHE_CAPACITY = 32;
	
	private SharedContext _sharedContext;	
	private ITextOutputDevice _outputDevice;
	
	/**
	 * Read once when the agent is created; setPdfPageFormat replaces it afterwards.
	 */
	private PageFormat pdfPageFormat = STCExploreFrame.getPrintPageFormat();
	
	public PdfUserAgent(ITextOutputDevice outputDevice) {
		super(IMAGE_CACHE_CAPACITY);
		_outputDevice = outputDevice;
	}
	
	@Override
	public CSSResource getCSSResource(String uri) {
			
		URL uriUrl = null;
		
		try {
			uriUrl = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A malformed URI yields no stylesheet at all, not even the base agent's.
			return null;
		}
		
		//test for CSS file used by PDF renderer
	
		String uriFileName[] = uriUrl.getFile().split("/");
		
		// Only the last path segment is compared, ignoring case, so any directory holding a file
		// named PDF.CSS or pdf.css gets the generated page CSS instead of the file's contents.
		if(uriFileName[uriFileName.length-1].equalsIgnoreCase("pdf.css")) {
			PageFormatToCSS pgToCSS = new PageFormatToCSS(getPdfPageFormat());
		    return new CSSResource(pgToCSS.getCSSStream());
		} else {
			//the uri is not the PDF CSS resource so return the default method
			return super.getCSSResource(uri);
		}
	}
	
	
	 /**
     * @return a parsed ImageResource
     */
	@Override
	public ImageResource getImageResource(String uri) {
        InputStream is = null;
        ImageResource ir = null;
        uri = resolveURI(uri);
        // The cache key is the resolved URI, so relative and absolute forms of one image share an
        // entry.
        ir = (ImageResource)_imageCache.get(uri);
        if (ir == null) {
            is = resolveAndOpenStream(uri);
            if (is != null) {
                try {
                	URL url = new URL(uri);
                    if (url.getPath() != null && url.getPath().toLowerCase().endsWith(".pdf")) {
                        PdfReader reader = _outputDevice.getReader(url);
                        PDFAsImage image = new PDFAsImage(url);
                        // Page 1's size, including its rotation, is in points; multiplying by dots
                        // per point gives device units, e.g. 612pt at 20 dots per point gives
                        // 12240.
                        Rectangle rect = reader.getPageSizeWithRotation(1);
                        image.setInitialWidth(rect.getWidth() * _outputDevice.getDotsPerPoint());
                        image.setInitialHeight(rect.getHeight() * _outputDevice.getDotsPerPoint());
                        ir = new ImageResource(image);
                    } else {
                        Image image = Image.getInstance(url);
                        scaleToOutputResolution(image);
                        ir = new ImageResource(new ITextFSImage(image));
                    }
                    // Only successful loads are cached, so a failed URI is tried again on the next
                    // call.
                    _imageCache.put(uri, ir);
                } catch (BadElementException e) {
                    XRLog.exception("Can't read image file; unexpected problem for URI '" + uri + "'", e);
                } catch (IOException e) {
                    XRLog.exception("Can't read image file; unexpected problem for URI '" + uri + "'", e);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) { /* do nothing */ }
                }
            }
        }
        // A missing or unreadable image gives an empty ImageResource rather than null.
        if (ir == null) {
            ir = new ImageResource(null);
        }
        return ir;
    }
    
    private void scaleToOutputResolution(Image image) {
        // A 100-pixel-wide image at 20 dots per pixel is scaled to 2000 dots.
        float factor = _sharedContext.getDotsPerPixel();
        image.scaleAbsolute(image.getPlainWidth() * factor, image.getPlainHeight() * factor);
    }

	public SharedContext getSharedContext() {
		return _sharedContext;
	}

	public void setSharedContext(SharedContext context) {
		this._sharedContext = context;
	}
	
	public void setPdfPageFormat(PageFormat pdfPageFormat) {
		// A null format falls back to the frame's print format, so the field is never set to null
		// here.
		if (null == pdfPageFormat ) {
			this.pdfPageFormat = STCExploreFrame.getPrintPageFormat();
		} else {
			this.pdfPageFormat = pdfPageFormat;
		}
	}

	public PageFormat getPdfPageFormat() {
		return pdfPageFormat;
	}

}
