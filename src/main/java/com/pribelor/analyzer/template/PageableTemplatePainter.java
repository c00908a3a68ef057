package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Spreads output over several pages obtained from a Pageable. Iterated layouts get one page per
 * virtual page, and tables too large for the area are continued on extra pages.
 */
public
    class PageableTemplatePainter extends TemplatePainter
{

    /**
     *Table is supposed to Draw Horizontally, hence we have a separate List for them
     */
    protected transient List mHorizontalContinuations = null;
    /**
     * Table is supposed to Draw Vertically , hence we have a separate List for them
     */
    protected transient List mVerticalContinuations = null;
    /**
     * Callbak interface need to be passed in the Pageable instance which gets called when ever
     * new pages are required
     */
    protected transient Pageable mPageable = null;

    /**
     * Constructor
     * @param inTemplateData TemplateData
     * @param inPgble Pageable
     * @param inNamedLayout NamedLayout
     */
    public PageableTemplatePainter(
        TemplateData inTemplateData,
        Pageable inPgble,
        NamedLayout inNamedLayout)
    {
        super(inTemplateData, inNamedLayout);
        mHorizontalContinuations = new ArrayList();
        mVerticalContinuations = new ArrayList();
        mPageable = inPgble;
    }


  public
    void paint(Graphics2D inG2d, Substitutions inSubst)
  {
    int numPages = computeVirtualPageCount(mTemplateData, mNamedLayout);
    if (hasIterate(mNamedLayout) == true )
    {
      NamedLayoutPage outerPage = (NamedLayoutPage) mNamedLayout;
      GraphLayoutContent gTemp = findIterateElement(mTemplateData, mNamedLayout);
      Graphics2D tmpCurrent = inG2d;
      // Page 0 draws on the supplied graphics and each later one asks mPageable for a new page. If
      // creating a page fails, the error is printed and that page is skipped rather than painted
      // over the previous graphics.
      for (int n = 0; n < numPages; n++)
      {
        try
        {
          if (n != 0)
          {
            tmpCurrent = mPageable.createPage(mNamedLayout.getWidth(),
                                              mNamedLayout.getHeight());
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          continue;
        }
        // The duplicate iterate type paints a plain virtual page; any other type paints a grid page.
        if (outerPage.mIterateType == NamedLayoutPage.DUPLICATE_ITERATE_TYPE)
        {
          paintVirtualPage(tmpCurrent, inSubst, n, 0, 0);
        }
        else
        {
          paintGridPage(tmpCurrent, inSubst, gTemp, n, 0, 0);
        }
      }
      }
      else
      {
      paintVirtualPage(inG2d, inSubst, 0, 0, 0);
      }

    }


    /**
     * Method that initiates the printing of continuation pages according to the (Table Rendering)
     * rules
     */
    protected void
        doContinuationPages() throws Exception
    {
        // Alternates between the two queues until both are empty, since a table moves to the other
        // queue when its next part runs the other way. Each pass opens one new page shared by
        // every table in that queue.
        while (mHorizontalContinuations.size() > 0 || mVerticalContinuations.size() > 0)
        {
            while (mHorizontalContinuations.size() > 0)
            {
                Graphics2D inG2d = mPageable.createPage(mNamedLayout.getWidth(), mNamedLayout.getHeight());
                List newContinuations = new ArrayList();
                for (Iterator it = mHorizontalContinuations.iterator(); it.hasNext(); )
                {
                    ContinuationTable cont = (ContinuationTable) it.next();
                    Point tmpLastDrawnRowAndColumn = continueTable(inG2d, cont.mTable, cont.mTableLayoutContent, cont.mStartRowColumn, "horizontal");
                    // Each start point is recorded, and a table whose next start was already seen
                    // is dropped, so a table that makes no progress cannot loop forever.
                    cont.addContinutation(cont.mStartRowColumn);

                    // A null point means nothing was drawn, and the table leaves both queues.
                    if (tmpLastDrawnRowAndColumn != null)
                    {
                     if (cont.mTable.isMoreToDraw(tmpLastDrawnRowAndColumn) && !cont.containsContinuation(tmpLastDrawnRowAndColumn))
                       {
                        cont.mStartRowColumn = tmpLastDrawnRowAndColumn;
                        if (cont.mTable.continueHorizontally(tmpLastDrawnRowAndColumn))
                        {
                            newContinuations.add(cont);
                        }
                        else
                        {
                            mVerticalContinuations.add(cont);
                        }
                      }
                    }
                }
                mHorizontalContinuations = newContinuations;
            }
            while (mVerticalContinuations.size() > 0)
            {
                Graphics2D inG2d = mPageable.createPage(mNamedLayout.getWidth(), mNamedLayout.getHeight());
                List newContinuations = new ArrayList();
                for (Iterator it = mVerticalContinuations.iterator(); it.hasNext(); )
                {
                    ContinuationTable cont = (ContinuationTable) it.next();
                    Point tmpLastDrawnRowAndColumn = continueTable(inG2d, cont.mTable, cont.mTableLayoutContent, cont.mStartRowColumn, "vertical");
                    cont.addContinutation(cont.mStartRowColumn);

                    if (tmpLastDrawnRowAndColumn != null)
                    {
                     if (cont.mTable.isMoreToDraw(tmpLastDrawnRowAndColumn) && !cont.containsContinuation(tmpLastDrawnRowAndColumn))
                        {
                        cont.mStartRowColumn = tmpLastDrawnRowAndColumn;
                        if (cont.mTable.continueVertically(tmpLastDrawnRowAndColumn ))
                        {
                            newContinuations.add(cont);
                        }
                        else
                        {
                            mHorizontalContinuations.add(cont);
                        }
                      }
                    }
                }
                mVerticalContinuations = newContinuations;
            }
        }
    }

    protected Point
        continueTable(
            Graphics2D inG2d,
            RenderableTable inTable,
            TableLayoutContent inTILC,
            Point inWhereToStart,
            String inContinuation)
    {
        //Lets define some initial values for the margins and work from there

        int tempMarginS   = 0, tempMarginF = 0 ;
        // The usable area is the layout size less 5%; a 612 by 792 layout gives 582 by 753.
        int width = mNamedLayout.getWidth() - (int) (0.05 * mNamedLayout.getWidth());
        int height = mNamedLayout.getHeight() - (int) (0.05 * mNamedLayout.getHeight());
        //Hence we just put a factor of the total width, 5% is fairly generic enough
        if ("vertical".equals(inContinuation))
        {
            // For vertical continuation the top margin is 5% of the usable height, and the left
            // edge stays at the table's own x.
            tempMarginS   =  (int) (0.05 * height);
            tempMarginF = inTILC.mX;
        }
        else
        {
            // For horizontal continuation, a start point with y above 0 starts near the top.
            // Otherwise the table's own y is kept.
            if (inWhereToStart.y > 0)
            {
                tempMarginS = (int) (0.05 * height);
            }
            else
            {
                tempMarginS = inTILC.mY;
            }
            tempMarginF = (int) (0.05 * width);
        }

        Point lastPoint = null;
        if (inTable.isMoreToDraw(inWhereToStart))
        {

           //If the table has more to draw... hence call the render next
            /*returns the last point rendered */
            lastPoint = inTable.render(inG2d,
                                   inWhereToStart,
                                   tempMarginF,
                                   tempMarginS,
                                   width,
                                   height);
         }
        return lastPoint;
    }

    protected void
        paintTable(Graphics2D inVal1 /**Canvas related*/ ,
                   Substitutions inVal2 /** Template related*/,
                   TableLayoutContent inVal3 /** Rendering related*/ ,
                   int inVal4,int inVal5) //co-ordinates
    {

        // Unlike continueTable, these limits are absolute coordinates: the offset plus 95% of the
        // layout size.
        int width = inVal4 + mNamedLayout.getWidth() - (int) (0.05 * mNamedLayout.getWidth());
        int height = inVal5 + mNamedLayout.getHeight() - (int) (0.05 * mNamedLayout.getHeight());
        TableData tmpTD = mTemplateData.getTableWithName(inVal3.mTableName);
        if (tmpTD != null)
        {
            try
            {
                RenderableTable tmpRT = tmpTD.getRenderableTable(inVal2);
                tmpRT.setFontSize(inVal3.mFontSize);
                Point lastPoint = tmpRT.render(inVal1,
                             inVal4 + inVal3.mX,
                             inVal5 + inVal3.mY,
                             width,
                             height);
                //Only if rendering of the table is not complete, then we bother about creating the
                //continuation table.
                if (tmpRT.isMoreToDraw(lastPoint))
                {
                //We need to save it for the later rendering of the Right hand side page
                 //As it is full big and the area is full, this will recurse further as many times as
                 //we need it to call
                 ContinuationTable cont = new ContinuationTable(tmpRT, inVal3, lastPoint);
                 // The first leftover part goes to the queue matching the direction it continues
                 // in. doContinuationPages drains these queues; nothing here does.
                 if (tmpRT.continueHorizontally(lastPoint))
                    mHorizontalContinuations.add(cont);
                 else
                    mVerticalContinuations.add(cont);
                }

                // The rendered size is stored back into the content once, on the first draw after
                // a reset.
                if (inVal3.mResetOnNextDraw == true)
                {
                    inVal3.mWidth = tmpRT.getWidth();
                    inVal3.mHeight = tmpRT.getHeight();
                    inVal3.mResetOnNextDraw = false;
                }

                addBounds(inVal4 + inVal3.mX, inVal5 + inVal3.mY, tmpRT.getWidth(), tmpRT.getHeight());

            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }
    }


}
