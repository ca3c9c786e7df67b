package com.f3p.commons;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Commonly used helpers on strings and lists
 */
public class Utils
{
	private static final Pattern DIACRITICAL_MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

	/**
	 * Tells whether the passed string is null or empty
	 * 
	 * @param s
	 * @return true for null or ""
	 */
	public static boolean isEmptyString(String s)
	{
		return s == null || s.length() == 0;
	}

	/**
	 * Replaces each accented letter with its plain letter, e.g. "Café" gives "Cafe"
	 * 
	 * @param s
	 * @return the converted string
	 */
	public static String convertNonAscii(String s)
	{
		return DIACRITICAL_MARKS.matcher(Normalizer.normalize(s, Normalizer.Form.NFD)).replaceAll("");
	}

	/**
	 * Splits the passed string at each separator, e.g. "a.xml,b.xml" with "," gives [a.xml, b.xml]
	 * 
	 * @param s
	 * @param sSep
	 * @return the parts between the separators
	 */
	public static List<String> splitIntoList(String s, String sSep)
	{
		return new ArrayList<String>(Arrays.asList(s.split(Pattern.quote(sSep), -1)));
	}

	/**
	 * Stores the object at the passed index, replacing what stood there; a shorter list is first
	 * filled with nulls up to that index.
	 * 
	 * @param list
	 * @param idx
	 * @param obj
	 */
	public static <T> void addToArrayList(ArrayList<T> list, int idx, T obj)
	{
		while (list.size() <= idx)
		{
			list.add(null);
		}
		list.set(idx, obj);
	}
}
