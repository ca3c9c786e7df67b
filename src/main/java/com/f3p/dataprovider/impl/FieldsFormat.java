/*
 * Keeps, for each field, an ordered list of format strings, each with an optional condition, read
 * from format elements. getFormat binds the current and previous values in a BeanShell evaluator
 * and returns the first entry whose condition holds or that has no condition. Field names are
 * matched without regard to case.
 */
package com.f3p.dataprovider.impl;

import bsh.EvalError;

import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.scripting.BSHEvaluator;

import java.util.Hashtable;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FieldsFormat implements DataProviderConst {

	/**
	 * One format string with its condition; a null condition means the format always applies.
	 */
	private class FormatDesc {
		String sFormat;
		String sCondition;
	}
	
	/**
	 * Map from lower-case field name to its formats in the order they were declared.
	 */
	private Hashtable<String, LinkedList<FormatDesc>> m_htFieldFormats = new Hashtable<String, LinkedList<FormatDesc>>();

	public void addFormats(Element formats) throws DataProviderException {  
		NodeList nodes = formats.getChildNodes();
		for (int i=0;i<nodes.getLength();i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && node.getNodeName().equalsIgnoreCase(TAG_FORMAT)) {
				Element format = (Element)node;
				String sField = format.getAttribute(ATTR_FIELD);
				String sCondition = format.getAttribute(ATTR_CONDITION);
		    	if (sField==null || sField.length()==0) throw new DataProviderException((DataProvider)null,"Tag Format non valido, FIELD non specificato");

		    	String sFieldFormat = format.getTextContent().trim();
		    	if (sFieldFormat != null) {
		    		// -- memorizza il formato globale se nessuna condition è indicata oppure varie da valutare
		    		// nell'ordine
		    		if (sCondition!=null) {
		    			sCondition = sCondition.trim();
		    			// A blank condition is treated as absent, which makes the entry
		    			// unconditional.
		    			if (sCondition.length()==0) sCondition = null;
		    		}
		    		FormatDesc desc = new FormatDesc();
		    		desc.sFormat = sFieldFormat;
		    		desc.sCondition = sCondition;
		    		// New entries are appended, so the declaration order across all formats
		    		// elements becomes the evaluation order.
		    		LinkedList<FormatDesc> lDesc = m_htFieldFormats.get(sField.toLowerCase());
		    		if (lDesc==null) lDesc = new LinkedList<FormatDesc>();
		    		lDesc.add(desc);
		    		m_htFieldFormats.put(sField.toLowerCase(), lDesc);
		    	}
			}
		}
	}
	
	/**
	 * Seleziona la specifica di formato per un campo 
	 * @param sField
	 * @param value
	 * @param oldValue
	 * @throws DataProviderException 
	 */
	public String getFormat(String sField,Object value,Object oldValue) throws DataProviderException {
		LinkedList<FormatDesc> lDesc = m_htFieldFormats.get(sField.toLowerCase());
		if (lDesc==null) return null;
		BSHEvaluator eval = null;
		String sFormat = null;
		try {
			// A fresh evaluator on each call, with "value" and "old" bound to the current and
			// previous values.
			eval = new BSHEvaluator(null);
			eval.put("value", value);
			eval.put("old", oldValue);
		} catch (EvalError e) {
			throw new DataProviderException((DataProvider)null,"getFormat",e);
		}
		for (FormatDesc desc : lDesc) {
			// The first match wins. E.g. [value > 0 → "#,##0", no condition → "0.00"] gives
			// "#,##0" for 5 and "0.00" for -1; entries after an unconditional one are never
			// reached.
			if (desc.sCondition == null) {
				sFormat = desc.sFormat;
				break;
			} else {
				try {
					if ( eval.eval(desc.sCondition)) {
						sFormat = desc.sFormat;
						break;
					}
				} catch (EvalError e) {
					throw new DataProviderException((DataProvider)null, "getFormat", e);
				} catch (NullPointerException e) {
					// -- ignora l'eccezione per passare alle condizioni successive 
				}
			}
		}
		// Null when no entry matches, so the caller falls back to the value's toString.
		return sFormat;
	}
	
}
