package com.pribelor.analyzer.panels.controls;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * JList of CheckBoxListItem where the checked flag lives in each item, not in the list's selection
 * model. The selection only marks the row that a click or space toggles.
 */
public class CheckBoxList extends JList
{
	protected static Border mNoFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * Default Constructor
	 */
	public CheckBoxList()
	{
		super();
		initialize();
	}


	/**
	 *
	 * @param listData CheckBoxListItem[]
	 */
	public CheckBoxList(CheckBoxListItem[] listData)
	{
		super(listData);
		initialize();
	}


	/**
	 *
	 * @param listData Vector
	 */
	public CheckBoxList(Vector listData)
	{
		super(listData);
		initialize();
	}

	/**
	 * Sets the renderer for the checkboxes
	 */
	protected void initialize()
	{
		setCellRenderer(new CheckListCellRenderer());
		// Single selection means doCheck always toggles exactly one row, the selected index.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		CheckBoxListListener listener = new CheckBoxListListener(this);
		addMouseListener(listener);
		addKeyListener(listener);
	}


	/**
	 * Returns an array/vector of checked items
	 * @return Vector
	 */
	public Vector<CheckBoxListItem> getCheckedItems()
	{
		Vector<CheckBoxListItem> checkedVector = new Vector<CheckBoxListItem>();
		ListModel listModel = getModel();
		int size = listModel.getSize();
		for (int i = 0; i < size; ++i)
		{
			// Every model element must be a CheckBoxListItem, or this cast throws
			// ClassCastException.
			CheckBoxListItem checkItem = (CheckBoxListItem)listModel.getElementAt(i);
			if (checkItem.getSelected())
				checkedVector.add(checkItem);
		}
		return checkedVector;
	}

	/**
	 * Checks all the items
	 */
	public void checkAllItems()
	{
		ListModel listModel = getModel();
		int size = listModel.getSize();
		for (int i = 0; i < size; ++i)
		{
			CheckBoxListItem checkItem = (CheckBoxListItem)listModel.getElementAt(i);
			if (checkItem.getSelected() == false)
				checkItem.setSelected(true);
		}
		// Items are not components, so flag changes only show after a repaint.
		repaint();
	}

	/**
	 * UnChecks all the items
	 */
	public void uncheckAllItems()
	{
		ListModel listModel = getModel();
		int size = listModel.getSize();
		for (int i = 0; i < size; ++i)
		{
			CheckBoxListItem checkItem = (CheckBoxListItem)listModel.getElementAt(i);
			if (checkItem.getSelected() == true)
				checkItem.setSelected(false);
		}
		repaint();
	}


	/**
	 * Check the items that match the given criteria
	 * @param obj Object
	 */
	public void checkItemWithData(Object obj)
	{
		ListModel listModel = getModel();
		int size = listModel.getSize();
		for (int i = 0; i < size; ++i)
		{
			CheckBoxListItem checkItem = (CheckBoxListItem)listModel.getElementAt(i);
			// Every item whose data matches is checked, not just the first. An item with null data
			// is skipped.
			if (checkItem.getData() != null && checkItem.getData().equals(obj))
				checkItem.setSelected(true);
		}
		repaint();
	}


	/**
	 * Class that defines the renderer
	 */
	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
	{
		/**
		 * One check box is reused as the stamp for every row. Each call resets text, colours,
		 * state, font and border, so nothing carries over between rows.
		 */
		public CheckListCellRenderer()
		{
			setOpaque(true);
			setBorder(mNoFocusBorder);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setText(value.toString());

			setBackground(isSelected ? list.getSelectionBackground()
							 : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground()
							 : list.getForeground());

			// The box shows the item's checked flag, while isSelected only chooses the highlight
			// colours.
			setSelected(((CheckBoxListItem)value).getSelected());

			setFont(list.getFont());
			setBorder((cellHasFocus) ? UIManager.getBorder(
			  "List.focusCellHighlightBorder") : mNoFocusBorder);


			return this;
		}
	}	// end of CheckListCellRenderer class


	/**
	 * Listens for keyboard/mouse events for checkboxlists
	 */
	class CheckBoxListListener implements MouseListener, KeyListener
	{
		protected CheckBoxList mList = null;

		public CheckBoxListListener(CheckBoxList list)
		{
			mList = list;
		}

		/**
		 * Swing moves the list selection on press, before the click arrives, so doCheck toggles
		 * the row that was just clicked.
		 */
		public void mouseClicked(MouseEvent e)
		{
			doCheck();
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void keyPressed(KeyEvent e)
		{
			// Space toggles the selected row.
			if (e.getKeyChar() == ' ')
				doCheck();
		}

		public void keyTyped(KeyEvent e)
		{
		}

		public void keyReleased(KeyEvent e)
		{
		}

		/**
		 * If the item is checked, uncheck it. If the item is unchecked, check it.
		 */
		protected void doCheck()
		{
			int index = mList.getSelectedIndex();
			// An index of -1 means no row is selected, so nothing is toggled.
			if (index >= 0)
			{
				CheckBoxListItem check = (CheckBoxListItem)mList.getModel().getElementAt(index);
				check.setSelected(!check.getSelected());
				mList.repaint();
			}
		}
	}	// end of CheckBoxListListener class

}	// end of CheckBoxList object
