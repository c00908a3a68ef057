/*
 * Keeps the list of ScheduledItem objects that Scheduler walks through getList, filled either with
 * fixed samples or from the database through DataAccess. The list is held by reference, so getList
 * and setList pass or swap the live list itself.
 */
package com.pribelor.analyzer.automation;

import com.pribelor.analyzer.db.DataAccess;
import com.pribelor.analyzer.db.HibernateSetup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Defines a collection of ScheduledItem instances, as well as a schedule
 * for their execution.
 *
 */
public class ScheduledItems {

    private  Integer id;

    /**
     * This holds all the pending scheduled items.
     */
    protected   List    mItems = new ArrayList();

    public   ScheduledItems() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer i) {
        id = i;
    }

    public List getList() {
        return mItems;
    }

    protected void setList(List mItems) {
        this.mItems = mItems;
    }

    public void addScheduledItem( ScheduledItem the_item ) {
        mItems.add(the_item);
    }

    public void removeScheduledItem( ScheduledItem the_item ) {
        mItems.remove(the_item);
    }

    public void populateSampleItems() {
        // For HOURLY, computeNextExecutionTime sets only the minute, so the day and hour here go
        // unused and this item runs at 21 minutes past every hour.
        addScheduledItem(new ScheduledItem(ScheduledItem.HOURLY, Calendar.WEDNESDAY, 16, 21, "mySampleTest"));
        addScheduledItem(new ScheduledItem(ScheduledItem.HOURLY, Calendar.WEDNESDAY, 16, 5, null));
        addScheduledItem(new ScheduledItem(ScheduledItem.HOURLY, Calendar.WEDNESDAY, 16, 18, null));
        // DAILY sets hour and minute but not the day, so this runs at 18:35 every day; the WEEKLY
        // item below runs Tuesdays at 16:03.
        addScheduledItem(new ScheduledItem(ScheduledItem.DAILY, Calendar.MONDAY, 18, 35, null));
        addScheduledItem(new ScheduledItem(ScheduledItem.WEEKLY, Calendar.TUESDAY, 16, 3, null));
    }

    public void populateFromDB() {
        DataAccess da = DataAccess.getDataAccess();
        List l = da.getScheduledItems();
        setList(l);
    }

    public static void main( String[] args ) throws Exception {
        // Hibernate is started before saveScheduledItems and stopped only after it returns.
        HibernateSetup.start();
        ScheduledItems items = new ScheduledItems();
        items.populateSampleItems();
        DataAccess da = DataAccess.getDataAccess();
        da.saveScheduledItems(items);
        HibernateSetup.stop();

    }


}
