package com.jalririx.tc.content.taa;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

/**
 * One column per bean property of the first item, plus a trailing Run button column when that item
 * is a RunnableTest. Every row must share the first item's properties.
 */
public final class ListTableModel extends AbstractTableModel implements RowTableModel {

	private boolean bItemsRunnable;
	private int iiRunColumn;
	private List listBacking;

	private List<PropertyDescriptor> listProperties = new LinkedList<PropertyDescriptor>();
	private Repository repository;


	public ListTableModel(List listBacking, Repository repository) {
		this.listBacking = listBacking;
		this.repository = repository;
		extractMetaInfoFromList();
	}  // ListTableModel


	/** Returns the bean properties of the given object with the "name" property first */
	public static List<PropertyDescriptor> getOrderedPropertyList(Object objTemplate) {
		List list = new LinkedList();

		try {
			// Stopping introspection at Object.class leaves out getClass. If introspection fails,
			// the list stays empty and the table has no property columns.
			list.addAll(Arrays.asList(Introspector.getBeanInfo(objTemplate.getClass(), Object.class).getPropertyDescriptors()));
			PropertyDescriptor descriptorName = null;
			for (PropertyDescriptor descriptor : (List<PropertyDescriptor>) list) {
				// If several properties match "name" ignoring case, the last one is moved.
				if (descriptor.getName().toLowerCase().equals("name")) {
					descriptorName = descriptor;
				}
			}
			if (null != descriptorName) {
				list.remove(descriptorName);
				// Moving it to index 0 makes Name the first column.
				list.add(0, descriptorName);
			}
		} catch (IntrospectionException e) {
			// simply return the list gathered so far
			Log.warn("Unable to get info from first item of list: " + objTemplate);
			Log.write(e);
		}
		return list;
	}  // getOrderedPropertyList


	private void extractMetaInfoFromList() {
		// An empty list gives zero columns and no Run column until fireTableDataChanged sees the
		// first item.
		if (listBacking.size() > 0) {
			listProperties = getOrderedPropertyList(listBacking.get(0));
			setupButtonColumns();
		}
	}  // extractMetaInfoFromList


	/** Takes the columns from the first item added to a list that was empty so far */
	public void fireTableDataChanged() {
		if (listProperties.isEmpty() && listBacking.size() > 0) {
			extractMetaInfoFromList();
			fireTableStructureChanged();
		} else {
			super.fireTableDataChanged();
		}
	}  // fireTableDataChanged


	/** Adds a trailing "Run" button column when the items are runnable tests */
	private void setupButtonColumns() {
		if (listBacking.get(0) instanceof RunnableTest) {
			bItemsRunnable = true;
			// The Run index equals the property count. For example, 4 properties give columns 0 to
			// 3 and the Run column at 4.
			iiRunColumn = listProperties.size();
		}
	}  // setupButtonColumns


	/**
	 * Returns the number of rows in the table like AbstractTableModel, based
	 * on the size of the backing list.
	 */
	public int getRowCount() {
		return listBacking.size();
	}  // getRowCount


	/** Returns the number of columns in the table that this model wraps */
	public int getColumnCount() {
		int iiCols = listProperties.size();
		if (bItemsRunnable) {
			iiCols += 1;
		}
		return iiCols;
	}  // getColumnCount


	/**
	 * Returns a class object for the given column so that an appropriate
	 * cell renderer can be chosen.
	 */
	public Class getColumnClass(int iiColumn) {
		Class clsColumn = super.getColumnClass(iiColumn);

		if (bItemsRunnable && iiRunColumn == iiColumn) {
			clsColumn = JButton.class;
		}


		// Decided from row 0 only, so the column class follows the first item's value.
		if (listBacking.size() > 0 && getValueAt(0, iiColumn) instanceof TestOutcome.Verdict) {
			clsColumn = TestOutcome.Verdict.class;
		}

		return clsColumn;
	}  // getColumnClass


	public static String capitalize(String strName) {
		// Throws on an empty string, since substring(0, 1) needs at least one character.
		return strName.substring(0, 1).toUpperCase() + strName.substring(1);
	}  // capitalize


	/** Returns the name of the column at the given index like AbstractTableModel */
	public String getColumnName(int iiColumn) {
		String strName = "";
		// The Run column lies past the property range and gets an empty header.
		if (iiColumn < listProperties.size()) {
			strName = capitalize(listProperties.get(iiColumn).getName());  // TODO! display name.
		}
		return strName;
	}  // getColumnName


	/** Returns a flag indicating whether the cell at the given index is editable. */
	public boolean isCellEditable(int iiRow, int iiColumn) {
		boolean bEditable = false;
		// Read-only properties, properties other than String ones (the cell editor hands back a
		// String) and the Run column are not editable.
		if (iiColumn < listProperties.size()) {
			bEditable = null != listProperties.get(iiColumn).getWriteMethod()
					&& String.class.equals(listProperties.get(iiColumn).getPropertyType());
		}
		return bEditable;
	}  // isCellEditable


	/**
	 * Returns the value of a cell at the given row and column offsets.
	 * Uses the property's read method to get the current value from the bean.
	 */
	public Object getValueAt(int iiRow, int iiColumn) {
		Object objResult = "No Value";
		
		if (bItemsRunnable && iiRunColumn == iiColumn) {		
			final Object objRow = listBacking.get(iiRow);
			// A new button and action are built on every call. objRow is captured so that a click
			// runs the item that was in this row when the cell was rendered.
			AbstractAction actionRun = new AbstractAction("Run", Utility.getIcon("New24.gif")) {
				public void actionPerformed(ActionEvent e) {
					// TODO! While this works, it isn't very AbstractTableModelish.
					// What would we send in the add call which was consistent?
					if (objRow instanceof RunnableTest) {
						repository.runLogic((RunnableTest) objRow);
					}
				}
			};
			objResult = new JButton(actionRun);
		} else if (iiColumn < listProperties.size()) {
			PropertyDescriptor pd = listProperties.get(iiColumn);
			// This placeholder is returned if the read fails.
			objResult = "Value Unreadable";
			try {
				objResult = pd.getReadMethod().invoke(listBacking.get(iiRow));
			} catch (IllegalAccessException e) {
				// Since this was extracted from the bean, it shouldn't have this problem, but ...
				Log.warn("Unable to read value: " + e);
			} catch (InvocationTargetException e) {
				Log.warn("Unable to read value: " + e);
			}
		}
		return objResult;
	}  // getValueAt


	/**
	 * Sets the value of the cell at the given row and column indices.
	 * Uses the property's write method to set the value in the bean.
	 */
	public void setValueAt(Object value, int iiRow, int iiColumn) {
		// Writes to the Run column or past the property range are ignored.
		if (iiColumn < listProperties.size()) {
			PropertyDescriptor pd = listProperties.get(iiColumn);
			try {
				pd.getWriteMethod().invoke(listBacking.get(iiRow), value);
			} catch (IllegalAccessException e) {
				// Since this was extracted from the bean, it shouldn't have this problem, but ...
				Log.warn("Unable to write value: " + e);
			} catch (InvocationTargetException e) {
				Log.warn("Unable to write value: " + e);
			}
		}
	}  // setValueAt


	/**
	 * Returns the object in the table at the given row index.
	 * This simple implementation returns the element at the given position in the
	 * backing list.
	 */
	public Object getItemForRow(int iiRow) {
		return listBacking.get(iiRow);
	}  // getItemForRow

}  // ListTableModel
