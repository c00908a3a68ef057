/*
 * Tree node for one dynamic result view in the database explorer tree; it holds the view's proxy
 * object, the panel that shows it and its kind. updateView syncs the project, points the panel's
 * current facade at this node's view and queues a refresh that unsubscribes the old view and
 * subscribes the new one. The node can also export the facade's current tree as a fully expanded
 * table model.
 */
package com.jalririx.tc.dynamicresultview;

import com.pribelor.analyzer.sqlite.DBTreeNode;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTreeTable;

public class DynamicResultViewNode extends DBTreeNode
{
	private static final long serialVersionUID = 1L;
	private String visibleName = "Dynamic Result Query";
	private ProxyObject drvObject = null;
	private DynamicResultViewPanel drvPanel;
	private STCExplorerPanel.TypeOfDRV typeOfDRVNode;
	private boolean drvPopulated = false;

	public DynamicResultViewNode(SqlReader sqlReader, String visibleName)
	{
		super(sqlReader);
		setVisibleName(visibleName);
	}

	public void setVisibleName(String visibleName)
	{
		this.visibleName = visibleName;
	}

	public String getVisibleName()
	{
		return visibleName;
	}

	public void setDrvObject(ProxyObject drvObject)
	{
		this.drvObject = drvObject;
	}

	public ProxyObject getDrvObject()
	{
		return drvObject;
	}
	
	public ProxyObject getPrqObject()
	{
		// Expects at least one PresentationResultQuery child and returns the first; an empty child
		// list makes get(0) throw.
		return (ProxyObject)drvObject.getChildren("base.core.PresentationResultQuery").get(0);

	}
	
	public void setDrvPanel(DynamicResultViewPanel sdp)
	{
		this.drvPanel = sdp;
	}

	public DynamicResultViewPanel getDrvPanel()
	{
		return drvPanel;
	}
	
	public AbstractTableModel getDrvTableModelForExport()
	{
		DynamicResultViewPanel panel = getDrvPanel();
		if ( null == panel )
			return null;
		JXTreeTable table = new JXTreeTable(panel.getCurrentDrv().getTreeModel());
		// expandAll puts every row, including grouped children, into the returned model; collapsed
		// rows would otherwise be absent.
		table.expandAll();
		return (AbstractTableModel)table.getModel();
	}

	public void updateView()
	{
		// do a refresh now :
		final DynamicResultViewFascade drvff = getDrvPanel().getCurrentDrv();
		
		// The old view object is captured before the facade is switched, because doRefreshDrv
		// needs it for the unsubscribe.
		final ProxyObject oDrv = drvff.getDrvObject();
		BllSession session = STCExploreFrame.getBllSession();
		session.getMessageService().applySync(
				session.getProxyModel().projectInstance());

		drvff.setDrvObject(getDrvObject());

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				drvff.doRefreshDrv(oDrv);
			}
		});
	}
	
	public STCExplorerPanel.TypeOfDRV getTypeOfDRVNode()
	{
		return typeOfDRVNode;
	}

	public void setTypeOfDRVNode(STCExplorerPanel.TypeOfDRV typeOfDRVNode)
	{
		this.typeOfDRVNode = typeOfDRVNode;
	}

	public void setDRVsPopulated(boolean drvPopulated)
	{
		this.drvPopulated = drvPopulated;
	}

	public boolean areDRVsPopulated()
	{
		// Only NAV_PARENT nodes track population; every other kind counts as populated.
		if (typeOfDRVNode == STCExplorerPanel.TypeOfDRV.NAV_PARENT)
		{
			return drvPopulated;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return visibleName;
	}
}
