package com.jalririx.tc.ui.dynamicresultview;

import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * This model for displaying the display field results 
 * in the Dynamic Result View
 */
public class ConditionTableModel extends DefaultTableModel
{
    /**
     * Constructor
     * 
     * @param columnNames
     */
    public ConditionTableModel(String[] columnNames)
    {
        // The model starts with the given columns and no rows.
        super(new Object[][] {}, columnNames);
    }

    /**
     * This method makes each cell uneditable.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * This method removes all of the rows except the
     * header in the DRV DisplayField table.
     */
    public void removeAll()
    {
        // Removing from the last row backwards keeps the indices of rows not yet visited
        // unchanged.
        for (int i = getRowCount() - 1; i >= 0; i--)
        {
            removeRow(i);
        }
    }

    /**
     * This method removes every row whose DRV DisplayField property
     * contains the given display field.
     * 
     * @param drvDisplayField - DRV Display Field to remove
     */
    public void removeEmptyPropertyRows(String drvDisplayField)
    {
        boolean rowExists = false;

        // The loop walks backwards so that removing row i does not shift the rows still to be
        // checked.
        for (int i = getRowCount() - 1; i >= 0; i--)
        {
            // Column 0 must hold a String. The match is on a substring, so "Rate" also removes a
            // row named "FrameRate".
            if(((String) getValueAt(i, 0)).contains(drvDisplayField))
            {
                rowExists = true;
            }
            else
            {
                rowExists = false;
            }

            if(rowExists)
            {
                removeRow(i);
            }
        }
    }

    /**
     * This method removes the DRV DisplayField property
     * if the drv display field list does not contain it.
     * 
     * @param drvDisplayFieldList - List of DRV Display Fields
     */
    public void removeEmptyPropertyRows(List<String> drvDisplayFieldList)
    {
        boolean rowExists = false;
        String propertyRow = null;;

        for (int i = getRowCount() - 1; i >= 0; i--)
        {
            propertyRow = (String) getValueAt(i, 0);
            rowExists = false;

            for(int j = 0; j < drvDisplayFieldList.size(); j++)
            {
                // A row is kept if its column 0 contains any list entry as a substring; an empty
                // list removes every row.
                if(propertyRow.contains(drvDisplayFieldList.get(j)))
                {
                    rowExists = true;
                    break;
                }
            }

            if(!rowExists)
            {
                removeRow(i);
            }
        }
    }
}
