/*
 * Displays one layout of a template as a page-sized white canvas and lets the user select, move
 * and resize its content rectangles with the mouse. A press picks the content under the pointer or
 * one of the four square handles at its corners. A drag then moves the selected content, resizes
 * it through the grabbed handle, or, with nothing selected, sweeps a rubber-band rectangle that
 * selects intersecting content. Each change is passed to the owning LayoutPanel, and repaint
 * redraws the whole layout plus the handles of the current selection.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.JCanvas;
import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class LayoutCanvas extends JCanvas implements MouseListener, MouseMotionListener
{
    /**
     * Side of each square corner handle in pixels; handles are centred on the corners, so they
     * stick out HANDLE_SIZE/2 past each edge.
     */
    public static final int HANDLE_SIZE = 8;
    
	protected transient TemplateData mTemplateData = null;
	protected transient NamedLayout mNamedLayout = null;
	protected transient int mWidth = 720;
	protected transient int mHeight = 540; // todo: make this more dynamic
	
	/**
	 * Set when a press lands on a handle, so later drags resize instead of move; the two flags
	 * below record which position coordinates that handle moves.
	 */
	private transient boolean bDraggingThumb = false;
	private transient boolean bDragAffectsX = false;
	private transient boolean bDragAffectsY = false;
	private transient LayoutPanel mLayoutPanel = null;
	private transient LayoutContent mSelectedLayoutContent = null;
	/**
	 * mLastMousePt moves with every drag event to give per-event deltas, while mAnchorPt stays at
	 * the press point as the fixed corner of the rubber band.
	 */
	private transient Point mLastMousePt = null;
	private transient Point mAnchorPt = null;
	private transient Rectangle mDragRect = null;

    public LayoutCanvas(TemplateData templateData, LayoutPanel layoutPanel)
    {
    	// init runs after setTemplateData, so its setPreferredSize uses the width and height that
    	// the chosen layout has already set.
    	mLayoutPanel = layoutPanel;
    	setTemplateData(templateData);
        init();
    }

    /**
     * @param templateData
     */
    public void setTemplateData(TemplateData templateData)
    {
    	mTemplateData = templateData;
    	// Always shows the first layout page, so the template needs at least one, and the cast
    	// requires that element to be a NamedLayout.
    	setNamedLayout((NamedLayout)mTemplateData.getLayoutPages().get(0));
    	repaint();
    }

    /**
     * Figure out which layout to display
     */
    public void setNamedLayout(NamedLayout namedLayout)
    {
    	// Setting the same layout again keeps the selection; a different layout clears it so
    	// handles of content from the old layout are not drawn.
    	if(mNamedLayout != namedLayout)
    	{
	    	mNamedLayout = namedLayout;
	    	mSelectedLayoutContent = null;
	    	conditionSizes();
    	}
    }

    public NamedLayout getCurrentNamedLayout()
    {
    	return mNamedLayout;
    }

    /**
     * Copies the layout's width and height into the canvas size and revalidates only when one of
     * them changed; with no layout the previous size stays.
     */
    public void conditionSizes()
    {
    	int newWidth = mWidth;
    	int newHeight = mHeight;

    	if(mNamedLayout != null)
    	{
    		newWidth = mNamedLayout.getWidth();
    		newHeight = mNamedLayout.getHeight();
    	}

    	if(newWidth != mWidth || newHeight != mHeight)
    	{
    		mWidth = newWidth;
    		mHeight = newHeight;
			setPreferredSize(mWidth, mHeight);
			revalidate();
    	}
    }

    /**
     * Initialize after all other fields have been initialized
     */
    protected void init()
    {
    	setPreferredSize(mWidth, mHeight);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public void paintComponent(Graphics g)
    {
    	// The preferred size becomes the union of the layout area and what the painter actually
    	// drew, so content past the page edge stays reachable; e.g. a 720x540 page with drawing
    	// out to x=800 yields 800x540.
    	conditionSizes();
        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(Color.white);
        g2.fillRect(0,0,mWidth, mHeight);

        TemplatePainter painter = new TemplatePainter(mTemplateData, mNamedLayout);
        painter.paint(g2, mTemplateData.createSubstitutions());
        Rectangle paintedRect = painter.getRenderedBounds();

        Rectangle finalRect = new Rectangle(0,0,mWidth,mHeight);
        finalRect.add(paintedRect);

        Log.debug("Pref Size Orig: " + getPreferredSize() + "   new: " + finalRect.width + ", " + finalRect.height);
        setPreferredSize(finalRect.width, finalRect.height);
        revalidate();

		// Handles are drawn after the layout so they sit on top, filled in whatever colour the
		// Graphics holds at this point.
		if(mSelectedLayoutContent != null)
    	{
        	fillRect(g2, getTopLeftRect(mSelectedLayoutContent));
        	fillRect(g2, getTopRightRect(mSelectedLayoutContent));
        	fillRect(g2, getBottomLeftRect(mSelectedLayoutContent));
        	fillRect(g2, getBottomRightRect(mSelectedLayoutContent));
    	}

        
        super.paintComponent(g);
    }

    protected void fillRect(Graphics2D g2, Rectangle rect)
    {
    	g2.fillRect(rect.x, rect.y, rect.width, rect.height);
    }
    
    /**
     * Sets the selected content and loads it into the content editor (if load is true)
     */
    public void setSelectedLayoutContent(LayoutContent lc, boolean bLoadInEditor)
    {
    	// Repaint happens even when the editor is not loaded, so the handles follow the new
    	// selection.
    	mSelectedLayoutContent = lc;
    	repaint();
    	if(bLoadInEditor)
    	{
    		mLayoutPanel.loadLayoutContentEditor(mSelectedLayoutContent);
    	}
    }
    
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * @param lc
	 * @param e
	 */
	private void testAndHandleThumbGrab(LayoutContent lc, MouseEvent e)
	{
		// check thumbs
		if(getTopLeftRect(lc).contains(e.getPoint()))
		{
			// Top-left moves both x and y, top-right only y, bottom-left only x, bottom-right
			// neither; the edges that are not moved change only through the size.
			setSelectedLayoutContent(lc, true);
			bDraggingThumb = true;
			bDragAffectsX = true;
			bDragAffectsY = true;
		}
		if(getTopRightRect(lc).contains(e.getPoint()))
		{
			setSelectedLayoutContent(lc, true);
			bDraggingThumb = true;
			bDragAffectsX = false;
			bDragAffectsY = true;
		}
		if(getBottomLeftRect(lc).contains(e.getPoint()))
		{
			setSelectedLayoutContent(lc, true);
			bDraggingThumb = true;
			bDragAffectsX = true;
			bDragAffectsY = false;
		}
		// The four checks are not exclusive, so a point inside several overlapping handles on very
		// small content leaves the flags of the last match.
		if(getBottomRightRect(lc).contains(e.getPoint()))
		{
			setSelectedLayoutContent(lc, true);
			bDraggingThumb = true;
			bDragAffectsX = false;
			bDragAffectsY = false;
		}		
	}

	public void mousePressed(MouseEvent e)
	{
		// A press on the selected content or its handles keeps that selection; otherwise the
		// selection is rebuilt by testing every content.
		if(mSelectedLayoutContent != null && isPtWithinIncludingThumbs(mSelectedLayoutContent, e.getX(), e.getY()))
		{
			testAndHandleThumbGrab(mSelectedLayoutContent, e);
		}
		else
		{
			mSelectedLayoutContent = null;
			for(Object loObj : mNamedLayout.getContents())
			{
				LayoutContent lc = (LayoutContent)loObj;
				// Every content is tested, so where contents overlap, the last one in the list
				// that holds the point ends up selected, and the editor loads once per hit.
				if(isPtWithin(lc, e.getX(), e.getY()))
				{
					setSelectedLayoutContent(lc, true);
				}
				testAndHandleThumbGrab(lc, e);
			}
		}
		

		
		mLastMousePt = new Point(e.getPoint());
		mAnchorPt = new Point(e.getPoint());
		repaint();
		requestFocus();

		// Double click feature
		if((e.getClickCount() == 2) && (mSelectedLayoutContent != null))
		{
			Log.debug("Double clicked: " + mSelectedLayoutContent);
			repaint();
		}
		if(mSelectedLayoutContent == null)
		{
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
        // Clearing the flag means the next drag on the same selection moves it, unless a handle is
        // pressed again.
        bDraggingThumb = false;
		if(mDragRect != null)
		{
			mDragRect = null;
			repaint();
		}
	}
	
	public void mouseEntered(MouseEvent e)
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
		Point p = e.getPoint();
		
		if(mSelectedLayoutContent != null)
		{
			// Deltas are taken from the previous drag event, not the press, so each event applies
			// only the movement since the last one.
			int deltaX = (int)(p.getX() - mLastMousePt.getX());
			int deltaY = (int)(p.getY() - mLastMousePt.getY());
			// When a handle moves an edge, the size changes opposite to the offset so the far edge
			// stays put; e.g. dragging top-left by (+5,+3) adds 5 to x and 3 to y and takes 5 from
			// width and 3 from height. For an edge the handle leaves in place, the offset is
			// zeroed and the size grows by the delta.
			if(bDraggingThumb)
			{
				int deltaWidthScale = deltaX;
				int deltaHeightScale = deltaY;
				
				if(bDragAffectsX)
				{
					deltaWidthScale = -deltaX;
				}
				else
				{
					deltaX = 0;
				}
				if(bDragAffectsY)
				{
					deltaHeightScale = -deltaY;
				}
				else
				{
					deltaY = 0;
				}
				mSelectedLayoutContent.scale(deltaWidthScale, deltaHeightScale);
			}
			// Without a handle grab, the whole content moves by the delta and keeps its size.
			mSelectedLayoutContent.offset(deltaX, deltaY);
			mLayoutPanel.reloadLayoutContentProperties(mSelectedLayoutContent);
		}
		else
		{
			// rubberbanding
			mDragRect = createRectangle(mAnchorPt, p);
			// Rebuilt on each drag event from the fixed anchor, so the selection follows the
			// current band; the band is dropped on release.
			selectOnlyInRect(mDragRect);
		}
		mLastMousePt = new Point(p);

		repaint();
	}
	
	public void mouseMoved(MouseEvent e)
	{
	}

    /**
     * @param start
     * @param finish
     * @return Rectangle
     */
    public Rectangle createRectangle(Point start, Point finish)
    {
		// Normalises two corners into a rectangle with non-negative size; e.g. start (50,40) and
		// finish (10,60) give x 10, y 40, width 40, height 20.
		int x = start.x;
		int X = finish.x;
		
		int y = start.y;
		int Y = finish.y;
		
		int newX = x;
		int newY = y;
		int newWidth = X - x;
		int newHeight = Y - y;

		if(x > X)
		{
			newX = X;
			newWidth = x - X;
		}
		if(y > Y)
		{
			newY = Y;
			newHeight = y - Y;
		}
		return new Rectangle(newX, newY, newWidth, newHeight);
    }

    /**
     * @param r
     */
    public void selectOnlyInRect(Rectangle r)
    {
        // Clears the selection first, then selects each intersecting content in turn, so the last
        // one in the list wins and the editor loads once per match.
        mSelectedLayoutContent = null;
		for(Object loObj : mNamedLayout.getContents())
		{
			LayoutContent lc = (LayoutContent)loObj;
            Rectangle lcRect = lc.getBounds() ;
            if(lcRect.intersects(r))
            {
            	setSelectedLayoutContent(lc, true);
            }
		}
    }

	public boolean isPtWithin(LayoutContent lc, int x, int y)
	{
		Rectangle r = lc.getBounds();
		return r.contains(x, y);
	}

	/**
	 * Handles stick out past the bounds, so a press on their outer half still counts as a press on
	 * the content.
	 */
	public boolean isPtWithinIncludingThumbs(LayoutContent lc, int x, int y)
	{
		return isPtWithin(lc, x, y) ||
						getTopLeftRect(lc).contains(x,y) ||
						getTopRightRect(lc).contains(x,y) ||
						getBottomLeftRect(lc).contains(x,y) ||
						getBottomRightRect(lc).contains(x,y);
	}

	/**
	 * For content at (100,50) this gives (96,46,8,8), a handle centred on the corner; the other
	 * three add mWidth and/or mHeight to the corner coordinates.
	 */
	protected Rectangle getTopLeftRect(LayoutContent lc)
	{
		return new Rectangle(lc.mX - HANDLE_SIZE/2, lc.mY - HANDLE_SIZE/2,
				HANDLE_SIZE, HANDLE_SIZE);
	}

	protected Rectangle getTopRightRect(LayoutContent lc)
	{
		return new Rectangle(lc.mX + lc.mWidth - HANDLE_SIZE/2, lc.mY - HANDLE_SIZE/2,
				HANDLE_SIZE, HANDLE_SIZE);
	}

	protected Rectangle getBottomLeftRect(LayoutContent lc)
	{
		return new Rectangle(lc.mX - HANDLE_SIZE/2, lc.mY + lc.mHeight - HANDLE_SIZE/2,
				HANDLE_SIZE, HANDLE_SIZE);
	}

	protected Rectangle getBottomRightRect(LayoutContent lc)
	{
		return new Rectangle(lc.mX + lc.mWidth - HANDLE_SIZE/2, lc.mY + lc.mHeight - HANDLE_SIZE/2,
				HANDLE_SIZE, HANDLE_SIZE);
	}
}
