/*
 * Background worker that loads a DeferredIterationNode into the explorer panel and passes itself
 * to load for progress. getTotalCount reports a fixed total of four units.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.ui.progress.NamedWorker;

public class IterationOpenWorker extends NamedWorker
{
    private STCExplorerPanel         explorer;
    private DeferredIterationNode    itNode;

    public IterationOpenWorker(STCExplorerPanel explorer, DeferredIterationNode itNode)
    {
        super("Loading the Iteration ...");
        this.explorer = explorer;
        this.itNode = itNode;
    }

    protected int getTotalCount()
    {
        return 4;
    }

    protected void performTask()
    {
        itNode.load(explorer, true, this);
    }
}
