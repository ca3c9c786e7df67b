/*
 * Holds a column name and the name of its format, and orders columns by name alone.
 */
package com.f3p.dataprovider.impl;

/**
 * Container di colonna
 */
public class Column implements Comparable<Column>
{
	protected String m_sName;
	protected String m_sFormatName;

    
    /**
     * Costruisce l'oggetto corrente completo
     * (nome,formato) 
     * 
     */
    public Column(String sName,String sFormat)
    {
    	m_sName = sName;
    	m_sFormatName = sFormat;
    }
    
    public String getName()
    {
    	return m_sName;
    }
    
    public String getFormatName()
    {
    	return m_sFormatName;
    }
   
    @Override
    public int compareTo(Column o)
    {
        // The format is ignored, so two columns with the same name and different formats compare
        // as equal.
        return getName().compareTo(o.getName());
    }
}
