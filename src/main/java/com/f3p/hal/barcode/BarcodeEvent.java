/*
 * One barcode value that was read, with the field that read it.
 */
package com.f3p.hal.barcode;

import com.f3p.hal.barcode.impl.BarcodeReaderField;

public interface BarcodeEvent
{
	public String getValue();
	public BarcodeReaderField getBarcodeField();
}
