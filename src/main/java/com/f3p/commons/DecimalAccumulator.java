/*
 * Keeps a running BigDecimal that add, sub and multiply change exactly. Divide, reset, getValue
 * and toString round it HALF_UP to the held scale.
 */
package com.f3p.commons;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalAccumulator
{
	private BigDecimal value;
	private int scale;

	/**
	 * Starts from zero. The scale argument replaces the zero's own scale, which the chained
	 * constructor set.
	 */
	public DecimalAccumulator(int scale)
	{
		this(BigDecimal.ZERO);
		this.scale = scale;
	}

	public DecimalAccumulator(BigDecimal bdValue)
	{
		this.value = bdValue;
		this.scale = bdValue.scale();
	}

	public void add(BigDecimal bdDelta)
	{
		value = value.add(bdDelta);
	}

	public void multiply(BigDecimal bdM)
	{
		value = value.multiply(bdM);
	}

	public void divide(BigDecimal bdD)
	{
		value = value.divide(bdD, scale, RoundingMode.HALF_UP);
	}

	public void sub(BigDecimal bdDelta)
	{
		value = value.subtract(bdDelta);
	}

	public BigDecimal getValue()
	{
		// The rounded value is stored back, so later arithmetic starts from it. With scale 2,
		// 1.005 becomes 1.01.
		value = value.setScale(scale, RoundingMode.HALF_UP);
		return value;
	}

	public void reset(BigDecimal bdNewVal)
	{
		value = bdNewVal.setScale(scale, RoundingMode.HALF_UP);
	}

	@Override
	public String toString()
	{
		value = value.setScale(scale, RoundingMode.HALF_UP);
		return value.toString();
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}
	
}
