package com.f3p.commons;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Petite classe utile pour passer une instance d'un bean entre les dimensions
 * 
 *
 */
public class XmlEncoder<T> {
	/**
	 * Transforme l'objet passé en String XML
	 * 
	 * @param obj objet transformé
	 * @return Strig XML
	 * @throws Exception erreur java standard
	 */
	public String encode(T obj) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(bos);
		encoder.writeObject(obj);
		encoder.close();
		return bos.toString("UTF-8");
	}
	/**
	 * Construit l'objet passé en String XML
	 * 
	 * @param is steam comprenant le XML
	 * @return Objet transformé
	 * @throws Exception erreur java standard
	 */
	@SuppressWarnings("unchecked")
	public T decode(InputStream is) throws Exception {
		XMLDecoder decoder = new XMLDecoder(is);
		T obj = null;
		try {
			obj = (T)decoder.readObject();
		} finally {
			decoder.close();
		}
		return obj;
	}
	/**
	 * Construit l'objet passé en String XML
	 * 
	 * @param sXML contenu XML
	 * @return Objet transformé
	 * @throws Exception erreur java standard
	 */
	public T decode(String sXML) throws Exception {
		return decode(new ByteArrayInputStream(sXML.getBytes("UTF-8")));
	}
}
