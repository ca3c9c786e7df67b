/*
 * Checks that DecimalAccumulator keeps its value at the scale set in the constructor, rounding
 * half up.
 */
package com.f3p.commons;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class DecimalAccumulatorTest
{
	@Test
	public void accumulatesAtScale()
	{
		DecimalAccumulator acc = new DecimalAccumulator(2);
		acc.add(new BigDecimal("10"));
		acc.sub(new BigDecimal("2.5"));
		acc.multiply(new BigDecimal("3"));
		acc.divide(new BigDecimal("7"));
		// 10 − 2.5 = 7.5, × 3 = 22.5, ÷ 7 = 3.214…, kept at two places as 3.21.
		assertEquals(new BigDecimal("3.21"), acc.getValue());
		assertEquals("3.21", acc.toString());
		acc.reset(BigDecimal.ONE);
		assertEquals("1.00", acc.toString());
		acc.reset(new BigDecimal("1.005"));
		// 1.005 is rounded half up to 1.01 at reset.
		assertEquals("1.01", acc.toString());
	}

	@Test
	public void toStringRoundsHalfUp()
	{
		DecimalAccumulator acc = new DecimalAccumulator(2);
		acc.add(new BigDecimal("3.01"));
		acc.multiply(new BigDecimal("1.5"));
		// 3.01 × 1.5 = 4.515, rounded half up to 4.52.
		assertEquals("4.52", acc.toString());
	}
}
