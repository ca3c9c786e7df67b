/*
 * Callback for a DataProviderIterator, told when the iterator is set up and able to replace each
 * row map.
 */
package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProvider;

import java.util.Map;

public interface DPIteratorListener {
	public void onInitIterator(DataProvider dp);
	public Map<String, Object> onNext(Map<String, Object> nextLine);
}
