package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.PdfWorker;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * Base for PDF generators. Subclasses supply the pages, their sizes and their drawing. This class
 * owns the iText document, the writer and the per-page template.
 */
public abstract class PdfExporter implements Pageable {


    /**
     * portrait page type
     */
	 	public final static int PORTRAIT_PAGE = 0;

		/**
		 * landscape page type
		 */
	 	public final static int LANDSCAPE_PAGE = 1;

    /**
     * String array for all page types
     */
	 	public final static String[] PAGE_TYPES = { "Portrait" ,  "Landscape" };

    /**
     * flag: if on first page
     */
	 	protected transient boolean mIsFirstPage = true;
	 	protected transient Document mDocument = null;
	 	protected transient File mFile = null;
		protected transient int iiPageCurrent;
		/**
		 * prefs to persist the preferences
		 */
	 	protected transient Preferences prefs = null;

		private transient com.lowagie.text.pdf.BaseFont mHelv = null;
	 	protected transient Graphics2D mGraphics2D = null;

	 	protected transient PdfContentByte mContentByte = null;
	 	protected transient PdfTemplate mPdfTemplate = null;
	 	protected transient PdfWriter mPdfWriter = null;
		protected transient PdfExporterPageSetup mPageSetup = null;
		protected transient PageableTemplatePainter painter;

    /**
     * construct a generator
     */

		public PdfExporter(){
				prefs = Preferences.userNodeForPackage(getClass());
				try{
						this.mHelv = com.lowagie.text.pdf.BaseFont.createFont("Helvetica", "Cp1252", false);
				}
				catch(Exception _x){
						// font stays null
				}
		    this.mIsFirstPage = true;
		}
		
		/**
		 * Flushes the page, which actually writes it to the PDF output stream
		 * This method should be called after every page created                                                                                 
		 */
		protected void flushPage() {
				if (mGraphics2D != null)
				{
					mGraphics2D.dispose();
					mGraphics2D = null;
				}
				if (mContentByte != null && mPdfTemplate != null)
				{
					// The template is created at page size, so placing it at 0,0 covers the whole
					// page.
					mContentByte.addTemplate(mPdfTemplate, 0, 0);
					mContentByte = null;
					mPdfTemplate = null;
				}
		}

	/**
	 * Creates a new page and returns the Graphics2D instance
	 * @param theWidth width of the page
	 * @param theHeight height of the page
	 * @return graphics instance for this page
	 * @throws Exception
	 */
	public Graphics2D createPage(int theWidth, int theHeight)
		throws Exception 
	{
		// Finishes the previous page first so its drawing lands on that page and not the new one.
		flushPage();
		Rectangle pageRect = new Rectangle(theWidth, theHeight);
		
		iiPageCurrent++;
		// The first call creates the document and writer on mFile, so mFile must already be set.
		// The page event is registered before open so every page end is seen.
		if (this.mIsFirstPage)
		{
			this.mDocument = new Document(pageRect);
			this.mPdfWriter = PdfWriter.getInstance(this.mDocument, new FileOutputStream(this.mFile));

			// page event handler to stamp the header and footers
			mPdfWriter.setPageEvent(new PdfPageEvents(mPageSetup));

			this.mDocument.open();
			this.mIsFirstPage = false;
		}
		else
		{
			// The size must be set before newPage(), since it only applies to pages started
			// afterwards.
			this.mDocument.setPageSize(pageRect);
			this.mDocument.newPage();
			this.mDocument.setMargins(0, 0, 0, 0);
		}
		java.awt.Rectangle r = new java.awt.Rectangle(theWidth, theHeight);

		this.mContentByte = mPdfWriter.getDirectContent();
		this.mPdfTemplate = this.mContentByte.createTemplate(r.width, r.height);
		this.mGraphics2D = this.mPdfTemplate.createGraphics(r.width, r.height,
				new DefaultFontMapper());
				return mGraphics2D;
	}

	protected abstract Iterator getPageIterator(PdfWorker worker);
	protected abstract int getPageWidth(Object page);
	protected abstract int getPageHeight(Object page);

	/**
	 * Called for each page of the generated PDF to paint any necessary data
	 * into the Graphics2D.
	 *
	 * @param g2d The Graphics2D to be painted.
	 * @param page An Object that tells us what page we're supposed to be painting.
	 */
	protected abstract void paint(Graphics2D g2d, Object page);


    /**
     * Generate a PDF for <code>file</code>.
     */
	 	public void generate(File file, PdfWorker worker) throws IOException {
	 			this.mFile = file;
	 			this.mIsFirstPage = true;
	 			this.mDocument = null;
	 			this.iiPageCurrent = 0;
				// Kept after the loop so the closing blank page takes the last page's size. With
				// an empty iterator it stays null.
				Object page = null;
				try{
						// Now call subclass-related page iterator
			   		Iterator it = getPageIterator(worker);
						while(it.hasNext()){
								page = it.next();
								// and call our createPage to make it
			    			Graphics2D g2d = createPage(getPageWidth(page), getPageHeight(page));
								// and call subclass-overridden method to draw the page
								paint(g2d, page);

								/**
								 * Table pages get longer if data covers several pages
								 */
								if(null != painter){
										painter.doContinuationPages();
								}
								/**
								 * progress...
								 */
								if(null != worker)
										worker.incrementProcessedCount();

								// Cancelling is checked after the page is counted. A cancelled run
								// still gets the blank page and the close.
								if(null != worker)
										if(worker.isCancelled()){
												break;
										}
						} // end while
						// now, add blank page
						Graphics2D g2d = createPage(getPageWidth(page), getPageHeight(page));
						AddBlankPage(g2d, page);
			      // createPage only flushes the previous page, so the last page needs this
			      // explicit flush.
			      flushPage();
	 			}
				catch(IOException ioe){
						// I/O failures are printed and rethrown, so the caller can tell a failed
						// save from a finished one.
						ioe.printStackTrace();
						throw ioe;
				}
				catch(Exception se){
						// Other failures are printed, not rethrown.
						se.printStackTrace();
				}
				finally{
						// Closing also runs after a failure, unless no page was ever created.
						if (this.mDocument != null)
						{
								this.mDocument.close();
						}
				}
	 	}

    /**
     * get customized user page size base on option
     */
	 	public static java.awt.Rectangle getPageSize(int type){
        // Any type other than the two constants returns an empty rectangle. With iText's default
        // 36-point margins, portrait Letter (612x792) gives x 36, y 36, 540x720; landscape gives
        // 720x540.
        java.awt.Rectangle rect = new java.awt.Rectangle();
        Document doc = null;
	 			if(type == PORTRAIT_PAGE){
		            doc = new Document(PageSize.LETTER);
	 			}
			 	else if ( type == LANDSCAPE_PAGE ){
		            doc = new Document(PageSize.LETTER.rotate());
	 			}
	 			if (doc!=null){
		            rect.x = (int)doc.left();
		            rect.y = (int)doc.bottom();
		            rect.width = (int)doc.right() - rect.x;
		            rect.height = (int)doc.top() - rect.y;
	 			}
	 			return rect;
	 	}
	 	
    /**
     * prompt user for page size option
     * @param file: File
     * @throws IOException 
     */
	 	public void doPrompt(File file, PdfWorker worker) throws IOException {
            try{
					// The setup is kept across calls so footer choices persist. display blocks
					// until the modal dialog is closed, and generation runs only after that.
					if(null == mPageSetup){
		                mPageSetup = new PdfExporterPageSetup(null, true);
						mPageSetup.display(null);
					}
					else{
						mPageSetup.display(null);
					}
			    	generate(file, worker);
	            }
	            catch(IOException e){
	                    throw e;
	            }
	            catch(Exception e){
	                    e.printStackTrace();
	            }
	 	}


    // AddBlankPage
	public boolean AddBlankPage(Graphics2D g2d, Object page){
		// Draws straight onto the page's content byte, not the template. It relies on createPage
		// having just set mContentByte and must run before flushPage clears it.
		float fontSize = 48.0f;
		float rotation = 45;
		
		PdfGState gstate = new PdfGState();
		gstate.setFillOpacity(0.3f);
		gstate.setStrokeOpacity(0.3f);
		// Save and restore keep the 0.3 opacity and red fill from affecting later drawing.
		this.mContentByte.saveState();
		this.mContentByte.setGState(gstate);
		this.mContentByte.setColorFill(Color.red);
        this.mContentByte.beginText();
        this.mContentByte.setFontAndSize(this.mHelv, fontSize);
        // The last argument is the rotation in degrees, so "Blank" runs diagonally through the
        // page centre.
        this.mContentByte.showTextAligned(Element.ALIGN_CENTER, "Blank", this.mDocument.getPageSize().getWidth()/2f, this.mDocument.getPageSize().getHeight()/2f, rotation);
        this.mContentByte.endText();
        this.mContentByte.restoreState();

        return false;
	} // AddBlankPage()

	public void SetPdfPageSetup(PdfExporterPageSetup p_PageSetup){
		this.mPageSetup = p_PageSetup;
	}	
/** test main entry
 * @param args
 */
	public static void main(String[] args) {

    	System.out.println(PdfExporter.getPageSize(PORTRAIT_PAGE));
    	System.out.println(PdfExporter.getPageSize(LANDSCAPE_PAGE));


    }

}
