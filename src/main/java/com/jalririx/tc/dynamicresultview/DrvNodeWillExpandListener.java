/*
 * Loads a DRV tree table row's children on demand. When a row whose only child is a dummy
 * placeholder is about to expand, the table switches to a one-column loading message and is
 * disabled. A background worker then runs the expand command and waits for the result data. When
 * that finishes, the saved columns are restored and the dummies removed. One row is inserted per
 * returned ResultViewData, or per grandchild when that entry is itself a dummy, and expandable
 * rows get a fresh dummy so this listener handles them later.
 */
package com.jalririx.tc.dynamicresultview;

import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;
import com.jalririx.tc.core.session.Predicate;

import java.util.List;

import javax.swing.SwingWorker;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

public class DrvNodeWillExpandListener implements TreeWillExpandListener {

	DynamicResultViewFascade parent = null;
	
	public DrvNodeWillExpandListener(DynamicResultViewFascade parentClass) {
		parent = parentClass;
	}
	
	@Override
	public void treeWillExpand(TreeExpansionEvent event) {
		
		Object path[] = null;
		
		path = event.getPath().getPath();

		if(path.length == 0) // Don't do anything!
			return;

		if(path[path.length - 1] instanceof DrvMutableTreeTableNode) {
		
			final DrvMutableTreeTableNode storedNode = (DrvMutableTreeTableNode)path[path.length - 1];
		
			//Make sure we haven't already processed this node.
			if (storedNode.getChildCount() != 1){
		    		return;
		    	}
		    	DrvMutableTreeTableNode childNode = (DrvMutableTreeTableNode)storedNode.getChildAt(0);
		    	if (!childNode.isDummy()){
				//Only 1 child and its not a dummy node. Needs no processing.
				return;
		    	}
			final ProxyObject rvObj = storedNode.getProxyObject();
		
			final DrvTreeTableModel tModel = parent.getTreeModel();

			// The current columns are saved so that done() can put them back after the loading
			// message.
			final DrvColumnDetails backupDetails = tModel.getColumnDetails();
			tModel.setColumnDetails(new DrvLoadingColumnDetails(rvObj, parent.getDrvDataResource(),"Expanding DRV Node ..."));
			// Setting the same root again makes the table rebuild with the single loading column.
			tModel.setRoot(parent.getRoot());
			parent.getDrvNode().getDrvPanel().getDrvTreeTable().setEnabled(false);

			// Runs off the event thread and blocks until the command and any waits below finish;
			// the table is restored and filled on the event thread afterwards.
			new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() {
					runExpandResultViewDataCommand(rvObj);
					return null;
				}

				@Override
				protected void done() {
				// get() only surfaces a failure from the background step so it can be logged. The
				// table is restored either way.
				try { get(); } catch (Exception e) { Log.write(e); }
			parent.getDrvNode().getDrvPanel().getDrvTreeTable().setEnabled(true);
			tModel.setColumnDetails(backupDetails);
			tModel.setRoot(parent.getRoot());
			
		    List<ProxyObject> rvDataList = rvObj.getChildren("base.framework.ResultViewData");
		    for(ProxyObject pobj : rvDataList){
				// IsDummy on a returned entry means its own children hold the rows, so those
				// children are inserted in its place.
				boolean exp = (Boolean)pobj.getValue("IsDummy");

				// Every dummy still under the row is removed before inserting, on each pass of the
				// outer loop.
				for(int z = 0; z < storedNode.getChildCount(); z++){
					DrvMutableTreeTableNode cNode = (DrvMutableTreeTableNode)storedNode.getChildAt(z);
					if (cNode.isDummy()) {
						tModel.removeNodeFromParent(cNode);
					}
			    }
				
				if(exp) {
					List<ProxyObject> rvDList = pobj.getChildren("base.framework.ResultViewData");
				    for(ProxyObject cobj : rvDList){
			    		DrvMutableTreeTableNode node = new DrvMutableTreeTableNode(cobj);
						tModel.insertNodeInto(node, storedNode, storedNode.getChildCount());
						// A grouped entry with no non-dummy descendant yet gets a dummy child
						// built from the parent entry. This shows an expand handle, and the entry
						// loads when opened.
						if(!canExpand(cobj)) {
							node.setAllowsChildren(false);
						} else {
							node.setAllowsChildren(true);
		    				DrvMutableTreeTableNode dummy = new DrvMutableTreeTableNode(pobj);
		    				dummy.setDummy(true);
							tModel.insertNodeInto(dummy, node,  node.getChildCount());
						}
		    		}
			   } else {
			    		DrvMutableTreeTableNode node = new DrvMutableTreeTableNode(pobj);
		    			node.setAllowsChildren(false);
					    tModel.insertNodeInto(node, storedNode, storedNode.getChildCount());
			    }
			}
				// Resetting the root collapsed the row the user expanded; expand it again.
				parent.getDrvNode().getDrvPanel().getDrvTreeTable().expandPath(event.getPath());
				}
			}.execute();
		}		
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent arg0) 
			throws ExpandVetoException {
		//Dont do anything.
	}
	
	  private void runExpandResultViewDataCommand(final ProxyObject rvObj){
		 	
		    Log.debug("Call the ExpandResultViewcommand in TestCenter BLL for ProxyObject" + rvObj.toString());

		    BllSession guiBllSession = STCExploreFrame.getBllSession();
			
		    ProxyObject cmd = guiBllSession.getProxyFactory().createInstance("base.core.ExpandResultViewDataCommand",
		    				guiBllSession.getProxyModel().systemInstance());
		    
		    cmd.setValue("ResultViewData", rvObj.getHandle());
		    // If the command fails, the method returns at once without waiting for data.
		    if (!guiBllSession.getMessageService().executeSyncCommand(cmd))
		    {
		        return;
		    }
		    
		    Log.message("Called the ExpandResultViewcommand in TestCenter BLL");
		    
		    /* The command may return before the data is populated, so decide whether to wait:
		     * 1. Only a dummy child: wait until a non-dummy ResultViewData descendent appears.
		     * 2. Several children not yet expanded: wait the same way.
		     * 3. No children: run a GetRelativesCommand and, if it finds relatives, wait for
		     *    the children to appear and then for a non-dummy descendent.
		     */ 

		    boolean wait = false;
		    final List<ProxyObject> rvDataList = rvObj.getChildren("base.framework.ResultViewData");
		    if(rvDataList.size() == 1) {
		    	if ((Boolean)rvDataList.get(0).getValue("IsDummy")) {
		    		wait = true;
		    	}
		    } else if(rvDataList.size() > 1) {
		    	if (!isExpanded(rvObj)) {
		    		wait = true;
		    	}
		    } else {
			    ProxyObject rvCmd = guiBllSession.getProxyFactory().createInstance("base.framework.GetRelativesCommand",
			    		guiBllSession.getProxyModel().systemInstance());
		    	rvCmd.setValue("Config", rvObj.getHandle());
		    	guiBllSession.getMessageService().executeSyncCommand(rvCmd);
		    	// Without relatives there is nothing to wait for, and wait stays false.
		    	if (((List)rvCmd.getValue("RelativesList")).size() > 0){
		    		guiBllSession.getSyncContext().waitFor(new Predicate() {
		    			public boolean evaluate(Object obj){
		    				List<ProxyObject> rvDataList = ((ProxyObject)obj).getChildren("base.framework.ResultViewData");
		    				return rvDataList.size() > 0 ? true : false;
		    			}
		    		}, rvObj);
		    		wait = true;
		    	}
		    }
					
			// The wait ends once any ResultViewData descendant of the row is not a dummy.
			if(wait) {
				guiBllSession.getSyncContext().waitFor(new Predicate() {
					public boolean evaluate(Object obj){
		    			List<ProxyObject> rvDataList = (List)((ProxyObject)obj).getDescendents("base.framework.ResultViewData");
						for(ProxyObject pobj : rvDataList) {
							if (!(Boolean)pobj.getValue("IsDummy")) {
								return true;
							}
						}
						return false;
					}
				}, rvObj);
			}
		    return;	    
		}

	  /**
	   * Returns true as soon as any ResultViewData descendant is not a dummy. No descendants, or
	   * only dummy ones, gives false.
	   */
	  private boolean isExpanded(final ProxyObject proxyObj) {
		List<ProxyObject> rvDataList = (List)proxyObj.getDescendents("base.framework.ResultViewData");
			for(ProxyObject pObj : rvDataList) {
				if (!(Boolean)pObj.getValue("IsDummy")) {
					return true;
				}
			}
			return false;
	  }

	  /**
	   * An entry can expand only when it is grouped and holds no real data yet. For example, a
	   * grouped entry whose descendants are all dummies gives true.
	   */
	  private boolean canExpand(final ProxyObject rvObj) {
		return (Boolean)rvObj.getValue("IsGrouped") && !isExpanded(rvObj);
	}
}
