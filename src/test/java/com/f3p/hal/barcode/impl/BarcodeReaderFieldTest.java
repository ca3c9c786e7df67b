/*
 * Types keys into a BarcodeReaderField and checks that a line end, CR or LF, sends the typed text
 * to the registered listeners and then clears the field. It also shows that duplicate and null
 * registrations are ignored and that a removed listener is no longer called.
 */
package com.f3p.hal.barcode.impl;

import static org.junit.Assert.*;

import com.f3p.hal.barcode.BarcodeEvent;
import com.f3p.hal.barcode.BarcodeListener;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class BarcodeReaderFieldTest
{
	@Test
	public void reportsTypedValueOnLineEnd() throws Exception
	{
		final List<String> values = new ArrayList<String>();
		BarcodeListener listener = new BarcodeListener()
		{
			public void valueRead(BarcodeEvent event)
			{
				values.add(event.getValue());
			}
		};
		BarcodeReaderField field = new BarcodeReaderField();
		field.addListener(listener);
		// The duplicate add and the null add have no visible effect: the first listener reports
		// each value only once.
		field.addListener(listener);
		field.addListener(null);
		field.addListener(new BarcodeListener()
		{
			public void valueRead(BarcodeEvent event)
			{
				values.add("second " + event.getBarcodeField().getText());
			}
		});
		type(field, "8001\r");
		// The second listener reads getText during the event and still sees 8001, so the field is
		// cleared only after the listeners return.
		assertEquals("[8001, second 8001]", values.toString());
		assertEquals("", field.getText());
		field.removeListener(listener);
		type(field, "42\n");
		// After removal only the second listener reports, and "\n" ends a value just as "\r" does.
		assertEquals("[8001, second 8001, second 42]", values.toString());
	}

	/**
	 * Types the keys on the event thread; headless there is no focus owner, so each event is handed
	 * on as Component.processKeyEvent does: key listeners first, then the key bindings.
	 */
	private static void type(final BarcodeReaderField field, final String sKeys) throws Exception
	{
		// invokeAndWait returns only after every key has been handled on the event thread, so the
		// assertions see the final state.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				for (char ch : sKeys.toCharArray())
				{
					// KEY_TYPED events carry VK_UNDEFINED as key code and the character itself.
					KeyEvent event = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch);
					for (KeyListener listener : field.getKeyListeners())
					{
						listener.keyTyped(event);
					}
					SwingUtilities.processKeyBindings(event);
				}
			}
		});
	}
}
