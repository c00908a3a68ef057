/*
 * Lets buttons drawn inside a ListTable be clicked: each mouse callback passes the event to
 * forwardEventToButton, which finds the cell under the pointer and, only for a click on a JButton
 * value, runs that button's action.
 */
package com.jalririx.tc.content.taa.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.table.TableColumnModel;

class JTableButtonMouseListener implements MouseListener 
{
	private ListTable table=null;

	private void forwardEventToButton(MouseEvent e) 
	{
		TableColumnModel columnModel = table.getColumnModel();
		int column = columnModel.getColumnIndexAtX(e.getX());
		// Row is y divided by the uniform row height, e.g. y=47 with height 16 gives row 2.
		int row    = e.getY() / table.getRowHeight(); 
		Object value;
		JButton button;

		// Column is -1 outside all columns, and any cell outside the table ends the lookup here.
		if(row >= table.getRowCount() || row < 0 ||
				column >= table.getColumnCount() || column < 0)
			return;

		value = table.getValueAt(row, column);

		if (value instanceof JButton) 
		{
			
			button = (JButton)value;
			if(MouseEvent.MOUSE_CLICKED ==e.getID())
			{
				button.getAction().actionPerformed( 
						new ActionEvent(button,
								0,"Blank"));				
			}

		}
	}
	
	public JTableButtonMouseListener(ListTable l)
	{
		table = l;
	}
	
	public void mouseClicked(MouseEvent e) 
	{ 
		forwardEventToButton(e); 


	}
	public void mouseEntered(MouseEvent e) {
		forwardEventToButton(e); 
	}
	public void mouseExited(MouseEvent e) {
		forwardEventToButton(e); 
	}
	public void mousePressed(MouseEvent e) {
		forwardEventToButton(e); 
	}
	public void mouseReleased(MouseEvent e) {
		forwardEventToButton(e); 
	}
}
