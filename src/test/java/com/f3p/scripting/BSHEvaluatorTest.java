/*
 * Checks that BSHEvaluator reduces script results to booleans, using variables from its
 * constructor map and from later put calls.
 */
package com.f3p.scripting;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class BSHEvaluatorTest
{
	@Test
	public void evaluatesScriptsToBoolean() throws Exception
	{
		BSHEvaluator eval = new BSHEvaluator(Collections.<String, Object>singletonMap("a", 2));
		assertTrue(eval.eval("a > 1"));
		// Here a - 2 is 0, and zero counts as false.
		assertFalse(eval.eval("a - 2"));
		eval.put("s", "");
		assertFalse(eval.eval("s"));
		// Concatenating "" and 2 gives the non-empty string "2", which counts as true.
		assertTrue(eval.eval("s + a"));
		assertFalse(eval.eval("null"));
		assertFalse(eval.eval("new Object()"));
	}
}
