package com.f3p.dataprovider;

import com.f3p.commons.Utils;
import com.f3p.commons.XercesUtils;
import com.f3p.dataprovider.impl.SimpleFieldFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * La classe di configurazione mantiene le informazioni su come istanziare
 * le DataProviderConnection, i riferimenti alle singole connessioni
 * e tutte le altre informazioni di configurazione che servano ai
 * DataProvider, alle DataProviderConnection e a tutti gli altri servizi
 * della libreria.
 *
 */
public class DataProviderConfig
implements DataProviderConst
{
	/**
	 * Keyed by the name attribute of each dataprovider element; a later element with the same name
	 * reconfigures the existing connection only when override is "yes".
	 */
	private Hashtable<String, DataProviderConnection> m_htDPConnections = new Hashtable<String, DataProviderConnection>();
	/**
	 * Objects registered by name through registerConnectionObject, kept apart from the configured
	 * connections, so clearing one map leaves the other untouched.
	 */
	private Hashtable<String, Object> m_htRegisteredCon = new Hashtable<String, Object>();
	private FieldFormatter m_fieldFormatter = new SimpleFieldFormatter();
	/**
	 * Flags are stored lower-cased, so "Com.F3P.DontCloseConn" and "com.f3p.dontcloseconn" are the
	 * same flag.
	 */
	private Set<String> m_setFlags = new HashSet<String>();

	/**
	 * Carica una configurazione da un file, in formato XML
	 * 
	 * @param config  Un File che contenga la configurazione
	 * @throws DataProviderException
	 */
	public DataProviderConfig(File config)
	throws DataProviderException
	{
		loadConfig(config);
	}

	/**
	 * Carica una configurazione da una URL
	 * 
	 * @param config  Una URL che contenga la configurazione
	 * @throws DataProviderException
	 */
	public DataProviderConfig(URL config)
	throws DataProviderException
	{
		loadConfig(config);
	}

	/**
	 * Carica una configurazione da uno Stream
	 * 
	 * @param is  Uno InputStream che contenga la configurazione
	 * @throws DataProviderException
	 */
	public DataProviderConfig(InputStream is)
	throws DataProviderException
	{
		loadConfig(is);
	}

	/**
	 * Carica una configurazione da un file, in formato XML
	 * 
	 * @param config  Un File che contenga la configurazione
	 * @throws DataProviderException
	 */
	public void loadConfig(File config)
	throws DataProviderException
	{
		try {
			// The stream opened here is handed on to loadConfig(InputStream) and is not closed in
			// this method.
			loadConfig(new FileInputStream(config));
		} catch (FileNotFoundException e) {
			throw new DataProviderException((DataProvider)null, "loadConfig fallita", e);
		}
	}

	/**
	 * Carica una configurazione da una URL
	 * 
	 * @param config  Una URL che contenga la configurazione
	 * @throws DataProviderException
	 */
	public void loadConfig(URL config)
	throws DataProviderException
	{
		try {
			loadConfig(config.openStream());
		} catch (IOException e) {
			throw new DataProviderException((DataProvider)null, "loadConfig fallita", e);
		}
	}

	/**
	 * Carica una configurazione da uno Stream
	 * 
	 * @param is  Uno InputStream che contenga la configurazione
	 * @throws DataProviderException
	 */
	public void loadConfig(InputStream is)
	throws DataProviderException
	{
		try {
			// Every failure below, including a duplicate name or a missing flag name, is caught at
			// the end and rethrown wrapped with the message "loadConfig fallita".
			Document doc = XercesUtils.getDocument(is);
			Node root = doc.getDocumentElement();
			NodeList nodes = root.getChildNodes();
			// Only direct children of the root are read; nested elements are left to each
			// connection's configure.
			for (int i = 0; i < nodes.getLength(); i++) {
				Node content = nodes.item(i);
				if (content instanceof Element) {
					Element element = (Element)content;
					// Tag names are lower-cased before comparison, so "DataProvider" and
					// "DATAPROVIDER" both match the lower-case constants.
					if (content.getNodeName().toLowerCase().equals(TAG_DATAPROVIDER)) {
						String sName = element.getAttribute(ATTR_NAME);
						String sImpl = element.getAttribute(ATTR_IMPL);
						String sOverride = element.getAttribute(ATTR_OVERRIDE);
						// An empty name attribute yields the key "", so several unnamed elements
						// collide just like elements sharing a name.
						DataProviderConnection con = getConnection(sName);
						if (con == null) {
							// The impl class needs a public no-argument constructor; impl is read
							// only when the name is new and is ignored on override.
							con = (DataProviderConnection)Class.forName(sImpl).newInstance();
							// configure runs before the put, so a failing configure leaves no
							// entry under that name.
							con.configure(this, sName, element);
							m_htDPConnections.put(sName, con);
						} else {
							// Any value other than "yes", in any case, including a missing
							// attribute (read as an empty string), makes a duplicate name an
							// error.
							if (!sOverride.equalsIgnoreCase("yes")) {
								throw new DataProviderException(
									(DataProvider)null, "Esiste gia' una DataProviderConnection con nome <" + sName + ">"
								);
							}
							// On override the same instance is configured a second time rather
							// than replaced, so whatever it set up on the first pass is still
							// there.
							con.configure(this, sName, element);
						}
					} else if (content.getNodeName().toLowerCase().equals(TAG_FLAG)) {
						String sFlag = element.getAttribute(ATTR_NAME);
						if (Utils.isEmptyString(sFlag)) {
							throw new DataProviderException((DataProvider)null, "Flag senza nome specificato");
						}
						// Flags from configuration can only be turned on; setFlag(name, false) is
						// the only way to turn one off.
						setFlag(sFlag, true);
					}
				}
			}
		} catch (Exception e) {
			throw new DataProviderException((DataProvider)null, "loadConfig fallita", e);
		}
	}

	/**
	 * Ottiene l'oggetto per la formattazione.
	 * 
	 * @return
	 */
	public FieldFormatter getFormatter()
  {
		return m_fieldFormatter;
  }

	/**
	 * Controlla se la configurazione contiene un flag particolare
	 * 
	 * @param sFlag  Il nome del flag
	 * @return   <code>true</code> se il flag e' presente/attivo
	 */
	public boolean hasFlag(String sFlag)
	{
		// A null flag name throws NullPointerException here and in setFlag.
		return m_setFlags.contains(sFlag.toLowerCase());
	}

	/**
	 * Setta un nuovo flag a livello di configurazione.
	 * 
	 * @param sFlag  Il nome del flag
	 * @param bOn    <code>true</code> se bisogna settare il flag
	 */
	public void setFlag(String sFlag, boolean bOn)
	{
		if (bOn) {
			m_setFlags.add(sFlag.toLowerCase());
		} else {
			m_setFlags.remove(sFlag.toLowerCase());
		}
	}

	/**
	 * Resetta tutta la configurazione
	 */
	public void reset()
	{
		// non dovrebbe essere necessario sincronizzare
		synchronized (m_htDPConnections) {
			// Only the configured connections are dropped; flags and registered connection objects
			// survive a reset, and release() is not called on the removed connections.
			m_htDPConnections.clear();
		}
	}

	/**
	 * Restituisce una DataProviderConnection a partire dal nome.<br>
	 * Il nome deve essere stato identificato in una sezione <code>dataProvider</code>
	 * del file XML di configurazione.
	 * 
	 * @param sName       Il nome della configurazione
	 * @return            La DataProviderConnection corrispondente,
	 *                    null se la configurazione non esiste.
	 */
	public DataProviderConnection getConnection(String sName)
	{
		// non dovrebbe essere necessario sincronizzare
		synchronized (m_htDPConnections) {
			// Hashtable rejects a null key, so getConnection(null) throws NullPointerException
			// rather than returning null.
			if (m_htDPConnections.containsKey(sName)) {
				return m_htDPConnections.get(sName);
			}
			return null;
		}
	}

	/**
	 * Aggiunge un nuovo oggetto utilizzato per la connessione al DB.<br>
	 * Se la configurazione non gestisce la (varia) connessione a DB possibile utilizzare
	 * questo metodo per alimentare il DataProvider, ottenendo un oggetto il cui scopo
	 * sar&agrave; utilizzato dalla DataProviderConnection (conscia di gestire un oggetto
	 * esterno capace di connettere il dato e in grado di alimentare la connession stessa).
	 * Attenzione al tipo di connessione in quanto non e' possibile alimentare un database
	 * sensorialmente agendo su un socket o viceversa.
	 * 
	 * @param sName  Il nome della connessione.<br>
	 *               Il nome non puo' semplicemente riferirsi al tipo di connessione, piuttosto un nome
	 *               specifico della configurazione. Ad esempio se esiste una sezione di
	 *               configurazione <code>dbEsempio</code> un relativo DataProvider sar&agrave;
	 *               <code>DataProviderConnection dpc = DataProviderFactory.getConfig().getConnection("dbEsempio");</code>
	 *               mentre una connessione al medesimo DB potrebbe essere come in questa linea di codice
	 *               e come nel seguente esempio:
	 *               <pre>
				 *     DataProviderFactory.getConfig().registerConnectionObject("dbEsempioExt", new BasicDataSource(
				 *   		"&lt;driver&gt;",
				 *   		"&lt;url&gt;",
				 *   		"&lt;utente&gt;",
				 *   		"&lt;password&gt;"
				 *   ));
				 *     </pre>
	 *                dove una DataProviderConnection sar&agrave;:
	 *               <code>DataProviderConnection dpc = DataProviderFactory.getConfig().getConnection("dbEsempioExt");</code>
	 * @param oConnection  Oggetto necessario per ottenere la connessione prevista oppure null per rimuovere un'eventuale
	 *                     esposizione già fatta.
	 * @throws DataProviderException
	 */
	public void registerConnectionObject(String sName, Object oConnection)
	throws DataProviderException
	{
		synchronized (m_htRegisteredCon) {
			// Passing null removes the entry, which is the only way to register a different object
			// under a name already in use.
			if (oConnection == null) {
				m_htRegisteredCon.remove(sName);
			} else {
				// Registering twice under one name is refused instead of replacing the first
				// object.
				if (m_htRegisteredCon.containsKey(sName)) {
					throw new DataProviderException(
						(DataProvider)null, "Esiste gia' un ConnectionObject con nome <" + sName + ">"
					);
				}
				m_htRegisteredCon.put(sName, oConnection);
			}
		}
	}

	/**
	 * Restituisce l'eventuale oggetto di connessione registrato
	 * 
	 * @param sName  Il nome della configurazione che utilizza questo oggetto
	 * @return       La connessione necessario per ottenere la connessione prevista oppure null se ancora non registrato
	 */
	public Object getConnectionObject(String sName)
	{
		synchronized (m_htRegisteredCon) {
			if (m_htRegisteredCon.containsKey(sName)) {
				return m_htRegisteredCon.get(sName);
			}
			return null;
		}
	}
}
