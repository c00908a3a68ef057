package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorFTPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

/**
 * Class which displays a bar chart showing the number of each FTP command.
 *
 */
public class ReflectorFTPCommands extends BaseBarGraph
{
    // ************** Public Constants ********************/
    public static final String CHART_TITLE = "FTP Commands"; //$NON-NLS-1$

    // ************** Protected Constants ********************/
    protected static final String []DATA_COLUMN_NAMES = {"Total FTP USER Cmd", "Total FTP PASS Cmd", "Total FTP RETR Cmd", "Total FTP QUIT Cmd"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * Bar chart of FTP USER, PASS, RETR and QUIT command totals from a ReflectorFTPSummaryData.
     * Aligned by index with DATA_COLUMN_NAMES, so the two arrays must stay the same length and
     * order.
     */
    protected static final String []SERIES_LABELS = {"USER", "PASS", "RETR", "QUIT"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    // ************** Public Constructors ********************/
    public ReflectorFTPCommands( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** Public DataTyper Members ********************/
    public AbstractGraphObject duplicate()
    {
        return new ReflectorFTPCommands( getName(), getData());
    }

    // ************* Protected Methods *****************/
    protected Number getBarValue( int index)
    {
        // Any DataType other than ReflectorFTPSummaryData fails this cast.
        ReflectorFTPSummaryData data = (ReflectorFTPSummaryData) getData();
        return data.getNumberValueForPartialName( DATA_COLUMN_NAMES[index]);
    }

    // ************** BaseBarGraph Implementation ********************/
    public String[] getSeriesLabels()
    {
        return SERIES_LABELS;
    }

    public String getDataSourceName()
    {
        // Equals the name ReflectorDataGraphs passes to the constructor, but that name is a
        // separate literal there.
        return ReflectorFTPCommands.CHART_TITLE;
    }

}
