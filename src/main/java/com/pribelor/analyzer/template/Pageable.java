package com.pribelor.analyzer.template;

import java.awt.Graphics2D;

/**
 * Supplies a fresh drawing surface whenever the painter needs another page, sized from the layout
 * being painted.
 */
public
    interface Pageable
{

    /**
     * Called by the PageableTemplatePainter to get a Graphics2D that it can draw on, for
     * a given width and height. The version of this that will be used will be passed in
     * to the PageableTemplatePainter at construction.
     *
     * @param inWidth
     * @param inHeight
     * @return Graphics2D
     * @throws Exception
     */
    public Graphics2D
        createPage(
            int inWidth,
            int inHeight)
        throws Exception;

}
