/*
 * Walks the tree from the model root and collects each DeferredIterationNode, using their count as
 * the progress total. It then loads them one by one, advancing the processed count after each.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Class which will expand all deferred iteration nodes.
 *
 */
public class ExpandAllDeferredWorker extends NamedWorker {

    private STCExplorerPanel explorer;
    private int 			ciDeferredNodes = 0;
    private TreeModel 		model;
    private List<DeferredIterationNode> listDeferredNodes = new ArrayList<DeferredIterationNode>();
    
    public ExpandAllDeferredWorker (STCExplorerPanel explorer) {
        super("Expanding All Iterations...");
        this.explorer = explorer;
        model = explorer.getTreeModel();

    }
    @Override
    protected int getTotalCount() {
    	return ciDeferredNodes;
    }
	/**
	 * Pre-order recursion over the tree as it stands before any load; the total is updated at
	 * every node, so it grows while the walk proceeds.
	 */
	private void countAndRecordDeferredNodes(TreeNode node) {
		if (node instanceof DeferredIterationNode)
		{
			++ciDeferredNodes;
			
			listDeferredNodes.add((DeferredIterationNode)node);
		}
		
		this.setTotalCount(ciDeferredNodes);
	    for (Enumeration e = node.children(); e.hasMoreElements(); ) {
	        TreeNode c = (TreeNode)e.nextElement();
	        
	        countAndRecordDeferredNodes(c);
	    }
	}
    /**
     *  Loads every deferred iteration node found in the tree, stopping early if cancelled
     */
    @Override
    protected void performTask() {
    	countAndRecordDeferredNodes((TreeNode)model.getRoot());
    	
        for (DeferredIterationNode deferredNode : listDeferredNodes) {
        	deferredNode.load(explorer, false, this);
        	this.incrementProcessedCount();
        	
            // Cancellation is checked only after a load completes, so the node being loaded always
            // finishes.
            if (this.isCancelled())
            	break;
        }
    }
}
