/*
 * Builds a DataProviderConfig from one or more configuration addresses and then serves connections
 * and data providers from it. Callers set the addresses and, if needed, a base URL, then call
 * reloadConfig; until then the inner config is null, and every other method that uses it fails.
 * Addresses are loaded in list order into one config object, and relative addresses are resolved
 * against the base URL. External connection objects can be attached by name after loading.
 */
package com.f3p.dataprovider.bean;

import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConfig;
import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.dataprovider.DataProviderUtil;
import com.f3p.dataprovider.ParamProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.bind.DataBindingException;

/**
 * Bean per configurazione data provider basato su indirizzo/i CONFIG versatile
 */
public class DataProviderConfigBean
{
	/**
	 * Separator used by setConfigUrls to split a single comma-joined entry into several addresses.
	 */
	public static final String	CFG_SEP	= ",";
	private List<String>				configUrls;
	private DataProviderConfig			dataProviderConfig	= null;
	private URL							baseURL				= null;
	
	/**
	 * Ricostruisce la configurazione caricando in ordine tutti gli indirizzi configurati, eventualmente relativi al base URL
	 * 
	 * @throws DataProviderException
	 */
	public synchronized void reloadConfig()
		throws DataProviderException
	{
		// Starts as null, so if configUrls is empty the loop never runs and the bean ends up with
		// a null config.
		DataProviderConfig dpc = null;
		for (String configUrl : configUrls)
		{
			URL url = null;
			try
			{
				// Relative addresses are resolved against the base, e.g. base "file:/cfg/" with
				// "db.xml" gives "file:/cfg/db.xml"; an absolute address ignores the base.
				if (baseURL != null)
					url = new URL(baseURL, configUrl);
				else
					url = new URL(configUrl);
			}
			catch (MalformedURLException e)
			{
				// A malformed address aborts the reload before the field is assigned, so the
				// previously loaded config stays in place.
				throw new DataBindingException("Invalid url: " + configUrl, e);
			}
			// The first address creates the config, and each later one is loaded on top of the
			// same object, so list order decides load order.
			if (dpc == null)
				dpc = new DataProviderConfig(url);
			else
				dpc.loadConfig(url);
		}
		// Published only after every address has loaded, so a failure part-way never exposes a
		// half-built config.
		this.dataProviderConfig = dpc;
	}
	
	/**
	 * Aggiunge al {@link DataProviderConfig} interno un oggetto di connessione esterno sostituendosi ad un eventuale oggetto precedente con stesso nome; ad
	 * esempio:
	 * 
	 * <pre>
	 * dataProviderConfigBean.setConnectionObject(&quot;default&quot;,session);
	 * </pre>
	 * 
	 * @param sName
	 *            - nome dell'oggetto di connessione
	 * @param connection
	 *            - oggetto esterno da usare per le connection che lo referenziano
	 * @throws DataProviderException
	 */
	public void setConnectionObject(String sName, Object connection)
		throws DataProviderException
	{
		// The name is registered first with null and then with the given object; both calls need
		// reloadConfig to have run.
		dataProviderConfig.registerConnectionObject(sName, null);
		dataProviderConfig.registerConnectionObject(sName, connection);
	}
	
	public String getBaseURL()
	{
		// Stored as a URL and returned in its external form; null when no base URL is set.
		return baseURL != null ? baseURL.toExternalForm() : null;
	}
	
	public void setBaseURL(String baseURL)
	{
		if (baseURL != null)
			try
			{
				this.baseURL = new URL(baseURL);
			}
			catch (MalformedURLException mfe)
			{
				// A malformed base URL is thrown as an unchecked exception from the setter.
				throw new RuntimeException(mfe);
			}
		else
			this.baseURL = null;
	}
	
	public List<String> getConfigUrls()
	{
		return configUrls;
	}
	
	/**
	 * Espansione di una eventuale Stringa separata da virgola in caso di un unico elemento passato
	 * 
	 * @param cfgUrls
	 */
	public void setConfigUrls(List<String> cfgUrls)
	{
		this.configUrls = cfgUrls;
		// Only a one-element list is expanded, e.g. ["a.xml,b.xml"] becomes ["a.xml","b.xml"];
		// because the test is "> 0", a string that starts with the separator is kept whole.
		if (this.configUrls.size() == 1)
		{
			String sConfig = this.configUrls.get(0);
			if (sConfig.indexOf(CFG_SEP) > 0)
				this.configUrls = Utils.splitIntoList(sConfig, CFG_SEP);
		}
	}
	
	/**
	 * Recupera la connessione ad un provider tramite il nome assegnato
	 * 
	 * @param sName
	 * @return la connessione
	 * @throws DataProviderException
	 */
	public DataProviderConnection getDataProviderConnection(String sName)
		throws DataProviderException
	{
		return dataProviderConfig.getConnection(sName);
	}
	
	/**
	 * Recupera un data provider dalla connessione indicata, applicando i parametri se presenti
	 * 
	 * @param sName
	 * @param params
	 * @return il data provider
	 * @throws DataProviderException
	 */
	public DataProvider getDataProvider(String sName, ParamProvider params)
		throws DataProviderException
	{
		DataProviderConnection connection = dataProviderConfig.getConnection(sName);
		// With parameters the data goes through DataProviderUtil.getData; without them it comes
		// straight from the connection.
		if (params != null)
			return DataProviderUtil.getData(connection, params);
		return connection.getData();
	}
}
