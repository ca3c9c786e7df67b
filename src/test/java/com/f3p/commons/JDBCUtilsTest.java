/*
 * Binds one value of each handled Java type to an H2 in-memory query with
 * JDBCUtils.setStatementParam and reads each back. It then checks that closeResults closes both
 * the result set and the statement.
 */
package com.f3p.commons;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

import org.junit.Test;

public class JDBCUtilsTest
{
	@Test
	public void setsParamsByTypeAndCloses() throws Exception
	{
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:jdbcutils");
		// Each placeholder is selected straight back, so column n returns the value bound at n.
		// The CAST makes column 2 a TIMESTAMP for the Calendar bind.
		PreparedStatement stmt = conn.prepareStatement("SELECT ?, CAST(? AS TIMESTAMP), ?, ?, ?, ?, ?, ?");
		Calendar cal = DateUtils.getCalendar(2024, Calendar.JANUARY, 31, 10, 20, 30);
		// The trailing null checks that a null value is bound as SQL NULL.
		Object[] values = {"x", cal, 1, 2L, (short)3, 4.5, new BigDecimal("6.75"), null};
		for (int i = 0; i < values.length; i++)
		{
			JDBCUtils.setStatementParam(stmt, i + 1, values[i]);
		}
		ResultSet rs = stmt.executeQuery();
		rs.next();
		assertEquals("x", rs.getString(1));
		assertEquals(DateUtils.toTimestamp(cal), rs.getTimestamp(2));
		assertEquals(1, rs.getInt(3));
		assertEquals(2L, rs.getLong(4));
		assertEquals(3, rs.getShort(5));
		assertEquals(4.5, rs.getDouble(6), 0);
		assertEquals(new BigDecimal("6.75"), rs.getBigDecimal(7));
		assertNull(rs.getObject(8));
		JDBCUtils.closeResults(stmt, rs);
		assertTrue(stmt.isClosed());
		assertTrue(rs.isClosed());
		conn.close();
	}
}
