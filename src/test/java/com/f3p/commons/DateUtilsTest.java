/*
 * Tests DateUtils: building calendars, joining a day with a time of day, comparing times and
 * ranges, and EDM and ISO 8601 formatting. It also checks that EDM formatting from four threads at
 * once gives each thread its own correct text.
 */
package com.f3p.commons;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DateUtilsTest
{
	@Test
	public void combinesComparesAndFormatsDates()
	{
		Calendar cal = DateUtils.getCalendar(2024, Calendar.JANUARY, 31, 10, 20, 30);
		Calendar day = DateUtils.getCalendar(2024, Calendar.JANUARY, 31);
		Timestamp tsTime = DateUtils.toTimestamp(DateUtils.getCalendar(1970, Calendar.JUNE, 2, 10, 20, 30));
		// The day comes from the first timestamp and the time of day from the second. 31 Jan 2024
		// plus the 10:20:30 of 2 Jun 1970 gives 31 Jan 2024 10:20:30. A null time leaves the day
		// at midnight.
		assertEquals(DateUtils.toTimestamp(cal), DateUtils.assembleDateTime(DateUtils.toTimestamp(day), tsTime));
		assertEquals(DateUtils.toTimestamp(day), DateUtils.assembleDateTime(DateUtils.toTimestamp(day), null));
		assertEquals(day.getTime(), DateUtils.getDay(cal.getTime()));
		Calendar later = DateUtils.getCalendar(2020, Calendar.MAY, 1, 11, 0, 0);
		// Only the time of day counts: 11:00 on 1 May 2020 is after 10:20:30, although its date is
		// years earlier.
		assertTrue(DateUtils.isTimeAfter(later, cal));
		assertFalse(DateUtils.isTimeBefore(later, cal));
		assertTrue(DateUtils.isTimeBefore(day, cal));
		// The upper bound is inclusive, since cal equals it and still counts as in range.
		assertTrue(DateUtils.dateInRange(cal, day, cal));
		assertFalse(DateUtils.dateInRange(later, day, cal));
		cal.set(Calendar.MILLISECOND, 400);
		assertEquals("2024-01-31T10:20:30.400", DateUtils.getDateAsEDM(cal.getTime()));
		// The ISO form appends the default zone's offset, so only its shape is matched.
		assertTrue(DateUtils.getDateAsISO8601(cal.getTime()).matches("2024-01-31T10:20:30\\.400[+-]\\d{4}"));
	}

	@Test
	public void formatsDatesFromSeveralThreads() throws Exception
	{
		final AtomicInteger iErrors = new AtomicInteger();
		List<Thread> threads = new ArrayList<Thread>();
		for (int t = 0; t < 4; t++)
		{
			// Each thread formats a different date, so text produced for one thread and returned
			// to another shows up as a mismatch.
			final Calendar cal = DateUtils.getCalendar(2000 + t, t, 10 + t, t, 10 * t, t);
			Thread thread = new Thread()
			{
				public void run()
				{
					String sExpected = new SimpleDateFormat(DateUtils.EDM_DATE_PATTERN).format(cal.getTime());
					for (int i = 0; i < 2000; i++)
					{
						String sEdm = DateUtils.getDateAsEDM(cal.getTime());
						if (!sEdm.equals(sExpected)) iErrors.incrementAndGet();
					}
				}
			};
			threads.add(thread);
			thread.start();
		}
		for (Thread thread : threads)
		{
			thread.join();
		}
		// Mismatches are counted rather than asserted inside the threads, because a failed
		// assertion in another thread would not fail the test.
		assertEquals(0, iErrors.get());
	}
}
