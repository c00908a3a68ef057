package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.components.table.MultiLineTableCell;
import com.pribelor.analyzer.components.table.NumberTableCell;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TableCell;
import com.pribelor.analyzer.components.table.TextTableCell;
import com.jalririx.tc.core.log.Log;

import javax.swing.table.AbstractTableModel;

/**
 * Swing model over a RenderableTable whose row 0 holds the column headings. Model rows are shifted
 * down by one to skip it.
 */
public class TemplateTableModel extends AbstractTableModel 
{
    protected transient TemplateTableTreeNode node = null;
    private transient RenderableTable renderabletable;

    /**
     * No table is loaded here, and renderabletable stays null.
     */
    public TemplateTableModel()
    {
    }

    public TemplateTableModel(TemplateTableTreeNode node, boolean vertLabel)
    {
        init(node, vertLabel, null);
    }

    public TemplateTableModel(TemplateTableTreeNode node, boolean vertLabel, TemplateWorker tWorker)
    {
        init(node, vertLabel, tWorker);
    }
	
    /**
     * Each model build runs a database update through getRenderableTable. If it fails, the error
     * is logged and renderabletable stays null.
     */
    private void init(TemplateTableTreeNode node, boolean vertLabel, TemplateWorker tWorker)
    {
        this.node = node;
        
        try
        {
            renderabletable = node.getRenderableTable(vertLabel, tWorker);
        }
        catch (Exception e)
        {
            Log.write("Exception constructing TemplateTableModel: " + e, "level=error");
        }
    }

    /**
     * Returns null for cell types other than the three handled, or if the lookup throws.
     */
    private String getCellValue(int row, int col)
    {
        String str = null;
        try
        {
            TableCell cell =renderabletable.getTableData(row, col);
            if (cell instanceof TextTableCell)
                    str= ((TextTableCell)cell).getText();
            else if (cell instanceof MultiLineTableCell)
                    str=((MultiLineTableCell)cell).getAllLinesInOne();
            else if (cell instanceof NumberTableCell)
                    str=((NumberTableCell)cell).getText();

        }
        catch (Exception e)
        {
            Log.debug("Exception: " + e);
        }

        return str;
    }

    /**
     * Example: a table of 11 rows, header included, reports 10 rows.
     */
    public int getRowCount() 
    {
            //First row is header row
        return (renderabletable.getRowCount() -1);
    }

    public int getColumnCount() 
    {
        return (renderabletable.getColumnCount());
    }

    /**
     * Model row 0 reads table row 1.
     */
    public Object getValueAt(int row, int col) 
    {

        // first row is header row
        String value =  getCellValue(row + 1, col);

        // missing or NaN values are shown as "N/A"
        if (value == null || value.startsWith("1.#QNAN") || value.equalsIgnoreCase("nan"))
            value ="N/A";
        
        return (value);
    }

     public String getColumnName(int col)
     {
        // Headings come from table row 0, and are null when that cell is of an unhandled type.
        return (getCellValue(0, col));
     }

}
