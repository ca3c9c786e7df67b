package com.f3p.dataprovider;

/**
 * Un provider di parametri, ovvero un oggetto capace
 * di fornire un oggetto utile al DataProvider.<br>
 * 
 * L'oggetto fornisce un parametro passato tramite nome
 * di configurazione. Ad esempio con una configurazione
 * <pre>
 * &lt;dataprovider name="dp" impl="com.f3p.dataprovider.impl.JdbcDataProvider"&gt;
 * &lt;provider name="pippo" sql="select * from utenti where id = 5"&gt;
 * &lt;param name="IDUTENTE" value="@nome_utente"&gt;
 * ...
 * &lt;/dataprovider&gt;
 * </pre>
 * la classe implementatrice dell'interfaccia <code>ParamProvider</code>
 * riceve come <code>String</code> la seguente informazione:
 * <pre>
 * getParam("IDUTENTE", nome_connessione)
 * </pre>
 * e dovra' fornire una risposta utile ad impostare la query:
 * <pre>
 * select * from utenti where id = ? 
 * </pre>
 * utilizzando un'oggetto di tipo numerico.
 */
public interface ParamProvider
{
	/**
	 * Ogni oggetto DataProvider mantiene al proprio interno
	 * un insieme di propri parametri. Ad ognuno di essi
	 * possiamo associare un nome che possiamo catalogare
	 * e utilizzare, nel caso particolare questa interfaccia
	 * fornisce l'oggetto mancante a partire dal nome.<br>
	 * In riferimento a l'esempio nell'introduzione si notera'
	 * che il parametro nominale <code>IDUTENTE</code> ha
	 * associato un valore <code>@nome_utente</code>. Sta
	 * all'implementazione di questa interfaccia tener fede
	 * a tale 'privatezza', oppure avvicinandola alla specifica
	 * connessione (la stringa <code>connessione</code>) che
	 * ne abbia corrispondenza.
	 * 
	 * @param sName            Il nome del parametro nominale,
	 *                         forse (parentizzato) in visibilita'
	 *                         rispetto alla connessione in esame.
	 * @param dpc              La connessione che abbia piu' bisogno
	 *                         del parametro 
	 * @return                 L'oggetto corrispondente al parametro
	 *                         in esame.
	 * @throws DataProviderException
	 */
	public Object getParam(String sName, DataProviderConnection dpc)
	throws DataProviderException;
}
