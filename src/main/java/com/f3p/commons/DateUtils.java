package com.f3p.commons;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
	public final static String EDM_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	public final static String ISO8601_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ";

	public static final DateFormat EDM_DATE_FORMAT = new SimpleDateFormat(
			EDM_DATE_PATTERN);
	public static final DateFormat ISO8601_DATE_FORMAT = new SimpleDateFormat(
			ISO8601_DATE_PATTERN);

	/**
	 * Assembles a full date and time timestamp from a date timestamp and a time
	 * timestamp. <br>
	 * A common use case is when only a time or a date part (a.k.a. time only
	 * of date only properties) are provided to fill in an incomplete
	 * combination such as assemble(todayDate, timeOfNewMeeting).
	 * 
	 * @param tsDate
	 *            , the date timestamp
	 * @param tsTime
	 *            , the time timestamp
	 * @return a Timestamp that is a concatenation of both the date and the time
	 *         parts, or tsDate when tsTime is null.
	 * @note the year, month and day are taken from the date parameter, the
	 *       hour, minute, second and milliseconds from the time parameter.
	 */
	public static Timestamp assembleDateTime(Timestamp tsDate, Timestamp tsTime)
	{
		Timestamp tsRet = null;

		if (tsDate != null)
		{
			if (tsTime != null)
			{
				Calendar calTime = DateUtils.toCalendar(tsTime);
				Calendar calDate = DateUtils.toCalendar(tsDate);
				calTime.set(Calendar.DAY_OF_MONTH, calDate
						.get(Calendar.DAY_OF_MONTH));
				calTime.set(Calendar.MONTH, calDate.get(Calendar.MONTH));
				calTime.set(Calendar.YEAR, calDate.get(Calendar.YEAR));
				tsRet = DateUtils.toTimestamp(calTime);
			}
			else
			{
				tsRet = tsDate;
			}
		}

		return tsRet;
	}

	/**
	 * Tells whether the passed date is between (or equals to) the bounds passed
	 * as parameters
	 * 
	 * @param x
	 * @param start
	 * @param end
	 * @return true if x in [start,end]
	 */
	public static boolean dateInRange(Calendar x, Calendar start, Calendar end)
	{
		return (!(x.before(start) || x.after(end)));
	}

	public static Calendar toCalendar(Timestamp t)
	{
		if (t != null)
		{
			Calendar c = Calendar.getInstance();
			c.setTime(t);
			return c;
		}
		return null;
	}
		
	public static Timestamp toTimestamp(Calendar c)
	{
		if (c != null) return new Timestamp(c.getTimeInMillis());
		return null;
	}
	
	/**
	 * Returns true when the time portion of two Calendar instances <br>
	 * cal1 is greater than cal2
	 * 
	 * @param cal1
	 * @param cal2
	 * @return
	 */
	public static boolean isTimeAfter(Calendar cal1, Calendar cal2)
	{
		Calendar calC = (Calendar) cal1.clone();

		calC.set(Calendar.HOUR_OF_DAY, cal2.get(Calendar.HOUR_OF_DAY));
		calC.set(Calendar.MINUTE, cal2.get(Calendar.MINUTE));
		calC.set(Calendar.SECOND, cal2.get(Calendar.SECOND));
		calC.set(Calendar.MILLISECOND, cal2.get(Calendar.MILLISECOND));

		return cal1.after(calC);
	}

	/**
	 * Returns true when the time portion of two Calendar instances <br>
	 * cal1 is before cal2
	 * 
	 * @param cal1
	 * @param cal2
	 * @return
	 */
	public static boolean isTimeBefore(Calendar cal1, Calendar cal2)
	{
		Calendar calC = (Calendar) cal1.clone();

		calC.set(Calendar.HOUR_OF_DAY, cal2.get(Calendar.HOUR_OF_DAY));
		calC.set(Calendar.MINUTE, cal2.get(Calendar.MINUTE));
		calC.set(Calendar.SECOND, cal2.get(Calendar.SECOND));
		calC.set(Calendar.MILLISECOND, cal2.get(Calendar.MILLISECOND));

		return cal1.before(calC);
	}
	
	/**
	 * Builds a Calendar instance corresponding to a specific date. 
	 * The returned instance's time portion is set to midnight.
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static Calendar getCalendar(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	public static Calendar getCalendar(int year, int month, int day, int hour, int minute, int second)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	/**
	 * Returns the date as &quot;yyyy-MM-dd'T'HH:mm:ss.SSS&quot;
	 * 
	 * @param date
	 * @return String
	 */
	public static String getDateAsEDM(Date date)
	{
		// The shared format is not thread safe, so callers take turns on it.
		synchronized (EDM_DATE_FORMAT)
		{
			return EDM_DATE_FORMAT.format(date);
		}
	}

	/**
	 * Returns the date as &quot;yyyy-MM-dd'T'HH:mm:ss.SSSZZZ&quot;
	 * 
	 * @param date
	 * @return String
	 */
	public static String getDateAsISO8601(Date date)
	{
		synchronized (ISO8601_DATE_FORMAT)
		{
			return ISO8601_DATE_FORMAT.format(date);
		}
	}

	public static Date getDay(Date data)
	{
		return getDay(data.getTime());
	}

	public static Date getDay(long lTime)
	{
		Date dRet;
		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(lTime);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		dRet = cal.getTime();

		return dRet;
	}
}
