/*
 * Shows a list of name-value pairs in a panel, either as "name: value" text lines or as a
 * two-column table. The static USE_TEXTAREA flag picks the view in the constructor. As it stands
 * false, the table path is taken: the list is wrapped in GenericNameValuePairTableModel, which
 * reads each row straight from the list, and the value column is right-aligned. The panel keeps no
 * state to save or restore.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class GenericNameValuePairsPanel extends JPanel implements PanelState
{
	private static boolean USE_TEXTAREA = false;
	
	// the object data that are displayed in the panel;
	// expected to be a NameValuePairsList
	private Object mData = null;
	
	private JTable mTable = null;
	
	public GenericNameValuePairsPanel(Object oData)
	{
		mData = oData;
		
		this.setLayout(new BorderLayout());
		// Text-area mode copies the pairs once at construction, and nothing updates the text
		// afterwards.
		if (USE_TEXTAREA)
		{
			JTextArea oPrimaryTextArea = new JTextArea();
	
			this.add(new JScrollPane(oPrimaryTextArea), BorderLayout.CENTER);
	
			// depending upon it we will process it differently
			if (mData instanceof NameValuePairsList)
			{
				// Data of any other type leaves the text area empty.
				NameValuePairsList oParams = (NameValuePairsList) mData;
				if (oParams.iterator() != null)
				{
					Iterator iter = oParams.iterator();
					while (iter.hasNext())
					{
						NameValuePairData param = (NameValuePairData) iter.next();
						// Get parameter name.
						oPrimaryTextArea.append(param.getName());
						oPrimaryTextArea.append(": ");
						// Get value of this parameter.
						oPrimaryTextArea.append(param.getValue());
						oPrimaryTextArea.append("\n");
					}
				}
			}
		}
		else // use a JTable
		{
			mTable = new JTable();
			this.add(new JScrollPane(mTable), BorderLayout.CENTER);
	
			mTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			
			// Unlike the text-area path, this cast has no instanceof check, so oData must be a
			// NameValuePairsList or the constructor throws ClassCastException.
			NameValuePairsList oPairs = (NameValuePairsList) mData;
			
			GenericNameValuePairTableModel oModel = new GenericNameValuePairTableModel(oPairs);
			
			mTable.setModel(oModel);
			makeTableRightAligned(mTable);
			
			// Under AUTO_RESIZE_ALL_COLUMNS this width acts as a share against the value column's
			// default preferred width of 75, so names get most of the room.
			mTable.getColumnModel().getColumn(0).setPreferredWidth(350);
		}
	}
	
	public void setFontSize(int iSize)
	{
		// mTable is only set by the table path, so this method relies on that mode.
		Font oCurFont = mTable.getFont();
		Font oNewFont = oCurFont.deriveFont((float) iSize);
		mTable.setFont(oNewFont);
    }

    
	private void makeTableRightAligned(JTable oTable)
	{
		// Column 1 holds the values, while names in column 0 keep the default left alignment.
		oTable.getColumnModel().getColumn(1).setCellRenderer(new RightAlignedRenderer());
	}

	public Object getPanelState() { return null; }
	public void setPanelState(Object oState) { }

	public class RightAlignedRenderer extends DefaultTableCellRenderer 
	{
		public RightAlignedRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		
		public void setValue(Object value) {
			super.setValue(value);
			
		}
	}


	class GenericNameValuePairTableModel extends AbstractTableModel
	{
		NameValuePairsList mData = null;
		
		public GenericNameValuePairTableModel(NameValuePairsList oData)
		{
			mData = oData;
		}
		
		// make sure we've override this so we get usefull column names
		public String getColumnName(int iCol)
		{
			// Any index other than 0 is named Value, matching getValueAt.
			if (iCol == 0) return "Name";
			else return "Value";
		}
		
		public int getColumnCount()
		{
			return 2;
		}
		
		// the table will be getting this data from the NameValuePairs
		// list
		public int getRowCount()
		{
			return mData.size();
		}
		
		public Object getValueAt(int iRow, int iCol)
		{
			// Each row maps to the same position in the list, so rows follow the list's order.
			NameValuePairData oData = mData.getPairAt(iRow);
			if (iCol == 0) return oData.getName();
			else return oData.getValue();
		}
	}
}
