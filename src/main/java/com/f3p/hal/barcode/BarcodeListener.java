/*
 * Callback notified each time a barcode value has been read.
 */
package com.f3p.hal.barcode;

public interface BarcodeListener
{
	public void valueRead(BarcodeEvent event);

}
