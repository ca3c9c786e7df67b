/*
 * Helpers for JDBC calls. One closes a statement and its result set, logging any SQLException
 * instead of throwing it. The other binds a Java value to a prepared-statement parameter, picking
 * the setter from the value's runtime type.
 */
package com.f3p.commons;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility object for database operations
 */
public class JDBCUtils
{
	private static Log s_log = LogFactory.getLog(JDBCUtils.class);

	public static void closeResults(Statement stmt, ResultSet rs)
	{
		// Both closes share one try, so if stmt.close() throws, rs.close() is skipped and only the
		// error is logged.
		try
		{
			if( stmt != null )
				stmt.close();
			if( rs != null )
				rs.close();
		} 
		catch (SQLException e)
		{
			s_log.error(e);
		}	
	}
	/**
	 * The objects must be set in a java.sql.PreparedStatement ready to execute.
	 * <table>
	 *   <tr><td>Object</td><td>sets the statement parameter as</td></tr>
	 *	 <tr><td>null</td><td>obValue</td></tr>
	 *   <tr><td>String</td><td>String</td></tr> 
	 *	 <tr><td>Calendar</td><td>java.sql.Timestamp</td></tr>
	 *	 <tr><td>Timestamp</td><td>java.sql.Timestamp</td></tr>
	 *	 <tr><td>Integer</td><td>int</td></tr>
	 *	 <tr><td>Long</td><td>long</td></tr>
	 *	 <tr><td>Short</td><td>short</td></tr>
	 *	 <tr><td>Double</td><td>double</td></tr>
	 *	 <tr><td>BigDecimal</td><td>BigDecimal</td></tr>
	 *	 <tr><td>default</td><td>Object</td></tr>
	 *	 </table>
	 * @param stmt
	 * @param idx
	 * @param obValue
	 * @throws SQLException
	 */
	public static void setStatementParam(PreparedStatement stmt, int idx,
			Object obValue) throws SQLException
	{
		// A null value goes to setObject with no SQL type given. Boxed numbers are unboxed into
		// the matching primitive setter. Any type not listed, such as Float, Boolean or
		// java.util.Date, falls through to setObject.
		if( obValue == null )
			stmt.setObject(idx, obValue);
		else if( obValue instanceof String )
			stmt.setString(idx, (String) obValue);
		else if( obValue instanceof Calendar )
		{
			// Only the instant in milliseconds is kept, because the Calendar's own time zone is
			// not passed on to setTimestamp.
			Calendar cal = (Calendar)obValue;
			Timestamp ts = new Timestamp(cal.getTimeInMillis());
			stmt.setTimestamp(idx, ts);
		}
		else if( obValue instanceof Timestamp )
			stmt.setTimestamp(idx, (Timestamp)obValue);
		else if( obValue instanceof Integer )
			stmt.setInt(idx, (Integer)obValue);
		else if( obValue instanceof Long )
			stmt.setLong(idx, (Long)obValue);
		else if( obValue instanceof Short )
			stmt.setShort(idx, (Short)obValue);
		else if( obValue instanceof Double )
			stmt.setDouble(idx, (Double)obValue);
		else if( obValue instanceof BigDecimal )
			stmt.setBigDecimal(idx, (BigDecimal)obValue);
		else
			stmt.setObject(idx, obValue);
	}
}
