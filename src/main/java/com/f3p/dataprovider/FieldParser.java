package com.f3p.dataprovider;

import java.util.Calendar;

/**
 * Interfaccia di parsing di stringhe per ottenere
 * singoli tipi native o oggetti
 * 
 */
public interface FieldParser
{
	/**
	 * Converte una stringa in un booleano.
	 * 
	 * @param sText      Il testo
	 * @return           Il booleano risultante o null se inconcludente
	 */
	public Boolean parseBoolean(String sText);
	
	/**
	 * Converte una stringa in un intero.
	 * 
	 * @param sText      Il testo
	 * @param sFormat    Il formato
	 * @return           Il numero risultante o null se inconcludente
	 */	
	public Integer parseInt(String sText, String sFormat);
	
	/**
	 * Converte una stringa in un long.
	 * 
	 * @param sText      Il testo
	 * @param sFormat    Il formato
	 * @return           Il numero risultante o null se inconcludente
	 */	
	public Long parseLong(String sText, String sFormat);
	
	/**
	 * Converte una stringa in un Float.
	 * 
	 * @param sText      Il testo
	 * @param sFormat    Il formato
	 * @return           Il numero risultante o null se inconcludente
	 */	
	public Float parseFloat(String sText, String sFormat);
	
	/**
	 * Converte una stringa in un Double.
	 * 
	 * @param sText      Il testo
	 * @param sFormat    Il formato
	 * @return           Il numero risultante o null se inconcludente
	 */	
	public Double parseDouble(String sText, String sFormat);
	
	/**
	 * Converte una stringa in uno Short.
	 * 
	 * @param sText      Il testo
	 * @param sFormat    Il formato
	 * @return           Il numero risultante o null se inconcludente
	 */	
	public Short parseShort(String sText, String sFormat);
	
	/**
	 * Converte una stringa in un Calendar.
	 * 
	 * @param sText      Il testo
	 * @param sFormat    Il formato
	 * @return           La data risultante o null se inconcludente
	 */	
	public Calendar parseCalendar(String sText, String sFormat);
}
