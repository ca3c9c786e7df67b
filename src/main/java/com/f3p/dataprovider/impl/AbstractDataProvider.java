/*
 * Base for data providers that read typed column values from the current row. Each typed getter
 * delegates to an abstract ...Int method, then records any non-null result in a table of current
 * values. next() rotates the current values into an "old" table, so getFormatted can pass both the
 * current and the previous row's value to the connection's conditional formatting. Name, metadata
 * and relations all come from the owning connection. Subclasses supply the value readers and
 * normally extend next() to advance their source.
 */
package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.dataprovider.DataProviderMetadata;
import com.f3p.dataprovider.ParamProvider;

import java.util.Calendar;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe di base per data provider in genere
 */
public abstract class AbstractDataProvider implements DataProvider
{
	/**
	 * Logger shared by every instance; each trace line is prefixed with the provider name.
	 */
	private Log		m_log	= LogFactory.getLog(AbstractDataProvider.class);
	protected AbstractDataProviderConnection m_dataproviderconnection;
	protected DataProvider	m_relationSource;
	/**
	 * Values read for the current row, keyed by column name and filled by the typed getters or
	 * setCurrentValue.
	 */
	protected Hashtable<String, Object>		m_htValues			= null;
	/**
	 * Values from the previous row; getFormatted passes them to format conditions as the old
	 * value.
	 */
	protected Hashtable<String, Object>		m_htOldValues		= null;
	/**
	 * Spare table that moveCurrentToOld swaps in, so the three tables rotate without new
	 * allocations.
	 */
	protected Hashtable<String, Object>		m_htBuffer			= null;
	/**
	 * Changed only through setExhausted; nothing in this class sets it itself.
	 */
	protected boolean		m_bExhausted		= false;
	
	public AbstractDataProvider(AbstractDataProviderConnection dpc)
	{
		m_dataproviderconnection = dpc;
		m_relationSource = null;
		m_htValues = new Hashtable<String, Object>();
		m_htOldValues = new Hashtable<String, Object>();
		m_htBuffer = new Hashtable<String, Object>();
	}
	
	@Override
	public String getName()
	{
		return m_dataproviderconnection.getName();
	}
	
	@Override
	public DataProviderMetadata getMetadata()
	{
		return m_dataproviderconnection.getMetadata();
	}
	
	/**
	 * Restituisce il data provider correlato tramite la relazione indicata, oppure null se la relazione non esiste
	 */
	@Override
	public DataProvider getRelation(String sName,ParamProvider provider) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getRelation: " + sName);
		// Relations are defined on the connection; an unknown name gives null rather than an
		// exception.
		Relation relation = m_dataproviderconnection.getRelation(sName);
		if (relation != null)
		{
			// Passes this provider as the source, so the related provider can read the current
			// row.
			return relation.getRelatedDataProvider(this,provider);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public DataProvider getRelationSource() throws DataProviderException
	{
		return m_relationSource;
	}
	
	/**
	 * @param relationSource
	 *            The relationSource to set.
	 */
	public void setRelationSource(DataProvider relationSource)
	{
		m_relationSource = relationSource;
	}
	
	@Override
	public DataProviderConnection getConnection()
	{
		return m_dataproviderconnection;
	}
	
	@Override
	public String getFormatted(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getFormatted: " + sName);
		// getObject also stores the value in the current table, so it can serve as the old value
		// after the next call to next().
		Object obj = getObject(sName);
		Object oldValue = m_htOldValues.get(sName);
		if (obj != null)
		{
			return m_dataproviderconnection.getFormatted(sName, obj,oldValue);
		}
		else
		{
			// A null value is returned as null and is never sent to the formatter.
			return null;
		}
	}
	
	public void setCurrentValue(String sName, Object oVal) {
		m_htValues.put(sName, oVal);
	}
	
	/**
	 * Rotation: the old table takes the current values, the current table takes the emptied
	 * buffer, and the buffer takes the former old table. E.g. current {a=2}, old {a=1} become
	 * current {}, old {a=2}.
	 */
	public void moveCurrentToOld() {
		Hashtable<String, Object> tmp = m_htOldValues;
		m_htOldValues = m_htValues;
		m_htValues = m_htBuffer;
		m_htBuffer = tmp;
		// -- pulisce i due per permettere il riuso
		m_htValues.clear();
		m_htBuffer.clear();
	}

	
	@Override
	public Calendar getCalendar(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getCalendar: " + sName);
		Calendar ret = getCalendarInt(sName);
		// The null check is needed because Hashtable rejects null values; a null column simply has
		// no entry in the current table.
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Calendar getCalendarInt(String sName) throws DataProviderException;
	
	@Override
	public Double getDouble(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getDouble: " + sName);
		Double ret = getDoubleInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Double getDoubleInt(String sName) throws DataProviderException;
	
	@Override
	public Float getFloat(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getFloat: " + sName);
		Float ret = getFloatInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Float getFloatInt(String sName) throws DataProviderException;
	
	@Override
	public Boolean getBoolean(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getBoolean: " + sName);
		Boolean ret = getBooleanInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Integer getIntegerInt(String sName) throws DataProviderException;
	
	@Override
	public Integer getInteger(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getInteger: " + sName);
		Integer ret = getIntegerInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Boolean getBooleanInt(String sName) throws DataProviderException;
	
	@Override
	public Long getLong(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getLong: " + sName);
		Long ret = getLongInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Long getLongInt(String sName) throws DataProviderException;
	
	@Override
	public Object getObject(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getObject: " + sName);
		Object ret = getObjectInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Object getObjectInt(String sName) throws DataProviderException;
	
	@Override
	public Short getShort(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getShort: " + sName);
		Short ret = getShortInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract Short getShortInt(String sName) throws DataProviderException;
	
	@Override
	public String getString(String sName) throws DataProviderException
	{
		m_log.trace("["+getName()+"] getString: " + sName);
		String ret = getStringInt(sName);
		if (ret != null)
		{
			m_htValues.put(sName, ret);
		}
		return ret;
	}
	
	protected abstract String getStringInt(String sName) throws DataProviderException;
	
	/**
	 * Di default muove current values in old
	 */
	@Override
	public boolean next() throws DataProviderException
	{
		// Always returns true here, so an end of data can only be reported by an overriding
		// implementation.
		moveCurrentToOld();
		return true;
	}
	
	@Override
	public void release() throws DataProviderException
	{
		m_log.trace("["+getName()+"] release");
		// Empties all three value tables but leaves the connection and the exhausted flag
		// unchanged.
		m_htBuffer.clear();
		m_htValues.clear();
		m_htOldValues.clear();
	}
	
	public void setExhausted(boolean bExhausted)
	{
		this.m_bExhausted = bExhausted;
	}
	
	@Override
	public boolean isExhausted()
	{
		return m_bExhausted;
	}
	
	
}
