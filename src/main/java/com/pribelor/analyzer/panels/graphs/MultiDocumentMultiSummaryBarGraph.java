/*
 * Plots a bar chart that trends protocol summary values across a list of result documents. Each
 * document becomes one series, labeled by its display name, and each summary item becomes one set
 * position within a cluster. getBarValues reads each document's summary lookup and parses every
 * string as a double. The two setters drop any current chart by removing it and nulling mChart.
 * The document labels built by getSeriesLabels are cached, and only setDates clears that cache.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.Trendable;
import com.klg.jclass.chart.JCBarChartFormat;

import java.util.Vector;

public class MultiDocumentMultiSummaryBarGraph extends BaseMultiBarGraph {

    protected String [] AXIS_LABELS = {"Test", ""};
    
    protected String[] mSummaryItems = null;
    protected Vector mDocuments = null;
    protected Trendable mTrendable = null;
    protected String[] mSeriesLabels = null;
    protected boolean mOrientation = false;
    
    /**
     * The base gets a null container, because this graph's data comes from the documents and
     * summary items passed in. Those are stored before create() is called.
     */
    public MultiDocumentMultiSummaryBarGraph(String name, Trendable trendable, String[] summaryItems, Vector documents, boolean horizontal) {
        super(name, (Container) null);
        mTrendable = trendable;
        mSummaryItems = summaryItems;
        mDocuments = documents;
        mOrientation = horizontal;
        create();
    }
        
    /**
     * The copy receives the same summary-item array and the same document Vector references, so
     * the two graphs share them rather than holding separate copies.
     */
    public AbstractGraphObject duplicate() {
        return new MultiDocumentMultiSummaryBarGraph(getName(), mTrendable, mSummaryItems, mDocuments, mOrientation);
    }

    public Trendable getTrendable() {
        return mTrendable;
    }
    
    public String getDataGraphName() {
        StringBuffer buf = new StringBuffer();
        buf.append("Summary Trending: ");
        buf.append(super.getDataGraphName());
        return buf.toString();
    }

    public Vector getDates() {
        return mDocuments;
    }

    /**
     * Clearing mSeriesLabels here makes the next getSeriesLabels call rebuild the labels from the
     * new Vector instead of returning names of the old documents.
     */
    public void setDates(Vector value) {
        if (mChart != null) {
            removeChartFromSelf();
            mChart = null;
        }
        mDocuments = value;
        mSeriesLabels = null;
    }

    public String[] getSummaryItems() {
        return mSummaryItems;
    }

    /**
     * mSeriesLabels is left alone here because those labels come from the documents, not from the
     * summary items.
     */
    public void setSummaryItems(String[] summaryItems) {
        if (mChart != null) {
            removeChartFromSelf();
            mChart = null;
        }
        mSummaryItems = summaryItems;
    }

    protected ResultDocument getDocument(int index) {
        return (ResultDocument) (mDocuments.get(index));
    }

    protected int getDataCount() {
        return mDocuments.size();
    }

    /**
     * Every cluster gets the same fixed width, and bars inside a cluster are set not to overlap.
     */
    protected void setBarSpacing(JCBarChartFormat format) {
        format.setClusterWidth(75);
        format.setClusterOverlap(0);
    }
    
    public boolean getOrientation() {
        return mOrientation;
    }

    /**
     * documentIndex selects the document, not a summary item. The result holds one value per
     * summary item. A null or non-numeric value plots as 0.0.
     */
    protected Number[] getBarValues(int documentIndex) {
        // For example, items {"A", "B"} read from a document whose values are "12.5" and null give
        // {12.5, 0.0}. The null value makes parseDouble throw, and the catch below absorbs it.
        int numCommands = getSummaryItems().length;
        Number[] n = new Number[numCommands];

        ResultDocument doc = getDocument(documentIndex);
        for (int i = 0; i < numCommands; i++) {
            double dbl = 0.0;
            String str = doc.getValueForProtocolSummaryDataItem(mSummaryItems[i]);
            try {
                // dbl is set to 0.0 before the try, so when parsing throws, that default is the
                // value stored.
                dbl = Double.parseDouble(str);
            } catch (Exception e) {}
            n[i] = new Double(dbl);
        }
        return n;
    }

    public String[] getSetLabels() {
        return getSummaryItems();
    }
    
    public String getDataSourceName() {
        return getDataGraphName();
    }

    /**
     * Built on the first call and cached until the documents are replaced.
     */
    public String[] getSeriesLabels() {
        if (mSeriesLabels == null) {
            // Labels follow the Vector order, so label i names the same document that
            // getBarValues(i) reads.
            int size = mDocuments.size();
            mSeriesLabels = new String[size];
            for (int i = 0; i < size; i++) {
                ResultDocument doc = getDocument(i);
                String dateStr = doc.getDisplayName();
                mSeriesLabels[i] = dateStr;
            }
        }
        return mSeriesLabels;
    }
}
