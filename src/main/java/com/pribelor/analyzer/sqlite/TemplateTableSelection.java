/*
 * Table selection backed by a model fixed at construction; getTableModel only returns it and
 * throws nothing itself.
 */
package com.pribelor.analyzer.sqlite;

import javax.swing.table.AbstractTableModel;

public class TemplateTableSelection extends TableSelection
{
    private final transient AbstractTableModel model;

    public TemplateTableSelection(AbstractTableModel model)
    {
        this.model = model;
    }

    protected AbstractTableModel getTableModel() throws Exception
    {
        return model;
    }
}
