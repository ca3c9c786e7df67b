package com.f3p.dataprovider.impl;

import com.f3p.dataprovider.FieldFormatter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SimpleFieldFormatter implements FieldFormatter {

	/**
	 * Formatta un oggetto secondo il formato passato.
	 * Date e Calendar sono formattati con SimpleDateFormat, i numeri con DecimalFormat.
	 * Per le String il formato e' l'intero messaggio di MessageFormat, con il valore come parametro {0}.
	 * Per gli altri oggetti si usa toString().
	 * @param oVal l'oggetto da formattare
	 * @param sFormat il formato
	 * @return il valore formattato
	 */
	@Override
	public String getFormatted(Object oVal, String sFormat) {
		
		if (oVal instanceof Date) {
			return formatDate((Date)oVal, sFormat);
		} else if (oVal instanceof Calendar) {
			Date date = ((Calendar)oVal).getTime();
			return formatDate(date, sFormat);
		} else if (oVal instanceof Number) {
			return formatNumber((Number)oVal, sFormat);
		}
		else if (oVal instanceof String)
			return formatString((String) oVal, sFormat);

		// A null value gives null.
		return oVal != null ? oVal.toString() : null;
	}

	private String formatString(String s, String sFormat) {
		// Example: format "Code: {0}" with "A1" gives "Code: A1".
		return MessageFormat.format(sFormat, s);
	}

	private String formatDate(Date date, String sFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		return sdf.format(date);
	}
	
	private String formatNumber(Number n, String sFormat) {
		DecimalFormat df = new DecimalFormat(sFormat);
		
		// BigDecimal and BigInteger keep all their digits, Double and Float go through double; all
		// other numbers are cut down to long.
		if (n instanceof BigDecimal || n instanceof BigInteger) {
			return df.format(n);
		} else if (n instanceof Double || n instanceof Float) {
			return df.format(n.doubleValue());
		} else {
			return df.format(n.longValue());
		}
	}
}
