/*
 * Draws an RTSP error bar graph from user profile data, with one bar per status column whose
 * summed URL total is non-zero. createNonZeroColumnsList scans DATA_COLUMN_NAMES once through
 * getBarValueUnfiltered, keeps the names with non-zero sums and caches them. getBarValue and
 * getSeriesLabels both run that scan first, so bar i and label i always refer to the same filtered
 * column. All sums go through sumColumnForURLs with the RTSPTestProtocol singleton.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPTestProtocol;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;
import java.util.ArrayList;

public class UserProfileRTSPStatusErrors extends BaseBarGraph
{
    /**
     * Each entry is both the column name looked up in the data and the bar label; the array order
     * sets the order in which bars appear after filtering.
     */
    protected static final String[] DATA_COLUMN_NAMES   =
    {
        "Bad Request (400)",
        "Unauthorized (401)",
        "Payment Required (402)",
        "Forbidden (403)",
        "Not Found (404)",
        "Method Not Allowed (405)",
        "Proxy Authentication Required (407)",
        "Request Time-out (408)",
        "Length Required (411)",    
        "Precondition Failed (412)",
        "Request Entity Too Large (413)",
        "Request-URL Too Large (414)",
        "Unsupported Media Type (415)",
        "Parameter Not Understood (451)",
        "Conference Not Found (452)",
        "Not Enough Bandwidth (453)",
        "Session Not Found (454)",
        "Method Not Valid in This State (455)",
        "Header Field Not Valid for Resource (456)",
        "Invalid Range (457)",
        "Parameter Is Read-Only (458)",
        "Aggregate operation not allowed (459)",
        "Only aggregate operation allowed (460)",
        "Unsupported transport (461)",
        "Destination unreachable (462)",
        "Other Client Errors (4XX)",
        "Internal Server Error (500)",
        "Not Implemented (501)",
        "Bad Gateway (502)",
        "Service Unavailable (503)",
        "Gateway Time-out (504)",
        "HTTP Version Not Supported (505)",
        "Option not supported (551)",
        "Other Server Errors (5XX)",
        "Invalid Status Code (600-999)",
        "Incomplete Transaction (1000)",
        "Invalid server response (1001)",
        "Invalid sdp description (1002)",
        "Internal rtsp client error (1003)",
        "Connection error (1004)"        
    };
    
    protected static final String CHART_TITLE = "RTSP Error Code Analysis";
    /**
     * Filtered column names, built on first use and then reused for the life of the object; null
     * means not built yet.
     */
    private String[] mNonZeroDataColumns = null;

    public UserProfileRTSPStatusErrors(final String chartTitle, final DataType data)
    {
        super(chartTitle, data);
        create();
    }

    public AbstractGraphObject duplicate()
    {
        return new UserProfileRTSPStatusErrors(this.getName(), this.getData());
    }
    
    // Only columns with non-zero values are shown, so bar indexes map to the
    // filtered column list built here rather than to DATA_COLUMN_NAMES.
    //
    protected void createNonZeroColumnsList()
    {
        // Example: if only "Not Found (404)" and "Connection error (1004)" have non-zero sums, the
        // list holds those two, so bar 0 is the 404 column and bar 1 the 1004 column.
        if (mNonZeroDataColumns == null)
        {
            ArrayList nonZeroColumns = new ArrayList();

            for (int colIdx = 0; colIdx < DATA_COLUMN_NAMES.length; ++colIdx)
            {
                Number dataVal = getBarValueUnfiltered(colIdx);
                // A column is dropped only when its sum is exactly zero, so negative sums are
                // kept.
                if (dataVal.doubleValue() != 0)
                    nonZeroColumns.add(DATA_COLUMN_NAMES[colIdx]);
            }

            mNonZeroDataColumns = (String[])nonZeroColumns.toArray(
                    new String[nonZeroColumns.size()]);
        }
    }
    
    // Value for a column index in the full, unfiltered DATA_COLUMN_NAMES list.

    protected Number getBarValueUnfiltered(int i)
    {
         return ((UserProfileData)getData()).sumColumnForURLs(
                 DATA_COLUMN_NAMES[i], RTSPTestProtocol.getInstance());
    }
    
    protected String getEmptyGraphLabel() { return "No RTSP Errors"; }

    protected Number getBarValue(int i)
    {
        createNonZeroColumnsList();
        // Index i is into the filtered list, not DATA_COLUMN_NAMES, which is why the list is built
        // before the lookup.
        return ((UserProfileData)getData()).sumColumnForURLs(
                mNonZeroDataColumns[i], RTSPTestProtocol.getInstance());        
    }

    protected Color[] getSeriesColors() { return null; }

    public String getDataSourceName() { return CHART_TITLE; }
    public String[] getSeriesLabels() { createNonZeroColumnsList(); return mNonZeroDataColumns; }
}
