package com.f3p.commons;

import java.text.FieldPosition;

/**
 * Just some commonly used values...
 *
 */
public interface Values
{
	/**
	 * Blank String 
	 */
	public static final String STRING_EMPTY = "";
	/**
	 * Integer 0
	 */
	public static final Integer INT_ZERO = new Integer(0);
	/**
	 * Integer 1
	 */
	public static final Integer INT_ONE = new Integer(1);
	public static final FieldPosition FIELDPOSITION_ZERO = new FieldPosition(0);
}
