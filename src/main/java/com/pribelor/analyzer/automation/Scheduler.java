package com.pribelor.analyzer.automation;

import java.util.Iterator;
import java.util.List;

/**
 * Owns the thread that polls for whether it is time to launch a
 * task.
 *
 */
public class Scheduler extends Thread {

    /**
     *   We use the Singleton pattern because we want to ensure that only a
     *   single Scheduler runs at any given time.
     *
     *   Any clients should use getScheduler() versus constructing the Scheduler
     *   object directly.
     *
     */

    protected   static  Scheduler   mgScheduler = null;
    public static Scheduler getScheduler()  {

        if (mgScheduler == null) {
            mgScheduler = new Scheduler();
        }

        return mgScheduler;
    }

    /**
     * An item can run up to about 15 seconds after it is due, plus the time taken by items ahead
     * of it in the same pass.
     */
    public  static final    int     SLEEP_DURATION = 15000; // 15 seconds.

    protected   ScheduledItems  mScheduledItems = null;

    protected   volatile    boolean     mContinue = true;

    protected   Scheduler()  {
        mScheduledItems = new ScheduledItems();
    }

    public void setScheduledItems( ScheduledItems the_items ) {
        mScheduledItems = the_items;
    }

    public ScheduledItems getScheduledItems() {
        return mScheduledItems;
    }

    public void addScheduledItem( ScheduledItem the_item ) {
        mScheduledItems.addScheduledItem( the_item );
    }

    /**
     * Marks that the thread should terminate at its earliest convenience.
     * Generally speaking, this only takes effect when the thread wakes up
     * and so it doesn't take place immediately.
     */
    public void markDone()  {
        // The flag is read only between passes, so one sleep and one pass may still complete
        // before run() returns.
        mContinue = false;
    }

    /**
     * Here we hit the nub of the situation, since it is here that we
     * vigilantly monitor for tasks that need to be executed.
     */
    public void run() {
        while (mContinue) {
            // The list is fetched on every pass, so setScheduledItems takes effect from the next
            // pass.
            List    items = mScheduledItems.getList();
            Iterator it = items.iterator();
            while ( it.hasNext() ) {
                ScheduledItem temp = (ScheduledItem)it.next();

                if ( temp.isTimeToExecute() ) {
                    System.out.println( "" );
                    // Items run one after another on this thread; a target that blocks inside
                    // execute() delays every later item.
                    try {
                        temp.execute();
                    } catch ( RuntimeException e ) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // An interrupt only prints a trace; the loop goes on while mContinue is true.
                Thread.sleep(SLEEP_DURATION);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            System.out.print(".");
        }
    }


    public static void main( String[] args )
    {
        Scheduler   sched = new Scheduler();
        sched.getScheduledItems().populateSampleItems();
        sched.start();
    }

 }
