package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.PropertyInfo;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Two-column view of one property container. Row i shows entry i of listPropNames, with the name
 * in column 0 and the value in column 1.
 */
public class SinglePCTableModel extends PCTableModel
{
	final String columnNames[] = {"Property", "Value"};

	// Holds the property container this is a view for.
	private transient PropertyContainer propContainer;

	// The list of property names to list in the table.
	private transient ArrayList listPropNames = new ArrayList();

	/**
	 * "name" comes first, and only when a structure template exists. Visible properties follow in
	 * iterator order, and hidden ones get no row.
	 */
	private void getNameList()
	{
		if (null != propContainer.getStructureTemplate())
		{
			listPropNames.add("name");
		}

		for (Iterator i = propContainer.getPropertyIterator(); i.hasNext();)
		{
			Property p = (Property)i.next();
			PropertyInfo pi = p.getPropertyInfo();

			// If the property isn't hidden from us, add it to the names list.
			if (true == pi.isVisible())
			{
				listPropNames.add(pi.getName());
			}
		}
	}

	/**
	 * Uses the container's own instance id for both the model and the interest registration.
	 */
	public SinglePCTableModel(PropertyContainer pc)
	{
		super(pc.getInstanceId());
		init(pc, pc.getInstanceId());
	}

	public SinglePCTableModel(PropertyContainer pc, int instanceId)
	{
		super(instanceId);
		init(pc, instanceId);
	}

	protected void init(PropertyContainer pc, int instanceId)
	{
		propContainer = pc;
		// Build the list of property names. The names are in
		// the order that we'll display the properties in the view.
		getNameList();

		// Register interest in events on the property container.
		interest = EventResultMulticaster.getInstance().registerPCInterest(
			this, instanceId, pc, 2);
		Log.write("Single PC Table Model registered PC Interest on PC: " +
			  pc.getName(), "level=debug");
	}

	/**
	 * Editor rows match listPropNames indexes, so this relies on init having built the list.
	 * Properties without a combo keep the default editor.
	 */
	public void setupColumns(JTable jt, RowEditorModel rem)
	{
		int nSize = listPropNames.size();

		for (int i = 0; i < nSize; i++)
		{
			String propName = (String)listPropNames.get(i);
			Property prop = propContainer.getProperty(propName);
			JComboBox combo = Utility.comboForProperty(prop);

			// Okay, if we made a combobox, register it as the editor
			// for this row.
			if (null != combo)
			{
				rem.addEditorForRow(i, new DefaultCellEditor(combo));
			}
		}
	}

	// Gets the property at the row.
	protected Property getPropAtRow(int row)
	{
		// Since our row numbers map directly to property names, we
		// can just index that way.
		String propertyName = (String)listPropNames.get(row);
		return propContainer.getProperty(propertyName);
	}

	// TableModel methods.
	public int getColumnCount()
	{
		return 2;
	}

	public int getRowCount()
	{
		return listPropNames.size();
	}

	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}

	// Returns the object at row and column.
	public Object getValueAt(int row, int column)
	{
		// Special handling for column 0.
		if (0 == column)
		{
			// Find the property name the row value refers to.
			return listPropNames.get(row);
		}
		else
		{
			// Get the prop for the row.
			Property p = getPropAtRow(row);
			return p.getArrayValue();
		}
	}

	/**
	 * A column's class is taken from its row-0 value, so the first property decides the type for
	 * the whole column.
	 */
	public Class getColumnClass(int nColumn)
	{
		// The column class is taken from the value in the first row.
		Object o = getValueAt(0, nColumn);
		return o.getClass();
	}

	/**
	 * Column 0 is never editable. Column 1 is editable only for properties this model owns.
	 */
	public boolean isCellEditable(int row, int column)
	{
		Property p = getPropAtRow(row);

		// We can only edit the second column.
		if ((1 > column) || (false == isPropertyOwnedByMe(p)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public void setValueAt(Object value, int row, int column)
	{
		// Get the prop for the row.
		Property p = getPropAtRow(row);
		// The value is always passed on in its string form.
		setPropertyValue(value.toString(), p, row,
				 column);
	}
}
