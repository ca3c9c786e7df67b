package com.f3p.dataprovider;

import java.util.Collection;
import java.util.Set;

/**
 * Interfaccia utilizzata da applicazioni che vogliano interagire
 * con oggetti <code>DataProvider</code> per chiedere la tipologia
 * di informazioni che possono ricevere.
 *
 */
public interface DataProviderMetadata
{
	/**
	 * Ottiene l'elenco dei nomi dei parametri riconosciuti
	 * dal DataProvider.<br>
	 * 
	 * In generale questo metodo fornisce i nomi previsti,
	 * poi ci possono essere nuove sfumature legate all'implementazione
	 * del DataProvider.
	 * 
	 * @return  La lista dei parametri
	 */
	public Set<String> getParameterNames();

	/**
	 * Ottiene il nome delle colonne, se possibile.
	 * Colonne possono rappresentare un elenco dei campi di un result set,
	 * un elenco dei record di un resultset o un elemento ripetuto in
	 * una struttura dati.<br>
	 * Il nome delle colonne fornito da questo metodo puo' essere
	 * utile per tutte le applicazioni che debbano interagire
	 * col DataProvider supponendo di sapere quali siano e quali
	 * tipi dovranno utilizzare.
	 * 
	 * @return
	 */
	public Collection<String> getColumsName();
}
