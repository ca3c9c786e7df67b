package com.f3p.dataprovider;

/**
 * Di default il <code>DataProviderConfig</code> configura un generico
 * formattatore che semplicemente fornisce una singola funzionalita'
 * quando va a cercare il valore grezzo di un generico oggetto combinandolo
 * con una stringa di formato.
 */
public interface FieldFormatter
{
	/**
	 * Formatta un singolo campo
	 * 
	 * @param oValue    Un oggetto da formattare.
	 * @param sFormat   La stringa di formato
	 * @return          Null se la formattazione fallisce, altrimenti il valore derivato dalla formattazione
	 */
	public String getFormatted(Object oValue, String sFormat);
}
