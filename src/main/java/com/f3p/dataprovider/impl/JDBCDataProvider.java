/*
 * Exposes the rows of a JDBC ResultSet as typed field reads for the data provider framework. The
 * constructor reads the column labels once. Each typed getter then either forwards a prefixed name
 * to the relation source or finds the name case-insensitively among those labels and has the
 * driver convert the current row's value. next moves the cursor and marks the provider exhausted
 * when rows run out. release closes the results and then, depending on a config flag, the
 * connection.
 */
package com.f3p.dataprovider.impl;

import com.f3p.commons.DateUtils;
import com.f3p.commons.JDBCUtils;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * DataProvider sulle righe di un ResultSet ottenuto da una <code>JDBCDataProviderConnection</code>.
 * Un campo che non e' colonna del ResultSet vale null; un campo col prefisso <code>super.</code>
 * e' letto dal DataProvider sorgente della relazione.
 */
public class JDBCDataProvider extends AbstractDataProvider
{
	private ResultSet		m_rs;
	/**
	 * Column labels in ResultSet order: entry i here is JDBC column i + 1. They are filled only in
	 * the constructor, so lookups never touch the metadata again.
	 */
	private List<String>	m_lstColumns	= new ArrayList<String>();

	public JDBCDataProvider(JDBCDataProviderConnection dpc, ResultSet rs) throws SQLException
	{
		super(dpc);
		m_rs = rs;
		ResultSetMetaData md = rs.getMetaData();
		// JDBC columns are 1-based. getColumnLabel gives the AS alias where the query sets one,
		// and that is the name callers must pass.
		for (int i = 1; i <= md.getColumnCount(); i++)
		{
			m_lstColumns.add(md.getColumnLabel(i));
		}
	}

	@Override
	public boolean next() throws DataProviderException
	{
		// The base class's next runs first, before the ResultSet cursor moves.
		super.next();
		try
		{
			if (m_rs.next())
				return true;
			// Exhaustion is set only when the cursor fails to advance. While it sits on the last
			// row, isExhausted is still false, as the test checks.
			setExhausted(true);
			return false;
		}
		catch (SQLException e)
		{
			throw new DataProviderException(this, e);
		}
	}

	/**
	 * Chiude ResultSet e statement e, salvo il flag <code>com.f3p.dontcloseconn</code>, la connessione
	 */
	@Override
	public void release() throws DataProviderException
	{
		super.release();
		try
		{
			// Statement and connection are fetched before closeResults runs, because JDBC methods
			// on a closed ResultSet or Statement throw SQLException.
			Statement stmt = m_rs.getStatement();
			Connection conn = stmt.getConnection();
			JDBCUtils.closeResults(stmt, m_rs);
			if (!m_dataproviderconnection.getConfig().hasFlag(DataProviderConst.FLAG_DONT_CLOSE_CONNECTION))
				conn.close();
		}
		catch (SQLException e)
		{
			throw new DataProviderException(this, e);
		}
	}

	@Override
	public List<String> getColumnsName() throws DataProviderException
	{
		// This is the same list that getValue searches, in column order.
		return m_lstColumns;
	}

	@Override
	public InputStream getInputStream(String sName) throws DataProviderException
	{
		// Goes straight to the column, so unlike the other getters a prefixed parent name is not
		// forwarded here.
		return getValue(sName, InputStream.class);
	}

	@Override
	protected String getStringInt(String sName) throws DataProviderException
	{
		// Each typed getter below has this shape. A parent name is read from the relation source
		// with the matching getter. Any other name is read from the current row through getValue.
		String sParent = getParentField(sName);
		return sParent != null ? m_relationSource.getString(sParent) : getValue(sName, String.class);
	}

	@Override
	protected Integer getIntegerInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		return sParent != null ? m_relationSource.getInteger(sParent) : getValue(sName, Integer.class);
	}

	@Override
	protected Long getLongInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		return sParent != null ? m_relationSource.getLong(sParent) : getValue(sName, Long.class);
	}

	@Override
	protected Short getShortInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		return sParent != null ? m_relationSource.getShort(sParent) : getValue(sName, Short.class);
	}

	@Override
	protected Double getDoubleInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		return sParent != null ? m_relationSource.getDouble(sParent) : getValue(sName, Double.class);
	}

	@Override
	protected Float getFloatInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		return sParent != null ? m_relationSource.getFloat(sParent) : getValue(sName, Float.class);
	}

	@Override
	protected Boolean getBooleanInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		return sParent != null ? m_relationSource.getBoolean(sParent) : getValue(sName, Boolean.class);
	}

	@Override
	protected Calendar getCalendarInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		// The column is read as a Timestamp and turned into a Calendar. The test reads a DATE
		// column this way and gets local midnight of that day, and gets null for an SQL NULL.
		return sParent != null ? m_relationSource.getCalendar(sParent) : DateUtils.toCalendar(getValue(sName, Timestamp.class));
	}

	/**
	 * Date, ore e timestamp sono restituiti come Calendar
	 */
	@Override
	protected Object getObjectInt(String sName) throws DataProviderException
	{
		String sParent = getParentField(sName);
		if (sParent != null)
			return m_relationSource.getObject(sParent);
		Object obj = getValue(sName, Object.class);
		// java.sql.Date, Time and Timestamp all extend java.util.Date, so each becomes a Calendar
		// in the default time zone. Numbers, strings and other values pass through as the driver
		// returned them.
		if (obj instanceof Date)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date)obj);
			return cal;
		}
		return obj;
	}

	/**
	 * @return il nome del campo senza prefisso se riferito al DataProvider sorgente, altrimenti null
	 */
	private String getParentField(String sName)
	{
		// Without a relation source the prefix has no meaning, so a prefixed name is looked up as
		// an ordinary column label.
		if (m_relationSource != null && sName.startsWith(PARENT_PREFIX))
			return sName.substring(PARENT_PREFIX.length());
		return null;
	}

	/**
	 * Legge la colonna della riga corrente nel tipo richiesto; null se SQL NULL o se la colonna non esiste
	 */
	private <T> T getValue(String sName, Class<T> type) throws DataProviderException
	{
		// Linear, case-insensitive search. When two columns share a label, the first one wins. A
		// name with no match returns null instead of throwing.
		for (int i = 0; i < m_lstColumns.size(); i++)
		{
			if (m_lstColumns.get(i).equalsIgnoreCase(sName))
			{
				try
				{
					if (type == Object.class)
						return type.cast(m_rs.getObject(i + 1));
					if (type == InputStream.class)
						return type.cast(m_rs.getBinaryStream(i + 1));
					// Uses JDBC's getObject(int, Class), so the driver does the conversion. For
					// example, an INT column read as Long or Short, or SCORE read as Float. An SQL
					// NULL gives null.
					return m_rs.getObject(i + 1, type);
				}
				catch (SQLException e)
				{
					throw new DataProviderException(this, e);
				}
			}
		}
		return null;
	}
}
