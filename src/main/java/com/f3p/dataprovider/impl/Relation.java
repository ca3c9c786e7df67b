/*
 * Describes a named link from a source data provider's current row to another configured provider.
 * The constructor records the target provider's name and reads the relation's param definitions.
 * getRelatedDataProvider then fills those params from the source row, or from a fallback
 * ParamProvider. It runs the target connection and marks the result with its source.
 */
package com.f3p.dataprovider.impl;

import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConfig;
import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.dataprovider.ParamProvider;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Relation implements DataProviderConst {
	
	private Log m_log = LogFactory.getLog(Relation.class);
	//	Nome della relazione
	private String 	m_sName;

	//	Nome univoco del provider
	private String 	m_sDataProvider;
	
	//	Parametri
	private Params		 	m_params;
	
	// Configurazione
	private DataProviderConfig	m_config;

	public Relation(DataProviderConfig config, String sName, Element element) throws DataProviderException {
		super();
		m_config	= config;
		m_sName		= sName;	
		m_params	= null;
		
		NodeList nodes = element.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			
			// At most one provider tag is allowed; m_params already being set shows that one was
			// seen before.
			if (node.getNodeName().equalsIgnoreCase(TAG_PROVIDER)) {
				Element eProvider = (Element) node;
				if (m_params != null) {
					throw new DataProviderException((DataProvider)null, "AbstractDataProviderConnection.configure: Provider specificato piu' di una volta");
				}

				m_sDataProvider		= eProvider.getAttribute(ATTR_NAME);
				if (Utils.isEmptyString(m_sDataProvider)) {
					throw new DataProviderException((DataProvider)null, "Definiziione della relazione <"+sName+"> non valida. DataProvider non specificato");					
				}

				// The params are read from the relation element itself, not from the provider tag,
				// and pos is not required here.
				m_params			= new Params(element, false);	
			}
		}
	}

	/**
	 * Ritorna un DataProvider relativo alla relazione, o null se il provider sorgente e' esaurito
	 */
	public DataProvider getRelatedDataProvider(DataProvider src, ParamProvider provider) throws DataProviderException {

		// An exhausted source has no current row to take values from, so no related provider is
		// built.
		if (src.isExhausted()) {
			return null;
		}

		//	Recupero la connessione corrispondente al data provider
		DataProviderConnection dpc = m_config.getConnection(m_sDataProvider);
		//	Recupero i parametri e passo alla connessione
		
		Iterator<String> it = m_params.getAllParams().iterator();
		m_log.trace("["+getName()+"] getRelatedDataProvider: src="+src.getName());

		while(it.hasNext()) {
			String sParm = it.next();
			Params.ParamInfo pi = m_params.getParam(sParm);
			// The source column read is the param's map name; only a null value triggers the
			// fallback, which is asked for the same map name together with the source's
			// connection.
			Object value = src.getObject(pi.getMap());
			if (value == null && provider != null) {
				m_log.trace("["+getName()+"] acquiring param from provider: param="+sParm);
				value = provider.getParam( pi.getMap(), src.getConnection() );
			}
			
			m_log.trace("["+getName()+"] setting param: param="+sParm+" map="+pi.getMap()+" value="+value+" vclass="+(value == null ? null : value.getClass()));
			// Set under the param's own name, which may differ from its map name; the value may
			// still be null here.
			dpc.setGenericParam(sParm, value);
		}
	
		DataProvider dp = dpc.getData();
		
		if (dp instanceof AbstractDataProvider) {
			((AbstractDataProvider)dp).setRelationSource( src );
		}

		return dp;		
	}
	
	/**
	 * Ritorna il nome della relazione
	 */
	public String getName() {
		return m_sName;
	}
}
