package com.f3p.dataprovider;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Un DataProvider e' una sorgente di dati simile ad una tabella.
 * Un DataProvider puo' essere considerato un iteratore
 * ad un certo punto del quale possono essere chiesti dei
 * valori singoli, riferiti alle colonne dell'oggetto.<br>
 * Per ottimizzare le risorse una volta utilizzato il DataProvider
 * e' necessario rilassare le eventuali risorse (connessioni a DB e
 * simili) con il metodo <code>release()</code>.
 */
public interface DataProvider
{
	/**
	 * E' l'eventuale prefisso per un nome di colonna
	 * che indichi che si sta riferendo ad una colonna di
	 * un DataProvider superiore, in caso di DataProvider con
	 * DataProvider subordinati
	 */
	public static final String PARENT_PREFIX = "super.";
	
	/**
	 * Il nome del DataProvider.
	 * 
	 * @return Il nome del DataProvider.
	 */
	public String getName();

	/**
	 * Una interfaccia di metadata che aiuti a reperire informazioni
	 * su come interpretare l'oggetto.
	 * 
	 * @return Un oggetto per reperire i metadati relativi al DataProvider.
	 */
	public DataProviderMetadata getMetadata();

	/**
	 * Il DataProvider puo' contenere a sua volta riferimenti a
	 * DataProvider secondari, in questo caso e' possibile
	 * risalire ad essi. Naturalmente un DataProvider puo' non avere
	 * DataProvider secondari.
	 * 
	 * @param sName  Il nome del DataProvider secondario.
	 * @param pp     Un eventuale oggetto che fornisca i parametri per
	 *               il DataProvider secondario.
	 * @return       Il DataProvider secondario, a null se non trovato.
	 * @throws DataProviderException
	 */
	public DataProvider getRelation(String sName, ParamProvider pp)
	throws DataProviderException;

	/**
	 * Se il DataProvider e' un DataProvider di una relazione
	 * si puo' recuperare il DataProvider sorgente con questo metodo.
	 * 
	 * @return       Il DataProvider sorgente, a null se non trovato o non disponibile.
	 * @throws DataProviderException
	 */
	public DataProvider getRelationSource()
	throws DataProviderException;

	/**
	 * Ottiene la DataProviderConnection utilizzata per creare questo
	 * DataProvider.
	 * 
	 * @return  Ottiene la DataProviderConnection utilizzata per creare
	 *          questo DataProvider.
	 */
	public DataProviderConnection getConnection();

	/**
	 * Rilascia tutte le eventuali risorse occupate da questo DataProvider
	 * (callable statement, resultset e simili);
	 * 
	 * @throws DataProviderException
	 */
	public void release()
	throws DataProviderException;

	/**
	 * Se il DataProvider e' un resultset puo' essere chiamato per ottenere
	 * il record successivo.
	 * 
	 * @return  true se esiste un record successivo a quello corrente, false
	 *          in caso contrario
	 */
	public boolean next()
	throws DataProviderException;

	/**
	 * Questo metodo ritorna <code>true</code> se e' stato eseguito il next ed
	 * e' stato restituito false. Puo' essere utile se si gestisce un data provider
	 * parzialmente di propria mano e si esce da una procedura di next per poi rientrarvi.
	 * 
	 * @return <code>true</code> se il resultset e' esaurito
	 */
	public boolean isExhausted();

	/**
	 * Ottiene un valore di tipo booleano
	 */
	public Boolean getBoolean(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un valore di tipo 'intero'
	 */
	public Integer getInteger(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un valore di tipo 'long'
	 */
	public Long getLong(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un valore di tipo 'float'
	 */
	public Float getFloat(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un valore di tipo 'double'
	 */
	public Double getDouble(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un valore di tipo 'short'
	 */
	public Short getShort(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un Object che sia compatibile con le propriet&agrave; sopra richieste
	 */
	public Object getObject(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un valore di tipo stringa
	 */
	public String getString(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un Calendar
	 */
	public Calendar getCalendar(String sName)
	throws DataProviderException;

	/**
	 * Ottiene un InputStream per un campo BLOB
	 */
	public InputStream getInputStream(String sName)
	throws DataProviderException;

	/**
	 * Ottiene l'elenco dei nomi delle colonne come lista di stringhe
	 */
	public List<String> getColumnsName()
	throws DataProviderException;
	
	/**
	 * Da un valore grezzo ottenuto dal tipo stringa, con le
	 * regole di formattazione del DataProvider restituisce la
	 * stringa formattata.
	 * 
	 * Se il campo non esiste restituisce null.
	 * 
	 * @param sField  Il nome del campo da formattare, oppure genericamente un nome di formattazione.
	 * @return        La stringa formattata, null se il campo non esiste.
	 */
	public String getFormatted(String sField)
	throws DataProviderException;
}
