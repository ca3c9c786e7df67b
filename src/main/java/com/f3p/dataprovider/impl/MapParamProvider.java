/*
 * Holds named parameter values in a HashMap and falls back to an optional parent ParamProvider for
 * names it lacks. Both getParam and the overridden get look in this map first and only then ask
 * the parent, so lookups through the plain Map interface also see inherited values. setParam and
 * setAllValues change only this map.
 */
package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.dataprovider.ParamProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementazione di {@link ParamProvider} basata su una mappa.
 * I parametri non presenti vengono cercati nel ParamProvider padre, se presente.
 */

public class MapParamProvider extends HashMap< String, Object> implements ParamProvider, Serializable {
	private static final long serialVersionUID = -8166964731764881919L;
	private ParamProvider parent; 
	
	public MapParamProvider(Map<String, Object> values, ParamProvider parent) {
		super();
		
		if (values != null)
			putAll(values);
		
		this.parent = parent;
	}
	
	public MapParamProvider() {
		this(null,null);
	}
	
	public MapParamProvider(Map<String,Object> values) {
		this(values,null);
	}
	
	public MapParamProvider(ParamProvider parent) {
		this(null,parent);
	}
	
	public void setParam(String sName, Object oVal) {
		super.put(sName, oVal);
	}

	/**
	 * Ottiene il parametro dalla stessa mappa, oppure dal proprio ParamProvider padre, se non trova 
	 * corrispondenze
	 */
	@Override
	public Object getParam(String sName, DataProviderConnection dpc) throws DataProviderException {
		// containsKey is used rather than a null check, so a name stored with a null value returns
		// null here and hides whatever the parent holds for it.
		if (containsKey(sName))
			return super.get(sName);
		if (parent != null)
			return parent.getParam(sName,dpc);
		
		return null;
	}
	
	@Override
	public Object get(Object key) {
		try {
			// The parent is asked with a null connection, and a checked DataProviderException from
			// it is wrapped in RuntimeException because Map.get cannot declare it.
			return getParam((String)key,null);
		} catch (DataProviderException e) {
			throw new RuntimeException(e);
		}
	}
	
	public Map<String, Object> getAllValues() {
		return getAllValues(false);
	}
	public Map<String, Object> getAllValues(boolean bIncludeParents) {
		Map<String, Object> mapValues = new HashMap<String, Object>(size());
		// Parent values are copied first so that this map's entries overwrite them; the chain is
		// followed only while each parent is itself a MapParamProvider.
		if (bIncludeParents && parent != null && parent instanceof MapParamProvider) {
			MapParamProvider parentMMP = (MapParamProvider) parent;
			mapValues.putAll(parentMMP.getAllValues(bIncludeParents));
		}
		for (Entry< String, Object> vals : entrySet()) {
			mapValues.put(vals.getKey(), vals.getValue()); 
		}
		return mapValues;
	}
	
	/**
	 * With bClear false the given values are merged over the existing ones; with true they replace
	 * them entirely.
	 */
	public void setAllValues(Map<String, Object> mapValues, boolean bClear) {
		if (bClear) {
			clear();
		}
		putAll(mapValues);
	}
}
