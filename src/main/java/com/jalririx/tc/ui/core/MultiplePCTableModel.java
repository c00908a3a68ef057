/*
 * Adapts a list of property containers to a Swing table, with one row per container sorted by
 * name. The first two columns are Name and Type, followed by one column for each distinct visible
 * property name across all containers, in alphabetical order. The constructor collects those names
 * and registers one event interest per container with the multicaster, and unregister releases
 * every one of them before the superclass cleans up. Column c >= 2 maps to listPropNames.get(c -
 * 2). A container that lacks that property shows "(n/a)", and its cell is not editable. Edits go
 * through the inherited setPropertyValue.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.erm.EventInterest;
import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.PropertyInfo;
import com.jalririx.tc.core.pcm.Structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table model that holds multiple property containers at once, for table display and manipulation.
 */
public class MultiplePCTableModel extends PCTableModel {
    /**
     * Sorted column names for columns 2 and up, with no duplicates.
     */
    private final transient List listPropNames = new ArrayList();
    private final transient List listPCs;
    /**
     * Maps each property name to the first Property recorded under it. setupColumns uses that
     * Property to build the column's renderer and editor.
     */
    private final transient Map hashPropNames = new HashMap();
    /**
     * One interest per container; the inherited field keeps only the last one.
     */
    private final transient List listInterests = new ArrayList();

    /**
     * Skips invisible properties and any name already recorded, so the first container that
     * supplies a name decides which Property represents it.
     */
    private void addProperty(Property prop) {
        PropertyInfo pi = prop.getPropertyInfo();
        if (pi.isVisible()) {
            String strName = pi.getName();
            if (!hashPropNames.containsKey(strName)) {
                listPropNames.add(strName);
                hashPropNames.put(strName, prop);
            }
        }
    }

    private void addPropertiesFrom(PropertyContainer pc) {
        Iterator iter = pc.getPropertyIterator();
        while (iter.hasNext()) {
            addProperty((Property) iter.next());
        }
    }

    /**
     * Construct a table model holding multiple PCs.
     *
     * @param listPCs     list of PCs in question.
     * @param iInstanceId instance id of chassis owning the PCs.
     */
    public MultiplePCTableModel(List listPCs, int iInstanceId) {
        super(iInstanceId);
        this.listPCs = listPCs;

        if (!listPCs.isEmpty()) {
            PropertyContainer pcFirst = (PropertyContainer) listPCs.get(0);
            // When the first container has a structure template, its "name" property is recorded
            // before any other. That makes it the representative for "name" if it is visible.
            if (pcFirst.getStructureTemplate() != null) {
                addProperty(pcFirst.getProperty("name"));
            }
        }

        // Sorts the caller's list in place, so the caller also sees its containers reordered by
        // name.
        Collections.sort(this.listPCs, new PCComparator());

        Iterator iter = listPCs.iterator();
        while (iter.hasNext()) {
            PropertyContainer pc = (PropertyContainer) iter.next();
            addPropertiesFrom(pc);
            interest = EventResultMulticaster.getInstance().registerPCInterest(this, iInstanceId, pc, 2);
            listInterests.add(interest);
            Log.write("Multiple PC Table Model registered PC Interest on PC: " + pc.getName(), "level=debug");
        }

        // Column order depends only on the names, not on container order. For example, names
        // "speed", "mode" and "name" give the columns Name, Type, mode, name, speed.
        Collections.sort(listPropNames);
    }

    /**
     * Clearing the list after releasing the interests means a repeated call does not unregister
     * the same interests again.
     */
    public void unregister() {
        for (Iterator iter = listInterests.iterator(); iter.hasNext();) {
            EventResultMulticaster.getInstance().unregisterInterest((EventInterest) iter.next());
        }
        listInterests.clear();
        super.unregister();
    }

    /**
     * Sets up the columns with cell renderers and editors and such, etc.
     *
     * @param tab table to perform setup on.
     */
    public void setupColumns(JTable tab) {
        for (Iterator iterator = listPropNames.iterator(); iterator.hasNext(); ) {
            String strPropName = (String) iterator.next();
            Property property = (Property) hashPropNames.get(strPropName);
            // Property columns begin after Name and Type. For example, the third name in the list
            // goes to column 4.
            TableColumn column = tab.getColumnModel().getColumn(2 + listPropNames.indexOf(strPropName));
            // Non-Bool columns get a plain renderer that shows the property description as a
            // tooltip. Bool columns keep the table's default renderer.
            if (property.getType() != "Bool") {
                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                renderer.setToolTipText(Utility.compressWhitespace((property.getPropertyInfo().getDescription())));
                column.setCellRenderer(renderer);
            }

            JComboBox cmb = Utility.comboForProperty(property);
            // An editor is installed only when Utility provides a combo box for the property.
            // Otherwise the table's default editor stays in place.
            if (cmb != null) {
                column.setCellEditor(new DefaultCellEditor(cmb));
            }
        }
    }

    public int getColumnCount() {
        return 2 + listPropNames.size();
    }

    public int getRowCount() {
        return listPCs.size();
    }

    public String getColumnName(int column) {
        String str = "";
        if (column == 0) {
            str = "Name";
        } else if (column == 1) {
            str = "Type";
        } else {
            // For example, column 3 shows listPropNames.get(1).
            str = (String) listPropNames.get(column - 2);
        }

        return str;
    }

    public Object getValueAt(int row, int column) {
        PropertyContainer pc = (PropertyContainer) listPCs.get(row);
        if (column == 0) {
            return pc.getName();
        } else if (column == 1) {
            if (pc instanceof Structure) {
                return ((Structure) pc).getType();
            } else {
                return "(generic)";
            }
        } else {
            Object result = null;

            Property prop = pc.getProperty((String) listPropNames.get(column - 2));
            if (prop == null) {
                result = "(n/a)";
            } else {
                Log.write("type=" + prop.getType(), "level=debug");
                // A Bool property with exactly one value is shown as a single boolean. Every other
                // property is shown as its array value.
                if (prop.getNoOfValues() == 1 && (prop.getType() == "Bool")) {
                    result = prop.getPropertyValueAsBool(0);
                } else {
                    result = prop.getArrayValue();
                }
            }

            return result;
        }
    }

    public Class getColumnClass(int column) {
        // The class of a column comes from the value in its first row. If the first container
        // lacks the property, that class is the class of the "(n/a)" string.
        return getValueAt(0, column).getClass();
    }

    public boolean isCellEditable(int row, int column) {
        boolean result = true;
        if (column < 2) {
            result = false;
        } else {
            PropertyContainer pc = (PropertyContainer) listPCs.get(row);
            Property prop = pc.getProperty((String) listPropNames.get(column - 2));
            // Name and Type are never editable. A property cell is editable only when the
            // container has the property and the inherited ownership check accepts it.
            result = prop != null && isPropertyOwnedByMe(prop);
        }

        return result;
    }

    public void setValueAt(Object value, int row, int column) {
        PropertyContainer pc = (PropertyContainer) listPCs.get(row);
        Property prop = pc.getProperty((String) listPropNames.get(column - 2));
        // The value is passed on as a string. Columns 0 and 1 never reach this point because
        // isCellEditable rejects them.
        setPropertyValue(value.toString(), prop, row, column);
    }

    private class PCComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            PropertyContainer pc1 = (PropertyContainer) o1;
            PropertyContainer pc2 = (PropertyContainer) o2;
            // Uses String.compareTo, so the order is case-sensitive: for example, "Beta" sorts
            // before "alpha".
            return pc1.getName().compareTo(pc2.getName());
        }
    }
}
