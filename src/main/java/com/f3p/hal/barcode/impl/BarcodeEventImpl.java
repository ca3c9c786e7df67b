/*
 * Carries a read value and its source field, both fixed at construction and exposed only through
 * the BarcodeEvent getters.
 */
package com.f3p.hal.barcode.impl;

import com.f3p.hal.barcode.BarcodeEvent;

public class BarcodeEventImpl implements BarcodeEvent
{
	private String m_sValue;
	private BarcodeReaderField m_field;
	
	
	public BarcodeEventImpl(String value, BarcodeReaderField field )
	{
		m_sValue = value;
		m_field = field;
	}
	
	@Override
	public String getValue()
	{
		return m_sValue;
	}

	@Override
	public BarcodeReaderField getBarcodeField()
	{
		return m_field;
	}

}
