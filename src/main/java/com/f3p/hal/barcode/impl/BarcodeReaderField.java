/*
 * Turns a text field into barcode input. The field listens to its own key events, and when a typed
 * newline or carriage return arrives it notifies each registered BarcodeListener with the current
 * text. It then asks for focus back and clears the text. Listeners are kept in the order they
 * registered, with no nulls or duplicates.
 */
package com.f3p.hal.barcode.impl;

import com.f3p.hal.barcode.BarcodeListener;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class BarcodeReaderField extends JTextField implements KeyListener
{
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Every constructor creates this list and registers the field as its own key listener. A new
	 * constructor must do both, or the field never fires or fails on its first read.
	 */
	public LinkedList<BarcodeListener> m_lstListeners;
	public BarcodeReaderField()
	{
		m_lstListeners = new LinkedList<BarcodeListener>();
		addKeyListener(this);
	}

	public BarcodeReaderField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		m_lstListeners = new LinkedList<BarcodeListener>();
		addKeyListener(this);
	}

	public BarcodeReaderField(int columns)
	{
		super(columns);
		m_lstListeners = new LinkedList<BarcodeListener>();
		addKeyListener(this);
	}

	public BarcodeReaderField(String text, int columns)
	{
		super(text, columns);
		m_lstListeners = new LinkedList<BarcodeListener>();
		addKeyListener(this);
	}

	public BarcodeReaderField(String text)
	{
		super(text);
		m_lstListeners = new LinkedList<BarcodeListener>();
		addKeyListener(this);
	}
	
	public void addListener(BarcodeListener lst)
	{
		if(lst!=null && !m_lstListeners.contains(lst))
			m_lstListeners.add(lst);
	}

	public void removeListener(BarcodeListener lst)
	{
		if(lst!=null)
			m_lstListeners.remove(lst);
	}
	
	/**
	 * Listeners run one after another on the calling thread, all sharing one event, before
	 * keyTyped clears the text.
	 */
	protected void fireReadEvent()
	{
		BarcodeEventImpl bel = new BarcodeEventImpl(getText(),this);
		for(BarcodeListener listener:m_lstListeners)
		{
			listener.valueRead(bel);
		}
        // Gives focus back so the next scan lands here even if a listener moved focus elsewhere.
        this.requestFocusInWindow();

	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		// a line terminator ends the scanned value
		char ch = e.getKeyChar();
        if (ch == '\n' || ch== '\r') 
        {
        	fireReadEvent();
        	setText("");
        }
      }
    }
