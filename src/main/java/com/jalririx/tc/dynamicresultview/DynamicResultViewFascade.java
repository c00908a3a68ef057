/*
 * Turns one dynamic result view proxy into a tree-table model for display and keeps that model
 * current while loading runs. populate and doRefreshDrv first swap in a one-row status model, then
 * hand a DynamicResultViewLoader its work. The loader calls drvLoaderCompleted back with a status
 * code, which either shows another status message or rebuilds the data model from the view's
 * result rows. Each change ends with registered listeners being told on the Swing event thread, so
 * they should read getTreeModel there. The treeModel field is replaced, never edited, so a caller
 * holding an old model keeps its old rows.
 */
package com.jalririx.tc.dynamicresultview;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.ui.dynamicresultview.DRVDataResource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class DynamicResultViewFascade implements PropertyChangeListener, DynamicResultViewLoaderListener
{
	private DynamicResultViewNode drvNode = null; // For DRV Node reference
	/**
	 * Root of the last data model built by initModel; the status models from setMessageDesc use
	 * their own root, so this can differ from getTreeModel().getRoot().
	 */
	private DrvMutableTreeTableNode root = null;
	
	private ProxyObject drvObject = null;
	private DynamicResultViewNode drvTreeNode = null;
	private DrvTreeTableModel treeModel = null;
	private DrvNodeWillExpandListener nodeListener = null;
	private DrvColumnDetails columnDetails = null;
	private List<DynamicResultViewFascadeListener> updateListeners = null;
	/**
	 * Set true after a successful subscribe or a completed event, and false after a loader error;
	 * a NONE status leaves it unchanged.
	 */
	private boolean isSubscribed = false;
	private DRVDataResource drvDataResource = null;

	public DynamicResultViewFascade(DynamicResultViewNode drvNode, SqlReader reader, DBRootNode dbNode)
	{
		this.drvNode = drvNode;
		this.drvObject = drvNode.getDrvObject();
		nodeListener = new DrvNodeWillExpandListener(this);
		
		updateListeners = new ArrayList<DynamicResultViewFascadeListener>();
		
		// The data resource exists only when both reader and database node are given; otherwise
		// the column details are built with null.
		if(reader != null && dbNode != null)
		{
			drvDataResource = new DRVDataResource(reader, dbNode);
		}

		columnDetails = new DrvColumnDetails(drvObject, drvDataResource);
	}
	
	/*
	 * Build the tree model from the non-dummy result view data of the PRQ
	 */
	private void initModel()
	{
		treeModel = null;
		treeModel = new DrvTreeTableModel();
		// create column details
		columnDetails = new DrvColumnDetails(drvObject, drvDataResource);
		treeModel.setColumnDetails(columnDetails);
		// create root :
		root = new DrvMutableTreeTableNode(drvObject,true);
		treeModel.setRoot(root);

		// Exactly one PresentationResultQuery child is required; with zero or several, the error
		// is logged and the model keeps an empty root.
		List prqObj = drvObject.getChildren("base.core.PresentationResultQuery");
		if ( 1 != prqObj.size() )
		{
			Log.error("PRQ Size is != 1");
			return;
		}
		List<ProxyObject> children = (List<ProxyObject>) (List) ((ProxyObject) prqObj.get(0))
				.getChildren("base.framework.ResultViewData");
		for (ProxyObject tmpProxyObject : children)
		{
			// IsDummy and IsGrouped must be non-null Booleans, since unboxing a null throws
			// NullPointerException; rows flagged dummy are left out of the tree.
			if ( (Boolean) tmpProxyObject.getValue("IsDummy") )
			{
				continue;
			}

			DrvMutableTreeTableNode aChild = new DrvMutableTreeTableNode(
					tmpProxyObject);

			// Add the node
			int noOfChildren = treeModel.getRoot().getChildCount();
			((DrvMutableTreeTableNode) treeModel.getRoot()).insert(aChild,
					noOfChildren);

			// Rows with IsGrouped false become leaves that cannot take children; each grouped row
			// gets exactly one child flagged dummy, built from the same proxy object.
			if (!(Boolean) tmpProxyObject.getValue("IsGrouped"))
			{
				aChild.setAllowsChildren(false);
				continue;
			}
			aChild.setAllowsChildren(true);
			DrvMutableTreeTableNode dummy = new DrvMutableTreeTableNode(
					tmpProxyObject);
			dummy.setDummy(true);

			aChild.add(dummy);
		}
	}
	
	public void registerUpdateListener(DynamicResultViewFascadeListener lis)
	{
		// Adding the same listener twice has no effect, so each listener is told once per update,
		// in registration order.
		if ( updateListeners.contains(lis) == false )
			updateListeners.add(lis);
	}
	
	public void unRegisterUpdateListener(DynamicResultViewFascadeListener lis)
	{
		if ( updateListeners.contains(lis) )
			updateListeners.remove(lis);
	}
	
	private void updateListeners()
	{
		for (DynamicResultViewFascadeListener lis : updateListeners)
		{
			lis.drvFascadeUpdated(this);
		}
	}
	
	public void setDrvObject(ProxyObject drvObject)
	{
		this.drvObject = drvObject;
	}

	public ProxyObject getDrvObject()
	{
		return drvObject;
	}

	public DynamicResultViewNode getDrvNode()
	{
		return drvNode;
	}

	public DrvTreeTableModel getTreeModel()
	{
		return treeModel;
	}
	
	public void setTreeModel(DrvTreeTableModel treeModel)
	{
		this.treeModel = treeModel;
	}

	public DrvNodeWillExpandListener getNodeListener()
	{
		return nodeListener;
	}

	public void setNodeListener(DrvNodeWillExpandListener nodeListener)
	{
		this.nodeListener = nodeListener;
	}

	public boolean isSubscribed()
	{
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed)
	{
		this.isSubscribed = isSubscribed;
	}

	public DynamicResultViewNode getDrvTreeNode()
	{
		return drvTreeNode;
	}

	public void setDrvTreeNode(DynamicResultViewNode drvTreeNode)
	{
		this.drvTreeNode = drvTreeNode;
	}
	
	public List<String> getColumnNames()
	{
		return null;
	}
	
	public void populate(DynamicResultViewLoader drvLoader)
	{
		Log.message("Loading DRV");
		// Installs the loading message before the loader starts; the loader reports back through
		// drvLoaderCompleted, which replaces this model.
		setMessageDesc("Loading Dynamic Result View");
		drvLoader.registerUpdateListener(this);
		drvLoader.updateDrv();
		updateListernersInThread();
	}
	
	/**
	 * 	Refresh the drv
	 */
	public void doRefreshDrv(ProxyObject oldTree)
	{
		// Requires setDrvTreeNode to have been called, since its reader is used below, and a Name
		// value on the view object. The loader unsubscribes oldTree first and subscribes the
		// current view only after that unsubscribe is confirmed.
		DynamicResultViewLoader drvLoader = new DynamicResultViewLoader("Updating Dynamic Result View : "+(String)getDrvObject().getValue("Name"));
		// Unsubscribe to the old one
		drvLoader.setDoUnSubscribe(true);
		drvLoader.setToUnSubscribeDrv(oldTree);
		
		// Subscribe to the new one :
		drvLoader.setDoSubscribe(true);
		drvLoader.setToSubscribeDrv(getDrvObject());
		
		// Assign the reader
		drvLoader.setReader(getDrvTreeNode().getSqlReader());
		populate(drvLoader); // Call Populate
	}
	
	// Notify listeners on the Swing event thread
	private void updateListernersInThread()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updateListeners();
			}
		});
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String property = evt.getPropertyName();
		// Events identify their view through the old value, which must equal this facade's view
		// object; events about other views are ignored.
		Object source = evt.getOldValue();
		
		// Check if source is proxy object
		if ( source instanceof ProxyObject == false )
			return;
		
		// Now check if this event is for me :
		if ( ((ProxyObject)source).equals(drvObject) == false )
			return;
		
		// A completed event rebuilds the data model at once; canceled and any other property
		// change nothing.
		if ( "completed".equals(property) )
		{
			initModel();
			isSubscribed = true;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					updateListeners();
					
				}
			});
			return;
		}
		
		if ( "canceled".equals(property) )
		{
			return;
		}		
	}

	private void setMessageDesc(String desc)
	{
		// Builds a separate model with one Status column and one row holding desc in column 0; its
		// root wraps no proxy object and is not stored in the root field.
		treeModel = null;
		treeModel = new DrvTreeTableModel();
		// create column details
		columnDetails = new DrvLoadingColumnDetails(null, null, "Status");
		treeModel.setColumnDetails(columnDetails);
		// create root :
		DrvMutableTreeTableNode root = new DrvMutableTreeTableNode(null,true);
		treeModel.setRoot(root);

		DrvMutableTreeTableNode aChild = new DrvMutableTreeTableNode(null);
		aChild.setColumnValue(0, desc);
			  
		// Add the node
		int noOfChildren = treeModel.getRoot().getChildCount();
		((DrvMutableTreeTableNode) treeModel.getRoot()).insert(aChild,	noOfChildren);
	}

	/*
	 * Update nodes here 
	 */
	@Override
	public void drvLoaderCompleted(DynamicResultViewLoader loader)
	{
		Log.debug("DRV Loader completed");
		
		// One subscribing loader calls this twice: subscribeCmdFinished reports SUB_SUCCESSFUL at
		// once, which shows the waiting message, and about three seconds later the result check
		// reports SUB_SUCCESSFUL_WDATA or SUB_SUCCESSFUL_NODATA.
		if ( loader.getStatus() == DynamicResultViewLoader.StatusCode.SUB_SUCCESSFUL )
		{
			Log.debug("Subscribe done, waiting for Data");
			setMessageDesc("Dynamic Results Query completed, waiting for Data");
			isSubscribed = true;
		} 
		else if ( loader.getStatus() == DynamicResultViewLoader.StatusCode.SUB_SUCCESSFUL_WDATA )
		{
			// Success. No need to display text.
			Log.debug("Subscribe done, Data Received");
			initModel();
			isSubscribed = true;
		} 
		else if ( loader.getStatus() == DynamicResultViewLoader.StatusCode.SUB_SUCCESSFUL_NODATA )
		{
			Log.debug("Subscribe done, No Data Received");
			setMessageDesc("Dynamic Results Query did not return any Data");
			isSubscribed = true;
		} 
		else if ( loader.getStatus() == DynamicResultViewLoader.StatusCode.NONE )
		{
			// NONE leaves isSubscribed as it was; every other remaining status, including both
			// unsubscribe outcomes, goes to the error branch.
			setMessageDesc("Nothing was Done");
		} 
		else
		{
			Log.error("Error occured while subscribing to DRV");
			Log.debug("Loader Status: " + loader.getResult() + " , Status : "
					+ loader.getStatus());
			setMessageDesc("Error Occured while Loading Drv");
			isSubscribed = false;
		}
		updateListernersInThread();
	}

	public DRVDataResource getDrvDataResource()
	{
		return drvDataResource;
	}
	
	public DrvMutableTreeTableNode getRoot()
	{
		return root;
	}
}
