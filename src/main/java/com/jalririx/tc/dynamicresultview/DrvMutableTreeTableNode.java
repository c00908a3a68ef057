/*
 * A tree table row backed by a proxy object, holding the row's cell strings as a list. DRV nodes
 * carry no cell values. Other rows take their values from the proxy's ResultData, or, without a
 * proxy, show a single Default Loading cell. The dummy flag marks placeholder children that give a
 * row an expand handle until real children are loaded.
 */
package com.jalririx.tc.dynamicresultview;

import com.jalririx.tc.core.proxy.ProxyObject;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

public class DrvMutableTreeTableNode extends AbstractMutableTreeTableNode
{
	private ProxyObject proxyObject = null;
	boolean isDynamicResultViewNode = false;
	List<String> columnValues = null;
	boolean dummy = false;
	
	public DrvMutableTreeTableNode(ProxyObject pObj, boolean b) {
		super();
		init(pObj, b);
	}
  
	public DrvMutableTreeTableNode(ProxyObject pObj) {
		super();
		init(pObj, false);
	}
	
	private void init(ProxyObject pObj, boolean b) {
		setProxyObject(pObj);
		setDynamicResultViewNode(b);
		// Default Loading Initialize dummy
		if(!b){ // For non drv node.
			if(null == pObj){
				columnValues = new ArrayList<String>();
				columnValues.add("Default Loading");
			}
			else
				columnValues = (List<String>)pObj.getValue("ResultData");
		}
	}
	
	@Override
	public Object getValueAt(int column) {
		return columnValues.get(column);
	}
	
	public void setProxyObject(ProxyObject pObj){
		proxyObject = pObj;
	}
	
	public ProxyObject getProxyObject(){
		return proxyObject;
	}
	
	public boolean isDynamicResultViewNode() {
		return isDynamicResultViewNode;
	}

	public void setDynamicResultViewNode(boolean isDynamicResultViewNode) {
		this.isDynamicResultViewNode = isDynamicResultViewNode;
	}
	
	/**
	 * Does nothing when there is no value list, as on DRV nodes; otherwise it replaces the cell at
	 * that index.
	 */
	public void setColumnValue(int column, String value) {
		if(null != columnValues)
			columnValues.set(column, value);
	}
	
	/**
	 * Returns zero for DRV nodes, which hold no value list.
	 */
	public int getColumnCount() {
	    int count = 0;
		if (null != columnValues)
			count = columnValues.size();
        return count;
	}
	
	@Override
	public Object getUserObject() {
		return super.getUserObject();
	}
	
	@Override
	public void setUserObject(Object userObject) {
		super.setUserObject(userObject);
	}

	public boolean isDummy() {
		return dummy;
	}

	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
