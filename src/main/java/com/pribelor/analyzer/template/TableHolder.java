package com.pribelor.analyzer.template;

/**
 * Provides an interface allowing table information to be retrieved for objects
 * than hold tables.
 *
 */
public interface TableHolder 
{
    public TemplateData getTemplateData();
    
    public TableData getSelectedTable();
    
    public void updateSelectedTable();
    
    public void updateTableList();
    
    /**
     * May return null, as TablePanel's implementation always does.
     */
    public String getPageName();
}
