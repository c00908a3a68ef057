package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.RenderableTableFactory;
import com.pribelor.analyzer.sqlite.InvalidateListener;
import com.pribelor.analyzer.sqlite.TemplateTableTreeNode;
import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A TableData acts as a table reference.<br/>
 */
public class TableData implements Cloneable
{
    /**
     * Listed by this name in the tables list and in the properties combo box.
     */
    public transient String mName = "";
    
    /*
     * Sample table used as the initial definition of a new table.
     */
    private final transient String strTestTable = 
            "<table>\n" +
            "  <tr>\n" +
            "    <td colspan=\"2\" rowspan=\"1\" bgcolor=\"#ff00ff\">AAAA</td>\n" +
            "    <td colspan=\"1\" rowspan=\"1\" bgcolor=\"#ffff00\">BBBB</td>\n" +
            "  </tr>\n" +
            " <tr>\n" +
            "    <td colspan=\"1\" rowspan=\"1\" bgcolor=\"#ff0000\">aaa</td>\n" +
            "     <td colspan=\"1\" rowspan=\"1\" bgcolor=\"#ff00AA\">b bb</td>\n" +
            "    <td colspan=\"1\" rowspan=\"1\" bgcolor=\"#00ff00\">ccc</td>\n" +
            "  </tr>\n" +
            "</table>\n";
    /*
     * mDefinition is the XML definition of the table.
     */
    public transient String mDefinition = strTestTable;
    private transient String origTable;
    
    /**
     * Result of the most recent build. It stays null until a build runs, and it is cleared by
     * invalidateCache and in clones.
     */
    public transient RenderableTable mRenderable = null;

    // Default maximum number of rows processed when rendering.
    private static final int MAX_TEMPLATE_ROWS = 200;
    
    /*
     * Listeners notified when the cached table is invalidated.
     */
    public transient List listenerList = new ArrayList();
    
    /**
     * Shallow copy: the clone shares listenerList with this object. It returns null only if
     * super.clone throws, which the Cloneable declaration rules out.
     */
    @Override
    public Object clone() 
    {
        Object newObject = null;
        
        try 
        {
            newObject = super.clone();
            ((TableData)newObject).mRenderable = null; // Don't clone the render. It can get large
        } 
        catch (CloneNotSupportedException csne) 
        {
            Log.write("Unable to clone a TableData: " + this, "level=warn");
        }
        return newObject;
    }
    
    
    public TableData() 
    {
        super();
    }
       

    /**
     * Returns the RenderableTable without information substitution.
     * @return the RenderableTable without information substitution.
     * @throws Exception if there is a problem retrieve the RenderableTable
     */
    public RenderableTable getRenderableTable() 
            throws Exception
    {
        // Precondition: a build must have run since the last invalidation, or mRenderable is null
        // and this throws NullPointerException.
        return mRenderable.getRenderableTable();
    }


    /**
     * Returns the RenderableTable with information substitution.
     * @param subst the substitutions to use on the table internals.
     * @return the RenderableTable with information substitution.
     * @throws Exception if there is a problem retrieve the RenderableTable
     */
    public RenderableTable getRenderableTable(Substitutions subst) 
            throws Exception {
        return getRenderableTable(subst, false);
    }

    /**
     * Returns the specified RenderableTable, starting at the first row and
     * processing at most MAX_TEMPLATE_ROWS rows.
     *
     * @param subst the substitutions to use on the table internals.
     * @param handleIteration passed on to the table factory.
     * @return the RenderableTable with information substitution.
     * @throws Exception if there is a problem retrieving the RenderableTable
     */
    public RenderableTable getRenderableTable(Substitutions subst,
                                         boolean handleIteration)
            throws Exception
    {
        // Renders rows 0 to 199 at most.
        return getRenderableTable(subst, handleIteration, 0, MAX_TEMPLATE_ROWS);
    }


    /**
     * Builds the RenderableTable from the definition and caches it.
     *
     * @param subst the substitutions to use on the table internals.
     * @param handleIteration passed on to the table factory.
     * @param mRow The row offset for the table repeat
     * @param maxRows The maximum number of rows to process in this table repeat
     * @return the RenderableTable with information substitution.
     * @throws Exception if there is a problem retrieving the RenderableTable
     */
    public RenderableTable getRenderableTable(Substitutions subst,
                                         boolean handleIteration,
                                              int mRow,
                                              int maxRows)
            throws Exception
    {
        // Always rebuilds from the current definition and replaces the cached table; the cache is
        // never reused here.
        mRenderable = RenderableTableFactory.createFromXML(mDefinition, subst, handleIteration, mRow, maxRows);

        return mRenderable;
    }
    
    /**
     * Drops the cached table so it is regenerated, and notifies the listeners.
     */
    public void invalidateCache ()
    {
        mRenderable = null;
        // Listeners run after the cache is cleared, so they see no cached table.
        notifyListeners();
    }
    
    /**
     * @return the mDefinition
     */
    public String getDefinition()
    {
        return mDefinition;
    }

    /**
     * @param mDefinition the mDefinition to set
     */
    public void setDefinition(String mDefinition)
    {
        // Does not clear the cached table or notify listeners.
        this.mDefinition = mDefinition;
    }

    /**
     * @return the origTable
     */
    public String getOriginalTable()
    {
        return origTable;
    }

    /**
     * @param mOriginal the origTable to set
     */
    public void setOriginalTable(String mOriginal)
    {
        origTable = mOriginal;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return mName;
    }

    public void addInvalidationListener(InvalidateListener listener)
    {
        listenerList.add(listener);
    }
    
    private void notifyListeners()
    {
        // Each listener is cast to TemplateTableTreeNode, so adding any other InvalidateListener
        // makes this throw ClassCastException.
        for (int ii = 0; ii < listenerList.size(); ii++)
            ((TemplateTableTreeNode)listenerList.get(ii)).handleInvalidation();
    }
}
