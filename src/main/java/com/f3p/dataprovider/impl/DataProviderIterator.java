/*
 * Adapts a DataProvider into an Iterator of row maps from column name to value. Rows are read one
 * ahead: the constructor and each call to next() fetch the following row, and when the provider
 * reports no more rows it is released. An optional listener is notified at construction and may
 * transform each row before it is returned.
 */
package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Iteratore sulle righe di un data provider, ciascuna intesa come un array associativo da colonna->valore
 */
public class DataProviderIterator implements Iterator<Map<String, Object>> {

	private DataProvider dataProvider;
	private List<String> columnNames;
	private Map<String, Object> nextLine = null;
	private DPIteratorListener listener = null;
	private boolean released = false;
	
	public DataProviderIterator(DataProvider dp) throws DataProviderException
	{
		this(dp, null);
	}
	
	public DataProviderIterator(DataProvider dp, DPIteratorListener listener) throws DataProviderException
	{
		this.listener = listener;
		if (listener != null) {
			// The listener is called before the column names are read or any row is fetched.
			listener.onInitIterator(dp);
		}
		dataProvider = dp;
		columnNames = dp.getColumnsName();
		// Reads the first row right away, so building the iterator already advances the provider
		// once.
		nextLine = nextResult();
	}

	@Override
	public boolean hasNext()
	{
		return nextLine != null && !released;
	}

	@Override
	public Map<String, Object> next()
	{
		Map<String, Object> next = nextLine;
		// The following row is fetched before the listener sees the current one; past the end,
		// next() returns null rather than throwing.
		nextLine = nextResult();
		if (listener != null) {
			next = listener.onNext(next);
		}
		return next;
	}
	
	public Map<String, Object> nextResult() {
		if (!released) {
			try {
				if (!dataProvider.next()) {
					// The provider is released as soon as it reports no more rows, so it must not
					// be read again after iteration ends.
					dataProvider.release();
					released = true;
					return null;
				}
				Map<String, Object> mapValues = new HashMap<String, Object>();
				for (String sCol : columnNames)
					mapValues.put(sCol, dataProvider.getObject(sCol));
				return mapValues;
			} catch (DataProviderException e) {
				// Checked provider errors are wrapped because Iterator methods cannot throw them.
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	public boolean isExhausted()
	{
		return dataProvider.isExhausted();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
