/*
 * Turns text field values into Boolean, Calendar and numeric objects using date and number formats
 * read from its configuration element. The constructor fills a name-to-format map for each kind
 * and keeps the format named default, or left unnamed, as the fallback. Each parse method picks
 * its format by name through getDateFormat or getDecimalFormat. Parse failures are logged and
 * rethrown as RuntimeException, so callers face no checked exception.
 */
package com.f3p.dataprovider.impl;

import com.f3p.commons.Utils;
import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.dataprovider.FieldParser;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Esegue il parsing di un campo secondo il formato passato come argomento.
 * E' a sua volta configurato in questo modo:
 * 
 * <formatter name="simple">
 * <dateformat value="yyyyMMdd"/>
 * <numberformat value="#,##"/>
 * 
 * <dateformat name="MEDIA" value="yyyyMM"/>
 * <numberformat name="MEDIA" value="#,###.##"/>
 * <numberformat name="MEDIA1DEC" value="#,##"/>
 * <booleanfalse value="F"/>
 * <booleantrue value="T"/>
 * </formatter>
 * 
 * Se in parseCalendar viene passato come nome di formato "MEDIA", si usa il formato con name="MEDIA"
 * 
 * <field name="CAMPO1"  type="dateTime" mask="" formatter="simple" format="MEDIA"/>
 *
 * Altrimenti, si usa il <dateformat value="yyyyMMdd">
 * 
 */
public class SimpleFieldParser implements FieldParser, DataProviderConst {
	/**
	 * Tag names are compared against the lowercased element name, so these constants only match
	 * while they are lowercase.
	 */
	public static String TAG_DATEFORMAT = "dateformat";
	public static String TAG_NUMFORMAT	= "numberformat";
	public static String TAG_TRUE		= "booleantrue";
	public static String TAG_FALSE		= "booleanfalse";
	public static String NAME_DEFAULT	= "default";
	
	/**
	 * Returned by parseBoolean when the value equals one of the configured true or false strings.
	 */
	public static final Boolean B_TRUE 	= new Boolean(true);
	public static final Boolean B_FALSE	= new Boolean(false);
	
	protected Log m_log = LogFactory.getLog(SimpleFieldParser.class);
	/**
	 * Default date format; after the constructor it is never null, falling back to the locale's
	 * date instance.
	 */
	protected DateFormat m_dateFormat = null;
	/**
	 * Default number format; it stays null when no unnamed or default numberformat is configured,
	 * and then the parse methods use the JDK parsers instead.
	 */
	protected DecimalFormat m_decFormat	= null;
	/**
	 * Configured text for true and false; null means none was configured.
	 */
	protected String m_sBooleanTrue		= null;
	protected String m_sBooleanFalse	= null;

	// Nome -> Formato data
	protected Map<String, DateFormat> m_mapDateFormats = new HashMap<String, DateFormat>();
	// Nome -> Formato numero
	protected Map<String, DecimalFormat> m_mapDecimalFormats = new HashMap<String, DecimalFormat>();
	
	public SimpleFieldParser(Element cfgelement, DataProviderConnection dpc ) throws DataProviderException {
		NodeList childs = cfgelement.getChildNodes();
		for (int i=0; i<childs.getLength(); i++) {
			Node node = childs.item(i);
			if (node instanceof Element) {
				Element element = (Element) node;
				String sTag = element.getNodeName().toLowerCase();
				if (sTag.equals(TAG_DATEFORMAT)) {
					String sDateFormat = element.getAttribute(ATTR_VALUE);
					if (sDateFormat == null) {
						throw new DataProviderException(dpc, "value e' un parametro necessario per " +  TAG_DATEFORMAT);
					}
					
					// An unnamed format and one named default both become the default, and a later
					// element with the same name replaces the earlier one.
					String sName = element.getAttribute(ATTR_NAME);
					if (sName == null || sName.length() == 0)
						sName = NAME_DEFAULT;
					DateFormat df = new SimpleDateFormat(sDateFormat);
					m_mapDateFormats.put(sName, df);
					if (sName.equals(NAME_DEFAULT))
						m_dateFormat = df;
				}
				else if (sTag.equals(TAG_NUMFORMAT)) {
					String sFormat = element.getAttribute(ATTR_VALUE);
					if (sFormat == null) {
						throw new DataProviderException(dpc, "value e' un parametro necessario per " + TAG_NUMFORMAT);
					}
					
					String sName = element.getAttribute(ATTR_NAME);
					if (sName == null || sName.length() == 0)
						sName = NAME_DEFAULT;
					DecimalFormat df = new DecimalFormat(sFormat);
					m_mapDecimalFormats.put(sName, df);
					if (sName.equals(NAME_DEFAULT))
						m_decFormat = df;
				}
				else if (sTag.equals(TAG_TRUE)) {
					String sVal = element.getAttribute(ATTR_VALUE);
					if (sVal == null) {
						throw new DataProviderException(dpc, "value e' un parametro necessario per " + TAG_TRUE);
					}
					m_sBooleanTrue = sVal;
				}
				else if (sTag.equals(TAG_FALSE)) {
					String sVal = element.getAttribute(ATTR_VALUE);
					if (sVal == null) {
						throw new DataProviderException(dpc, "value e' un parametro necessario per " + TAG_FALSE);
					}
					m_sBooleanFalse = sVal;
				}
			}
		}
		
		if (m_dateFormat == null) {
			// getDateInstance uses the default locale's date style, so which inputs parse depends
			// on that locale.
			m_dateFormat = SimpleDateFormat.getDateInstance();
			m_log.trace("No dateformat for " + dpc.getName() + " , instancing default:  " + m_dateFormat.toString());
		}
	}
	
	
	
	@Override
	public Boolean parseBoolean(String val) {
		// Configured strings match ignoring case and are checked first; anything else goes to
		// Boolean.parseBoolean, which gives true only for "true" in any case, so null or
		// unrecognized text yields false.
		if (m_sBooleanTrue != null && m_sBooleanTrue.equalsIgnoreCase(val))
			return B_TRUE;
		else if (m_sBooleanFalse != null && m_sBooleanFalse.equalsIgnoreCase(val))
			return B_FALSE;
		return Boolean.parseBoolean(val);
	}

	@Override
	public Calendar parseCalendar(String val, String sFormatName) {
		try {
			// Null or empty input gives null instead of a parse error.
			if (Utils.isEmptyString(val))
				return null;
			Date date = getDateFormat(sFormatName).parse(val);
			// The Calendar takes the default time zone and locale, then has the parsed instant set
			// on it.
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			return cal;
		}
		catch (ParseException pe) {
			m_log.error(pe);
			throw new RuntimeException("Unable to parse " + val, pe);
		}
	}

	@Override
	public Double parseDouble(String val, String sFormatName) {
		Double dOut = null;
		// With an empty or default name and no default number format, format is null and
		// Double.parseDouble is used, which throws NumberFormatException on bad input instead of
		// the wrapped RuntimeException; the other numeric parsers follow the same rule.
		DecimalFormat format = getDecimalFormat(sFormatName);
		if (format != null) {
			try {
				dOut = new Double(format.parse(val).doubleValue());
			}
			catch (ParseException pe) {
				m_log.error(pe);
				throw new RuntimeException("Unable to parse " + val, pe);
			}
			
		} else
			dOut = Double.parseDouble(val);
		return dOut;
	}

	@Override
	public Float parseFloat(String val, String sFormatName) {
		Float fOut = null;
		DecimalFormat format = getDecimalFormat(sFormatName);
		if (format != null) {
			try {
				fOut = new Float(format.parse(val).floatValue());
			}
			catch (ParseException pe) {
				m_log.error(pe);
				throw new RuntimeException("Unable to parse " + val, pe);
			}
			
		} else
			fOut = Float.parseFloat(val);
		return fOut;
	}

	@Override
	public Integer parseInt(String val, String sFormatName) {
		Integer iOut = null;
		DecimalFormat format = getDecimalFormat(sFormatName);
		if (format != null) {
			try {
				// intValue drops any fraction: with a pattern such as #,##0.## the text 3.7 parses
				// to 3.7 and becomes 3, and values beyond int range are narrowed, not rejected.
				iOut = new Integer(format.parse(val).intValue());
			}
			catch (ParseException pe) {
				m_log.error(pe);
				throw new RuntimeException("Unable to parse " + val, pe);
			}
			
		} else
			iOut = Integer.parseInt(val);
		return iOut;
	}

	@Override
	public Long parseLong(String val, String sFormatName) {
		Long lOut = null;
		DecimalFormat format = getDecimalFormat(sFormatName);
		if (format != null) {
			try {
				lOut = new Long(format.parse(val).longValue());
			}
			catch (ParseException pe) {
				m_log.error(pe);
				throw new RuntimeException("Unable to parse " + val, pe);
			}
			
		} else
			lOut = Long.parseLong(val);
		return lOut;
	}

	@Override
	public Short parseShort(String val, String sFormatName)  {
		Short sOut = null;
		DecimalFormat format = getDecimalFormat(sFormatName);
		if (format != null) {
			try {
				// shortValue narrows the same way, so a number outside short range comes back
				// altered rather than refused.
				sOut = new Short(format.parse(val).shortValue());
			}
			catch (ParseException pe) {
				m_log.error(pe);
				throw new RuntimeException("Unable to parse " + val, pe);
			}
			
		} else
			sOut = Short.parseShort(val);
		return sOut;
	}
	
	protected DateFormat getDateFormat(String sName) {
		DateFormat format = null;
		// Null or empty both select the default, as in getDecimalFormat.
		if (Utils.isEmptyString(sName) || (sName.equals(NAME_DEFAULT)))
			format = m_dateFormat;
		else {
			// A name that is neither empty nor default must have been configured; otherwise the
			// lookup throws RuntimeException instead of using the default.
			format = m_mapDateFormats.get(sName);
			if (format == null) {
				m_log.error("Unable to find format named " + sName);
				throw new RuntimeException("Unable to find format named " + sName);
			}
		}
		return format;
	}
	
	protected DecimalFormat getDecimalFormat(String sName) {
		DecimalFormat format = null;
		// Same selection rule as getDateFormat, except that the default here may be null.
		if (Utils.isEmptyString(sName) || sName.equals(NAME_DEFAULT))
			format = m_decFormat;
		else {
			format = m_mapDecimalFormats.get(sName);
			if (format == null) {
				m_log.error("Unable to find format named " + sName);
				throw new RuntimeException("Unable to find format named " + sName);
			}
		}
		return format;
	}
}
