package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.lang.ref.WeakReference;
import javax.swing.SwingUtilities;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;

/**
 * Defines a CategoryDataset that wraps a list of PCs.
 */
public class PCDataset implements CategoryDataset {
    private DatasetGroup group;

    /**
     * Fixed at construction from the first container; it stays 0 for an empty list.
     */
    protected int ciColumns = 0;
    private List<DatasetChangeListener> listListeners = new CopyOnWriteArrayList<DatasetChangeListener>();

    protected List<PropertyContainer> listPCs;
    /**
     * Names and indices are mapped both ways. If two rows share a name, the later index overwrites
     * the earlier one in the name-to-index map.
     */
    protected Map<Integer, String> mapColumnNames = new HashMap<Integer, String>();
    protected Map<String, Integer> mapColumnIndexes = new HashMap<String, Integer>();
    protected Map<Integer, String> mapRowNames = new HashMap<Integer, String>();
    protected Map<String, Integer> mapRowIndexes = new HashMap<String, Integer>();

    /**
     * Creates a dataset from the given list of PCs.
     *
     * @param listPCs PCs to process.
     * @return resulting dataset.
     */
    public static PCDataset create(List<PropertyContainer> listPCs) {
        return new PCDataset(listPCs);
    }

    /**
     * Constructs a default (empty) dataset.
     */
    protected PCDataset() {
    }

    /**
     * Constructs a dataset from the given list of PCs. Each PC is a row in the dataset. The columns are the same property names for
     * each PC. With columns defined such that the first PC in the list defines what columns are present in the remaining
     * PCs (yes, magical assumption).
     *
     * @param listPCs PCs to analyze.
     */
    private PCDataset(List<PropertyContainer> listPCs) {
        // The list is kept by reference, so getRowCount reflects later changes, but row names are
        // recorded only once, here.
        this.listPCs = listPCs;
        // Both column steps read only the first container; the other containers are expected to
        // have the same properties.
        setColumnCountFromList();
        recordColumnNamesFromList();
        recordRowNamesFromList();
        // Listeners are told of a change every 500 ms whether or not anything changed.
        addUpdateThread();
    }

    /**
     * Adds a thread which simply notifies listeners of change periodically.
     */
    private void addUpdateThread() {
        startUpdateThread(new WeakReference<PCDataset>(this));
    }

    private static void startUpdateThread(final WeakReference<PCDataset> ref) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    final PCDataset dataset = ref.get();
                    if (dataset == null) {
                        return;
                    }
                    // Listeners are called on the Swing event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dataset.notifyListenersOfChange();
                        }
                    });
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Notifies listeners of a change in this dataset.
     */
    protected void notifyListenersOfChange() {
        Iterator iter = listListeners.iterator();
        while (iter.hasNext()) {
            DatasetChangeListener listener = (DatasetChangeListener)iter.next();
            // Each listener gets its own event, with this dataset as both the source and the
            // dataset.
            listener.datasetChanged(new DatasetChangeEvent(this, this));
        }
    }

    /**
     * Registers an object for notification of changes to the dataset.
     *
     * @param listener the object to register.
     */
    public void addChangeListener(DatasetChangeListener listener) {
        listListeners.add(listener);
    }

    /**
     * Deregisters an object for notification of changes to the dataset.
     *
     * @param listener the object to deregister.
     */
    public void removeChangeListener(DatasetChangeListener listener) {
        listListeners.remove(listener);
    }

    /**
     * Returns the group that the dataset belongs to.
     *
     * @return the group (possibly <code>null</code>).
     */
    public DatasetGroup getGroup() {
        return group;
    }

    /**
     * Sets the group for the dataset. A dataset can belong to one group only.
     *
     * @param group the group (<code>null</code> permitted).
     */
    public void setGroup(DatasetGroup group) {
        this.group = group;
    }

    /**
     * Returns the number of rows in the table.
     *
     * @return The row count.
     */
    public int getRowCount() {
        return listPCs.size();
    }

    private void setColumnCountFromList() {
        if (!listPCs.isEmpty()) {
            ciColumns = getIntPropsCount(listPCs.get(0));
        }
    }

    private void recordRowNamesFromList() {
        Iterator iter = listPCs.iterator();
        int ciCurrentRow = 0;
        while (iter.hasNext()) {
            PropertyContainer pc = (PropertyContainer)iter.next();
            mapRowNames.put(ciCurrentRow, pc.getName());
            mapRowIndexes.put(pc.getName(), ciCurrentRow);
            ciCurrentRow++;
        }
    }

    private void recordColumnNamesFromList() {
        if (!listPCs.isEmpty()) {
            // Column order is the order of the first container's property iterator.
            Iterator iter = getIntProps(listPCs.get(0)).iterator();
            int iColumn = 0;
            while (iter.hasNext()) {
                Property prop = (Property)iter.next();
                mapColumnNames.put(iColumn, prop.getPropertyInfo().getName());
                mapColumnIndexes.put(prop.getPropertyInfo().getName(), iColumn);
                iColumn++;
            }
        }
    }

    private String getNameForColumn(int col) {
        return mapColumnNames.get(col);
    }

    /**
     * Returns the number of columns in the table.
     *
     * @return The column count.
     */
    public int getColumnCount() {
        return ciColumns;
    }
    
    
    /**
     * Checks whether the property's value parses as an integer.
     *
     * @param prop property to check.
     * @return true if the value is an integer.
     */
    private boolean typeIsInt(Property prop) {
    	boolean results = true;
    	try {
    		// "12" passes, while "12.5", "" and null fail; Integer.parseInt throws
    		// NumberFormatException for all three.
    		Integer.parseInt(prop.getValue());
    	} catch (NumberFormatException nf) {
    		results = false;
    	}
		return results;
	}

	/**
     * Returns integer properties from the given PC.
     *
     * @param pc PC to process.
     * @return properties found on given PC.
     */
    public Collection getIntProps(PropertyContainer pc) {
        List listProps = new LinkedList();
        Iterator iter = pc.getPropertyIterator();
        while (iter.hasNext()) {
            Property prop = (Property)iter.next();
            // A type starting with "Int" always counts. Any other type counts only if its current
            // value parses, so a text property holding "42" becomes a column.
            if (prop.getPropertyInfo().getType().startsWith("Int") || typeIsInt(prop)) {
                listProps.add(prop);
            }
        }

        return listProps;
    }

    private int getIntPropsCount(PropertyContainer pc) {
        return getIntProps(pc).size();
    }

    /**
     * Returns a value for an item within the dataset.
     *
     * @param row    the row index (zero-based).
     * @param column the column index (zero-based).
     * @return The value.
     * @see #getValue(Comparable, Comparable)
     */
    public Number getValue(int row, int column) {
        // The column name comes from the first container, and each row looks up its own property
        // by that name.
        Property prop = listPCs.get(row).getProperty(getNameForColumn(column));
        // The value must parse as a double, so "42" gives 42.0, and a non-numeric value throws
        // NumberFormatException to the caller.
        return new Double(Double.parseDouble(prop.getValue()));
    }

    /**
     * Returns the key for a row.
     *
     * @param row the row index (zero-based).
     * @return The row key.
     * @see #getRowIndex(Comparable)
     */
    public Comparable getRowKey(int row) {
        return mapRowNames.get(row);
    }

    /**
     * Returns the index of the row with the specified key.
     *
     * @param row the row key (<code>null</code> not permitted).
     * @return The row index.
     * @see #getRowKey(int)
     */
    public int getRowIndex(Comparable row) {
        // An unknown row key finds no Integer, so the unboxing throws NullPointerException.
        return mapRowIndexes.get((String)row).intValue();
    }

    /**
     * Returns the row keys.
     *
     * @return The row keys (never <code>null</code>).
     */
    public List getRowKeys() {
        List list = new ArrayList();
        for (int i = 0; i < getRowCount(); i++) {
            list.add(mapRowNames.get(i));
        }

        return list;
    }

    /**
     * Returns the column key for a given column index.
     *
     * @param column the column index (zero-based).
     * @return The column key.
     * @see #getColumnIndex(Comparable)
     */
    public Comparable getColumnKey(int column) {
        return mapColumnNames.get(column);
    }

    /**
     * Returns the index of the column with the specified key.
     *
     * @param column the column key (<code>null</code> not permitted).
     * @return The column index.
     * @see #getColumnKey(int)
     */
    public int getColumnIndex(Comparable column) {
        // An unknown column key throws NullPointerException in the same way.
        return mapColumnIndexes.get((String)column).intValue();
    }

    /**
     * Returns the column keys.
     *
     * @return The column keys (never <code>null</code>).
     */
    public List getColumnKeys() {
        List list = new ArrayList();
        for (int i = 0; i < getColumnCount(); i++) {
            list.add(mapColumnNames.get(i));
        }

        return list;
    }

    /**
     * Returns the value for a pair of keys. (This simply calls <code>getValue(int, int)</code> after converting the row and column
     * keys to indices.)
     *
     * @param rowKey    the row key.
     * @param columnKey the column key.
     * @return The value.
     * @see #getValue(int, int)
     */
    public Number getValue(Comparable rowKey, Comparable columnKey) {
        // Both keys must already be known to this dataset.
        return getValue(getRowIndex(rowKey), getColumnIndex(columnKey));
    }
}
