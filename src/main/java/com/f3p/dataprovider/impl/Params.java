/*
 * Reads the param child elements of a configuration element into a table keyed by name, each entry
 * holding a map name, positions, optional text and default. Connections and relations then look
 * params up by name. The default held in ParamInfo can be changed, which
 * JDBCDataProviderConnection uses to put 1=1 where no default was configured.
 */
package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;

import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Params implements DataProviderConst {
		
	/**
	 * Keyed by param name; being a Hashtable, its key set iterates in no fixed order, not in
	 * document order.
	 */
	private Hashtable<String, ParamInfo> m_htParamsMap = new Hashtable<String, ParamInfo>();

	public Params() {
		super();
	}
	
	public Params(Element params, boolean bPosMandatory) throws DataProviderException {
		super();
		
		NodeList nodes = params.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			
			// Tag names match ignoring case, and any other child element is ignored.
			if (node.getNodeName().equalsIgnoreCase(TAG_PARAM)) {
				Element param = (Element) node;
				String sParmName		= param.getAttribute(ATTR_NAME);
				String sParmPos 		= param.getAttribute(ATTR_POS);
				String sParmMap 		= param.getAttribute(ATTR_MAP);
				String sParmOptional	= param.getAttribute(ATTR_OPTIONAL);
				String sParmDefault		= param.getAttribute(ATTR_DEFAULT);
				int[]  iParmPos 		= null;
				
				if ((sParmName == null) || (sParmName.length() == 0)) {
					throw new DataProviderException((DataProvider)null, "Tag Param non valido, NAME non specificato");
				}
				
				// Names must be unique: a second param with the same name aborts the whole parse.
				if (m_htParamsMap.containsKey(sParmName)) {
					throw new DataProviderException((DataProvider)null, "Tag Param non valido, NAME duplicato: " + sParmName);
				}
				
				// pos is a comma list of indexes, so "1, 3" gives {1, 3} after each token is
				// trimmed, and a non-integer token makes Integer.parseInt throw
				// NumberFormatException. Without pos the array stays null, unless bPosMandatory is
				// set, in which case construction fails.
				if (sParmPos != null && sParmPos.length() > 0) {
					StringTokenizer stPos = new StringTokenizer(sParmPos, ",");
					iParmPos = new int[stPos.countTokens()];
					int iPos = 0;
					while(stPos.hasMoreTokens()) {
						iParmPos[iPos++] = Integer.parseInt(stPos.nextToken().trim());
					}
				} else if (bPosMandatory) {
					throw new DataProviderException((DataProvider)null, "Tag Param non valido, POS non specificato: " + sParmName);
				}
				
				// An absent or empty map attribute makes the param map to its own name.
				if (sParmMap == null || sParmMap.length() == 0) {
					sParmMap = sParmName;
				}
				ParamInfo pi = new ParamInfo(sParmName, sParmMap, iParmPos, sParmOptional, sParmDefault);
				m_htParamsMap.put(sParmName, pi);
			}
		}
	}

	public int size() {
		return m_htParamsMap.size();
	}
	
	/**
	 * Returns the table's key set view, not a copy.
	 */
	public Set<String> getAllParams() {
		return m_htParamsMap.keySet();
	}

	

	/**
	 * Returns null for an unknown name, whereas getParamMap and getParamPos throw
	 * DataProviderException for it.
	 */
	public ParamInfo getParam(String sParam) {
		if (m_htParamsMap.containsKey(sParam)) {
			return m_htParamsMap.get(sParam);
		}	
		return null;
	}

	public String getParamMap(String sParam) throws DataProviderException {
		ParamInfo p = getParam(sParam);
		if (p == null) {
			throw new DataProviderException((DataProvider)null, "Parametro <" + sParam + "> non trovato");
		}
		
		return p.getMap();
	}

	public int[] getParamPos(String sParam) throws DataProviderException {
		ParamInfo p = getParam(sParam);
		if (p == null) {
			throw new DataProviderException((DataProvider)null, "Parametro <" + sParam + "> non trovato");
		}
		
		return p.getPos();
	}

	//-----------------------------------------------------------------------
	//	Classe ParamInfo
	//
	//-----------------------------------------------------------------------
	public class ParamInfo {
		private String m_sName;
		private String m_sOptional;
		private String m_sDefault;
		private String m_sMap;
		private int[]  m_iPos;
		
		public ParamInfo(String sName, String sMap, int[] iPos, String sOptional, String sDefault) {
			super();
			m_sName		= sName;
			m_sMap		= sMap;
			m_iPos		= iPos;
			m_sOptional	= sOptional;
			m_sDefault	= sDefault;
		}
		
		
		public int[] getPos() {
			return m_iPos;
		}
		public String getMap() {
			return m_sMap;
		}
		public String getName() {
			return m_sName;
		}
		/**
		 * A param counts as optional only when its optional text is non-empty.
		 */
		public boolean isOptional() {
			return ( m_sOptional != null && m_sOptional.length() > 0 );
		}
		public String getOptional() {
			return m_sOptional;
		}
		public String getDefault() {
			return m_sDefault;
		}
		public void setDefault(String sDefault) {
			m_sDefault = sDefault;
		}
	}
}
