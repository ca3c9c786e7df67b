/*
 * Builds a SimpleFieldParser from an inline formatter element with a default date format, named
 * date and number formats and custom boolean words. It checks parsing with the default, named,
 * empty and unknown format names.
 */
package com.f3p.dataprovider.impl;

import static org.junit.Assert.*;

import com.f3p.commons.XercesUtils;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class SimpleFieldParserTest
{
	private static SimpleFieldParser parser() throws Exception
	{
		String sXml = "<formatter name='simple'><dateformat value='yyyyMMdd'/><dateformat name='MONTH' value='yyyyMM'/>"
				+ "<numberformat name='NEG' value='0;(0)'/><booleantrue value='T'/><booleanfalse value='F'/></formatter>";
		return new SimpleFieldParser(XercesUtils.getDocument(new ByteArrayInputStream(sXml.getBytes())).getDocumentElement(), null);
	}

	@Test
	public void parsesWithDefaultAndNamedFormats() throws Exception
	{
		SimpleFieldParser parser = parser();
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 31), parser.parseCalendar("20240131", null));
		// yyyyMM has no day field, so "202403" parses to 1 March.
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 1), parser.parseCalendar("202403", "MONTH"));
		assertNull(parser.parseCalendar("", null));
		// The negative subpattern "(0)" makes parentheses mean minus: "(12)" gives -12.
		assertEquals(Integer.valueOf(-12), parser.parseInt("(12)", "NEG"));
		assertEquals(Long.valueOf(34), parser.parseLong("34", null));
		// The configured words match ignoring case ("t" for T), and the standard "true" is
		// accepted as well.
		assertEquals(Boolean.TRUE, parser.parseBoolean("t"));
		assertEquals(Boolean.FALSE, parser.parseBoolean("F"));
		assertEquals(Boolean.TRUE, parser.parseBoolean("true"));
		try
		{
			// An unknown format name throws instead of falling back to the default format.
			parser.parseCalendar("2024", "YEAR");
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals("Unable to find format named YEAR", e.getMessage());
		}
	}

	@Test
	public void emptyFormatNameSelectsDefaultDateFormat() throws Exception
	{
		// An empty format name behaves like null and selects the default yyyyMMdd.
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 31), parser().parseCalendar("20240131", ""));
	}
}
