/*
 * Table model that lists a fixed set of statistics as rows against one GraphData, so the user can
 * choose which statistics a graph includes and edit each one's label, color and value axis. Reads
 * and edits are passed to GraphData by statistic. With no GraphData set, cells show false or empty
 * strings and edits are dropped. setStatistics, setData and every edit fire a full data change so
 * the view reloads.
 */
package com.pribelor.analyzer.template;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GraphContentsModel extends AbstractTableModel
{

    /**
     * getValueAt, setValueAt and isCellEditable index columns by their position in this array.
     */
    public final static String[] COLUMNS = {"Include", "Statistic Name",
                                     "Description in Graph", "Color",
                                     "Value Axis"};

    /**
     * Row index maps directly to a position in this list.
     */
    protected transient List<BaseData> mStatistics = new ArrayList<BaseData>();

    protected transient GraphData mData = null;

    public GraphContentsModel(final List<BaseData> statistics)
    {
        mStatistics = statistics;
    }

    public void setStatistics(final List<BaseData> statistics)
    {
        mStatistics = statistics;

        this.fireTableDataChanged();
    }

    public void setData(final GraphData data)
    {
        mData = data;

        this.fireTableDataChanged();
    }

    public GraphData getData()
    {
        return mData;
    }

    public String getColumnName(final int column)
    {
        return COLUMNS[column];
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    public int getRowCount()
    {
        return mStatistics.size();
    }

    public Class getColumnClass(final int col)
    {
        if (col == 0)
        {
            // A Boolean class lets the table render and edit the Include column as a check box.
            return Boolean.class;
        } else
        {
            return String.class;
        }
    }

    public boolean isCellEditable(final int row, final int col)
    {
    	boolean retVal = false;

        // The name column is never editable. Value Axis is editable only when a graph is set and
        // its log type maps to "None": type 0 is editable and type 3 ("Base 10") is not. The other
        // columns are editable even with no graph, but setValueAt then ignores the edit.
        if (col != 1 && col != 4)
        {
            retVal = true;
        } else if (col == 4) //Value Axis (only if Axis Log type is None).
        {
            if (mData != null && "None".equalsIgnoreCase(GraphData.LOG_TYPES[mData.getLogType()]))
            {
                retVal = true;
            }
            else
            {
                retVal = false;
            }
        }
        return retVal;
    }

    public Object getValueAt(final int row, final int col)
    {
        Object value = null;

        BaseData stat = mStatistics.get(row);

        switch (col)
        {
            case 0:
                if (mData != null)
                {
                    // GraphData tests inclusion by object identity.
                    value = new Boolean(mData.containsStatistic(stat));
                } else
                {
                    value = Boolean.FALSE;
                }
                break;
            case 1:
                value = stat.mName;
                break;
            case 2:
                if (mData != null)
                {
                    value = mData.getLabelForStatistic(stat);
                } else
                {
                    value = "";
                }
                break;
            case 3:

                if (mData != null)
                {
                    value = mData.getColorForStatistic(stat);
                } else
                {
                    value = "";
                }
                break;
            case 4:

                if (mData != null)
                {
                    value = mData.getValueAxisForStatistic(stat);
                } else
                {
                    value = "";
                }
                break;    
            default:
                value = null;
                break;
        }
        return value;
    }

    public void setValueAt(final Object value, final int row, final int col)
    {
        // The row is looked up before the null check, so it must be in range even when the edit is
        // dropped.
        BaseData stat = mStatistics.get(row);
        if (mData == null)
        {
            return;
        }
        switch (col)
        {
            case 0:
                Boolean add = (Boolean) value;
                if (add.booleanValue())
                {
                    // GraphData ignores adding a statistic it already holds and removing one it
                    // lacks.
                    mData.addStatistic(stat);
                } else
                {
                    mData.removeStatistic(stat);
                }
                break;
            case 2:
                mData.modifyLabelForStatistic(stat, (String) value);
                break;
            case 3:
                mData.setColorForStatistic(stat, (String) value);
                break;
            case 4:
                mData.setValueAxisForStatistic(stat, (String) value);
                break;            
            default:
                break;
        }
        // Also fires for columns that change nothing, such as the name column.
        this.fireTableDataChanged();
    }
}
