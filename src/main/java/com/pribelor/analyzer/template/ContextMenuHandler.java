/*
 * Shows a popup with Move Page Up and Move Page Down when the clicked tree object is a
 * NamedLayoutPage. For any other object, nothing is shown. Each handler is built for one click and
 * shows its menu at once from the constructor. The chosen item moves that page through the tree
 * model and then reselects it.
 */
package com.pribelor.analyzer.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ContextMenuHandler implements ActionListener
{
	protected transient LayoutContentsTree mTree = null;
	protected transient JPopupMenu mContextMenu = null;
	protected transient JMenuItem mMovePageUp = new JMenuItem( "Move Page Up" );
	protected transient JMenuItem mMovePageDown = new JMenuItem( "Move Page Down" );
	protected transient Object mSelected = null;
	
	public ContextMenuHandler( LayoutContentsTree tree, MouseEvent event, Object selected )
	{
		mTree = tree;
		mSelected = selected;
		showContextMenu( event, mSelected );
	}
	
	public void showContextMenu( MouseEvent event, Object selected )
	{
	    if( selected instanceof NamedLayoutPage )
	    {
	        // The menu and its listeners are created only once per handler, so a choice never
	        // reaches actionPerformed twice.
	        if( mContextMenu == null )
			{
	            mContextMenu = new JPopupMenu();
	            mContextMenu.add( mMovePageUp );
	            mContextMenu.add( mMovePageDown );
	            mMovePageUp.addActionListener( this );
	            mMovePageDown.addActionListener( this );
			}
	        mContextMenu.show( event.getComponent(), event.getX(), event.getY() );
	    }
	}
	
	public void actionPerformed( ActionEvent event )
	{
		// Look for which menu item was selected.
		
	    LayoutContentsTreeModel treeModel = (LayoutContentsTreeModel)mTree.getModel();
		if( event.getSource() == mMovePageUp )
		{
		    treeModel.moveNodeUp( mSelected );
		}
		else
		if( event.getSource() == mMovePageDown )
		{
            treeModel.moveNodeDown( mSelected );
		}
		
		// Reselect the moved node.
		
        mTree.selectObject( mSelected );
	}
}
