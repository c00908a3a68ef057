package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Bar graph of per-protocol user profile error counts. Column names, empty label and title all
 * come from the TestProtocol.
 */
public class UserProfileProtocolErrorAnalysis extends BaseBarGraph
{
    private TestProtocol mProtocol      = null;
    private String[] mNonZeroDataColumns = null;
    
    public UserProfileProtocolErrorAnalysis(
            final String chartTitle, final DataType data, TestProtocol protocol)
    {
        super(chartTitle, data);
        mProtocol   = protocol;
        create();
    }

    public AbstractGraphObject duplicate()
    {
        return new UserProfileProtocolErrorAnalysis(this.getName(), this.getData(), mProtocol);
    }

    // Only columns with non-zero values are shown, so bar indexes map to the
    // filtered column list built here rather than to the full column list.
    //
    protected void createNonZeroColumnsList()
    {
        // Built on first use and reused afterwards. An all-zero data set yields an empty array,
        // not null.
        if (mNonZeroDataColumns == null)
        {
            ArrayList nonZeroColumns = new ArrayList();

            String[] allColumns = mProtocol.getUserProfileErrorColumns();
            for (int colIdx = 0; colIdx < allColumns.length; ++colIdx)
            {
                // Uses the unfiltered lookup because getBarValue itself builds this list and would
                // recurse while it is still null.
                Number dataVal = getBarValueUnfiltered(colIdx);
                if (dataVal.doubleValue() != 0)
                    nonZeroColumns.add(allColumns[colIdx]);
            }

            mNonZeroDataColumns = (String[])nonZeroColumns.toArray(
                    new String[nonZeroColumns.size()]);
        }
    }
    
    // Value for a column index in the full, unfiltered column list.

    protected Number getBarValueUnfiltered(int i)
    {
         Number curVal  = null;

         // Use the URL totals when there are URLs, otherwise the page totals.
         UserProfileData data = (UserProfileData)getData();
         String[] sColumnNames = mProtocol.getUserProfileErrorColumns();
         // Same URL-or-page choice as getBarValue, so a column kept here has the value its bar
         // will show.
         if (data.getURLCount() > 0)
             curVal = ((UserProfileData)getData()).sumColumnForURLs(sColumnNames[i], mProtocol);
         else
             curVal = ((UserProfileData)getData()).sumColumnForPages(sColumnNames[i], mProtocol);

         return curVal;
    }

    protected String getEmptyGraphLabel() { return mProtocol.getUserProfileNoErrorsLabel(); }

    /**
     * i indexes the filtered list, so it must be below getSeriesLabels().length.
     */
    protected Number getBarValue(int i)
    {
         // Use the URL totals when there are URLs, otherwise the page totals.
         Number curVal  = 0;
         createNonZeroColumnsList();
         UserProfileData data = (UserProfileData)getData();
         if (data.getURLCount() > 0)
             curVal = ((UserProfileData)getData()).sumColumnForURLs(mNonZeroDataColumns[i], mProtocol);
         else
             curVal = ((UserProfileData)getData()).sumColumnForPages(mNonZeroDataColumns[i], mProtocol);

         return curVal;        
    }

    protected Color[] getSeriesColors() { return null; }

    public String getDataSourceName() { return mProtocol.getUserProfileErrorsChartTitle(); }
    public String[] getSeriesLabels() { createNonZeroColumnsList(); return mNonZeroDataColumns; }
}
