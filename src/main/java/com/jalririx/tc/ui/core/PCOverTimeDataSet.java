package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 *  Takes list of PCs and list of property names (parameters)
 *  to watch over time.  Relies on a background thread to update the set periodically.
 *
 */
public class PCOverTimeDataSet extends PCDataset {
    
    /**
     * Names of the properties to track; an empty list means every property returned by getIntProps
     * is tracked.
     */
    private List      listProps;  // list of property names we track
    /**
     * Maps "pcName---propName---time" keys to the sampled Double, e.g.
     * "test1---latency---12:00:01.250" to 42.0.
     */
    private Map       mapValues = new HashMap();  // values to track
    
    /**
     * Counts only properties actually recorded in one sample, after the name filter, so skipped
     * properties do not use up the limit.
     */
    private static int MAX_PROPS_PER_PC = 5; // only track the first 5 properties per PC
    /**
     * Column keys use the time of day only, to the millisecond, so a sample taken at the same
     * clock time on another day reuses the same column.
     */
    private static DateFormat formatDateYAxis 
            = new SimpleDateFormat("HH:mm:ss.SS"); // for formatting timestamp

    //==========================================================
    // Static constructor, so that we can pass in a list of PCs
    //  and get the table model to track those PCs.  The listProps define
    //    which properties we track, as well.
    //
    public static PCOverTimeDataSet create(List listPCs, List listProps) {
        // Construction records a first sample and starts the background updater before this
        // returns.
        return new PCOverTimeDataSet(listPCs, listProps);
    }
    
    //==========================================================
    // Constructor; called by static create (above) with special params
    //
    private PCOverTimeDataSet(List listPCs, List listProps) {
        // Both lists must be assigned before recordSample below, which iterates them.
        this.listPCs = listPCs; // superclass field holding the PCs we track

        this.listProps = listProps;

        // Record an initial value for our series
        recordSample();
        
        // Set up a thread to update the values over time.
        addUpdateThread();
    }
    
    //===========================================================
    // Set up a thread that updates the series over time, in the
    // background.
    //
    private void addUpdateThread() {
        // Loops while this dataset is still reachable, sampling about every 500 ms. An interrupt
        // skips that sample, but listeners are still notified on every pass.
        Thread threadUpdater = new Thread(createUpdater(new WeakReference(this)));
        threadUpdater.setDaemon(true);
        
        // Tell new thread to start
        threadUpdater.start();
    }
    
    private static Runnable createUpdater(final WeakReference refSet) {
        return new Runnable() {
            public void run() {
                while (refSet.get() != null) {
                    try {
                        // Sleep 500 ms, then take a data sample.
                        Thread.currentThread().sleep(500);
                        // Each sample adds one new column, named by its time string.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                PCOverTimeDataSet set = (PCOverTimeDataSet)refSet.get();
                                if (set != null) set.recordSample();
                            }});
                    }
                    catch(InterruptedException ie) {
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            PCOverTimeDataSet set = (PCOverTimeDataSet)refSet.get();
                            if (set != null) set.notifyListenersOfChange();
                        }});
                }
            }};
    }
    
    //===========================================================
    // Take a sample of the relevant properties and store away the data.
    //
    private void recordSample() {
        // Find current point in time.
        String strNow;
        synchronized (formatDateYAxis) {
            strNow = formatDateYAxis.format(new Date());
        }
        
        // For each PC that applies, set a value for each COLUMN
        // in it (which currently corresponds to a property to track)
        for (Iterator iterPCs = listPCs.iterator(); iterPCs.hasNext();) {
            // Every element of listPCs must be a PropertyContainer, or this cast throws.
            PropertyContainer pc = (PropertyContainer)iterPCs.next();
            // For each property that applies, set a value for the row and col.
            
            int iNumPropsPerPC = 0;
            
            // Stops once MAX_PROPS_PER_PC properties of this PC have been recorded in this sample.
            for (Iterator iter = this.getIntProps(pc).iterator(); 
                 iter.hasNext() &&  iNumPropsPerPC < MAX_PROPS_PER_PC ;) {
                // This table model really only cares about int or Float prop types.
                
                Property prop = (Property)iter.next();
                
                // An empty listProps disables the filter; with a non-empty list, only named
                // properties pass.
                if (   listProps.size() != 0
                    && !listProps.contains(prop.getPropertyInfo().getName()) )
                    continue;
                
                // If we get here, then we need to add this value to our matrix --
                // for both the current PC (our test) and current property (latency),
                // as well as for current point in time (each point corresponding to a column #).
                addValueToMaps(pc, prop, strNow); 
                
                // Incremented only after a value is stored, so filtered properties do not count
                // toward the cap.
                iNumPropsPerPC++;
            }
        }
    }
    
    //===========================================================
    // Add a value, for the row/column associated with the pc/prop etc.
    // Any additional rows/cols that need to be added will happen, as well.
    private void addValueToMaps(PropertyContainer pc, Property prop, String strDateTime) {
        // For rows, we add a row per propname/pc combo.
        String strRowPC = keyForPcAndProp(pc, prop);
        // One row per PC/property pair, e.g. "test1---latency". Row and column are registered
        // before parsing, so a non-numeric value throws NumberFormatException after they already
        // exist.
        addRowToMapsIfNew(strRowPC);
        
        // For columns, we add a new column per # of snapshots taken.
        addColumnToMapsIfNew(strDateTime);
        
        // Now actually add the value to our map
        String strValKey = keyForPcPropAndTime(pc, prop, strDateTime);
        
        // Must be a double for our dataset!! So convert String to Double!
        mapValues.put(strValKey, Double.parseDouble(prop.getValue()));
    }
    
    //==========================================================
    // We should always keep the integer indexes for rows or columns
    // in sync with the strings representing that row/column.  Each row
    // or column corresponds to a property/container combination.
    //
    private void addRowToMapsIfNew(String strValue) {
        // Rows are keyed by "pcName---propName".
        addKeyToMapsIfNew(strValue, mapRowIndexes, mapRowNames);
    }
    
    private void addColumnToMapsIfNew(String strValue) {
        // Columns are keyed by the sample's time string.
        addKeyToMapsIfNew(strValue, mapColumnIndexes, mapColumnNames);
    }
    
    /**
     * Gives each new key the next dense index, starting at 0, and keeps the two maps exact
     * inverses. An existing key keeps its index. This relies on keys never being removed, since
     * the map size is the next index.
     */
    private void addKeyToMapsIfNew(String strKey, 
                                     Map mapIndexes, 
                                     Map mapNames) {
        // Is the row to add already in our table?
        if (!mapIndexes.containsKey(strKey)) {
            // If not, we add a new row by adding it to the end.
            int iRow = mapIndexes.size();
            // For example, the third distinct key gets index 2.
            mapIndexes.put(strKey, new Integer(iRow));
            
            // Keep the same handle in both maps
            mapNames.put(new Integer(iRow), strKey);
        }
    }

    //==========================================================
    // Get a value at coordinates, by looking up the row and column keys.
    //
    public Number getValue(int row, int column) {
        // An index with no name yields null keys, which the overload below turns into zero.
        return getValue(mapRowNames.get(new Integer(row)), 
                        mapColumnNames.get(new Integer(column)));
    }
        
    //=====================================================
    // Get the key to use given row and column identifiers.
    private String keyForPcAndProp(PropertyContainer pc, Property prop) {
        // Row key; it must be built the same way here and in getValue lookups.
        return pc.getName() + "---" + prop.getPropertyInfo().getName();
    }
    
    private String keyForPcPropAndTime(PropertyContainer pc, 
                                       Property prop, 
                                       String strDateTime) {
        // Must produce the same string as keyForRowColumn(rowKey, columnKey) in getValue, or
        // stored values are never found.
        return keyForRowColumn(keyForPcAndProp(pc, prop), strDateTime);
    }
    
    private String keyForRowColumn(Comparable primaryKey, Comparable secondaryKey) {
        // Format is "primary---secondary", built from toString of each key.
        return primaryKey.toString() + "---" + secondaryKey.toString();
    }

    public int getRowCount() {
        // One row per distinct PC/property pair seen so far.
        return mapRowIndexes.size();
    }
    
    public int getColumnCount() {
        // One column per distinct sample time seen so far.
        return mapColumnIndexes.size();
    }

    /**
     * Returns the value in the dataset.
     *
     * @param rowKey  the row key.
     * @param columnKey  the column key.
     *
     * @return The value, or zero if none is set.
     */
    public Number getValue(Comparable rowKey, Comparable columnKey) {
        // Null keys and cells with no sample both read as 0.0, so a missing sample plots as zero.
        Number value = new Double(0.0); // default to zero
        
        // If either arg was NULL, just return zero value
        if (null != rowKey && null != columnKey) { 
            // Same key layout as keyForPcPropAndTime uses when storing.
            String strKey = keyForRowColumn(rowKey, columnKey);
            
            // Retrieve our value based on the key.  If none is set, still zero.
            value = (Number)mapValues.get(strKey);
            
            // A pair that has a row and column but no sample at that time, such as a property
            // beyond the cap, reads as zero.
            if (null == value)
                value = new Double(0.0); // just zero
        }
        
        return value;
    }

}
