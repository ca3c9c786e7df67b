package com.f3p.dataprovider.impl;

import com.f3p.commons.JDBCUtils;
import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConfig;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * E' un'implementazione di <code>DataProviderConnection</code> che utilizza Query SQL per estrarre i dati.
 * 
 * I parametri con l'attributo 'optional' valorizzato inseriscono la propria stringa nella query
 * (tramite MessageFormat, nella posizione indicata da 'pos') se il parametro e' stato impostato,
 * altrimenti vi inseriscono il valore di 'default'.
 */
public class JDBCDataProviderConnection extends SimpleParametersDPC implements DataProviderConst {

	private Log m_log = LogFactory.getLog(JDBCDataProviderConnection.class);

	private String m_sQuery = null; 

	public JDBCDataProviderConnection() {
		super();
		// Params must carry a 'pos' attribute here, because getData places optional strings and
		// bound values by position.
		setPosMandatory(true);
	}
	

	@Override
	public void configure(DataProviderConfig config, String sName, Element cfgelement) throws DataProviderException {
		super.configure(config, sName, cfgelement);
		
		//-----------------------------------------------------
		//	Se il default di un parametro non e' valorizzato,
		//	lo valorizzo ad 1=1
		//-----------------------------------------------------
		Params params = getParams();
		for(String name: getParams().getAllParams()) {
			Params.ParamInfo pInfo = params.getParam(name);
			// An empty default becomes "1=1", so an unset optional clause still leaves valid SQL
			// inside a WHERE condition.
			if ((Utils.isEmptyString(pInfo.getDefault())) ) {
				pInfo.setDefault("1=1");
			}
		}

		
		//-----------------------------------------------------
		//	Recupero la query
		//-----------------------------------------------------
		NodeList nodes = cfgelement.getChildNodes();
		// Reset before scanning, so a second query element is seen as a duplicate and rejected.
		m_sQuery = null;

		for (int i=0; i<nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			if (node.getNodeName().equalsIgnoreCase(TAG_QUERY)) {
				if (m_sQuery != null)
					 throw new DataProviderException(this, "AbstractDataProviderConnection.configure: Query specificato piu' di una volta");
				 m_sQuery = node.getTextContent();
			}
		}
	}

	
	/**
	 * Ottiene una nuova connessione dal DataSource configurato
	 */
	public Connection getNewConnection() throws SQLException {
		DataSource ds = (DataSource) getConnectionObject();
		return ds.getConnection();
	}

	@Override
	public DataProvider getData() throws DataProviderException {
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			//-----------------------------------------------------
			//	Se alcuni parametri sono opzionali ed e' presente la stringa opzionale
			//  corrispondente, allora posso aggiungere la stringa alla query
			//-----------------------------------------------------
			Params params							= getParams();
			Set<String> allParams 				= params.getAllParams();
			// Sized one past the parameter count so that positions counted from 1 up to size()
			// fit; a pos larger than that throws ArrayIndexOutOfBoundsException.
			Object[] 	optionals					= new Object[params.size()+1];
			boolean 	bHasOptional				= false;
			for(String sParam: allParams) {
				Params.ParamInfo pi = params.getParam(sParam);
				if (pi.isOptional()) {
					bHasOptional = true;
					//	Ha un optional. Se presente, aggiungo la stringa alla query
					int iPos[] = pi.getPos();
					for (int i=0; i<iPos.length; i++) {
						// A non-null descriptor means the parameter was set for this call, so its
						// optional text is used; otherwise the default is used.
						ParamDescriptor pd = getParamDescriptorAtIndex(iPos[i]);
						if (pd != null)	{
							//	La stringa optional va dove andava il setObject
							optionals[iPos[i]] = pi.getOptional();
						} else {
							optionals[iPos[i]] = pi.getDefault();
						}
					}
				}
			}

			//	Costruisco la query
			String sQuery = null;
			
			//	Sostituisco le stringhe opzionali nella query, se presenti
			if ( bHasOptional ) {
				// MessageFormat gives quotes and braces a meaning, so literal single quotes in the
				// query must be doubled when any optional param exists.
				sQuery = MessageFormat.format(m_sQuery, optionals);
			} else {
				sQuery = m_sQuery;
			}
			
			// The connection is taken fresh on each call and handed on with the statement, which
			// is never closed here on success.
			conn = getNewConnection();
			pstmt = conn.prepareStatement(sQuery);

			//-----------------------------------------------------
			//	Se la query contiene '?', imposto i valori dei
			//  parametri valorizzati nello statement
			//-----------------------------------------------------
			if (sQuery.indexOf('?')>=0) {
				// JDBC placeholder indexes start at 1 and count only the parameters that were set,
				// so unset positions are skipped without leaving gaps.
				int paramIdx = 1;
				for (int i=1; i<getNumOfParams(); i++) {
					ParamDescriptor pd = getParamDescriptorAtIndex(i);
					if (pd != null) {
						JDBCUtils.setStatementParam(pstmt, paramIdx, pd.getValue());
						paramIdx++;
					}
				}
			}

			// Parameters are cleared once bound, so every getData call needs its values set again.
			clearParams(); 
			
			m_log.trace("["+this.getName()+"] getData"); 
			
			//	Ritorno il provider
			return new JDBCDataProvider(this, pstmt.executeQuery());
		}
		catch (Exception e) {
			if (pstmt != null) {
				// On failure the statement is closed before the exception is wrapped and rethrown.
				JDBCUtils.closeResults(pstmt, null);
			}
			// So is the connection, unless the flag com.f3p.dontcloseconn keeps it open as release does.
			if (conn != null && !getConfig().hasFlag(FLAG_DONT_CLOSE_CONNECTION)) {
				try {
					conn.close();
				} catch (SQLException eClose) {
					m_log.error(eClose);
				}
			}
			throw new DataProviderException(this, "JDBCDataProviderConnection.getData: ", e);
		}
	}
	
	@Override
	public void setParam(String sName, Calendar cal) throws DataProviderException {
		// A Calendar is turned into a Timestamp so the JDBC driver receives a standard SQL type.
		Timestamp ts = new Timestamp(cal.getTimeInMillis());
		setParam(sName, ts);
	}

}
