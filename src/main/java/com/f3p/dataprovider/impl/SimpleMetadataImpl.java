/*
 * Exposes a Params table's parameter names and an optional collection of column names as provider
 * metadata; column names stay null when the one-argument constructor is used.
 */
package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProviderMetadata;

import java.util.Collection;
import java.util.Set;

public class SimpleMetadataImpl implements DataProviderMetadata {

	private Params m_params;
	private Collection<String> m_lstColumnName;
	
	public SimpleMetadataImpl(Params params) {
		m_params = params;
		m_lstColumnName = null;
	}
	
	public SimpleMetadataImpl(Params params, Collection<String> columsName) {
		m_params = params;
		m_lstColumnName = columsName;
	}
	
	@Override
	public Set<String> getParameterNames() {
		return m_params.getAllParams();
	}
	
	@Override
	public Collection<String> getColumsName() {
		return m_lstColumnName;
	}
}
