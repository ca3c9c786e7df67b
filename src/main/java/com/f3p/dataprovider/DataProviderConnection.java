package com.f3p.dataprovider;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Calendar;

import org.w3c.dom.Element;

/**
 * La configurazione associata ad una specifica connessione, generatrice di un generico
 * data provider. Ad esempio una DataProviderConnection a database, in questo caso la connessione
 * identifica l'oggetto che e' capace di connettersi verso una risorsa dati e fornire un 
 * DataProvider da essa.<br>
 * Alcuni parametri/valori potrebbero essere parte della configurazione della connessione,
 * tipicamente quelli che non cambiano dal momento che si esegue casualmente il processo
 * di ottenimento del data provider.
 */
public interface DataProviderConnection
{
	/**
	 * Configura la singola DataProviderConnection, ovvero la specifica sezione
	 * di file di configurazione.
	 * 
	 * @param config    La configurazione
	 * @param sName     Il nome della configurazione
	 * @param element   Parte dei metadati utilizzati per configurare.
	 *                  Potr&agrave; contenere informazioni aggiuntive.
	 * @throws DataProviderException 
	 */
	public void configure(DataProviderConfig config, String sName, Element element)
	throws DataProviderException;

	/**
	 * Ottiene il nome della sezione dalla quale viene generata,
	 * a corrispondere con il nome configurato nel file.
	 * 
	 * @return  Il nome della sezione
	 */
	public String getName();

	/**
	 * Rilascia l'eventuale oggetto a cui era collegata questa classe.
	 */
	public void release();

	/**
	 * Setta un valore di tipo stringa.
	 * 
	 * @param name   Il parametro
	 * @param value  Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, String value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo stream. L'interpretazione di questo valore
	 * dipende dalla connessione.
	 * 
	 * @param name            Il parametro
	 * @param uninitStream    Lo stream
	 * @throws DataProviderException
	 */
	public void setParam(String name, InputStream uninitStream)
	throws DataProviderException;

	/**
	 * Setta un valore data.
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, Calendar value)
	throws DataProviderException;

	/**
	 * Setta un valore generico. La configurazione, in base alla
	 * tipologia del valore passato, cerchera' di 'capirsi'.
	 * 
	 * @param name   Il parametro
	 * @param value  Il valore
	 * @throws DataProviderException 
	 */
	public void setGenericParam(String name, Object value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo int
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, int value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo long
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, long value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo short
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, short value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo double
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, double value)
	throws DataProviderException;
	/**
	 * Setta un valore di tipo Integer
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, Integer value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo Long
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, Long value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo Short
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, Short value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo Double
	 * 
	 * @param name    Il parametro
	 * @param value   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, Double value)
	throws DataProviderException;

	/**
	 * Setta un valore di tipo BigDecimal
	 * 
	 * @param name      Il parametro
	 * @param bdValue   Il valore
	 * @throws DataProviderException
	 */
	public void setParam(String name, BigDecimal bdValue)
	throws DataProviderException;

	/**
	 * Ottiene un DataProvider da questa connessione.
	 * 
	 * @return   Il DataProvider che interpreta questa configurazione
	 * @throws DataProviderException
	 */
	public DataProvider getData()
	throws DataProviderException;

	/**
	 * Una interfaccia di metadata che aiuti a reperire informazioni
	 * su come interpretare l'oggetto.
	 * 
	 * @return Un oggetto per reperire i metadati relativi al DataProvider.
	 * @throws DataProviderException
	 */
	public DataProviderMetadata getMetadata()
	throws DataProviderException;
}
