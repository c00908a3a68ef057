/*
 * Base tab that shows one repository model as a table beneath a description label and a row of
 * Add, Edit and Remove buttons. The constructor stores its arguments, builds the toolbar, then the
 * table, with iRow handing out grid rows 0, 1 and 2 in that order. Subclasses pick the model and
 * item class and may drop Add or Edit by overriding isUserCreatable or hasEditButton. Button
 * handlers read the table selection and call add, remove or update on the shared repository.
 */
package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.RowTableModel;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class NamedPanel extends JPanel 
{
	protected Repository repository;
	protected String strName,strTooltip;
	protected Class classItems;
	protected Icon icon;
	protected int iMnemonic;
	protected int iRow=0;
	protected ListTable table;

	protected NamedPanel(Repository r, String strName_, RowTableModel model, Class classMembers,
			Icon icon_, int iMnemonic_, String strTooltip_) 
	{
		repository = r;
	    strName = strName_;
	    classItems = classMembers;
	    icon = icon_;
	    iMnemonic = iMnemonic_;
	    strTooltip = strTooltip_;
	    // Fields are set before addToolbar, which reads strTooltip and calls the overridable
	    // isUserCreatable and hasEditButton while subclass fields are still unset.
	    setLayout(new GridBagLayout());

	    addToolbar();
	    addDisplayForModel(model);
	}

	private Object getFirstSelectedItem()
	{
		// WARNING : This assumes a single selection mode. If were to go to 
		// multiple selection, this code would have to get it's items from
		// an iterator over the selection indices.
		int iRow = table.getSelectedRow();
		// Callers check for a selection first, as getSelectedRow gives -1 when none exists; the
		// local iRow hides the field.
		return table.getItemForRow(iRow);
	}
	
	private List getSelectedItems()
	{
		// Selected rows are view indices that getItemForRow maps to the model, and no selection
		// yields an empty list.
		int aiRow[] = table.getSelectedRows();
		List list = new LinkedList();
		
		for(int iRow : aiRow)
		{
			Object item = table.getItemForRow(iRow);
			list.add(item);
		}
		
		return list;
	}
	
	private void addToolbar() 
	{
		Utility.constrainExpandHoriz(this, new JLabel(strTooltip), 0, iRow++);
		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new GridBagLayout());
		Utility.constrainNoGrowLeft(this, panelButtons, 0, iRow++);
		int iButton=0;

		if(isUserCreatable())
		{
			JButton addButton = new JButton("Add", Utility.getIcon("New16.gif"));
			addButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					Object item;
					try 
					{
						// Needs an accessible no-argument constructor; the item is added before
						// the dialog opens, so Cancel leaves it in the repository.
						item = classItems.newInstance();
						repository.add(item);
						editObject(item);
					} 
					catch (InstantiationException ex) 
					{
						Log.error("Couldn't create new " + classItems + ": " + ex);
						Log.write(ex);
					} 
					catch (IllegalAccessException ex) 
					{
						Log.error("Couldn't create new " + classItems + ": " + ex);
						Log.write(ex);
					}
				}
			});
			Utility.constrainNoGrowCenter(panelButtons, addButton, iButton++, 0);
		}
		
		if(hasEditButton())
		{
			JButton editButton = new JButton("Edit", Utility.getIcon("Preferences16.gif"));
			editButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					if(table.getSelectedRow() < 0)
						return;
					Object item = getFirstSelectedItem();
					editObject(item);
				}
			});
			Utility.constrainNoGrowCenter(panelButtons, editButton, iButton++, 0);
		}
		
		JButton removeButton = new JButton("Remove", Utility.getIcon("Delete16.gif"));
		removeButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// All items are gathered before removing any, so no index is read after the
				// repository has changed.
				List listItems = getSelectedItems();
				for(Object item : listItems)
				{				
					repository.remove(item);				
				}
			}
		});
		Utility.constrainNoGrowCenter(panelButtons, removeButton, iButton++, 0);
	}

	private void editObject(Object item)
	{
		EditPanel panelEdit = new EditPanel(item);
		JOptionPane optionPane = new JOptionPane(panelEdit,
				JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(null, "Edit " + item);
		dialog.setResizable(true);
		// The option pane's dialog is modal, so this blocks until it closes and getValue then
		// holds the choice.
		dialog.setVisible(true);
		Object oResult = optionPane.getValue();
		// closing the dialog window leaves no value
		if(oResult instanceof Integer && JOptionPane.OK_OPTION == ((Integer)oResult).intValue())
		{
			// Panel edits go into the item before the repository is told to update it.
			panelEdit.commit();
			repository.update(item);
		}
	}
	
	protected void addDisplayForModel(RowTableModel model) 
	{
	    table = new ListTable(model,repository);
	    JScrollPane scrollPane = new JScrollPane(table);
	    Utility.constrainExpandBoth(this, scrollPane, 0, iRow++);
	}

	@Override
	public String getName() { return(strName); }
	/**
	 * OutcomePanel overrides isUserCreatable to false, which drops the Add button.
	 */
	public boolean isUserCreatable() {return(true); }
    public boolean hasEditButton() {return(true);}
	public Class getContentClass() {return(classItems);}
	public Icon getIcon() {return(icon);}
    public int getMnemonicKey() {return(iMnemonic);}
    public String getTooltip() { return(strTooltip); }
}
