/*
 * Holds one user profile read as a spreadsheet, where each row is either a page row (non-empty
 * "Entire Page" cell) or a URL row (non-empty "Url" cell), plus a list of name-value pairs
 * describing the profile. After parsing, doPostParsingInit writes derived counts into the pairs,
 * marks every row selected and computes session times. The doOperation methods scan rows, filter
 * them by page or URL cell and sum, average, or take the min or max of one column. setSelected
 * updates the selection, recomputes session times and notifies registered listeners.
 * doPostParsingInit must run before any selection-aware call, because the selection array stays
 * null until then.
 */
package com.pribelor.analyzer.data;

import com.pribelor.analyzer.data.pop.POP3TestProtocol;
import com.pribelor.analyzer.data.smtp.SMTPTestProtocol;
import com.pribelor.analyzer.utilities.ObjectCloner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserProfileData extends SpreadsheetData implements Serializable, MutableMessengingData
{

    public static final String DATATYPE = "UserProfile";
    public static final int PAGE_COLUMN = 0;
    public static final int URL_COLUMN = 1;
    public static final int OPERATION_SUM = 0;
    public static final int OPERATION_AVERAGE = 1;
    public static final int OPERATION_MIN = 2;
    public static final int OPERATION_MAX = 3;
    public static final String PERCENTAGE = "Percentage";
    public static final String THINK_TIME = "Think Time";
    public static final String LINE_SPEED = "Line Speed";
    public static final String LOSS_MILLION = "Packets Loss/Million";
    public static final String ABORT = "Abort";
    public static final String PROTOCOL = "Protocol";
    public static final String PERSISTENT = "Persistent Connection";
    public static final String TRANS_CONN = "Transactions per Connection";
    public static final String MAX_REQ_CONN = "Maximum Requests per Connection";
    public static final String CONNS_SERVER = "Connections per Server";
    public static final String AVE_SESSION_TIME = "Average Session Time";
    public static final String MIN_SESSION_TIME = "Minimum Session Time";
    public static final String MAX_SESSION_TIME = "Maximum Session Time";

    private static final String PAGE_COLUMN_IDENTIFIER = "Entire Page";
    private static final String URL_COLUMN_IDENTIFIER = "Url";

    public static final String ATTEMPT_TRANS_COLUMN_IDENTIFIER = "Attempted Transactions";
    public static final String SUCCESS_TRANS_COLUMN_IDENTIFIER = "Successful Transactions";
    public static final String UNSUCCCESS_TRANS_COLUMN_IDENTIFIER = "UnSuccessful Transactions";
    public static final String ABORT_TRANS_COLUMN_IDENTIFIER = "Aborted Transactions";
    public static final String MIN_TIME_COLUMN_IDENTIFIER = "Minimum Response Time";
    public static final String MAX_TIME_COLUMN_IDENTIFIER = "Maximum Response Time";
    public static final String AVE_TIME_COLUMN_IDENTIFIER = "Average Response Time";

    /**
     * Package-private registry returned as-is by getProtocolRegistry.
     */
    TestProtocolRegistry mProtocols = new TestProtocolRegistry();

    private NameValuePairsList mPairs = new NameValuePairsList();
    /**
     * Lazily built by getURLProtocolCountMap and never cleared in this class, so it reflects the
     * URL column as first read.
     */
    private Map mURLProtocolCountMap = null;
    private String mDisplayName = "";
    private SubnetData mSubnet = null;
    private LoadProfileData mLoadProfile = null;
    private StepsData mSteps = null;
    /**
     * One flag per row, true when the row counts toward session times; null until
     * doPostParsingInit sizes it to the row count.
     */
    private boolean[] mSelected = null;
    private ArrayList mMutableDataListeners = new ArrayList();

    public UserProfileData()
    {}

    public UserProfileData(int sheetIndex)
    {
        super(sheetIndex);
    }

    public void doPostParsingInit()
    {
        // Counts only rows whose page cell is non-empty, not URL rows.
        mPairs.replacePair(new NameValuePairData("Total Page Count",Integer.toString(getPageCount())));

        Map urlMap = getURLProtocolCountMap();
        Iterator iter = urlMap.keySet().iterator();

        while (iter.hasNext())
        {
            String protName = (String) iter.next();
            Integer count = (Integer) urlMap.get(protName);
            // Protocol keys come from getURLProtocolCountMap and are upper case, for example "HTTP
            // URL Count".
            mPairs.replacePair(new NameValuePairData(protName + " URL Count",count.toString()));
        }

        // initialize the boolean array that tells which rows are
        // included in the test.
        int rowCount = getRowCount();
        // Rebuilding the array drops any earlier deselection, so after merge every row is selected
        // again.
        mSelected = new boolean[rowCount];
        for (int i = 0; i < rowCount; i ++)
            mSelected[i] = true;

        // Must follow the array setup, since createSessionTimes filters on mSelected.
        createSessionTimes();
    }

    public String getType()
    {
        return DATATYPE;
    }

    public void setHeaders(ArrayList headers)
    {
        for (int i = 0; i < headers.size(); i ++)
        {
            String header = (String) headers.get(i);

            // Renaming these headers to the protocol's first user-profile column name lets
            // getFirstProtocolColumn find the protocol's column group by that name.
            if ("POP3 Total Attempted Sessions".equals(header))
                headers.set(i, POP3TestProtocol.getInstance().getUserProfileFirstColumn());
            if ("SMTP Total Attempted Sessions".equals(header))
                headers.set(i, SMTPTestProtocol.getInstance().getUserProfileFirstColumn());
        }
        super.setHeaders(headers);
    }

    public TestProtocolRegistry getProtocolRegistry()
    {
        return mProtocols;
    }

    // protocol stats are unique by the first column name and the number of columns in that group
    public int getFirstProtocolColumn(TestProtocol prot)
    {
        // A null protocol maps to column 0; otherwise the group is matched by both its first
        // column name and its column count, so two groups sharing a first name are told apart.
        if (prot == null)
            return 0;
        else
            return getFirstColumnWithNameAndCount(prot.getUserProfileFirstColumn(),
                prot.getUserProfileFirstColumnCount());
    }

    /**
     * Returns whether a row is selected or not.
     */
    public boolean isSelected(int row)
    {
        // Throws if called before doPostParsingInit (array still null) or with a row outside the
        // parsed row count.
        return mSelected[row];
    }

    /**
     * Set whether a row is selected or not.
     */
    public void setSelected(int row, boolean val)
    {
        mSelected[row] = val;
        // Session times are recomputed before listeners are told, so a listener reading the pairs
        // sees the new totals.
        createSessionTimes();
        fireMutableDataChanged();
    }

    // session times are the sums of the page response times over the selected rows
    protected void createSessionTimes()
    {
        // Every value is a sum, not a min or max, so "Minimum Session Time" is the sum of the
        // per-page minimums; for selected pages with minimums 1.2 and 0.8 it stores 1.8.
        Number min = doOperationForPages(MIN_TIME_COLUMN_IDENTIFIER, null, OPERATION_SUM, true);
        Number max = doOperationForPages(MAX_TIME_COLUMN_IDENTIFIER, null, OPERATION_SUM, true);
        Number ave = doOperationForPages(AVE_TIME_COLUMN_IDENTIFIER, null, OPERATION_SUM, true);

        mPairs.replacePair(new NameValuePairData(AVE_SESSION_TIME, ave.toString()));
        mPairs.replacePair(new NameValuePairData(MIN_SESSION_TIME, min.toString()));
        mPairs.replacePair(new NameValuePairData(MAX_SESSION_TIME, max.toString()));
    }

    protected boolean isColumnEmpty(int col)
    {
        // Columns 0 and 1 are fixed positions for page and URL and are never reported empty, even
        // when every cell is blank.
        if (col == PAGE_COLUMN || col == URL_COLUMN)
            return false;
        return super.isColumnEmpty(col);
    }

    public int getPageCount()
    {
        int pageCol = getColumnIndex(PAGE_COLUMN_IDENTIFIER, null);
        int pageCount = 0;
        for (int i = 0; i < getRowCount(); i ++)
        {
            // Assumes the page column holds String values; a non-String cell would fail the cast.
            if (((String) getValueAt(i, pageCol)).length() > 0)
                pageCount ++;
        }
        return pageCount;
    }

    public int getURLCount()
    {
        int urlCol = getColumnIndex(URL_COLUMN_IDENTIFIER, null);
        int count = 0;
        for (int i = 0; i < getRowCount(); i ++)
        {
            if (((String) getValueAt(i, urlCol)).length() > 0)
                count ++;
        }
        return count;
    }

    public Map getURLProtocolCountMap()
    {
        if (mURLProtocolCountMap == null)
        {
            int urlCol = getColumnIndex(URL_COLUMN_IDENTIFIER, null);
            mURLProtocolCountMap = new HashMap();
            for (int row = 0; row < getRowCount(); row ++)
            {
                String urlStr = ((String) getValueAt(row, urlCol)).trim();
                if (urlStr.startsWith("\""))
                    urlStr = urlStr.substring(1);
                if (urlStr.length() > 0)
                {
                    urlStr = urlStr.toUpperCase();
                    int endPos = urlStr.indexOf(':');
                    String prot = "Unknown";
                    // The protocol is the text before the first colon; rows without a colon count
                    // as "DNS" when they start with DNS, otherwise as "Unknown".
                    if (endPos != -1)
                        prot = urlStr.substring(0, endPos);
                    else if (urlStr.startsWith("DNS"))
                        prot = "DNS";
                    Integer count = (Integer) mURLProtocolCountMap.get(prot);
                    if (count == null)
                        count = new Integer(0);
                    count = new Integer(count.intValue() + 1);
                    mURLProtocolCountMap.put(prot, count);
                }
            }
        }
        return mURLProtocolCountMap;
    }

    public int getProtocolURLCount(TestProtocol prot)
    {
        int urlCol = getColumnIndex(URL_COLUMN_IDENTIFIER, null);
        int total = 0;
        // Matches case-insensitively on the protocol name plus a colon, but unlike
        // getURLProtocolCountMap it does not trim or strip a leading quote, so such rows are not
        // counted here.
        String prefix = prot.getProtocolName().toLowerCase() + ":";
        for (int row = 0; row < getRowCount(); row ++)
        {
            String urlStr = (String) getValueAt(row, urlCol);
            if (urlStr.length() > 0 && urlStr.toLowerCase().startsWith(prefix))
            {
                total ++;
            }
        }
        return total;
    }

    /**
     * Does an operation on a column. If prot != null it uses the protocol stats
     * from the specified protocol, otherwise it uses general error/abort stats.
     * <br>
     * If onlySelectedRows is true only rows that are selected are used to determine
     * the result.
     */
    public Number doOperationForPages(String colName, TestProtocol prot, int operation,
        boolean onlySelectedRows)
    {
        int nonEmptyCount = 0;
        boolean haveOpVal = false;
        NumberSummer summer = null;
        double opVal = 0.0d;
        // Only sum and average need the summer; min and max track opVal directly.
        if (operation == OPERATION_SUM || operation == OPERATION_AVERAGE)
            summer = new NumberSummer();

        // The value column is found by partial name, optionally inside a protocol's group, while
        // the page column is found by exact identifier.
        int col = getPartialColumnIndex(colName, prot);
        int pageCol = getColumnIndex(PAGE_COLUMN_IDENTIFIER, null);
        for (int row = 0; row < getRowCount(); row ++)
        {
            boolean includeRow = true;

            // With onlySelectedRows true, mSelected must already exist.
            if (onlySelectedRows && !mSelected[row])
                includeRow = false;
            String pageStr = ((String) getValueAt(row, pageCol));

            // Only page rows contribute; URL rows, which have an empty page cell, are skipped.
            if (includeRow && pageStr.length() > 0)
            {
                Number actualObject = getNumberValueAt(row, col);

                // get sum value
                if (summer != null)
                    summer.add(actualObject);

                // start min/max from the first value
                nonEmptyCount ++;
                // The first non-null value seeds min and max, so a starting 0.0 never wins; with
                // values 5, 3, 7 min starts at 5, drops to 3 and ignores 7.
                if (!haveOpVal && actualObject != null)
                {
                    opVal = actualObject.doubleValue();
                    haveOpVal = true;
                }
                if (operation == OPERATION_MIN)
                {
                    if (actualObject != null
                        && opVal > actualObject.doubleValue())
                        opVal = actualObject.doubleValue();
                }
                else if (operation == OPERATION_MAX)
                {
                    if (actualObject != null
                        && opVal < actualObject.doubleValue())
                        opVal = actualObject.doubleValue();
                }
            }
        }

        // sum and average come from the summer
        if (operation == OPERATION_SUM)
            return summer.get();
        else if (operation == OPERATION_AVERAGE)
        {
            double sumVal = summer.get().doubleValue();
            // When no row is included the divisor is zero, giving an IEEE double result instead of
            // an exception.
            return new Double(sumVal/nonEmptyCount);
        }
        // otherwise return the min, max value
        else
            return new Double(opVal);
    }

    public Number sumColumnForPages(String colName, TestProtocol prot)
    {
        // Ignores the row selection and sums every page row.
        return doOperationForPages(colName, prot, OPERATION_SUM, false);
    }

    /**
     * Same algorithm as doOperationForPages, but it keeps rows with a non-empty URL cell and has
     * no selection filter.
     */
    public Number doOperationForURLs(String colName, TestProtocol prot, int operation)
    {
        int nonEmptyCount = 0;
        boolean haveOpVal = false;
        NumberSummer summer = null;
        double opVal = 0.0d;
        if (operation == OPERATION_SUM || operation == OPERATION_AVERAGE)
            summer = new NumberSummer();

        int col = getPartialColumnIndex(colName, prot);
        int urlCol = getColumnIndex(URL_COLUMN_IDENTIFIER, null);
        for (int row = 0; row < getRowCount(); row ++)
        {
            String urlStr = ((String) getValueAt(row, urlCol));

            // Only URL rows contribute; page rows with an empty URL cell are skipped.
            if (urlStr.length() > 0)
            {
                Number actualObject = getNumberValueAt(row, col);

                // get sum value
                if (summer != null)
                    summer.add(actualObject);

                // start min/max from the first value
                nonEmptyCount ++;
                if (!haveOpVal && actualObject != null)
                {
                    opVal = actualObject.doubleValue();
                    haveOpVal = true;
                }
                if (operation == OPERATION_MIN)
                {
                    if (actualObject != null
                        && opVal > actualObject.doubleValue())
                        opVal = actualObject.doubleValue();
                }
                else if (operation == OPERATION_MAX)
                {
                    if (actualObject != null
                        && opVal < actualObject.doubleValue())
                        opVal = actualObject.doubleValue();
                }
            }
        }

        // sum and average come from the summer
        if (operation == OPERATION_SUM)
            return summer.get();
        else if (operation == OPERATION_AVERAGE)
        {
            double sumVal = summer.get().doubleValue();
            return new Double(sumVal/nonEmptyCount);
        }
        // otherwise return the min, max value
        else
            return new Double(opVal);
    }

    public Number sumColumnForURLs(String colName, TestProtocol prot)
    {
        return doOperationForURLs(colName, prot, OPERATION_SUM);
    }

    public String getProfileName()
    {
        // Takes the value of the first pair in the list, so the list must hold at least one pair.
        return mPairs.getPairAt(0).getValue();
    }

    /**
     * Set the subnet parent of this data.
     */
    public void setSubnet(SubnetData subnet)
    {
        mSubnet = subnet;
    }

    /**
     * Get the subnet parent of this data.
     */
    public SubnetData getSubnet()
    {
        return mSubnet;
    }

    /**
     * Set the load profile parent of this data.
     */
    public void setLoadProfile(LoadProfileData prof)
    {
        mLoadProfile = prof;
    }

    /**
     * Get the load profile parent of this data.
     */
    public LoadProfileData getLoadProfile()
    {
        return mLoadProfile;
    }

    /**
     * Set the steps data parent of this data.
     */
    public void setLoadSteps(StepsData steps)
    {
        mSteps = steps;
    }

    /**
     * Get the steps data parent of this data.
     */
    public StepsData getLoadSteps()
    {
        return mSteps;
    }

    /**
     * Set the user given display name for this profile.
     */
    public void setDisplayName(String name)
    {
        mDisplayName = name;
    }

    /**
     * Return the display name of this profile.
     */
    public String getDisplayName()
    {
        return mDisplayName;
    }

    /**
     * Return the display name of the profile.
     */
    public String toString()
    {
        return mDisplayName;
    }

    /**
     * Get the line speed for this user profile in Kbytes/sec
     */
    public Number getLineSpeed()
    {
        // Null when the profile has no line-speed pair.
        String lineSpeed = getValueForName(LINE_SPEED);
        if (lineSpeed != null)
        {
            // Parses the text before the first space; a value with no space makes indexOf return
            // -1 and substring throw.
            String lineSpeedValStr = lineSpeed.substring(0,
                lineSpeed.indexOf(' ')).trim();
            // Divides by 8192; for example "65536 ..." gives 8.0.
            return new Double(Double.parseDouble(lineSpeedValStr)/8192.0d);
        }

        return null;
    }

    /**
     * Get the think time for this user profile in seconds.
     */
    public Number getThinkTime()
    {
        String thinkTime = getValueForName(THINK_TIME);
        if (thinkTime != null)
        {
            // Like getLineSpeed, this needs a space after the number or substring throws.
            String thinkTimeValStr = thinkTime.substring(0,
                thinkTime.indexOf(' ')).trim();
            // Divides by 1000; for example "2500 ..." gives 2.5.
            return new Double(Double.parseDouble(thinkTimeValStr)/1000.0d);
        }

        return null;
    }

    /**
     * Get the maximum # of requests per connection.
     */
    public String getMaxRequestsPerConnection()
    {
        // Prefers the transactions-per-connection pair and falls back to the maximum-requests
        // pair, returning null when neither exists.
        String maxRequests = getValueForName(TRANS_CONN);
        if (maxRequests == null)
            maxRequests = getValueForName(MAX_REQ_CONN);
        return maxRequests;
    }

    /**
     * Get the value of a name value pair in this profile
     */
    public String getValueForName(String name)
    {
        return mPairs.getValueForName(name);
    }

    /**
     * Get the name-value pairs for this profile data.
     */
    public NameValuePairsList getNameValuePairs()
    {
        return mPairs;
    }

    public UserProfileData copy()
    {
        UserProfileData copy = (UserProfileData) ObjectCloner.copy(this);
        // The document reference is set on the copy from this instance after cloning.
        copy.setDocument(getDocument());
        return copy;
    }

    /**
     *  Merge another UserProfileData into this data.
     */
    public void merge(UserProfileData data)
    {
        // Assumes data has the same rows and columns in the same order; cells are paired by
        // position, not by page or URL name.
        for (int row = 0; row < getRowCount(); row ++)
        {
            // Starts at column 3, so the page, URL and column 2 are never merged.
            for (int col = 3; col < getColumnCount(); col ++ )
            {
                Number obj1 = getNumberValueAt(row, col);
                Number obj2 = data.getNumberValueAt(row, col);
                if (obj1 instanceof Double && obj2 != null)
                {
                    // Numeric cells are added in place, keeping the cell's own type; for example
                    // 1.5 plus 2 stores 3.5 as a double.
                    double val = (((Double)obj1).doubleValue()  + obj2.doubleValue());
                    setValueAt(row, col, val);
                }
                else if (obj1 instanceof Long && obj2 != null)
                {
                    long val = (((Long)obj1).longValue()  + obj2.longValue());
                    setValueAt(row, col, val);
                }
                else
                {
                    String str1 = getValueAt(row, col).toString();
                    String str2 = data.getValueAt(row, col).toString();
                    // An empty cell here takes the other profile's number unchanged, so a
                    // statistic present only in data is carried over.
                    if (str1.length() == 0 && obj2 instanceof Double)
                        setValueAt(row, col, obj2.doubleValue());
                    if (str1.length() == 0 && obj2 instanceof Long)
                        setValueAt(row, col, obj2.longValue());
                }
            }
        }
        // Rebuilds the derived pairs, resets every row to selected and recomputes session times
        // from the merged values; the cached URL protocol map is reused, which is consistent
        // because columns 0 and 1 are never changed here.
        doPostParsingInit();
    }

    /**
     *  Add a Mutable data listener..
     */
    public void addMutableDataListener(MutableDataListener listener)
    {
        mMutableDataListeners.add(listener);
    }

    /**
     *  Remove a Mutable data listener..
     */
    public void removeMutableDataListener(MutableDataListener listener)
    {
        mMutableDataListeners.remove(listener);
    }

    /**
     *  Fire a mutable data changed event.
     */
    public void fireMutableDataChanged()
    {
        Iterator iter = mMutableDataListeners.iterator();
        while (iter.hasNext())
        {
            MutableDataListener listener = (MutableDataListener) iter.next();
            // Listeners are called synchronously in the order they were added.
            listener.mutableDataChanged();
        }
    }



}
