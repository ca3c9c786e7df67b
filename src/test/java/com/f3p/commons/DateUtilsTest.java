package com.f3p.commons;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest
{
	@Test
	public void combinesComparesAndFormatsDates()
	{
		Calendar cal = DateUtils.getCalendar(2024, Calendar.JANUARY, 31, 10, 20, 30);
		Calendar day = DateUtils.getCalendar(2024, Calendar.JANUARY, 31);
		Timestamp tsTime = DateUtils.toTimestamp(DateUtils.getCalendar(1970, Calendar.JUNE, 2, 10, 20, 30));
		assertEquals(DateUtils.toTimestamp(cal), DateUtils.assembleDateTime(DateUtils.toTimestamp(day), tsTime));
		assertEquals(DateUtils.toTimestamp(day), DateUtils.assembleDateTime(DateUtils.toTimestamp(day), null));
		assertEquals(day.getTime(), DateUtils.getDay(cal.getTime()));
		Calendar later = DateUtils.getCalendar(2020, Calendar.MAY, 1, 11, 0, 0);
		assertTrue(DateUtils.isTimeAfter(later, cal));
		assertFalse(DateUtils.isTimeBefore(later, cal));
		assertTrue(DateUtils.isTimeBefore(day, cal));
		assertTrue(DateUtils.dateInRange(cal, day, cal));
		assertFalse(DateUtils.dateInRange(later, day, cal));
		cal.set(Calendar.MILLISECOND, 400);
		assertEquals("2024-01-31T10:20:30.400", DateUtils.getDateAsEDM(cal.getTime()));
		assertTrue(DateUtils.getDateAsISO8601(cal.getTime()).matches("2024-01-31T10:20:30\\.400[+-]\\d{4}"));
	}
}
