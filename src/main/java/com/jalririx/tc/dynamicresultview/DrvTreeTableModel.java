package com.jalririx.tc.dynamicresultview;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 *  Model for DRV Jtreetable
 */
public class DrvTreeTableModel extends DefaultTreeTableModel
{
	/**
	 * Must be set before the table asks for columns; column count and names come only from here.
	 */
	private DrvColumnDetails columnDetails = null;
  
	public DrvTreeTableModel(DrvMutableTreeTableNode root) {
		super(root);
	}
	
	public DrvTreeTableModel() {
		super();
	}
			
	@Override
	public Object getValueAt(Object node, int column) {
		return super.getValueAt(node, column);
	}
	
	@Override
	/**
	 * We want instance specific (Column Details) overide
	 */
	public int getColumnCount() {
		return columnDetails.getColumnCount();
	}
	
	@Override
	/**
	 * We want instance specific (Column Details) overide
	 */
	public String getColumnName(int column) {
		return columnDetails.getColumnName(column);
	}

	public DrvColumnDetails getColumnDetails() {
		return columnDetails;
	}

	/**
	 * Does not notify listeners; callers reset the root so the table rereads the columns.
	 */
	public void setColumnDetails(DrvColumnDetails columnDetails) {
		this.columnDetails = columnDetails;
	}
}
