/*
 * Draws a line chart that trends protocol summary values over a list of result documents. Each
 * summary item is one line series, and each document is one point on the x axis, placed at its
 * index. The inner data model reads the enclosing graph's documents and summary items on every
 * call. The setters drop the current chart, and create() builds one only when none exists, then
 * titles and configures the x axis. Point labels split each document's display name at its first
 * space into two centered HTML lines.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.Trendable;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.util.legend.JCLegend;

import java.util.Vector;

public class MultiDocumentMultiSummaryLineGraph extends BaseLineGraph {

    private String [] AXIS_LABELS = {"Test", ""};
    
    private String[] mSummaryItems = null;
    private Vector mDocuments = null;
    private Trendable mTrendable = null;
    
    public MultiDocumentMultiSummaryLineGraph(String name, Trendable trendable, String[] summaryItems, Vector documents) {
        super(name, (Container) null);
        mTrendable = trendable;
        mSummaryItems = summaryItems;
        mDocuments = documents;
        create();
    }
    
    /**
     * Returning early when a chart already exists keeps repeated calls, including the one from the
     * constructor, from building a second chart.
     */
    public void create() {
        if (getChart() != null) {
            return;
        }
        create(new MyDataSource());

        // The axis settings are applied to data view 0 after create(new MyDataSource()) has run,
        // since they go through mChart.
        JCAxis xAxis = mChart.getDataView(0).getXAxis();
        xAxis.setTitle(new JCAxisTitle("Test Date"));
        xAxis.setPlacement(1);
        xAxis.setAnnotationMethod(3);
    }
    
    public AbstractGraphObject duplicate() {
        // The copy shares the same summary-item array and document Vector references with this
        // graph.
        return new MultiDocumentMultiSummaryLineGraph(getName(), mTrendable, mSummaryItems, mDocuments);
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
     * No labels are cached in this class, so point and series labels reflect the new Vector on
     * their next call.
     */
    public void setDates(Vector value) {
        if (mChart != null) {
            removeChartFromSelf();
            mChart = null;
        }
        mDocuments = value;
    }

    public String[] getSummaryItems() {
        return mSummaryItems;
    }

    public void setSummaryItems(String[] summaryItems) {
        if (mChart != null) {
            removeChartFromSelf();
            mChart = null;
        }
        mSummaryItems = summaryItems;
    }

    protected String[] getAxisLabels() {
    	return AXIS_LABELS;
    }
    
    protected void customizeLegend(JCLegend legend) {
        legend.setAnchor(17);
        legend.setOrientation(1);
    }

    protected ResultDocument getDocument(int index) {
        return (ResultDocument) (mDocuments.get(index));
    }

    protected int getDataCount() {
        return mDocuments.size();
    }

    /**
     * As a non-static inner class, the model reads mDocuments and mSummaryItems from the enclosing
     * graph on each call instead of keeping copies.
     */
    class MyDataSource extends BaseLineDataModel {

        /**
         * Every series gets the same x values, the document indices. For example, three documents
         * give {0.0, 1.0, 2.0}. getPointLabels returns one label per index in the same document
         * order.
         */
        protected double [] getXSeriesValues(int series) {
            int num = mDocuments.size();
            double [] values = new double[num];
            for (int i = 0; i < num; i++) {
                values[i] = i;
            }
            return values;
        }

        /**
         * series selects the summary item, and the loop runs over documents. For example, values
         * "3" and "x" give {3.0, 0.0}, because a null or unparsable string falls into the catch.
         */
        protected double [] getYSeriesValues(int series) {
            int num = mDocuments.size();
            double [] values = new double[num];
 
            for (int i = 0; i < num; i++) {
                ResultDocument doc = getDocument(i);
                String valString = doc.getValueForProtocolSummaryDataItem(mSummaryItems[series]);
                try {
                    values[i] = Double.parseDouble(valString);
                } catch (Exception e) {
                    values[i] = 0.0;
                }
            }

            return values;
        }
        
        public int getNumSeries() {
            return mSummaryItems.length;
        }

        /**
         * Only the first space splits the name. "A B C" becomes "A" over "B C" inside a smaller
         * centered HTML block. A name with no space is used unchanged.
         */
        public String[] getPointLabels() {
            int size = mDocuments.size();
            String[] labels = new String[size];
            for (int i = 0; i < size; i++) {
                ResultDocument doc = getDocument(i);
                String dateStr = doc.getDisplayName();
                int index = dateStr.indexOf(' ');
                if (index >= 0) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("<html><center><font size=-1>");
                    buf.append(dateStr.substring(0, index));
                    buf.append("<br>");
                    buf.append(dateStr.substring(index+1));
                    buf.append("</font></center></html>");
                    labels[i] = buf.toString();
                } else {
                    labels[i] = dateStr;    
                }

            }
            return labels;
}
        
        /**
         * The summary item names are returned as-is, so label i matches getYSeriesValues(i).
         */
        public String[] getSeriesLabels() {
            return mSummaryItems;
        }
    }
}
