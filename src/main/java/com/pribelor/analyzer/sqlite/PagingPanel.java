package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * GUI panel to page through table data
 */
public class PagingPanel extends JPanel implements ActionListener {
    /* Default page size for query result set*/
    public static final int DEFAULT_PAGE_SIZE = 100;
    
    /* Current page size for query result set*/
    private static int mPageSize = DEFAULT_PAGE_SIZE; 
    
    /**
     * Preferences key for the page size. mPageSize is static, so every panel shares one value.
     */
    public static final String LIMIT_FOR_PAGINGPANEL = "Limit For Paging"; 
    
    private static Preferences prefs = Preferences.userNodeForPackage(PagingPanel.class);

    /* Restore the page size stored in the user preferences */
    static {
        // Runs once at class load. If no value is stored, DEFAULT_PAGE_SIZE is used.
        mPageSize = prefs.getInt(LIMIT_FOR_PAGINGPANEL, DEFAULT_PAGE_SIZE);
    }
    
    public static final int MIN_ROW = 1;
    
    /**
     * Changes the page size for every panel and persists it, so the next class load restores it.
     * The value is stored as given.
     */
    public static void setPagingPanelLimit(int limit) {
        mPageSize = limit;
        prefs.putInt(LIMIT_FOR_PAGINGPANEL, mPageSize);
    } 
    
    public static int getPagingPanelLimit() {
        return mPageSize;
    }

    protected JLabel mRowsLabel = new JLabel("Rows: ");

    protected JLabel mToLabel = new JLabel(" to ");

    protected JButton mPrevious = null;

    protected JButton mNext = null;

    protected JTextField mFrom = null;

    protected JTextField mTo = null;

    protected final JLabel lblTotalRows = new JLabel(
            " Total Number Of Rows : ");

    protected JTextField totalRows = null;

    protected int mRowCount = -1; // Indicates unknown number of rows

    protected PagingTableModel mPagingTableModel = null;
    
    /* Total row count */
    protected int iTotalRowCount = 0;
    
    public PagingPanel() {
        super(new BorderLayout());
        initLayout();
    }

    private void initLayout() {
        ClassLoader cl = this.getClass().getClassLoader();
        ImageIcon iconPrevious = new ImageIcon(cl.getResource("go-previous.png"));
        ImageIcon iconNext = new ImageIcon(cl.getResource("go-next.png"));
        
        mPrevious = new JButton(iconPrevious);
        mPrevious.setToolTipText("Show previous rows");
        mPrevious.setOpaque(false);
        mPrevious.setContentAreaFilled(false);
        mPrevious.setMargin(new Insets(0, 0, 0, 0));
        
        mNext = new JButton(iconNext);
        mNext.setToolTipText("Show next rows");
        mNext.setOpaque(false);
        mNext.setContentAreaFilled(false);
        mNext.setMargin(new Insets(0, 0, 0, 0));
        
        mFrom = new JTextField(5);
        mFrom.setEditable(true);
        mFrom.setOpaque(false);
        Font font = mFrom.getFont();
        font = font.deriveFont(12f);
        mFrom.setFont(font);
        
        mTo = new JTextField(5);
        mTo.setEditable(false);
        mTo.setOpaque(false);
        mTo.setFont(font);
        
        totalRows = new JTextField(10);
        totalRows.setEditable(false);
        totalRows.setOpaque(false);
        totalRows.setFont(font);
        
        Box topBar = Box.createHorizontalBox();
        topBar.setOpaque(false);
        topBar.add(mRowsLabel);
        topBar.add(Box.createHorizontalStrut(2)); 
        topBar.add(mFrom);
        topBar.add(mToLabel); 
        topBar.add(mTo);
        topBar.add(Box.createHorizontalStrut(2)); 
        topBar.add(mPrevious); 
        topBar.add(mNext);
        topBar.add(Box.createHorizontalStrut(2)); 
        topBar.add(lblTotalRows);
        topBar.add(totalRows);
        
        setOpaque(false);
         
        add(topBar, BorderLayout.WEST);
        // Until a table model is attached, this shows From 0 and To equal to the page size.
        reset(0);
        mPrevious.addActionListener(this);
        mNext.addActionListener(this);
        mFrom.addActionListener(this);
        
    } /* initLayout() */

    /**
     * To is set to the page size whatever the From value is. For example, reset(1) with page size
     * 100 shows 1 to 100. The row count goes back to unknown.
     */
    public void reset(final int from) {
        setFrom(from);
        setTo(mPageSize);
        mRowCount = -1;
        conditionButtons();
    }

    /**
     * Disabling also hides the panel. Buttons are re-conditioned only when enabling, so Previous
     * and Next follow the current position instead of staying plainly enabled.
     */
    public void setEnabled(boolean b) {
        if (b) {
            setVisible(true);
        } else {
            setVisible(false);
        }
         
        mFrom.setEnabled(b);
        mTo.setEnabled(b);
        mPrevious.setEnabled(b);
        mNext.setEnabled(b);
        mRowsLabel.setEnabled(b);
        mToLabel.setEnabled(b);
        if (b) {
            conditionButtons();
        }
        super.setEnabled(b);
    } /* setEnabled */

    /**
     * A null model hides the panel. Otherwise the view moves to row 1 and the model is asked to
     * load that page.
     */
    public void setTargetTableModel(PagingTableModel ptm) {
        mPagingTableModel = ptm;
        if (mPagingTableModel != null) {
            setEnabled(true);
            reset(MIN_ROW); // Confine current view to first page
            notifyPageOccured();
            conditionButtons();
        } else {
            setEnabled(false);
        }
    } /* setTargetTableModel */

    public void setTotalRowCount(int iCount) {
        iTotalRowCount = iCount;            
    }
    
    public int getTotalRowCount() {
        return iTotalRowCount;                
    }
    
    /**
     * Allows substitution of query patterns for paging panel
     * limits and offsets into raw or other queries.
     * 
     * A typical case of use would be for a query to specify 
     * "... from @_table limit @_limit offset @_offset where .."
     * so that paging panel can then appropriately inject the
     * limit and offset values.
     * 
     * @param query user's query
     * @param limit to specify within query (or override, if
     *              query already contains pattern for @_limit
     * @param offset to specify within query to shift the 
     *               window of results
     * 
     * @return a transformed query giving appropriate substitutions
     * 
     */
    public static String doLimitOffsetSubstituions( String query,
            int limit, int offset ) {
        // Replaces every occurrence of each placeholder, with all @_limit first and then all
        // @_offset. For example, "limit @_limit offset @_offset" with 100 and 200 becomes "limit
        // 100 offset 200". A null query is returned as is.
        if (null == query)
            return query;

        for (String strCurrent : new String[] {"@_limit", "@_offset"}) {
            int iIndex;
            int iEndpoint;
            while (-1 != (iIndex = query.indexOf(strCurrent))) {
                iEndpoint = iIndex+strCurrent.length();
                // The identity comparison holds because strCurrent is the same interned literal.
                // Integers never contain a placeholder, so the loop ends.
                query = query.substring( 0,iIndex )
                    +((strCurrent == "@_limit") ? limit : offset)
                    +query.substring( iEndpoint );
            }
        }
       
        return query;
    } /* doLimitOffsetSubstituions */
    
    
    /**
     * From is 1-based and the offset is 0-based, so From 201 gives offset 200. The query is
     * wrapped as "select * from (query) limit N offset M".
     */
    public String reformQuery(String query) {
        int offset = getFrom() - 1;
        int limit = mPageSize;

        if ((iTotalRowCount > 0) && (offset > iTotalRowCount))  
            offset = iTotalRowCount - 1;

        // If the query indicates that the query already has
        // limit/offset information from the paging model,
        // (i.e. already page-aware) then just patch in 
        // appropriate values for the paging panel...
        // [Otherwise, provide page-aware-enablment...]
        //
        boolean bPreviouslyLimited = false;
        // This must be checked before substitution, because substitution removes the marker.
        if (-1 != query.indexOf("@_limit"))
            bPreviouslyLimited = true;
        query = doLimitOffsetSubstituions( query,limit,offset ).trim();
        
        int iEndIndex;
        // Only a trailing semicolon is stripped, since a terminator inside the wrapping
        // parentheses would break the statement.
        if ((-1 != (iEndIndex = query.lastIndexOf( ';' )))
            &&(iEndIndex == query.length() - 1))
            query = query.substring( 0, iEndIndex );
            
        // The window is already applied inside a query that carries its own placeholders. The
        // outer offset is therefore 0 so rows are not skipped twice.
        if (bPreviouslyLimited)
            offset = 0;

        /*
         * Wrap the provided SQL query 
         * (which should not be terminated with a ;)
         */
        return "select * from ("+query+"\n) limit "+mPageSize+" offset "+offset;
    } /* reformQuery() */

    /**
     * Normalizes the From field and writes the result back. A value of 0 is kept and marks an
     * empty result. A negative value becomes 1. A value past the total becomes the start of the
     * last page, e.g. total 250 with page 100 gives 151. Text that is not a number becomes 1.
     * While the total is still 0, any positive value becomes 1.
     */
    public int getFrom() {
        int iFrom = 0;
        try {
           iFrom = Integer.parseInt(mFrom.getText());
           if ((iFrom < MIN_ROW) && (iFrom != 0)) {
                Log.warn("Invalid row input, will be forced to min default: "  
                        + MIN_ROW + " : " + iFrom);
                iFrom = MIN_ROW;
            } else if (iFrom > iTotalRowCount) {
                if (iTotalRowCount > mPageSize) {
                    iFrom = iTotalRowCount - mPageSize + 1;
                } else {
                    iFrom = MIN_ROW;
                }
                Log.warn("Invalid row input, will be forced to the last page: "  
                        + iFrom + " : " + iTotalRowCount);
            }
        }

        catch (NumberFormatException nfe) {
           Log.warn("Invalid row input, will be forced to min default: "  
                    + MIN_ROW + " : " + nfe);
           iFrom = MIN_ROW;
        }
        
        setFrom(iFrom);
        return iFrom;
    }

    
    /**
     * Throws NumberFormatException if the field does not hold an integer. Only code sets this
     * field, because it is not editable.
     */
    public int getTo() {
         return Integer.parseInt(mTo.getText());
    }

    //Set the text on the Swing thread, waiting for it to be applied
    public void setFrom(final int from) {
        Utility.invokeAndWaitQuietly(new Runnable() {
            @Override
            public void run() {
                mFrom.setText(Integer.toString(from));
            }
        }); 
    }

    public void setTo(final int to) {
        mTo.setText(Integer.toString(to));
    }

    /**
     * Does nothing while disabled. Next stays off until a total row count has been set.
     */
    public void conditionButtons() {
        if (isEnabled()) {
            mPrevious.setEnabled(getFrom() > MIN_ROW);
            mNext.setEnabled(getTo() < iTotalRowCount);
        }
    }

    /**
     * Reloads the page through the model. A short page means this is the last page, so To becomes
     * the last row shown: From 201 with 37 rows gives To 237. An empty page at the start sets From
     * to 0; an empty page further on steps back one page.
     */
    public void notifyPageOccured() {
        if (mPagingTableModel != null) {
            final int ciRows = mPagingTableModel.pageRangeChanged();
            if (ciRows != mPageSize) {
                // Page is smaller than normal, thus it must be last page.
                mRowCount = getFrom() + ciRows - 1;
                setTo(mRowCount);
            }

            if (ciRows == 0) {
                if (getFrom() <= MIN_ROW) {
                    setFrom(0);
                } else {
                    doNavigate(true);
                }
            }
        }
    }

    /**
     * Re-queries after a filter change. headOfTable restarts at row 1. An empty page retries once
     * from From 0 or 1, which takes the first branch, so the recursion goes at most one level
     * deep.
     */
    public void adjustToFilteredView(boolean headOfTable) {
        if (mPagingTableModel != null) {
            if (headOfTable) {
                setFrom(MIN_ROW);
            }
            final int ciRows = mPagingTableModel.pageRangeChanged();
            if (ciRows != mPageSize) {
                // Page is smaller than normal, thus it must be last page.
                mRowCount = getFrom() + ciRows - 1;
                setTo(mRowCount);
            } else {
                setTo(getFrom() + mPageSize - 1);
                // A full page leaves the row count at the known total.
                mRowCount = iTotalRowCount;
            }

            if (ciRows == 0) {
                if (getFrom() <= MIN_ROW) {
                    setFrom(0);
                } else {
                    setFrom(0);
                    adjustToFilteredView(headOfTable);
                }
            }

            if (headOfTable)
                mRowCount = iTotalRowCount;

            conditionButtons();
         }
    }

    /**
     * To assumes a full page. notifyPageOccured trims it when the page comes back short.
     */
    private void adjustToNewFromPage() {
        setTo(getFrom() + mPageSize - 1);
        notifyPageOccured();
        conditionButtons();
    }

    /**
     * Moves From by one page, and backward never goes below 1. For example, From 101 with page 100
     * goes back to 1 or forward to 201.
     */
    public void doNavigate(boolean bBackward) {
        int iFrom = getFrom();
        if (iFrom > iTotalRowCount)
            iFrom = iTotalRowCount - mPageSize; 
        if (bBackward) {
            int iRows = mPageSize;
            setFrom(Math.max(MIN_ROW, iFrom - iRows));
        } else {
            int iRows = mPageSize;
            setFrom(iFrom + iRows);
        }
        adjustToNewFromPage();
    }

    /**
     * Pressing Enter in the From field reloads the page at the typed row.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == mPrevious) {
            doNavigate(true);
        } else if (e.getSource() == mNext) {
            doNavigate(false);
        } else if (e.getSource() == mFrom) {
            adjustToNewFromPage();
        }

    }/* actionPerformed()*/

}/* class PagingPanel */
