/*
 * Collects typed parameter values by name into a positional list, checking each name against the
 * declarations from getParams() and throwing DataProviderException for an undeclared name. Every
 * setParam overload forwards to addParam, which pairs the value with its declaration and places
 * one entry per declared position. The list keeps growing across calls until clearParams empties
 * it. getParamsValue merges declared defaults with the values set so far into a map keyed by
 * parameter name.
 */
package com.f3p.dataprovider.impl;

import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProviderException;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class SimpleParametersDPC extends AbstractDataProviderConnection
{
	/**
	 * Values in positional order; one parameter declared at several positions has one entry at
	 * each of them.
	 */
	private ArrayList<ParamDescriptor> m_arParams;
	
	public SimpleParametersDPC()
	{
		super();
		m_arParams = new ArrayList<ParamDescriptor>();
	}

	@Override
	public void setParam(String sName, String sValue) throws DataProviderException
	{
		addParam(sName, sValue);
	}

	public void setParam(String sName, Timestamp ts) throws DataProviderException
	{
		addParam(sName, ts);
	}

	@Override
	public void setParam(String sName, InputStream is) throws DataProviderException
	{
		addParam(sName, is);
	}

	@Override
	public void setParam(String sName, Integer iValue) throws DataProviderException
	{
		addParam(sName, iValue);
	}

	@Override
	public void setParam(String sName, Long lValue) throws DataProviderException
	{
		addParam(sName, lValue);
	}

	@Override
	public void setParam(String sName, Short sValue) throws DataProviderException
	{
		addParam(sName, sValue);
	}

	@Override
	public void setParam(String sName, Double dValue) throws DataProviderException
	{
		addParam(sName, dValue);
	}

	@Override
	public void setParam(String sName, BigDecimal bdValue) throws DataProviderException
	{
		addParam(sName, bdValue);
	}
	
	@Override
	public void setParam(String sName, Calendar cal) throws DataProviderException
	{
		addParam(sName, cal);
	}
	/**
	 * Example: a parameter declared at positions {0, 2} yields two descriptors holding the same
	 * value, handed to Utils.addToArrayList at index 0 and then at index 2.
	 */
	private void addParam(String sName, Object obVal) throws DataProviderException
	{
		Params.ParamInfo pi = getParams().getParam(sName);
		if(pi != null)
		{
			// parameters without declared positions are appended at the end
			int [] iPos = pi.getPos();
			if(iPos == null)
				iPos = new int []{m_arParams.size()};
			
			for(int i = 0; i<iPos.length; i++)
				Utils.addToArrayList(m_arParams, iPos[i], new ParamDescriptor(pi, obVal));
			return;
		}
		throw new DataProviderException(this, "Parametro <" + sName + "> inesistente");
	}
	public void clearParams()
	{
		m_arParams.clear();
	}
	public int getNumOfParams()
	{
		return m_arParams.size();
	}
	/**
	 * An index outside 0..size-1 gives null instead of an exception.
	 */
	public ParamDescriptor getParamDescriptorAtIndex(int i)
	{
		if(m_arParams.size()>i && i>=0)
			return m_arParams.get(i);
		return null;	
	}
	/**
	 * Defaults go in first so that values set later replace them, e.g. default "A" then set "B"
	 * for the same name gives "B". Parameters with a null default that were never set are absent
	 * from the map.
	 */
	public Map<String,Object> getParamsValue(){
		Map<String,Object> param = new HashMap<String, Object>();
		Params params = getParams();
		Set<String> allParams = params.getAllParams();
		for (String sParam : allParams) {
			Params.ParamInfo pi = params.getParam(sParam);
			if(pi.getDefault()!=null)
				param.put(pi.getName(), pi.getDefault());
			
		}
		int iSize = getNumOfParams();
		for(int i = 0; i < iSize; i++){
			ParamDescriptor pDesc = getParamDescriptorAtIndex(i);
			// Skips null entries in the list.
			if(pDesc != null) {
				param.put(pDesc.getParamInfo().getName(), pDesc.getValue());
			}
		}
		return param;
	}
	/**
	 * Inner class, so each descriptor belongs to the enclosing connection; it only pairs a
	 * declaration with its value.
	 */
	public class ParamDescriptor
	{
		Params.ParamInfo m_pInfo;
		Object m_value;
		
		ParamDescriptor(Params.ParamInfo pi, Object val)
		{
			m_pInfo = pi;
			m_value = val;
		}
		public Params.ParamInfo getParamInfo()
		{
			return m_pInfo;
		}
		public Object getValue()
		{
			return m_value;
		}
	}
}
