/*
 * Writes a template's layout pages as a tabbed HTML report into a target directory: an index.html
 * whose pages become panels switched by an inline script, a stylesheet copied from this class's
 * resources, and JPEG files for images and charts under an images subdirectory. generate fixes the
 * order of calls: init creates the images directory and copies the stylesheet, startDocument opens
 * the writer and emits the head and tab links, each layout page is then rendered into its own div,
 * and endDocument closes the writer. The rendering methods share mWriter, mTargetDirectory and
 * mTemplateData, so they only work after init and startDocument have run. Iterating layouts become
 * stacked virtual pages or grids of a single graph.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.html.table.HTMLReportTable;
import com.pribelor.analyzer.sqlite.HtmlWorker;
import com.lowagie.text.Rectangle;
import com.jalririx.tc.core.log.Log;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.jfree.chart.JFreeChart;

public class TemplateToHTML
{
	/**
	 * Loaded as a resource relative to this class's package, copied beside index.html, and linked
	 * from the head by this bare name, so the link resolves only while both files stay in the same
	 * directory.
	 */
	public static final String CSS_FILENAME = "templateReport.css";
	public static final String ROOT_FILE = "index.html";
	public static final String IMAGES_DIRECTORY = "images";

	/**
	 * Source of the layout pages, graphs, tables and substitutions; set once by the constructor
	 * and read by every rendering step.
	 */
	protected transient TemplateData mTemplateData = null;
	
	//Files and directories
    protected transient File mTargetDirectory = null;
	/**
	 * Set by startDocument; always the target directory plus index.html.
	 */
	protected transient String mIndexFilePath = null; 
	/**
	 * Ends with a separator; init uses it only to create the directory, while image paths
	 * elsewhere are rebuilt from IMAGES_DIRECTORY.
	 */
	protected transient String mImagesPath = null;
	/**
	 * Null until startDocument opens it; every add method writes through it, and endDocument
	 * closes it.
	 */
	protected transient PrintWriter mWriter = null;

	public TemplateToHTML(TemplateData iTemplateData)
	{
		mTemplateData=iTemplateData;
	}
	/**
	 * Throws NullPointerException if called before init has set mTargetDirectory; the canonical
	 * form turns a relative directory into an absolute path.
	 */
	public String getTargetDirectory() 
			throws IOException {
			return mTargetDirectory.getCanonicalPath();
	}

	/**
	 * mkdir creates only the last path component, so the target directory must already exist for
	 * the images directory to be made. copyFile catches any failure of the copy itself and only
	 * prints it, so init carries on without the stylesheet.
	 */
	protected void init(File iTargetDirectory) throws IOException {
		
		mTargetDirectory = iTargetDirectory;
		mImagesPath = this.getTargetDirectory() + File.separator + IMAGES_DIRECTORY + File.separator;
		File files = new File(mImagesPath);
		if (!files.exists()) {
			files.mkdir();
		   }
		
		URL fileUrl = this.getClass().getResource(CSS_FILENAME);
		String outputFileName = this.getTargetDirectory() + File.separator + CSS_FILENAME;
		copyFile(fileUrl, new File(outputFileName));
	}
	
	/**
	 * Replaces any existing index.html. Tab i calls showPanel with 'panel' + i, matching the div
	 * ids that generate writes in the same page order, and only the first tab gets id tab0 so the
	 * body onload can select it. The href is never followed because showPanel returns false.
	 */
	protected PrintWriter startDocument() throws IOException {
		
		mIndexFilePath = this.getTargetDirectory() + File.separator + ROOT_FILE;
		File file = new File(mIndexFilePath);
		mWriter = new PrintWriter(new FileWriter(file));
		mWriter.println("<html>");
		mWriter.println("");
		addHead();
		mWriter.println("");
		mWriter.println("");
		mWriter.println("  <!-- Reported generated from template: "+ mTemplateData.mSourceFile.getName() + " -->");
        mWriter.println("  <body onload=\"showPanel(document.getElementById('tab0'), 'panel0');\" >");			//open 'body'
        mWriter.println("");
        // Counts pages so each tab's panel name lines up with the panel index generate uses.
        int i = 0;
        for(Object j: mTemplateData.getLayoutPages()){
        	if(i == 0){
        		mWriter.println("<A class=tab id=tab0 onclick=\"return showPanel(this, 'panel0');\" href=\"/\">" + ((NamedLayout)j).getName() + "</A>");
        	}
        	else{
        		mWriter.println("<A class=tab onclick=\"return showPanel(this, 'panel"+i+"');\" href=\"/\">" + ((NamedLayout)j).getName() + "</A>");
        	}
        	i++; 
        }
		
        return(mWriter);
	}

	/**
	 * Builds the script's list of panel ids, one per layout page, comma separated: with three
	 * pages it yields 'panel0','panel1','panel2'. showPanel clears the previous tab's highlight,
	 * highlights the clicked one, and hides every listed panel except the named one. Must run
	 * after mWriter is opened.
	 */
	protected void addHead(){
		StringBuffer bufferedList = new StringBuffer();
		int tabMax = mTemplateData.getLayoutPages().size();
		for(int i = 0; i < tabMax; i++){
			if(i != 0){
				bufferedList.append(",");
			}
			bufferedList.append("'panel"+i+"'");
		}
		String panelList = bufferedList.toString();

		mWriter.println("  <head>");
		mWriter.println("    <link rel=\"stylesheet\" type=\"text/css\" title=\"default\" href=\"" + CSS_FILENAME + "\">");
		mWriter.println("    <SCRIPT language=JavaScript type=text/javascript>");
		mWriter.println("      var panels = new Array(" + panelList +");");
		mWriter.println("      var selectedTab = null;");
		mWriter.println("      function showPanel(tab, name)");
		mWriter.println("      {");
		mWriter.println("        if (selectedTab)");
		mWriter.println("        {");
		mWriter.println("          selectedTab.style.backgroundColor = '';");
		mWriter.println("          selectedTab.style.paddingTop = '';");
		mWriter.println("          selectedTab.style.paddingBottom = '';");
		mWriter.println("        }");
		mWriter.println("        selectedTab = tab;");
		mWriter.println("        selectedTab.style.backgroundColor = 'white';");
		mWriter.println("        selectedTab.style.paddingTop = '6px';");
		mWriter.println("        for(i = 0; i < panels.length; i++)");
		mWriter.println("        {");
		mWriter.println("          document.getElementById(panels[i]).style.display = (name == panels[i]) ? 'block':'none';");
		mWriter.println("        }");
		mWriter.println("        return false;");
		mWriter.println("      }");
		mWriter.println("    </SCRIPT>");
		mWriter.println("    <title>Jalririx TestCenter Results Reporter</title>"); 
		mWriter.println("  </head>");				
	}
	
	/**
	 * Closing the writer is what flushes index.html to disk; generate calls this even after a page
	 * fails.
	 */
	protected void endDocument() {						
		mWriter.println("");
		mWriter.println("  </body>");
		mWriter.println("");
		mWriter.println(""); 
		mWriter.println("</html>");
		mWriter.close();		  
	}
	
	/**
	 * IOException from init or startDocument leaves the method before any page is written. Once
	 * the document is started, any exception from the page loop is printed and ends the loop, and
	 * endDocument still runs so the file gets its closing tags.
	 */
	public void generate(File targetDirectory, HtmlWorker worker) throws IOException
	{
		init(targetDirectory);
		
		startDocument();
		Substitutions substitutions = mTemplateData.createSubstitutions();
		try {
			boolean firstPage = true;
			int i = 0;
			for(Object j: mTemplateData.getLayoutPages()){
				new Rectangle(((NamedLayout)j).mWidth, ((NamedLayout)j).mHeight);
				
				try { 
					// Equal width and height count as portrait; a page of 800 by 600 becomes
					// landscapePage.
					String orientation = "portraitPage";
					if(((NamedLayout)j).getWidth() > ((NamedLayout)j).getHeight()){
						orientation = "landscapePage";
					}
					if (firstPage) {
						mWriter.println("    <!-- First page of the report (name: " + ((NamedLayout)j).getName() + ") -->");
						// The id panel + i is the name that addHead's array and the tab links
						// refer to.
						mWriter.println("    <div page: " + orientation + " class=panel id=panel" + i + ">");
					} else {
						mWriter.println();
						mWriter.println();
						mWriter.println();
						mWriter.println("    <!-- Next page of the report (name: " + ((NamedLayout)j).getName() + ") -->");
						mWriter.println("    <div page: " + orientation + " class=panel id=panel" + i + ">");
					}
					renderNamedLayout((NamedLayout)j, substitutions, i);
					mWriter.println("    </div>");
				} catch (IOException pe) {
					pe.printStackTrace();
					mWriter.println("    </div>");
				}
				firstPage = false;
				i++;
				// Progress is counted once per page and cancellation is only checked after a page
				// is finished, so the last written panel is complete and the document is still
				// closed. The worker is null when called from main.
				if(worker != null){
					worker.incrementProcessedCount();
					if (worker.isCancelled()) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		endDocument();
	}
	
	/**
	 * Only the multi-line form carries width and height. The text is written as given, so
	 * multi-line text arrives with its newlines already turned into br tags.
	 */
	protected void addTextHTML(Boolean iMultiLine, String iName, String iText, int iSize, String iColor, int iX, int iY, int iWidth, int iHeight){
		mWriter.println();
		if(!iMultiLine){
			mWriter.println("      <!-- Text Content (x: " + iX + " y: " + iY + " name: " + iName + ") -->");
			mWriter.println("      <div class=\"layoutContent\" id=\"" + iName + "\" style=\" top:" + iY + ";left:" + iX + "\">");
		}
		else{
			mWriter.println("      <!-- Multi Text Content (x: " + iX + " y: " + iY + " name: " + iName + ") -->");
			mWriter.println("      <div class=\"layoutContent\" id=\"" + iName + "\" style=\" top:" + iY + ";left:" + iX + "\" height = \"" + iHeight + "\" width = \"" + iWidth + "\">");
		}
		mWriter.println("        <span id=\"_1\" style=\"font-size:" + iSize + "px\">");
		mWriter.println("          <font face =\"helvetica, Arial, Helvetica, sans-serif\" color=\"" + iColor + "\">" + iText + "</font>");
		mWriter.println("        </span>");
		mWriter.println("      </div>");
	}

	/**
	 * The image source is the path relative to index.html that generateAndAddGraph built, so the
	 * page finds the JPEG beside it.
	 */
	protected void addGraphHTML(String iName, String iImageLoc, int iX, int iY, int iWidth, int iHeight){
		mWriter.println();
		mWriter.println("      <!-- Graph Content (x: " + iX + " y: " + iY + " name: " + iName + ") -->");
		mWriter.println("      <div class=\"layoutContent\" id=\"" + iName + "\" style=\" top:" + iY + ";left:" + iX + "\">");
		mWriter.println("        <img name=\"" + iName + "\" src=\"" + iImageLoc + "\" height = \"" + iHeight + "\" width = \"" + iWidth + "\" border=\"0\">");
		mWriter.println("      </div>");		
	}	
	
	protected void addImageHTML(String iName, String iImageLoc, int iX, int iY, int iWidth, int iHeight){
		mWriter.println();
		mWriter.println("      <!-- Image Content (x: " + iX + " y: " + iY + " name: " + iName + ") -->");
		mWriter.println("      <div class=\"layoutContent\" id=\"" + iName + "\" style=\" top:" + iY + ";left:" + iX + "\">");
        mWriter.println("        <img name=\"" + iName + "\" src=\"" + iImageLoc + "\" height = \"" + iHeight + "\" width = \"" + iWidth + "\" border=\"0\">");
        mWriter.println("      </div>");
	}

	/**
	 * The table markup is printed as given, with no newline added, since HTMLReportTable already
	 * supplies its own indentation and lines.
	 */
	protected void addTableHTML(String iName, String iTable, int iX, int iY)
	{
		mWriter.println();
		mWriter.println("      <!-- Table Content (x: " + iX + " y: " + iY + " name: " + iName + ") -->");
		mWriter.println("      <div class=\"tableLayoutContent\" id=\"" + iName + "\" style=\" top:" + iY + ";left:" + iX + "\">");
        mWriter.print(iTable);
        mWriter.println("      </div>");
	}
	
    /**
     * Render a NamedLayout, one virtual page per iteration when the layout iterates.
     * @param iNamedLayout
     * @param iSubstitutions
     * @param iCurrentTab
     * @throws IOException 
     */
    protected void renderNamedLayout(NamedLayout iNamedLayout,
                             Substitutions iSubstitutions,
                             int             iCurrentTab)
    throws IOException
    {
        // figure out how many virtual pages we have
        int virtualPageCount = TemplatePainter.computeVirtualPageCount(mTemplateData, iNamedLayout);

        // A layout with an iterate element yields computeVirtualPageCount copies; each copy is
        // shifted down by the page height below a 60 pixel top offset. With a height of 500,
        // virtual page 2 starts at y = 60 + 2 * 500 = 1060.
        if (TemplatePainter.hasIterate(iNamedLayout)) {
            // The cast assumes every iterating layout is a NamedLayoutPage.
            NamedLayoutPage layoutPage = (NamedLayoutPage)iNamedLayout;
            GraphLayoutContent graphLayoutContent = TemplatePainter.findIterateElement(mTemplateData, iNamedLayout);

            // we need to create an instance of the page for each virtual page
            int pageHeight = layoutPage.getHeight();

            for(int pageIndex = 0;
                pageIndex < virtualPageCount;
                ++pageIndex)
            {
                // The duplicate iterate type repeats the whole page once per iteration; any other type places
                // iterations in a grid.
                if (layoutPage.mIterateType == NamedLayoutPage.DUPLICATE_ITERATE_TYPE)
                	renderVirtualPage(iNamedLayout,
                			iSubstitutions,
                			pageIndex,
                			0,
                			60 + pageIndex * pageHeight, iCurrentTab);
            	else
            		renderGridPage(iNamedLayout,
                			iSubstitutions,
                			graphLayoutContent,
                			pageIndex,
                			0,
                			60 + pageIndex * pageHeight, iCurrentTab);
            }
        }
        else {
            // easy case - a single virtual page
            renderVirtualPage(iNamedLayout,
                              iSubstitutions,
                              0,
                              0,
                              60, iCurrentTab);
        }
    }

	// lay the iterated graph out in a grid, one cell per iteration,
    // then restore its original location and size
	 protected void renderGridPage(NamedLayout iNamedLayout, Substitutions iSubstitutions,
                                  GraphLayoutContent iGraphLayoutContent, 
                                  int iCurrentPage, int x, int y, int iCurrentTab
                                  )
    throws IOException
    {
        // Without template data, layout or iterate graph nothing is written for this virtual page.
        if (mTemplateData != null && iNamedLayout != null && iGraphLayoutContent != null)
        {
        	int edgeWidth = 10;
        	int edgeHeight = 10;
        	NamedLayoutPage layoutPage = (NamedLayoutPage) iNamedLayout;
        	
        	// Each grid page shows gridSize iterations: with a grid size of 6, page 1 covers
        	// iterations 6 to 11, and if only 9 exist lastIteration is clipped to 9, so cells for
        	// 9, 10 and 11 stay blank.
        	int firstIteration = iCurrentPage * layoutPage.getGridSize();
            int lastIteration = (firstIteration + layoutPage.getGridSize());
            
            int totalIterations = TemplatePainter.computeIterationCount(mTemplateData, iGraphLayoutContent);
            if (lastIteration > totalIterations) {
                lastIteration = totalIterations;
            }
            
            // The graph element is shared with the template, so its position and size are saved
            // here and restored after the grid, letting later renders see the template values.
            int originalX = iGraphLayoutContent.mX;
            int originalY = iGraphLayoutContent.mY;
            int originalWidth = iGraphLayoutContent.mWidth;
            int originalHeight = iGraphLayoutContent.mHeight;
        	// Columns share the page width after an edge of 10 before, between and after them:
        	// width 800 with 3 columns gives (800 - 40) / 3 = 253, with integer division dropping
        	// remainders. A row or column count of zero throws ArithmeticException, which only
        	// generate's outer catch handles.
        	int fixedWidth = (layoutPage.mWidth - (edgeWidth * (layoutPage.mGridColumns + 1))) / (layoutPage.mGridColumns);
        	int fixedHeight = (layoutPage.mHeight - (edgeHeight * (layoutPage.mGridRows + 1))) / (layoutPage.mGridRows);
        	iGraphLayoutContent.mWidth = fixedWidth;
        	iGraphLayoutContent.mHeight = fixedHeight;
    		int counter = firstIteration;

        	// Render graphs on one layout
        	for (int currentRow=0; currentRow<layoutPage.mGridRows; currentRow++) {
        		for (int currentColumn=0; currentColumn<layoutPage.mGridColumns; currentColumn++) {
        			// Column 2 of that example starts at 2 * (253 + 10) + 10 = 536; rows work the
        			// same way with the fixed height.
        			int gridX = (currentColumn * (fixedWidth + edgeWidth) + edgeWidth);
        			int gridY = (currentRow * (fixedHeight + edgeHeight) + edgeHeight);
        			iGraphLayoutContent.mX = gridX;
        			iGraphLayoutContent.mY = gridY;
        			// The counter advances for every cell, so the cells past the last iteration
        			// are left empty rather than reused.
        			if (counter < lastIteration) {
        				generateAndAddGraph(iGraphLayoutContent, iSubstitutions, counter, x, y, iCurrentTab);
        			}
        			else {
        				// blank, this is an incomplete grid page
        			}
        			counter++;
        		}
        	}
        	
        	// reset size and location
        	iGraphLayoutContent.mX = originalX;
        	iGraphLayoutContent.mY = originalY;
        	iGraphLayoutContent.mWidth = originalWidth;
        	iGraphLayoutContent.mHeight = originalHeight;
        }
        else
        {
            // no template, no printing
        }

    }
    
    /**
     * Contents are scanned four times so the output groups elements by kind: images on pass 0,
     * graphs on 1, text on 2, tables on 3. The virtual page index reaches only graphs, as their
     * iteration index; every other element is repeated unchanged on each virtual page.
     */
    protected void renderVirtualPage(NamedLayout iNamedLayout, Substitutions iSubstitutions, int iVirtualPage, int x, int y, int iCurrentTab ) 
    throws IOException
    {
        if (iNamedLayout != null)
        {
            // four passes: images, then graphs, then text, then tables
            for(int pass=0; pass<4; pass++)
            {
                for(LayoutContent layoutContent : (Iterable<LayoutContent>) iNamedLayout.getContents()) {
                	Boolean isMultiText = false;
                	
                    // Only the first matching branch runs, so the order of these checks decides
                    // which kind an element is written as.
                    if (layoutContent instanceof MultiTextContent && pass == 2)
                    {
                    	isMultiText = true;

                        MultiTextContent multiTextContent = (MultiTextContent) layoutContent;
                        String text = iSubstitutions.doSubstitutions(multiTextContent.mText);
                        String color = iSubstitutions.doSubstitutions(multiTextContent.getColor());
                       	// The replacement runs after substitution, so newlines coming from
                       	// substituted values also break lines.
                       	text = text.replaceAll("\n", "<br/>");
                        addTextHTML(isMultiText, multiTextContent.mName, text, multiTextContent.mSize, color, x+multiTextContent.mX, y+multiTextContent.mY, multiTextContent.mWidth, multiTextContent.mHeight);
                    }
                    else if (layoutContent instanceof TextContent && pass == 2)
                    {
                    	TextContent textContent = (TextContent) layoutContent;
                        String text = iSubstitutions.doSubstitutions(textContent.mText);
                        String color = iSubstitutions.doSubstitutions(textContent.getColor());
                       	addTextHTML(isMultiText, textContent.mName, text, textContent.mSize, color, x+textContent.mX, y+textContent.mY, textContent.mWidth, textContent.mHeight);
                    }
                    else if (layoutContent instanceof ImageContent && pass == 0)
                    {
                    	ImageContent imageContent = (ImageContent) layoutContent;
                    	// Elements without an image are skipped; the file is named after the
                    	// element, so two images with the same name write to the same file.
                    	if(imageContent.mImage != null){
                            String imageLocation = IMAGES_DIRECTORY + File.separator + imageContent.mName + ".jpg";
                            String imageFile = this.getTargetDirectory() + File.separator + imageLocation;
                            generateJPEGFile2((BufferedImage)imageContent.mImage, new File(imageFile));
                            addImageHTML(imageContent.mName, imageLocation, imageContent.mX+x, imageContent.mY+y, imageContent.mWidth, imageContent.mHeight);
                    	}
                    }
                    else if (layoutContent instanceof TableLayoutContent && pass == 3)
                    {
                        TableLayoutContent tlc = (TableLayoutContent)layoutContent;

                        // page it out w/the tlc data
                        TableData tableData = mTemplateData.getTableWithName(tlc.mTableName);
                        
                        // A table name with no match in the template is skipped, and a table that
                        // fails to render is printed and skipped, so the other elements on the
                        // page are still written.
                        if (tableData != null){
                            RenderableTable report;
							try {
								
								report = tableData.getRenderableTable(iSubstitutions);

	                            // convert the report to html table
	                            String table = HTMLReportTable.transform(report, "        ", false);
	                            addTableHTML(tlc.mName, table, tlc.mX+x, tlc.mY+y);
							} catch (Exception e) {
								e.printStackTrace();
							}
                        }
                    }
                    else if (layoutContent instanceof GraphLayoutContent && pass == 1)
                    {
                        GraphLayoutContent gc = (GraphLayoutContent)layoutContent;
                        generateAndAddGraph(gc, iSubstitutions, iVirtualPage, x, y, iCurrentTab);
                    }
                }
            }
        }
    }
    
    /**
     * Writes nothing when the graph name has no match or the graph object is not a JFreeChart. The
     * file name joins element name, tab and iteration, so chart on tab 2 at iteration 5 becomes
     * chart_2_5.jpg and iterations never overwrite each other. Any exception, including a bad
     * image size, is printed and the graph is left out.
     */
    protected void generateAndAddGraph( GraphLayoutContent iGraphLayoutContent,
                                                Substitutions iSubstitutions,
                                                int iIndex,
                                                int x,
                                                int y, int iCurrentTab)
    {
        GraphData gd = mTemplateData.getGraphWithName(iGraphLayoutContent.mGraphName);
        if (gd != null)
            {
                try
                {
                    ImageFactory imageFactory = gd.createGraph(iSubstitutions, iIndex);
                    if (imageFactory.getGraphObject() instanceof JFreeChart)
                    	{
                            JFreeChart freeChart = (JFreeChart) imageFactory.getGraphObject();
                            String imageLocation = IMAGES_DIRECTORY + File.separator + iGraphLayoutContent.mName+"_" + iCurrentTab + "_" + iIndex + ".jpg";
                            String imageFile = this.getTargetDirectory() + File.separator + imageLocation;
                            
                            // create an image
                            drawImageFromChart(freeChart, iGraphLayoutContent.mWidth, iGraphLayoutContent.mHeight, imageFile);
                            addGraphHTML(iGraphLayoutContent.mName, imageLocation, iGraphLayoutContent.mX+x, iGraphLayoutContent.mY+y, iGraphLayoutContent.mWidth, iGraphLayoutContent.mHeight);
                    	}
                }
                
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
    }
    
    /**
     * Draws the chart at the element's pixel size into an RGB image with no alpha; a width or
     * height of zero or less makes BufferedImage throw, which generateAndAddGraph catches. A
     * failed save is only logged, and the caller still writes the img tag.
     */
    private void drawImageFromChart(JFreeChart iFreeChart, int iWidth, int iHeight, String iImageFile){
		// create an image
		BufferedImage image = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = image.createGraphics();
		iFreeChart.draw(graphics2D, new Rectangle2D.Double(0, 0, iWidth, iHeight));
		graphics2D.dispose();
		try {
			generateJPEGFile2(image, new File(iImageFile));
		} catch (IOException e) {
			Log.debug("Exception while saving image from graph in HTML export " + e);
		}
    }
    
    /**
     * Takes the first JPEG writer ImageIO offers and writes at quality 1.0, the highest setting.
     */
    public void generateJPEGFile2(BufferedImage iBufferedImage, File iImageFileName) throws IOException {

        ImageWriter writer = null;
        Iterator iter = ImageIO.getImageWritersByFormatName("jpg");
        if (iter.hasNext()) {
            writer = (ImageWriter)iter.next();
        }

        ImageOutputStream ios = ImageIO.createImageOutputStream(iImageFileName);
        try {
        writer.setOutput(ios);

        JPEGImageWriteParam param = new JPEGImageWriteParam(Locale.getDefault());
        // Explicit mode must be set first, since setCompressionQuality throws
        // IllegalStateException under any other mode.
        param.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(1.0F);

        writer.write(null, new IIOImage(iBufferedImage, null, null), param);
        ios.flush();
        } finally {
        writer.dispose();
        ios.close();
        }
    }

    
    /**
     * Copies in 1024-byte chunks, writing only the count each read returned so the last partial
     * chunk is exact. Errors are printed, not thrown, and both streams are closed either way.
     */
    protected void copyFile(URL in, File dest){
		 
    	InputStream fis = null;
    	FileOutputStream fos = null;
    	try {
			fis = in.openStream();
			fos = new FileOutputStream(dest);
		    byte[] buf = new byte[1024];
		    int i = 0;
		    while ((i = fis.read(buf)) != -1) {
		    	fos.write(buf, 0, i);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
	        if (fis != null) try { fis.close(); } catch (Exception e) {}
	        if (fos != null) try { fos.close(); } catch (Exception e) {}
		}
    }    
 
	/**
	 * Builds the whole report into the given directory; identical to calling generate.
	 */
	public void doPrompt(File iFile, HtmlWorker worker) throws IOException
	{
		generate(iFile, worker);
	}

	/**
	 * Static methods to test this
	 */
	public static void main(String []iArgs) throws Exception
	{
		// A relative path with backslash separators, resolved against the working directory.
		String aTemplate = "stcFiles\\stcTemplate.rtp";
		
		TemplateXml convert = new TemplateXml();
		TemplateData aTemplateData = convert.fromFile(new File(aTemplate), null);
		TemplateToHTML hTemplate = new TemplateToHTML(aTemplateData);
		File outFile = new File("testReport");
		// The report directory is created here because init only creates the images directory
		// inside an existing one.
		outFile.mkdir();
		// generate the HTML report
		hTemplate.generate(outFile, null);
		}
}
