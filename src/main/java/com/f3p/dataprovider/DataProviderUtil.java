package com.f3p.dataprovider;

import com.f3p.dataprovider.impl.DPIteratorListener;
import com.f3p.dataprovider.impl.DataProviderIterator;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility per il DataProvider
 * 
 */
public class DataProviderUtil
{
	/**
	 * Dato un DataProviderConnection prepara i parametri necessari e ritorna
	 * il DataProvider.
	 * 
	 * @param dpc
	 * @param pp
	 * @return
	 * @throws DataProviderException
	 */
	public static DataProvider getData(DataProviderConnection dpc, ParamProvider pp)
	throws DataProviderException
	{
		// A null connection gives null without reading pp; a non-null connection needs a non-null
		// pp.
		if (dpc != null) {
			Set<String> params = dpc.getMetadata().getParameterNames();
			for (String param : params) {
				// Only names declared in the connection metadata are asked for; names the
				// ParamProvider knows but the metadata omits are never passed on.
				Object obj = pp.getParam(param, dpc);
				//
				// effettua un fix se date
				if (obj instanceof Date) {
					// A Date is turned into a Calendar in the default time zone so that it reaches
					// the Calendar handling in setGenericParam.
					Calendar cal = Calendar.getInstance();
					cal.setTime((Date)obj);
					obj = cal;
				}
				// A null value leaves the parameter untouched, so a value set on an earlier call
				// stays in place.
				if (obj != null) {
					dpc.setGenericParam(param, obj);
				}
			}
			return dpc.getData();
		}
		return null;
	}
	
	/**
	 * Ottiene un <code>Iterable</code> su DataProvider.
	 * 
	 * @param dp  Il DataProvider di riferimento.
	 * @return    L'iterable
	 */
	public static Iterable<Map<String, Object>> getIterable(final DataProvider dp)
	{
		return getIterable(dp, null);
	}
	
	/**
	 * Ottiene un <code>Iterable</code> su DataProvider.
	 * 
	 * @param dp        Il DataProvider di riferimento
	 * @param listener  Il listener di completamento
	 * @return          L'iterable
	 */
	public static Iterable<Map<String, Object>> getIterable(final DataProvider dp, final DPIteratorListener listener)
	{
		return new Iterable<Map<String, Object>>() {
			public Iterator<Map<String, Object>> iterator()
			{
				DataProviderIterator it = null;
				try {
					// Each call to iterator() builds a new iterator over the same DataProvider, so
					// iterating a second time continues from the provider's current position.
					it = new DataProviderIterator(dp, listener);
				} catch (DataProviderException e) {
					// Iterable.iterator cannot throw checked exceptions, so the failure is wrapped
					// unchecked.
					throw new RuntimeException(e);
				}
				return it;
			}
		};
	}

	/**
	 * Ottiene il data provider come una map di tipo chiave/valore
	 * 
	 * @param dp         Il DataProvider di riferimento
	 * @return           La map corrispondente al DataProvider
	 * @throws DataProviderException
	 */
	public static Map<String, Object> getAsMap(DataProvider dp)
	throws DataProviderException
	{
		// Reads the current record only; it does not call next, and if two columns share a name
		// the later value replaces the earlier one.
		List<String> columnNames = dp.getColumnsName();
		Map<String, Object> mapValues = new HashMap<String, Object>();
		for (String sCol : columnNames) {
			mapValues.put(sCol, dp.getObject(sCol));
		}
		return mapValues;
	}
}
