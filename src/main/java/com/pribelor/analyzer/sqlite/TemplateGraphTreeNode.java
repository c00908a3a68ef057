/*
 * Tree node that binds one named graph of a dynamic template to a database reader and an iteration
 * handle, and shows a display name in the tree. getGraph refreshes the template from the database
 * first, unless the template reports it is already up to date for this reader and worker.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.GraphData;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;

public class TemplateGraphTreeNode extends DBTreeNode 
{
    private transient DynamicTemplate template;
    private transient String strIterationHandle;
    private transient String strGraphName;
    private transient String strDisplayName;
    private transient GraphData graph;

    public TemplateGraphTreeNode (SqlReader sqlReader, DynamicTemplate template, String strGraph, String strDisplayName, String strIterationHandle)
    {
        super(sqlReader);

        this.template = template;
        this.strGraphName = strGraph;
        this.strDisplayName = strDisplayName;
        this.strIterationHandle = strIterationHandle;
        // The graph is looked up once, here; getGraph returns this same reference after any
        // refresh and never looks it up again.
        this.graph = template.getTemplateData().getGraphWithName(strGraph);
    }

    public DynamicTemplate getTemplate()
    {
        return this.template;
    }

    public String getGraphName() 
    {
        return strGraphName;
    }

    public GraphData getGraph(TemplateWorker tWorker)
    {
        // skips the DB update when the template is already up to date for this data source
        if (!getTemplate().getTemplateData().isUpdateCompleteForDataSource(getSqlReader(), tWorker))
        {
            Log.debug("DT Iteration handle: " + strIterationHandle);
            // The substitutions built from this node's iteration handle are installed as the
            // template's global ones before updateFromDB, so the update sees this node's
            // iteration.
            EotSubstitutions subs = new EotSubstitutions(getSqlReader(), strIterationHandle);
            getTemplate().getTemplateData().setGlobalSubstitutions(subs);
            getTemplate().updateFromDB(getSqlReader(), false, tWorker);
        }
        else
            Log.debug("the template has been updated");
        return graph;
    }

    /**
     * Returns the display name, not the graph name.
     */
    public String toString()
    {
        return strDisplayName;
    }
}
