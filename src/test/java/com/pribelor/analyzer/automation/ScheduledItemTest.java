/*
 * Checks how ScheduledItem computes its next run time for hourly, daily and weekly items. Times
 * are built from the current clock with seconds and milliseconds set to zero, so they can be
 * compared to the millisecond with getNextExecutionTime. The second test checks that hourly items
 * use only the minute and that the setters recompute the stored time.
 */
package com.pribelor.analyzer.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/**
 * The due-time rules the scheduler polls by.
 */
public class ScheduledItemTest {

	/** An item set to the minute just past is next due one whole period later. */
	@Test
	public void itemJustPastIsDueOnePeriodLater() {
		// Goes back one minute from now at a whole minute, for example 10:15:40 becomes 10:14:00.
		Calendar past = Calendar.getInstance();
		past.set(Calendar.MILLISECOND, 0);
		past.set(Calendar.SECOND, 0);
		past.add(Calendar.MINUTE, -1);
		int day = past.get(Calendar.DAY_OF_WEEK);
		int hour = past.get(Calendar.HOUR_OF_DAY);
		int minute = past.get(Calendar.MINUTE);

		// With that example, the expected times are 11:14 today for hourly, 10:14 tomorrow for
		// daily and 10:14 a week later for weekly.
		assertNextIs(ScheduledItem.HOURLY, day, hour, minute, past, Calendar.HOUR_OF_DAY, 1);
		assertNextIs(ScheduledItem.DAILY, day, hour, minute, past, Calendar.DAY_OF_YEAR, 1);
		assertNextIs(ScheduledItem.WEEKLY, day, hour, minute, past, Calendar.DAY_OF_YEAR, 7);
	}

	private void assertNextIs(int frequency, int day, int hour, int minute, Calendar past, int field, int amount) {
		ScheduledItem item = new ScheduledItem(frequency, day, hour, minute, "t");
		Calendar expected = (Calendar) past.clone();
		expected.add(field, amount);
		assertEquals(ScheduledItem.FREQUENCY[frequency], expected.getTimeInMillis(), item.getNextExecutionTime());
		// The next time lies ahead, so the item must not be due yet.
		assertFalse(item.isTimeToExecute());
	}

	/** Hourly items ignore day and hour; a new minute resets the cached time. */
	@Test
	public void hourlyItemOnlyPinsTheMinuteAndSettersRecompute() {
		// Two whole minutes ahead, for example 10:15:40 becomes 10:17:00.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.MILLISECOND, 0);
		next.set(Calendar.SECOND, 0);
		next.add(Calendar.MINUTE, 2);
		ScheduledItem item = new ScheduledItem(ScheduledItem.HOURLY, 1, 0, next.get(Calendar.MINUTE), "t");
		// Maps days 1 to 6 to the next day and 7 to 1, so the day always differs from today's, and
		// the next time would move if hourly items used it.
		item.setDayOfWeek(next.get(Calendar.DAY_OF_WEEK) % 7 + 1);
		item.setHourOfDay((next.get(Calendar.HOUR_OF_DAY) + 5) % 24);
		assertEquals(next.getTimeInMillis(), item.getNextExecutionTime());
		assertTrue(item.millisToNextExecution() <= 2 * ScheduledItem.ONE_MINUTE);

		// Moving the minute to 10:18 must change the next time to 10:18:00.
		next.add(Calendar.MINUTE, 1);
		item.setMinute(next.get(Calendar.MINUTE));
		assertEquals(next.getTimeInMillis(), item.getNextExecutionTime());
	}
}
