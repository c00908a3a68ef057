/*
 * Tree node for one named table of a dynamic template, bound to a database reader and an iteration
 * handle. It registers for invalidation of that table and clears its panel when notified.
 * getRenderableTable refreshes the template from the database under this node's substitutions on
 * every call, then renders either the template table or a model set beforehand. getTableModel
 * builds a new TemplateTableModel around this node on each call.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.RenderableTableFactory;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableData;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;

import javax.swing.table.AbstractTableModel;

public class TemplateTableTreeNode extends TableTreeNode implements InvalidateListener
{
    private DynamicTemplate template;
    private String strIterationHandle;
    private String strTableName;
    private String strDisplayName;
    private TableData table;
    private AbstractTableModel renderableTableModel = null;

    public TemplateTableTreeNode (SqlReader sqlReader, DynamicTemplate template, String strTable, String strDisplayName, String strIterationHandle)
    {
        super(sqlReader);

        this.template = template;
        this.strTableName = strTable;
        this.strDisplayName = strDisplayName;
        this.strIterationHandle = strIterationHandle;
        this.table = template.getTemplateData().getTableWithName(strTable);

        // When the template has no table of this name, table stays null and no listener is
        // registered.
        if (null != table)
            table.addInvalidationListener(this);
    }

    public DynamicTemplate getTemplate()
    {
        return this.template;
    }

    public TableData getTable()
    {
        return this.table;
    }

    public RenderableTable getRenderableTable() throws Exception
    {
        // Defaults to vertical column labels and no worker.
        return getRenderableTable(true);
    }

    public RenderableTable getRenderableTable(boolean vertLabel) throws Exception
    {
        return getRenderableTable(vertLabel, null);
    }

    public RenderableTable getRenderableTable(boolean vertLabel, TemplateWorker tWorker) throws Exception
    {
        Log.debug("DT Iteration handle: " + strIterationHandle);
        EotSubstitutions eotSubs = new EotSubstitutions(getSqlReader(), strIterationHandle);
        getTemplate().getTemplateData().setGlobalSubstitutions(eotSubs);
        // Unlike the graph node, this makes no up-to-date check, so updateFromDB runs on every
        // call.
        getTemplate().updateFromDB(getSqlReader(), false, tWorker);

        RenderableTable rTable;

        // A model given through setRenderableTableModel takes precedence over the template table,
        // and vertLabel is then ignored.
        if (null == renderableTableModel)
        {
            rTable = getTable().getRenderableTable(getTemplate().getTemplateData().createSubstitutions(), vertLabel);
        }
        else
            rTable = RenderableTableFactory.createFromTable(renderableTableModel);

        return rTable;
    }

    public void setRenderableTableModel(AbstractTableModel model)
    {
        renderableTableModel = model;
    }

    public AbstractTableModel getTableModel(PagingPanel pagingPanel) 
    {
        return getTableModel(pagingPanel, false);
    }

    public AbstractTableModel getTableModel(PagingPanel pagingPanel, boolean addFooterRows)
    {
        return getTableModel(pagingPanel, addFooterRows, null);
    }

    public AbstractTableModel getTableModel(PagingPanel pagingPanel, boolean addFooterRows, TemplateWorker tWorker)
    {
        TemplateTableModel rtm;
        rtm = new TemplateTableModel(this, addFooterRows, tWorker);

        return rtm;
    }

    public String toString()
    {
        return strDisplayName;
    }

    public void handleInvalidation()
    {
        // Clears the panelTable field inherited from TableTreeNode when the table is invalidated.
        panelTable = null;
    }
}
