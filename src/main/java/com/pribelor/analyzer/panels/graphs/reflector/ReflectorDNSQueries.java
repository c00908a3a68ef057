/*
 * Draws a five-bar chart counting DNS queries of type A, NS, CNAME, PTR and MX from a DNS summary.
 * The constructor passes name and data to BaseBarGraph and then calls create(). Bar i takes its
 * count from DATA_COLUMN_NAMES[i] and its label from SERIES_LABELS[i], so the two arrays must keep
 * the same order.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorDNSSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorDNSQueries extends BaseBarGraph
{
    // ************** Public Constants ********************/
    public static final String CHART_TITLE = "DNS Query Types"; //$NON-NLS-1$

    // ************** Protected Constants ********************/
    protected static final String []DATA_COLUMN_NAMES = {"Total Type A Queries", "Total Type NS Queries", "Total Type CNAME Queries", "Total Type PTR Queries", "Total Type MX Queries"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    /**
     * Short record-type names used as bar labels, one per query-total column above.
     */
    protected static final String []SERIES_LABELS = {"A", "NS", "CNAME", "PTR", "MX"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    // ************** Public Constructors ********************/
    public ReflectorDNSQueries( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** Public DataTyper Members ********************/
    public AbstractGraphObject duplicate()
    {
        return new ReflectorDNSQueries( getName(), getData());
    }

    // ************* Protected Methods *****************/
    protected Number getBarValue( int index)
    {
        // The data must be a ReflectorDNSSummaryData; any other type makes this cast throw
        // ClassCastException.
        ReflectorDNSSummaryData data = (ReflectorDNSSummaryData) getData();
        return data.getNumberValueForPartialName( DATA_COLUMN_NAMES[index]);
    }

    // ************** BaseBarGraph Implementation ********************/
    public String[] getSeriesLabels()
    {
        return SERIES_LABELS;
    }

    public String getDataSourceName()
    {
        // Returns CHART_TITLE, the same text that the dispatching grapher passes as this graph's
        // name.
        return ReflectorDNSQueries.CHART_TITLE;
    }

}
