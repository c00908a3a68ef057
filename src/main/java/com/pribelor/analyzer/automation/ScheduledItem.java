package com.pribelor.analyzer.automation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class manages the idea of an item that needs recurring execution and
 * its relationship to a test.
 *
 */
public class ScheduledItem {

    //   These are to make computations below more readable.
    //
    public   static final long   ONE_MINUTE = 60 * 1000;
    /**
     * ONE_HOUR is 3,600,000 ms and ONE_DAY is 86,400,000 ms.
     */
    public   static final long   ONE_HOUR = 60 * ONE_MINUTE;
    public   static final long   ONE_DAY = 24 * ONE_HOUR;

    //   Display names for days of the week and months.
    //
    public static final  String[]    DAY_NAMES = new String[] {
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    };

    public static final  String[]    MONTH_NAMES = new String[] {
        "January",
        "February",
        "march",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "Novemeber",
        "December"
    };

    /**
     * These values index FREQUENCY and select the cases in computeNextExecutionTime, so they must
     * stay 0..2 and match that array's order.
     */
    public static final int   WEEKLY = 0;
    public static final int   DAILY = 1;
    public static final int   HOURLY = 2;

    public static final String[] FREQUENCY = new String[] {
        "Weekly",
        "Daily",
        "Hourly"
    };

    private  Integer id;

    protected    int     mFrequency = WEEKLY;
    /**
     * The default 1 is Sunday in Calendar's numbering.
     */
    protected    int     mDayOfWeek = Calendar.SUNDAY;
    protected    int     mHourOfDay = 0;
    protected    int     mMinute = 0;

    protected    String    mTestName = null;

    /**
     * -1 means not yet computed; getNextExecutionTime() fills it in on demand.
     */
    protected   long    mNextExecutionTime = -1;
    protected   long    mLastExecutionTime = -1;


    public ScheduledItem() {
        super();
    }

    public ScheduledItem( int the_frequency, int the_day_of_week, int the_hour, int the_minute, String the_test_name ) {
        setFrequency( the_frequency );
        setDayOfWeek( the_day_of_week );
        setHourOfDay( the_hour );
        setMinute( the_minute );
        setTestName( the_test_name );
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer i) {
        id = i;
    }

    public int      getFrequency()  {  return mFrequency;  }

    /**
     * Each schedule setter resets the cached time to -1 so the next read recomputes it from the
     * new fields.
     */
    public void setFrequency( int the_frequency ) {
        mFrequency = the_frequency;
        mNextExecutionTime = -1;
    }

    public String   getFrequencyString() {
        // A frequency outside 0..2 throws ArrayIndexOutOfBoundsException here.
        return FREQUENCY[mFrequency];
    }

    /**
     * Matching is exact and case-sensitive, so "Daily" matches and "daily" leaves the frequency
     * unchanged.
     */
    public void setFrequency( String the_frequency ) {
        for (int i=0; i < FREQUENCY.length; ++ i) {
            if (FREQUENCY[i].equals(the_frequency)) {
                setFrequency(i);
            }
        }
    }

    public int      getDayOfWeek()  {  return mDayOfWeek;  }

    /**
     * Remember, this is one based, as in Calendar (Sunday is 1).
     */
    public void setDayOfWeek( int the_day ) {
        mDayOfWeek = the_day;
        mNextExecutionTime = -1;
    }

    public String   getDayOfWeekFormatted() {
        // Calendar's 1 (Sunday) maps to DAY_NAMES[0]; values outside 1..7 throw.
        return DAY_NAMES[getDayOfWeek()-1];
    }

    public int      getHourOfDay()  {  return mHourOfDay;  }

    public void setHourOfDay( int the_hour_of_day ) {
        mHourOfDay = the_hour_of_day;
        mNextExecutionTime = -1;
    }

    public int      getMinute()     {  return mMinute;  }

    public void setMinute( int the_minute ) {
        mMinute = the_minute;
        mNextExecutionTime = -1;
    }

    public String   getTestName()   {  return mTestName;  }
    public void setTestName( String the_name ) { mTestName = the_name; }

    /**
     * Looks the test up by name on every call; returns null when no test is found.
     */
    public ExecutionTarget getExecutionTarget() {

        ExecutionTarget target = null;

        //  First look up the appropriate test
        //
        TestRegistry tr = new TestRegistry();
        TestDefinition test = tr.getTestByName(getTestName());

        System.out.println("   About to execute test: " + getTestName() + "  with definition: " +test);

        //  Now instantiate the execution target, which may not be obvious,
        //  depending on what you've got going on.
        //
        if (test != null) {
            target = TestTypeRegistry.get().getExecutionTarget(test.getType(), test);
        }
        return target;
    }

    public static void executeTestByName( String the_test_name ) {

        ExecutionTarget target = null;

        //  First look up the appropriate test
        //
        TestRegistry tr = new TestRegistry();
        TestDefinition test = tr.getTestByName(the_test_name);

        System.out.println("   About to execute test: " + the_test_name + "  with definition: " +test);

        //  Now instantiate the execution target, which may not be obvious,
        //  depending on what you've got going on.
        //
        if (test != null) {
            target = TestTypeRegistry.get().getExecutionTarget(test.getType(), test);

            if ( target != null ) {
                target.execute();
            }
        }
    }

    /**
     * Accessor for a quick way of determining whether we're past time to execute
     * this item.
     */

    public long millisToNextExecution() {
        // Negative once the next instant has already passed.
        long nextExecutionTime = getNextExecutionTime();
        long currentTime = System.currentTimeMillis();
        return nextExecutionTime - currentTime;
    }


    public boolean isTimeToExecute() {
        // Zero counts as due, so an item whose instant is exactly now runs.
        if ( millisToNextExecution() <= 0 ) {
            return true;
        }

        return false;
    }

    /**
     * Executes whatever actions are associated with this item.
     */

    public void execute() {
        // The next time is advanced before the target runs, so a slow or throwing target does not
        // leave the item due on the next poll.
        hasExecuted();
        System.out.println("+++++++++++ Executing task with " + dump());

        ExecutionTarget target = getExecutionTarget();

        System.out.println( "   About to execute with Execution Target: " + target );

        if ( target != null ) {
            target.execute();
        }
    }

    public String   dump() {
        return "Frequency: " + getFrequencyString() + " Day of week: " + getDayOfWeekFormatted() +
            " Hour of Day: " + getHourOfDay() + " Minutes past Hour: " + getMinute();
    }
    /**
     * Returns a formatted String version of the next time that this task
     * should be executed.  This can be used by a more advanced view to
     * display.
     */
    public String   getNextExecutionTimeFormatted()   {

        long millisToGo = millisToNextExecution();

        // Under a minute shows seconds, e.g. 45,000 ms gives "In 45 seconds"; under an hour shows
        // whole minutes, e.g. 150,000 ms gives "In 2 minutes". Negative values fall into the
        // seconds branch.
        if ( millisToGo < ONE_MINUTE ) {
            return "In " + Long.toString(millisToGo/1000) + " seconds";
        } else if ( millisToGo < ONE_HOUR ) {
            return "In " + Long.toString(millisToGo/(ONE_MINUTE)) + " minutes";
        } else {
            long next_execution_time = getNextExecutionTime();
            Date d = new Date(next_execution_time);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            // Full day and month names with a 12-hour clock and AM/PM, in the default locale and
            // time zone.
            SimpleDateFormat formatter = new SimpleDateFormat( "EEEEE MMMMM d hh:mm a" );
            return formatter.format(d);
        }
    }

    /**
     * Returns the exact instant in time that the task should be executed.  Internally, it
     * needs to be a bit of a special method since the mNextExecutionTime member variable
     * is lazily initialized.
     */
    public long getNextExecutionTime() {
        if ( mNextExecutionTime == -1 ) {
            computeNextExecutionTime();
        }

        return mNextExecutionTime;
    }

    /**
     * Used to demarcate the fact that we're now configured to work toward the next
     * execution time.
     */
    protected void hasExecuted() {
        // Keeps the instant that was just due, then computes the next one from the current time.
        mLastExecutionTime = mNextExecutionTime;
        mNextExecutionTime = -1;
        computeNextExecutionTime();
    }

    /**
     * Starts from now with seconds and millis cleared, pins the schedule fields, then adds whole
     * periods until the instant is no longer in the past. Example: HOURLY at minute 21, run at
     * 16:40, pins 16:21, which is past, so one hour is added to give 17:21.
     */
    protected void  computeNextExecutionTime()  {
        Calendar   c = Calendar.getInstance();
        //   Tell the calendar to zero out seconds and milliseconds.
        //

        c.set( Calendar.MILLISECOND, 0 );
        c.set( Calendar.SECOND, 0 );

        //   Set the Minute, Hour _before_ we increment, so that we don't miss
        //   any intermediate value.  ie. if we go up by the day then we might
        //   not catch the case where we're sitting on the day that we want but
        //   have not set the time.
        //

        switch (mFrequency) {
            // The cases fall through: WEEKLY also sets hour and minute, DAILY also sets minute,
            // HOURLY sets only the minute.
            case   WEEKLY:    c.set( Calendar.DAY_OF_WEEK, mDayOfWeek );
            case   DAILY:     c.set( Calendar.HOUR_OF_DAY, mHourOfDay );
            case   HOURLY:    c.set( Calendar.MINUTE, mMinute );
        }

        while ( c.getTimeInMillis() < System.currentTimeMillis()  ) {
            //
            //   Getting here means that we're passed the time that we've been
            //   asked to sleep until.  So we'll need to increment by the
            //   appropriate amount.
            //

            switch (mFrequency) {
                // Pinning a day earlier in the current week gives a past instant, which this loop
                // moves forward a week at a time.
                case   WEEKLY:    c.add(Calendar.DAY_OF_YEAR, 7);    break;
                case   DAILY:     c.add(Calendar.DAY_OF_YEAR,1);    break;
                case   HOURLY:    c.add(Calendar.HOUR_OF_DAY, 1);    break;
            }
        }

        mNextExecutionTime = c.getTimeInMillis();
    }

}
