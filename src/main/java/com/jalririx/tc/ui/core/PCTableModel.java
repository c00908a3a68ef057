package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.Constants;
import com.jalririx.tc.core.erm.EventInterest;
import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.erm.TCEventListener;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;

import javax.swing.table.AbstractTableModel;

/**
 *  Abstract class that ties a AbstractTableModel (the core Swing class
 * that backs TableView components) and a PropertyContainer.  Provides
 * helpers for setting property values and refreshes the table
 * (fireTableCellUpdated, fireTableDataChanged) when properties change.
 */
public abstract class PCTableModel 
                extends AbstractTableModel 
                implements Constants, TCEventListener {

    /**
     *  Instance id of the engine or application that instantiates us... 
     */
    transient int intApplicationId = 0;

    /**
     * Event interest registered for this model, if any.
     */
    transient EventInterest interest;

    /**
     * Constructor.
     */
    public PCTableModel(int intInstanceId) {
        // Only properties whose parent PC has this instance id can be set through
        // setPropertyValue.
        this.intApplicationId = intInstanceId;
    }

    
    /**
     * Set a specific property to the given value, ensuring we inform the table that
     * this cell of the table has been updated so that it is re-painted.
     */
    protected void setPropertyValue(String strValue, 
                                   Property prop, 
                                   int row, 
                                   int col) {
            // Ensure that we only assign a value belonging to an PC that we
            // instantiated.  Owner is the PC's parent.
            if (prop.getParentPC().getInstanceId() == intApplicationId) {
                // Does the property have multiple elements?  If so, use
                // special form of "set" that takes care of that...
                if (prop.getPropertyInfo().getCount() > 1) {

                    // A property whose count is above 1 takes the whole string through
                    // setArrayValue. The cell is repainted only on success; failures are only
                    // logged.
                    if (prop.setArrayValue(strValue)) {
                        // notify the table that the cell has been modified...
                        fireTableCellUpdated(row, col);
                    } else {
                        // we want user to be aware that the assignment failed.
                        Log.write("Unable to set requested array value '" + strValue 
                                    + "'", "level=message");
                    }

                }
                else {
                    // Scalar properties: the cell is repainted only when setValue accepts the
                    // string.
                    if (prop.setValue(strValue))
                        // notify the table that the cell has been modified...
                        fireTableCellUpdated(row, col);
                    else        // we want user to be aware that the assignment failed.
                        Log.write("Unable to set requested value '" + strValue 
                                        + "'", "level=message");
                }
                        
                    }

            else     // we want user to be aware that the assignment failed.
                Log.write("Unable to set requested value since this application does not own this PC", 
                                "level=message");
    }

    /**
     * The same ownership test that setPropertyValue applies before writing.
     */
    protected boolean isPropertyOwnedByMe(Property prop) {
        return (prop.getParentPC().getInstanceId() == intApplicationId);
    }

    public void handleTCEvent(PropertyContainer pc) {
        // The event PC must carry an "EventReason" property.
        String strEventReason = pc.getProperty("EventReason").getValue();
        
        // We only handle "ER_PROPERTY" events; others aren't of interest to this PC.
        if(strEventReason == null || !strEventReason.equals("ER_PROPERTY"))
            return;
        
        Log.write("PCTableModel handling event: " + pc.getProperty("EventReason"),
                        "level=debug");
        
        // Any ER_PROPERTY event repaints the whole table, not one cell.
        fireTableDataChanged();
    }
   
    /**
     * A second call does nothing, because the field is cleared after unregistering.
     */
    public void unregister() {
        if(interest != null) {
            EventResultMulticaster.getInstance().unregisterInterest(interest);
            Log.write("PC Table Model unregistered interest", "level=debug");
            interest = null;
        }
    }
}
