/*
 * Shared base for named connections that are set up from an XML element. configure reads the child
 * elements connection, params, relation and formats, then builds metadata from the parameters,
 * falling back to an empty Params. The named connection object is looked up in the
 * DataProviderConfig each time it is needed, so objects registered after configuration are still
 * found. Parameter setters funnel primitives and generic objects into typed setParam overloads,
 * and getFormatted applies per-field formats through the config's FieldFormatter.
 */
package com.f3p.dataprovider.impl;

import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProviderConfig;
import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.dataprovider.DataProviderMetadata;
import com.f3p.dataprovider.FieldFormatter;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe di base per connectionBean (data provider e executor)
 */
public abstract class AbstractDataProviderConnection implements DataProviderConnection, DataProviderConst
{
	/**
	 * Logger for this class; trace lines are prefixed with the connection name.
	 */
	protected Log m_log	= LogFactory.getLog(AbstractDataProviderConnection.class);
	private DataProviderConfig	m_config;
	private String				m_sName;									// nome univoco della connessione
	/**
	 * Name taken from the connection element's name attribute and used to find the external object
	 * in the config.
	 */
	private String				m_sConnectionObjectName;					// nome univoco per l'oggetto su cui "aggrappare"
																			// la DataConnection
	private Params				m_params;									// parametri formali
	/**
	 * Read only when a params element is parsed, so setPosMandatory must be called before
	 * configure to have any effect.
	 */
	private boolean				m_bPosMandatory			= false;			// se vero vuole TUTti i parametri NON fissi
																			// identificati da posizione
	private Hashtable<String, Relation>	m_htRelations = new Hashtable<String, Relation>();
	private SimpleMetadataImpl	m_metadata;
	private FieldFormatter		m_formatter;								// gestore per oggetti da oggetti formattatti per
																			// campo
	private FieldsFormat		m_fFormats				= new FieldsFormat(); // formati dei campi per il toString
	
	public AbstractDataProviderConnection()
	{
		m_sConnectionObjectName = null;
		m_params = null;
		m_formatter = null;
	}
	
	/**
	 * @see DataProviderConnection#configure(DataProviderConfig, String, Element)
	 */
	@Override
	public void configure(DataProviderConfig config, String sName,Element cfgelement) throws DataProviderException
	{
		m_log.trace("["+sName+"] configure");
		m_sName = sName;
		m_config = config;
		m_formatter = config.getFormatter();
		// Only direct child elements are examined; tag names are compared in lower case, and
		// unknown tags are ignored.
		NodeList childs = cfgelement.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++)
		{
			Node node = childs.item(i);
			if (node instanceof Element)
			{
				Element element = (Element) node;
				String sTag = element.getNodeName().toLowerCase();
				if (sTag.equals(TAG_CONNECTION))
				{
					m_sConnectionObjectName = element.getAttribute(ATTR_NAME);
				}
				else if (sTag.equals(TAG_PARAMS))
				{
					m_params = new Params(element, m_bPosMandatory);
				}
				else if (sTag.equals(TAG_RELATION))
				{
					String sRName = element.getAttribute(ATTR_NAME);
					if (Utils.isEmptyString(sRName))
					{
						throw new DataProviderException(this,"Relation non valida, NAME non specificato");
					}
					Relation rel = new Relation(m_config, sRName, element);
					m_htRelations.put(sRName, rel);
				}
				else if (sTag.equals(TAG_FORMATS))
				{
					m_fFormats.addFormats(element);
				}
			}
		}
		
		// setup default se i parametri non sono specificati
		//
		if (m_params == null)
		{
			// Ensures m_params is never null after configure, so the metadata below can always be
			// built.
			m_params = new Params();
		}
		
		// setup dei metadati dai parametri
		//
		m_metadata = new SimpleMetadataImpl(m_params);
	}
	
	@Override
	public String getName()
	{
		return m_sName;
	}
	
	/**
	 * Il nome dell'oggetto di connessione indicato in configurazione
	 * 
	 * @return il nome, oppure null se non specificato
	 */
	protected String getConnectionObjectName()
	{
		return m_sConnectionObjectName;
	}
	
	/**
	 * Ottiene l'oggetto di connessione dinamico per la connectionBean corrente (o NULL)
	 * 
	 * @return l'oggetto registrato col nome configurato oppure NULL se nessun nome e' configurato
	 */
	protected Object getConnectionObject()
	{
		// Looked up on every call rather than cached, so a later setConnectionObject on the bean
		// takes effect.
		if (m_sConnectionObjectName != null) return getConfig().getConnectionObject(m_sConnectionObjectName);
		return null;
	}
	
	protected DataProviderConfig getConfig()
	{
		return m_config;
	}
	
	/**
	 * In generale e' una connessione vuota per cui nulla da fare
	 */
	@Override
	public void release()
	{
	}
	
	public Relation getRelation(String sName)
	{
		m_log.trace("["+getName()+"] getRelation: " + sName);
		if (m_htRelations.containsKey(sName))
			return m_htRelations.get(sName);
		return null;
	}
	
	public Params getParams()
	{
		return m_params;
	}
	
	public void setPosMandatory(boolean val)
	{
		m_bPosMandatory = val;
	}
	
	@Override
	public void setGenericParam(String sName, Object obValue) throws DataProviderException
	{
		// The value is routed by its runtime class to the matching typed overload; any other type,
		// such as Float or Boolean, raises DataProviderException.
		m_log.trace("["+getName()+"] setGenericParam: name="+sName+" value: " + obValue + " vtype: " + (obValue == null ? null : obValue.getClass()));
		if (obValue instanceof String)
			setParam(sName, (String) obValue);
		else if (obValue instanceof Calendar)
			setParam(sName, (Calendar) obValue);
		else if (obValue instanceof InputStream)
			setParam(sName, (InputStream) obValue);
		else if (obValue instanceof Integer)
			setParam(sName, (Integer) obValue);
		else if (obValue instanceof Long)
			setParam(sName, (Long) obValue);
		else if (obValue instanceof Short)
			setParam(sName, (Short) obValue);
		else if (obValue instanceof Double)
			setParam(sName, (Double) obValue);
		else if (obValue instanceof BigDecimal)
			setParam(sName, (BigDecimal) obValue);
		else
		{
			throw new DataProviderException(this,"Tipo non supportato");
		}
	}
	
	@Override
	public void setParam(String sName, int iValue) throws DataProviderException
	{
		m_log.trace("["+getName()+"] setParam (int) : name=" + sName + " value: " + iValue);
		// The primitive is boxed and passed to the Integer overload; the long, short and double
		// setters below do the same with their types.
		setParam(sName, new Integer(iValue));
	}
	
	@Override
	public void setParam(String sName, long lValue) throws DataProviderException
	{
		m_log.trace("["+getName()+"] setParam (long) : name=" + sName + " value: " + lValue);
		setParam(sName, new Long(lValue));
	}
	
	@Override
	public void setParam(String sName, short sValue) throws DataProviderException
	{
		m_log.trace("["+getName()+"] setParam (short) : name=" + sName + " value: " + sValue);
		setParam(sName, new Short(sValue));
	}
	
	@Override
	public void setParam(String sName, double dValue) throws DataProviderException
	{
		m_log.trace("["+getName()+"] setParam (double) : name=" + sName + " value: " + dValue);
		setParam(sName, new Double(dValue));
	}
	
	// metadati
	//
	@Override
	public DataProviderMetadata getMetadata()
	{
		return m_metadata;
	}
	
	public String getFormatted(String sName,Object obValue,Object oldValue)
		throws DataProviderException
	{
		// The format is picked by field name, with the current and previous values made available
		// to format conditions.
		String sFormat = m_fFormats.getFormat(sName,obValue,oldValue);
		m_log.trace("["+getName()+"] getFormatted: name="+sName+" value: " + obValue + " oldValue: "+oldValue+". Format: "+sFormat);
		if (sFormat != null)
		{
			// The formatter comes from the config when configure runs, so configure must run
			// before any formatted output.
			return m_formatter.getFormatted(obValue, sFormat);
		}
		else
		{
			// With no matching format, the value's own toString is used; a null value gives null.
			return obValue != null ? obValue.toString() : null;
		}
	}
}
