/*
 * Renders one named layout of a template in two ways: by drawing onto a Graphics2D, and by
 * building an HTML string of absolutely positioned divs. paint and getRenderingXML take the same
 * route. Each checks whether the layout is an iterating page and works out how many virtual pages
 * that needs. For each virtual page it then either draws the whole layout shifted down by page
 * index times page height, or places the iterating graph in a grid of cells. While painting, every
 * table's drawn rectangle is recorded against its layout page, so that getTableAt can later map a
 * point back to its table data. Grid rendering briefly overwrites the iterating graph element's
 * position and size and puts them back afterwards, so any other reader of that element in between
 * sees cell values.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.template.browser.BrowserUtils;
import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.jfree.chart.JFreeChart;

/**
 * Holds the template data and the layout to render, plus state that painting builds up: the union
 * of drawn bounds and the per-page table hit map.
 */
public class TemplatePainter {
    protected transient TemplateData mTemplateData = null;

    protected transient NamedLayout mNamedLayout = null;

    /**
     * Starts as an empty rectangle at the origin and is only ever grown through addBounds, so it
     * always covers (0,0); paint does not reset it.
     */
    transient Rectangle mRenderedBounds = null;
    /**
     * Maps a layout page index to the drawn rectangle of each table and that table's data.
     * Rectangle keys compare by value, so two tables drawn at identical bounds on one page keep
     * only the later entry.
     */
    private transient Map<Integer, Map<Rectangle, TableData>> mapTablesByPage = new HashMap<Integer, Map<Rectangle, TableData>>();

    private transient TableData tableDataLast;

    public TemplatePainter(TemplateData data, NamedLayout components) {
        mTemplateData = data;
        mNamedLayout = components;
        mRenderedBounds = new Rectangle();
    }

    /**
     * Only the bottom-right corner is added, because the union already reaches the origin. For
     * example, an item at (10,20) of size 30x40 extends the bounds to at least (40,60).
     */
    protected void addBounds(int x, int y, int width, int height) {
        mRenderedBounds.add(x + width, y + height);
    }

    public Rectangle getRenderedBounds() {
        return mRenderedBounds;
    }

    /**
     * Returns null when the template has no table with the element's name. The graphics argument
     * is not used, which is why the HTML path can pass null.
     */
    protected RenderableTable getRenderableTable(Graphics2D g, Substitutions subs,
            TableLayoutContent element) throws Exception {
        RenderableTable rt = null;
        TableData tabdata = mTemplateData.getTableWithName(element.mTableName);
        if (tabdata != null) {
            rt = tabdata.getRenderableTable(subs, true);
        }
        return rt;
    }

    /**
     * Creates the inner map the first time a page index is seen, then stores or replaces the entry
     * for these bounds.
     */
    private void recordSeenTable(int pageIndex, Rectangle bounds, TableData element) {
        Map<Rectangle, TableData> entry = mapTablesByPage.get(new Integer(pageIndex));
        if (null == entry) {
            entry = new HashMap<Rectangle, TableData>();
            mapTablesByPage.put(new Integer(pageIndex), entry);
        }
        entry.put(bounds, element);
    }

    /**
     * Scans the template's layout pages in order for this exact element instance, comparing by
     * identity rather than equals. It returns that page's index, or -1 when no page holds it. The
     * result is a layout page index, not the virtual page currently being painted.
     */
    private int getPageForTable(TableLayoutContent element) {
        int page = 0;
        int found = -1;
        for (NamedLayoutPage tpage : (List<NamedLayoutPage>) mTemplateData.getLayoutPages()) {
            for (Object obj : tpage.getContents()) {
                if ((obj instanceof TableLayoutContent) && obj == element) {
                    found = page;
                    break;
                }
            }
            if (found > -1) {
                break;
            }
            page++;
        }

        return found;
    }

    /**
     * Draws the named table at the element position shifted by (ox, oy). When mResetOnNextDraw is
     * set, the element takes the table's rendered size once and clears the flag, so later draws
     * keep that stored size. Exceptions are printed and swallowed, so one failing table does not
     * stop the rest of the page.
     */
    protected void paintTable(Graphics2D g, Substitutions subs, TableLayoutContent element, int ox,
            int oy) {
        try {
            RenderableTable rt = getRenderableTable(g, subs, element);

            if (rt != null) {
                rt.setFontSize(element.mFontSize);

                rt.render(g, ox + element.mX, oy + element.mY);

                if (element.mResetOnNextDraw) {
                    element.mWidth = rt.getWidth();
                    element.mHeight = rt.getHeight();

                    element.mResetOnNextDraw = false;
                }

                // Bounds and the hit rectangle both use the table's rendered size, not the
                // element's stored mWidth and mHeight.
                addBounds(ox + element.mX, oy + element.mY, rt.getWidth(), rt.getHeight());
                TableData tabdata = mTemplateData.getTableWithName(element.mTableName);
                // The rectangle is recorded under the page found for this element; an element
                // found on no page is stored under -1.
                recordSeenTable(getPageForTable(element), new Rectangle(ox + element.mX, oy
                        + element.mY, rt.getWidth(), rt.getHeight()), tabdata);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The page argument is passed to createGraph as the iteration index. A JFreeChart draws itself
     * into the element rectangle; any other graph object is turned into an image at the element
     * size and framed with a black border. The bounds grow only when drawing succeeds.
     */
    protected void paintGraph(Graphics2D g, Substitutions subs, GraphLayoutContent element, int page,
            int ox, int oy) {
        GraphData gd = mTemplateData.getGraphWithName(element.mGraphName);

        if (gd != null) {

            // remember original clip so it can be restored if drawing the graph fails
            Shape originalClip = g.getClip();

            try {
                ImageFactory imageFactory = gd.createGraph(subs, page);
                Object o = imageFactory.getGraphObject();

                if (o instanceof JFreeChart) {
                    JFreeChart chart = (JFreeChart) o;
                    chart.draw(g, new Rectangle(ox + element.mX, oy + element.mY,
                            element.mWidth, element.mHeight));
                } else {

                    g.drawImage(imageFactory.graphToImage(element.mWidth, element.mHeight),
                            ox + element.mX, oy + element.mY, element.mWidth, element.mHeight, null);
                    // draw a black border around the image
                    g.setColor(Color.black);
                    g.drawRect(ox + element.mX, oy + element.mY, element.mWidth, element.mHeight);
                }
                addBounds(ox + element.mX, oy + element.mY, element.mWidth, element.mHeight);
            } catch (NullPointerException npe) {
                Log.debug("No Graph to render : " + npe);
                g.setClip(originalClip);
            } catch (Exception e) {
                e.printStackTrace();
                g.setClip(originalClip);
            }
        }
    }

    /**
     * A non-iterating layout always gives 1. For the grid type the count is rounded up: 7
     * iterations with a grid size of 4 gives 7 / 4 = 1, plus 1 for the remainder of 3, so 2 pages.
     * The duplicate type would give 7 for the same data.
     */
    public static int computeVirtualPageCount(TemplateData templateData, NamedLayout layout) {
        int virtualPageCount = 1;
        if (hasIterate(layout)) {
            int iterationCount = computeIterationCount(templateData, layout);

            NamedLayoutPage pageLayout = (NamedLayoutPage) layout;
            // The duplicate iterate type puts one iteration on each virtual page. Any other type packs
            // getGridSize() iterations into a grid on each page.
            if (pageLayout.mIterateType == NamedLayoutPage.DUPLICATE_ITERATE_TYPE) {
                virtualPageCount = iterationCount;
            } else {
                virtualPageCount = iterationCount / pageLayout.getGridSize();
                if ((iterationCount % pageLayout.getGridSize()) != 0) {
                    virtualPageCount += 1;
                }
            }
        }
        return virtualPageCount;
    }

    /**
     * Only a NamedLayoutPage can iterate; any other layout answers false.
     */
    public static boolean hasIterate(NamedLayout layout) {
        boolean hasIterate = false;
        if (layout instanceof NamedLayoutPage) {
            hasIterate = ((NamedLayoutPage) layout).mIterate;
        }
        return hasIterate;
    }

    /**
     * Gives 1 when the layout has no iterating graph, since the overload below returns 1 for a
     * null element.
     */
    public static int computeIterationCount(TemplateData templateData, NamedLayout layout) {
        int iterationCount = 1;

        GraphLayoutContent iterateElement = findIterateElement(templateData, layout);
        iterationCount = computeIterationCount(templateData, iterateElement);

        return iterationCount;
    }

    /**
     * The graph named by the element must exist in the template data, because its result is used
     * without a null check.
     */
    public static int computeIterationCount(TemplateData templateData,
            GraphLayoutContent iterateElement) {
        int iterationCount = 1;
        if (iterateElement != null) {
            GraphData iterateGraph = templateData
                    .getGraphWithName(iterateElement.mGraphName);
            iterationCount = iterateGraph.computeIterationCount(templateData);
        }
        return iterationCount;
    }

    /**
     * Returns the first graph item, in content order, whose GraphData is marked as iterating.
     * Every graph item on an iterating layout is looked up, so each name must resolve. Returns
     * null for non-iterating layouts or when no graph iterates.
     */
    public static GraphLayoutContent findIterateElement(TemplateData templateData,
            NamedLayout layout) {
        if (hasIterate(layout) == true) {
            for (LayoutContent layoutItem : (Iterable<LayoutContent>) layout.getContents()) {
                if (layoutItem instanceof GraphLayoutContent) {
                    GraphLayoutContent graphContent = (GraphLayoutContent) layoutItem;
                    GraphData gd = templateData.getGraphWithName(graphContent.mGraphName);
                    if (gd.mIterate) {
                        return graphContent;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears the table hit map first, so getTableAt reflects only this paint. Virtual pages are
     * stacked vertically with x offset 0. With a page height of 800, virtual page 2 is drawn at oy
     * = 1600.
     */
    public void paint(Graphics2D g2d, Substitutions subs) {
        mapTablesByPage.clear();
        int vpageCount = computeVirtualPageCount(mTemplateData, mNamedLayout);

        if (hasIterate(mNamedLayout) == true) {
            NamedLayoutPage pageLayout = (NamedLayoutPage) mNamedLayout;

            GraphLayoutContent canvasElement = findIterateElement(mTemplateData,
                    mNamedLayout);

            int height = pageLayout.getHeight();
            for (int vpage = 0; vpage < vpageCount; vpage++) {
                if (pageLayout.mIterateType == NamedLayoutPage.DUPLICATE_ITERATE_TYPE) {
                    // The duplicate type repaints every layout item on each virtual page and
                    // passes vpage as the iteration index to each graph.
                    paintVirtualPage(g2d, subs, vpage, 0, vpage * height);
                } else {
                    paintGridPage(g2d, subs, canvasElement, vpage, 0, vpage
                            * height);
                }
            }
        } else {
            paintVirtualPage(g2d, subs, 0, 0, 0);
        }
    }

    /**
     * Draws only the iterating graph, once per iteration that falls on this page. Other layout
     * items are not painted here. Nothing is drawn when the graph element is null.
     */
    public void paintGridPage(Graphics2D g2d, Substitutions subs,
            GraphLayoutContent graphIterate, int page, int px, int py) {
        if ((mTemplateData == null) || (mNamedLayout == null) || (graphIterate == null)) {
            return;
        }

        int GAP_X = 10;
        int GAP_Y = 10;

        // * draw the graph in the grid *
        // * for page layout mIterate type : number of iterations on one page *
        NamedLayoutPage pageLayout = (NamedLayoutPage) mNamedLayout;
        // Page 1 with a grid size of 4 and 7 iterations gives firstCount 4 and lastCount 8,
        // clipped to 7. So iterations 4, 5 and 6 fill the first three cells and the fourth cell
        // stays empty.
        int firstCount = page * pageLayout.getGridSize();
        int lastCount = firstCount + pageLayout.getGridSize();
        int totalNoIterations = computeIterationCount(mTemplateData, graphIterate);
        if (lastCount > totalNoIterations) {
            lastCount = totalNoIterations;
        }

        int oldX = graphIterate.mX;
        int oldY = graphIterate.mY;
        int oldWidth = graphIterate.mWidth;
        int oldHeight = graphIterate.mHeight;

        // Gaps sit on both outer edges and between cells. With a page width of 600 and 3 columns,
        // (600 - 10 * 4) / 3 = 186 by integer division; column 2 then starts at 2 * 196 + 10 =
        // 402.
        int ex = (pageLayout.mWidth - (GAP_X * (pageLayout.mGridColumns + 1)))
                / pageLayout.mGridColumns;
        int ey = (pageLayout.mHeight - (GAP_Y * (pageLayout.mGridRows + 1)))
                / pageLayout.mGridRows;

        // * override canvas dimensions to grid dimensions for content drawing *
        graphIterate.mWidth = ex;
        graphIterate.mHeight = ey;

        // * loop across rows / columns in grid *
        int count = firstCount;
        for (int r = 0; r < pageLayout.mGridRows; r++) {
            for (int c = 0; c < pageLayout.mGridColumns; c++) {

                // These coordinates are relative to the page; paintGraph adds the page offset (px,
                // py).
                int x = (c * (ex + GAP_X)) + GAP_X;
                int y = (r * (ey + GAP_Y)) + GAP_Y;
                graphIterate.mX = x;
                graphIterate.mY = y;

                // * only draw required number of graphs
                if (count < lastCount) {
                    paintGraph(g2d, subs, graphIterate, count, px, py);
                }

                // count advances for empty cells as well, but once it reaches lastCount nothing
                // more is drawn.
                count++;
            }
        }

        // * restore canvas dimensions for next use / repaint *
        graphIterate.mX = oldX;
        graphIterate.mY = oldY;
        graphIterate.mWidth = oldWidth;
        graphIterate.mHeight = oldHeight;

    }

    /**
     * Splits the text on newlines and breaks each paragraph into lines no wider than the element
     * width. The lines are then drawn at a fixed step of one font height. The font is the current
     * graphics font resized to the element size. Lines are not clipped to the element height, and
     * the result does not extend the rendered bounds.
     */
    public void drawAndWrapText(Graphics2D g2, TextContent elem, String text) {

        int x = elem.mX;
        int y = elem.mY;
        int wrappingWidth = elem.getWidth();
        int spacing = 0;

        Font font = g2.getFont().deriveFont((float) elem.mSize);

        // Split text into paragraphs:
        ArrayList<ArrayList<TextLayout>> paragraphs = new ArrayList<ArrayList<TextLayout>>();
        new StringTokenizer(text, "\n", true);

        int paragraphNo = 0;
        // Render font
        FontMetrics fm = g2.getFontMetrics(font);
        spacing = fm.getHeight();
        x = elem.mX;
        // Drawing starts one line height below the element's top, because TextLayout.draw takes a
        // baseline. The element's own coordinates are used; the caller translates g2 by the page
        // offset.
        y = spacing + elem.mY;

        // paragraphs
        String[] intermed = text.split("\n", -2);
        for (int i = 0; i < intermed.length; i++) {
            String paragraph = intermed[i];
            if (paragraph.equals("")) {
                // empty paragraphs still need a line
                paragraph = " ";
            }
            paragraphs.add(new ArrayList<TextLayout>());

            // The substituted space also matters here, because addAttribute rejects a zero-length
            // AttributedString.
            AttributedString str = new AttributedString(paragraph);
            str.addAttribute(TextAttribute.FONT, font);

            // The render context has an identity transform, with anti-aliasing and fractional
            // metrics on.
            LineBreakMeasurer lbm = new LineBreakMeasurer(str.getIterator(),
                    new FontRenderContext(null, true, true));

            TextLayout layout;
            // nextLayout returns null once the paragraph is used up. A word wider than the
            // wrapping width is broken inside the word so that progress continues.
            while ((layout = lbm.nextLayout(wrappingWidth)) != null) {
                paragraphs.get(paragraphNo).add(layout);
            }
            paragraphNo++;
        }

        // Draw the TextLayouts each paragraph at a time.
        for (int i = 0; i < paragraphs.size(); i++) {
            for (int j = 0; j < paragraphs.get(i).size(); j++) {

                TextLayout layout = paragraphs.get(i).get(j);
                layout.draw(g2, x, y);
                // Paragraph breaks add no extra space beyond the one line each paragraph occupies.
                y += spacing;
            }
        }
    }

    /**
     * Makes the same page decision as paint. Here the duplicate type emits only the iterating
     * graph for each virtual page, not the other layout items. The stylesheet links use relative
     * paths, so they resolve against wherever the HTML is served.
     */
    public String getRenderingXML(Substitutions subs, int ox, int oy) {
        StringBuffer str = new StringBuffer();

        str.append("<html>");
        str.append("<head>");
        str.append("<link rel='stylesheet' type='text/css' href='stdtheme.css' media='all'/>");
        str.append("<link rel='stylesheet' type='text/css' href='pdf.css' media='all'/>");
        str.append("<style>");
        str.append("</style>");
        str.append("</head>");
        str.append("<body>");
        if (hasIterate(mNamedLayout) == true) {
            // # > 1 page required, or single page
            NamedLayoutPage pageLayout = (NamedLayoutPage) mNamedLayout;
            GraphLayoutContent canvasElement = findIterateElement(mTemplateData,
                    mNamedLayout);
            int height = pageLayout.getHeight();
            int vpageCount = computeVirtualPageCount(mTemplateData, mNamedLayout);
            for (int vpage = 0; vpage < vpageCount; vpage++) {
                if (pageLayout.mIterateType == NamedLayoutPage.DUPLICATE_ITERATE_TYPE) {
                    // canvasElement is null when no graph iterates; getXmlForGraph then
                    // contributes an empty string.
                    str.append(getXmlForGraphPage(subs, canvasElement, vpage, 0, vpage * height));
                } else {
                    str.append(getXmlForGraphGridPage(subs, canvasElement, vpage, 0, vpage
                            * height));
                }
            }
        } else {
            // ## one page contains all the content
            str.append(getXmlForPage(subs, 0, 0));
        }

        str.append("</body>");
        str.append("</html>");

        return str.toString();
    }

    /**
     * Draws the layout items in content order, so later items paint over earlier ones.
     * iterateCount reaches only graphs, where it selects the iteration shown. Returns without
     * drawing when the template data or layout is missing.
     */
    public void paintVirtualPage(Graphics2D g2d, Substitutions subs, int iterateCount, int ox, int oy) {
        if ((mTemplateData == null) || (mNamedLayout == null)) {
            return;
        }

        StringBuffer str = new StringBuffer();

        str.append("<html>");
        str.append("<head>");
        str.append("<style>");
        str.append("body { font-family: verdana; }");
        str.append("ul { background-color: #ddffdd; }");
        str.append("li { list-style-type: none; }");
        str.append("a { text-decoration: none; }");
        str.append("</style>");
        str.append("</head>");
        str.append("<body>");

        g2d.setColor(java.awt.Color.black);

        g2d.setBackground(Color.white);
        for (LayoutContent layoutItem : (Iterable<LayoutContent>) mNamedLayout.getContents()) {
            // reset the colour to black before each element
            g2d.setColor(java.awt.Color.black);

            if ((layoutItem instanceof TextContent)
                    || (layoutItem instanceof MultiTextContent)) {
                // Multi-text items also pass this cast, which is why the branch below tests for
                // MultiTextContent before TextContent.
                TextContent textItem = (TextContent) layoutItem;

                // The font is resized on the graphics itself, so drawString below uses the element
                // size.
                g2d.setFont(g2d.getFont().deriveFont((float) textItem.mSize));

                String text = subs.doSubstitutions(textItem.mText);
                String colourStr = subs.doSubstitutions(textItem.getColor());

                g2d.setColor(Color.black);
                if ((colourStr != null) && (colourStr.length() > 0)) {
                    try {
                        // Color.decode reads the string as an integer literal, such as "#FF0000"
                        // or "0xFF0000"; a string it cannot read leaves the colour black.
                        Color displayColor = Color.decode(colourStr);
                        g2d.setColor(displayColor);
                    } catch (Exception nfe) {
                        // invalid colour string: keep black
                    }
                }
                // getRGB includes an opaque alpha byte, so the hex string has eight digits.
                // Dropping the first two, as in "ffff0000" becoming "ff0000", leaves the six-digit
                // colour.
                String colorString = Integer.toHexString(g2d.getColor().getRGB());
                String formattedColorString = colorString.substring(2, colorString.length());

                str.append("<div style='position: absolute; background-color: ");
                str.append("#" + formattedColorString + ";");
                str.append("top: " + (oy + textItem.mY + textItem.mHeight)
                        + "px;");
                str.append("left: " + (ox + textItem.mX) + "px;");
                str.append("'>");
                str.append(text);
                str.append("</div>");

                if (layoutItem instanceof MultiTextContent) {
                    // drawAndWrapText works in the element's own coordinates, so the page offset
                    // is applied by translating the graphics and then undone.
                    g2d.translate(ox, oy);
                    drawAndWrapText(g2d, textItem, text);
                    g2d.translate(-ox, -oy);
                } else if (layoutItem instanceof TextContent) {
                    // The y coordinate is a baseline, so it is placed at the bottom edge of the
                    // element.
                    g2d.drawString(text, ox + textItem.mX, oy
                            + textItem.mY + textItem.mHeight);
                    addBounds(ox + textItem.mX, oy + textItem.mY, textItem.mWidth, textItem.mHeight);
                }

                g2d.setColor(Color.black);
            } else if (layoutItem instanceof ImageContent) {
                ImageContent imageItem = (ImageContent) layoutItem;

                // Image items with no loaded image are skipped entirely.
                if (imageItem.mImage != null) {
                    str.append("<div style='position: absolute;");

                    int ly = oy + imageItem.mY;
                    int lx = ox + imageItem.mX;
                    str.append("top: " + ly + "px;");
                    str.append("left: " + lx + "px;");
                    str.append("width: " + (imageItem.mWidth) + "px;");
                    str.append("height: " + (imageItem.mHeight) + "px;");
                    str.append("'>");
                    str.append("</div>");

                    g2d.drawImage(imageItem.mImage, ox + imageItem.mX, oy
                            + imageItem.mY, imageItem.mWidth, imageItem.mHeight, null);
                    addBounds(ox + imageItem.mX, oy + imageItem.mY, imageItem.mWidth, imageItem.mHeight);
                }
            } else if (layoutItem instanceof TableLayoutContent) {
                TableLayoutContent tableitem = (TableLayoutContent) layoutItem;

                paintTable(g2d, subs, tableitem, ox, oy);

            } else if (layoutItem instanceof GraphLayoutContent) {
                GraphLayoutContent graphItem = (GraphLayoutContent) layoutItem;

                paintGraph(g2d, subs, graphItem, iterateCount, ox, oy);
            }
        }

        str.append("</body>");
        str.append("</html>");

    }

    /**
     * Builds HTML for a non-iterating layout. Each item becomes an absolutely positioned div whose
     * id is a kind prefix plus the item name. A link replaces "/" with "++" and points to a
     * sibling path, so "a/b" becomes "../a++b/". Graph items are emitted for iteration 0.
     */
    private String getXmlForPage(Substitutions subs, int ox, int oy) {
        StringBuffer str = new StringBuffer();

        for (LayoutContent layoutItem : (Iterable<LayoutContent>) mNamedLayout.getContents()) {
            if ((layoutItem instanceof TextContent)
                    || (layoutItem instanceof MultiTextContent)) {
                TextContent textItem = (TextContent) layoutItem;

                String text = subs.doSubstitutions(textItem.mText);
                String colourStr = subs.doSubstitutions(textItem.getColor());

                String formattedColorString = colourStr;
                // When the colour decodes, it is written as six hex digits. When decoding fails,
                // the trace is printed and the substituted string is written as it is after the
                // "#".
                if ((colourStr != null) && (colourStr.length() > 0)) {
                    if (colourStr.substring(1) != "#") {
                        try {
                            Color color = Color.decode(colourStr);

                            String colorString = Integer.toHexString(color.getRGB());
                            formattedColorString = colorString.substring(2, colorString.length());
                        } catch (Exception nfe) {
                            nfe.printStackTrace();
                        }
                    }
                }

                String id = "text_" + layoutItem.mName;

                str.append("<div id='" + id + "' style='position: absolute; word-wrap: break-word; text-wrap: normal; color: ");
                str.append("#" + formattedColorString + ";");
                str.append("top: " + (oy + textItem.mY) + "px;");
                str.append("left: " + (ox + textItem.mX) + "px;");
                str.append("font-size: " + textItem.mSize + "px;");
                str.append("'>");

                boolean hasLink = ((layoutItem.mLinkedPage != null) && (layoutItem.mLinkedPage
                        .equals("") == false)) ? true : false;
                if (hasLink == true) {
                    str.append("<a href='");
                    String link = subs.doSubstitutions(layoutItem.mLinkedPage);
                    link = link.replaceAll("/", "++");
                    str.append("../" + link + "/");
                    str.append("'>");
                }

                // Multi-text gets a fixed-size span with the premulti class, so wrapping follows
                // the element box. Single-line text stays inline and aligned to the bottom.
                if (layoutItem instanceof MultiTextContent) {
                    text = BrowserUtils.transformValue(text);
                    str.append("<span class='premulti' style='");
                    str.append("width: " + textItem.mWidth + "px;");
                    str.append("height: " + textItem.mHeight + "px;");
                    str.append("'>");
                    str.append(text);
                } else {
                    str.append("<span style='");
                    str.append("display:inline;");
                    str.append("top: 0px;");
                    str.append("vertical-align: bottom;");
                    str.append("'>");
                    str.append(BrowserUtils.transformValue(text));
                }
                str.append("</span>");

                if (hasLink == true) {
                    str.append("</a>");
                }

                str.append("</div>");
            } else if (layoutItem instanceof ImageContent) {
                ImageContent imageItem = (ImageContent) layoutItem;

                if (imageItem.mImage != null) {
                    String id = "image_" + imageItem.mName;

                    str.append("<div id='" + id + "' style='");
                    str.append("position: absolute; ");

                    int ly = oy + imageItem.mY;
                    int lx = ox + imageItem.mX;
                    str.append("top: " + ly + "px; ");
                    str.append("left: " + lx + "px; ");

                    str.append("'>");

                    boolean hasLink = ((layoutItem.mLinkedPage != null) && (layoutItem.mLinkedPage
                            .equals("") == false)) ? true : false;
                    if (hasLink == true) {
                        str.append("<a href='");
                        String link = subs.doSubstitutions(layoutItem.mLinkedPage);
                        link = link.replaceAll("/", "++");
                        str.append("../" + link + "/");
                        str.append("'>");
                    }

                    str.append("<img style='");
                    str.append("width: " + imageItem.mWidth + "px; ");
                    str.append("height: " + imageItem.mHeight + "px; ");
                    str.append("' ");
                    str.append("src='");
                    str.append(imageItem.mName);
                    str.append(".img");
                    str.append("' />");

                    if (hasLink == true) {
                        str.append("</a>");
                    }
                    str.append("</div>");
                }
            } else if (layoutItem instanceof TableLayoutContent) {
                TableLayoutContent tableitem = (TableLayoutContent) layoutItem;

                RenderableTable rt = null;
                try {
                    // The graphics argument is unused by getRenderableTable, so null is passed. A
                    // failure leaves rt null and the table is left out of the output.
                    rt = getRenderableTable(null, subs, tableitem);
                } catch (Exception e) {
                }

                if (rt != null) {
                    String name = tableitem.mTableName.replaceAll(" ", "??");
                    String id = "table_" + name;

                    str.append("<div id='" + id + "' style='background-color: ");

                    String bgCol = "white";
                    str.append(bgCol + ";");
                    str.append("position: absolute;");
                    // Tables use the element position without (ox, oy); the only caller passes 0,
                    // 0.
                    int lx = tableitem.mX;
                    int ly = tableitem.mY;
                    str.append("top: " + ly + "px; ");
                    str.append("left: " + lx + "px; ");

                    str.append("font-size: " + tableitem.mFontSize + "px;");
                    str.append("'>");
                    // The alternate row colour setting is copied onto the table before its HTML is
                    // rendered.
                    rt.setAltRowColor(tableitem.isAltRowColor());
                    str.append(rt.renderXML());
                    str.append("</div>");
                }

            } else if (layoutItem instanceof GraphLayoutContent) {
                GraphLayoutContent graphItem = (GraphLayoutContent) layoutItem;

                if (graphItem.mGraphName != null) {
                    str.append(getXmlForGraph(subs, graphItem, 0, ox, oy));
                }
            }
        }

        return str.toString();
    }

    /**
     * Wraps the single graph for one duplicate-type virtual page, using vpage as its iteration
     * index.
     */
    private String getXmlForGraphPage(Substitutions subs,
            GraphLayoutContent canvasElement, int vpage, int ox, int oy) {

        StringBuffer str = new StringBuffer();

        str.append(getXmlForGraph(subs, canvasElement, vpage, ox, oy));

        return str.toString();
    }

    /**
     * Returns an empty string for a null item. The image size comes from the element's current
     * width and height, which the grid variant overrides with the cell size.
     */
    private String getXmlForGraph(Substitutions subs, GraphLayoutContent item,
            int vpage, int ox, int oy) {
        if (null == item) {
            return "";
        }

        StringBuffer str = new StringBuffer();

        String id = "graph_" + item.mGraphName;

        str.append("<div id='" + id + "' style='");
        str.append("position: absolute; ");

        int ly = oy + item.mY;
        int lx = ox + item.mX;

        str.append("top: " + ly + "px; ");
        str.append("left: " + lx + "px; ");

        str.append("'>");

        boolean hasLink = ((item.mLinkedPage != null) && (item.mLinkedPage
                .equals("") == false)) ? true : false;
        if (hasLink == true) {
            str.append("<a href='");
            String link = subs.doSubstitutions(item.mLinkedPage);
            link = link.replaceAll("/", "++");
            str.append("../" + link + "/");
            str.append("'>");
        }

        str.append("<img style='");
        str.append("width: " + item.mWidth + "px; ");
        str.append("height: " + item.mHeight + "px; ");
        str.append("' ");

        // The image name joins the graph name and the iteration with "~~". For graph G on
        // iteration 2 at 300x200, the source is "G~~2.gph&amp;&amp;width=300&amp;height=200",
        // which reads as "&&width=300&height=200" once the entities are decoded.
        String name = item.mGraphName + "~~" + vpage;

        str.append("src='");
        str.append(name);
        str.append(".gph");
        str.append("&amp;&amp;");
        str.append("width=" + item.mWidth);
        str.append("&amp;");
        str.append("height=" + item.mHeight);
        str.append("' />");

        if (hasLink == true) {
            str.append("</a>");
        }
        str.append("</div>");

        return str.toString();
    }

    /**
     * Follows paintGridPage step by step, but emits a positioned image per occupied cell instead
     * of drawing. Each cell passes its iteration count as vpage, so every image source names its
     * own iteration. The element's position and size are restored before returning.
     */
    private String getXmlForGraphGridPage(Substitutions subs,
            GraphLayoutContent graphIterate, int page, int ox, int oy) {
        if ((mTemplateData == null) || (mNamedLayout == null) || (graphIterate == null)) {
            return "";
        }
        StringBuffer str = new StringBuffer();

        int GAP_X = 10;
        int GAP_Y = 10;

        // * draw the graph in the grid *
        // * for page layout mIterate type : number of iterations on one page *
        NamedLayoutPage pageLayout = (NamedLayoutPage) mNamedLayout;
        int firstCount = page * pageLayout.getGridSize();
        int lastCount = firstCount + pageLayout.getGridSize();
        int totalNoIterations = computeIterationCount(mTemplateData, graphIterate);
        if (lastCount > totalNoIterations) {
            lastCount = totalNoIterations;
        }

        int oldX = graphIterate.mX;
        int oldY = graphIterate.mY;
        int oldWidth = graphIterate.mWidth;
        int oldHeight = graphIterate.mHeight;

        int ex = (pageLayout.mWidth - (GAP_X * (pageLayout.mGridColumns + 1)))
                / pageLayout.mGridColumns;
        int ey = (pageLayout.mHeight - (GAP_Y * (pageLayout.mGridRows + 1)))
                / pageLayout.mGridRows;

        // * override canvas dimensions to grid dimensions for content drawing *
        graphIterate.mWidth = ex;
        graphIterate.mHeight = ey;

        // * loop across rows / columns in grid *
        int count = firstCount;
        for (int r = 0; r < pageLayout.mGridRows; r++) {
            for (int c = 0; c < pageLayout.mGridColumns; c++) {

                int x = (c * (ex + GAP_X)) + GAP_X;
                int y = (r * (ey + GAP_Y)) + GAP_Y;
                graphIterate.mX = x;
                graphIterate.mY = y;

                // * only draw required number of graphs
                if (count < lastCount) {
                    str.append(getXmlForGraph(subs, graphIterate, count, ox, oy));
                }

                count++;
            }
        }

        // * restore canvas dimensions for next use / repaint *
        graphIterate.mX = oldX;
        graphIterate.mY = oldY;
        graphIterate.mWidth = oldWidth;
        graphIterate.mHeight = oldHeight;

        return str.toString();
    }

    /**
     * Returns the table whose recorded rectangle on this layout page contains the point. It
     * returns null when the page was never recorded or nothing matches. The map is filled only
     * during paint, and when rectangles overlap, the HashMap's unspecified iteration order decides
     * which table wins.
     */
    public TableData getTableAt(Point loc, int pageIndex) {
        TableData td = null;
        Map<Rectangle, TableData> eobjs = mapTablesByPage.get(new Integer(pageIndex));
        if (eobjs == null) {
            return td;
        }
        Set<Rectangle> rects = eobjs.keySet();
        for (Rectangle key : rects) {
            if (key.contains(loc)) {
                td = eobjs.get(key);
                break;
            }
        }

        return td;
    }
}
