package com.pribelor.analyzer.panels.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** This class provides a JComboBox that supports a collection
    of GraphObjectCheckBox objects. */

public class CheckBoxComboBox extends JComboBox implements ActionListener, ListCellRenderer
{
	/**
	 * When true, actionPerformed returns at once, so selection changes made while items are being
	 * added do not click any check box.
	 */
	private boolean mIgnoreAction = false;

    public CheckBoxComboBox(Vector items)
    {
        super(items);
        // The combo box is its own renderer, so each item is drawn as the check box it already is
        // and shows its checked state in the popup.
        setRenderer(this);
        // Choosing an item fires actionPerformed, which toggles that check box with doClick. This
        // is how a user checks items.
        addActionListener(this);
        setEditable(false);
    }


	/**
	 * Default constructor
	 */
    public CheckBoxComboBox()
    {
        this(new Vector());
    }


	/**
	 *
	 * @param inIgnoreAction boolean
	 */
	public void setIgnoreAction(boolean inIgnoreAction)
	{
		mIgnoreAction = inIgnoreAction;
	}


	/**
	 *
	 * @param inCBName String
	 */
	public void selectCheckBoxWithSameName(String inCBName)
	{
		int count = getItemCount();
        for (int i=0; i<count; i++)
        {
			// Every item must be a GraphObjectCheckBox or this cast throws. A null inCBName throws
			// as well.
			GraphObjectCheckBox item = (GraphObjectCheckBox)getItemAt(i);
      		// Only the first item with a matching label is considered. If it is already checked it
      		// is left alone, so this never unchecks.
      		if (inCBName.equals(item.getText()))
            {
				// Click the item if necessary.
                if (item.isSelected() == false)
                	item.doClick();
				break;
            }
        }
	}


	/**
	 * Returns true if any of the check boxes is selected.
	 */
	public boolean areAnySelected()
	{
		boolean selectedFound = false;

		int count = getItemCount();
        for (int i=0; i<count; i++)
        {
			GraphObjectCheckBox item = (GraphObjectCheckBox)getItemAt(i);
      		if (item.isSelected())
            {
				selectedFound = true;
				break;
			}
		}

		return selectedFound;
	}

	/**
	 * Creates a generic checkbox
	 * @param text String
	 * @return JCheckBox
	 */
    public static JCheckBox createCheckBox(String text)
    {
        JCheckBox checkbox = new JCheckBox(text);
        checkbox.setOpaque(true);
        checkbox.setBackground(Color.white);
        return checkbox;
    }


	/**
	 *
	 * @param list JList
	 * @param value Object
	 * @param index int
	 * @param isSelected boolean
	 * @param cellHasFocus boolean
	 * @return Component
	 */
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
    	JCheckBox checkbox = (JCheckBox) value;
        if (checkbox != null)
        {
        	if (checkbox instanceof JCheckBox)
           		return checkbox;
        }
        else
        {
        	// A null value, such as the combo's empty selection, is shown as "None" on white.
        	JLabel nolabel = new JLabel("None");
		    nolabel.setOpaque(true);
		    nolabel.setBackground(Color.white);
		   return nolabel;
		}
		return null;
    }


    /**
     * Handle action event.
     */
    public void actionPerformed(ActionEvent e)
    {
    	// Don't do anything if we're filling the combo box.
		if (mIgnoreAction)
			return;
			
        JComboBox combobox = (JComboBox) e.getSource();
        // doClick toggles, so choosing an already checked item unchecks it.
        Object obj = combobox.getSelectedItem();
        if (obj instanceof JCheckBox)
            ((JCheckBox) obj).doClick();
    }

}		// end of CheckBoxComboBox object
