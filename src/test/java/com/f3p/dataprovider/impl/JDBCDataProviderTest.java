/*
 * Tests JDBCDataProvider end to end against a fresh H2 in-memory database per test, through the
 * "person" and "dept" connections in jdbc.xml, with the DataSource registered as "h2". It covers
 * typed reads, the optional query clause, relations, conditional formatting, chained param
 * providers, rows as maps and connection handling. Connection handling is checked by counting H2
 * sessions before and after.
 */
package com.f3p.dataprovider.impl;

import static org.junit.Assert.*;

import com.f3p.commons.FileStreamUtils;
import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.DataProviderConfig;
import com.f3p.dataprovider.DataProviderConnection;
import com.f3p.dataprovider.DataProviderConst;
import com.f3p.dataprovider.DataProviderException;
import com.f3p.dataprovider.DataProviderUtil;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

public class JDBCDataProviderTest
{
	/**
	 * Incremented for each database, so every test gets a database with its own name.
	 * DB_CLOSE_DELAY=-1 keeps it alive after the setup connection closes.
	 */
	private static int s_iDb = 0;
	private DataSource m_ds;
	private DataProviderConfig m_config;

	/**
	 * A new in-memory H2 database with the tables PERSON and DEPT
	 */
	public static DataSource createDataSource() throws Exception
	{
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:mem:people" + (s_iDb++) + ";DB_CLOSE_DELAY=-1");
		Connection conn = ds.getConnection();
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE DEPT(ID INT, TITLE VARCHAR(20))");
		st.execute("INSERT INTO DEPT VALUES (10, 'Sales'), (20, 'Labs')");
		st.execute("CREATE TABLE PERSON(ID INT, NAME VARCHAR(20), CITY VARCHAR(20), BORN DATE, SCORE DOUBLE, "
				+ "ACTIVE BOOLEAN, PHOTO BLOB, DEPT_ID INT)");
		// Row 3 is NULL everywhere but ID, NAME and CITY, for the null-read checks. Ann's PHOTO is
		// the two bytes 01 02.
		st.execute("INSERT INTO PERSON VALUES (1, 'Ann', 'Rome', DATE '1990-05-17', 7.5, TRUE, X'0102', 10), "
				+ "(2, 'Bob', 'Rome', DATE '1992-01-02', 6.25, FALSE, NULL, 20), "
				+ "(3, 'Cid', 'Milan', NULL, NULL, NULL, NULL, NULL)");
		conn.close();
		return ds;
	}

	@Before
	public void setUp() throws Exception
	{
		m_ds = createDataSource();
		m_config = new DataProviderConfig(getClass().getResource("/jdbc.xml"));
		m_config.registerConnectionObject("h2", m_ds);
	}

	/**
	 * The count includes the connection this method opens itself. Since that one is always
	 * present, comparing two calls shows only the connections a provider left open.
	 */
	private int sessions() throws Exception
	{
		Connection conn = m_ds.getConnection();
		ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		rs.next();
		int iCount = rs.getInt(1);
		conn.close();
		return iCount;
	}

	private DataProvider person(int iMinId) throws Exception
	{
		DataProviderConnection dpc = m_config.getConnection("person");
		dpc.setParam("minId", iMinId);
		return dpc.getData();
	}

	/**
	 * Drains the provider and then releases it, so its connection is handed back before the list
	 * is checked.
	 */
	private List<String> names(DataProvider dp) throws Exception
	{
		List<String> names = new ArrayList<String>();
		while (dp.next())
		{
			names.add(dp.getString("NAME"));
		}
		dp.release();
		return names;
	}

	@Test
	public void readsTypedRows() throws Exception
	{
		DataProvider dp = person(1);
		assertTrue(dp instanceof JDBCDataProvider);
		// H2 reports unquoted names in upper case, in table order.
		assertEquals(Arrays.asList("ID", "NAME", "CITY", "BORN", "SCORE", "ACTIVE", "PHOTO", "DEPT_ID"), dp.getColumnsName());
		assertTrue(dp.next());
		assertEquals(Integer.valueOf(1), dp.getInteger("ID"));
		assertEquals(Long.valueOf(1), dp.getLong("ID"));
		assertEquals(Short.valueOf((short)1), dp.getShort("ID"));
		assertEquals("Ann", dp.getString("NAME"));
		assertEquals(Double.valueOf(7.5), dp.getDouble("SCORE"));
		assertEquals(Float.valueOf(7.5f), dp.getFloat("SCORE"));
		assertEquals(Boolean.TRUE, dp.getBoolean("ACTIVE"));
		// The DATE column arrives as a Calendar at local midnight, and getObject wraps it the same
		// way.
		assertEquals(new GregorianCalendar(1990, Calendar.MAY, 17).getTime(), dp.getCalendar("BORN").getTime());
		assertEquals(dp.getCalendar("BORN"), dp.getObject("BORN"));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileStreamUtils.transferStream(dp.getInputStream("PHOTO"), bos);
		assertArrayEquals(new byte[] {1, 2}, bos.toByteArray());
		assertNull(dp.getString("MISSING"));
		assertTrue(dp.next());
		assertTrue(dp.next());
		assertNull(dp.getDouble("SCORE"));
		assertNull(dp.getCalendar("BORN"));
		// On the last row the provider is not yet exhausted. Only the next that finds no row marks
		// it.
		assertFalse(dp.isExhausted());
		assertFalse(dp.next());
		assertTrue(dp.isExhausted());
		dp.release();
	}

	@Test
	public void putsOptionalClauseOnlyWhenSet() throws Exception
	{
		// minId 2 leaves Bob and Cid. Setting nameLike adds the optional clause, so with minId 1
		// only Ann matches "A%".
		assertEquals(Arrays.asList("Bob", "Cid"), names(person(2)));
		DataProviderConnection dpc = m_config.getConnection("person");
		dpc.setParam("nameLike", "A%");
		dpc.setParam("minId", 1);
		assertEquals(Arrays.asList("Ann"), names(dpc.getData()));
	}

	@Test
	public void readsRelationFromCurrentRowElseParamProvider() throws Exception
	{
		DataProvider dp = person(1);
		dp.next();
		// With a null param provider, the relation's parameter comes from the current row: Ann's
		// DEPT_ID 10 gives Sales. "super.NAME" reads the parent row.
		DataProvider dept = dp.getRelation("dept", null);
		assertSame(dp, dept.getRelationSource());
		assertTrue(dept.next());
		assertEquals("Sales", dept.getString("TITLE"));
		assertEquals("Ann", dept.getString("super.NAME"));
		dept.release();
		assertNull(dp.getRelation("missing", null));
		dp.next();
		dp.next();
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("DEPT_ID", 20);
		// Cid's DEPT_ID is NULL, and the 20 passed in the MapParamProvider selects Labs.
		dept = dp.getRelation("dept", new MapParamProvider(values));
		assertTrue(dept.next());
		assertEquals("Labs", dept.getString("TITLE"));
		dept.release();
		dp.release();
	}

	@Test
	public void formatsByConditionOnOldValue() throws Exception
	{
		DataProvider dp = person(1);
		List<String> cities = new ArrayList<String>();
		while (dp.next())
		{
			cities.add(dp.getFormatted("CITY"));
		}
		// Formatting of CITY depends on the previous row's value. Bob's Rome repeats Ann's and
		// gives "same", while new values are wrapped in angle brackets.
		assertEquals(Arrays.asList("<Rome>", "same", "<Milan>"), cities);
		dp.release();
		dp = person(1);
		dp.next();
		assertEquals("17/05/1990", dp.getFormatted("BORN"));
		// The decimal separator follows the default locale, hence the replace.
		assertEquals("7.50", dp.getFormatted("SCORE").replace(',', '.'));
		assertEquals("1", dp.getFormatted("ID"));
		assertNull(dp.getFormatted("MISSING"));
		dp.release();
		assertNull(((AbstractDataProviderConnection)m_config.getConnection("person")).getFormatted("ID", null, null));
	}

	@Test
	public void takesParamsFromParamProviderChain() throws Exception
	{
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("bornFrom", new GregorianCalendar(1991, Calendar.JANUARY, 1).getTime());
		MapParamProvider parent = new MapParamProvider(values);
		// pp has no values of its own and falls back to parent. getAllValues(true) includes the
		// parent's bornFrom, so it counts 2; without the flag it counts only minId.
		MapParamProvider pp = new MapParamProvider(null, parent);
		pp.setParam("minId", 1);
		assertEquals(2, pp.getAllValues(true).size());
		assertEquals(1, pp.getAllValues().size());
		// minId 1 and bornFrom 1 Jan 1991 leave Bob, born 1992. Ann was born in 1990 and Cid has
		// no birth date.
		assertEquals(Arrays.asList("Bob"), names(DataProviderUtil.getData(m_config.getConnection("person"), pp)));
		pp.setAllValues(values, true);
		assertFalse(pp.containsKey("minId"));
	}

	@Test
	public void iteratesRowsAsMaps() throws Exception
	{
		int iBefore = sessions();
		DataProvider dp = person(1);
		dp.next();
		assertEquals("Rome", DataProviderUtil.getAsMap(dp).get("CITY"));
		final List<DataProvider> inits = new ArrayList<DataProvider>();
		DPIteratorListener listener = new DPIteratorListener()
		{
			public void onInitIterator(DataProvider dp)
			{
				inits.add(dp);
			}

			public Map<String, Object> onNext(Map<String, Object> nextLine)
			{
				nextLine.put("SEEN", Boolean.TRUE);
				return nextLine;
			}
		};
		List<Object> names = new ArrayList<Object>();
		// Iteration continues from the provider's current position, so Ann, already on the cursor,
		// is not returned. The listener's init runs once, and each row map it returns is the one
		// handed out. The equal session count shows the provider's connection was released once
		// the rows ran out.
		for (Map<String, Object> row : DataProviderUtil.getIterable(dp, listener))
		{
			assertEquals(Boolean.TRUE, row.get("SEEN"));
			names.add(row.get("NAME"));
		}
		assertEquals(Arrays.asList(dp), inits);
		assertEquals(Arrays.asList("Bob", "Cid"), names);
		assertEquals(iBefore, sessions());
	}

	@Test
	public void iteratorGivesNullPastTheEnd() throws Exception
	{
		// Past the last row, hasNext is false and next returns null rather than throwing.
		Iterator<Map<String, Object>> it = DataProviderUtil.getIterable(person(3)).iterator();
		assertEquals("Cid", it.next().get("NAME"));
		assertFalse(it.hasNext());
		assertNull(it.next());
	}

	@Test
	public void releaseClosesConnectionUnlessFlagged() throws Exception
	{
		int iBefore = sessions();
		DataProvider dp = person(1);
		assertEquals(iBefore + 1, sessions());
		dp.release();
		assertEquals(iBefore, sessions());
		// With the flag set, release closes the results but not the connection, so one more
		// session stays open.
		m_config.setFlag(DataProviderConst.FLAG_DONT_CLOSE_CONNECTION, true);
		person(1).release();
		assertEquals(iBefore + 1, sessions());
	}

	@Test
	public void failedQueryClosesItsConnection() throws Exception
	{
		int iBefore = sessions();
		DataProviderConnection dpc = m_config.getConnection("person");
		// A string for the numeric minId makes the query fail. The session count then shows its
		// connection was closed anyway.
		dpc.setParam("minId", "x");
		try
		{
			dpc.getData();
			fail();
		}
		catch (DataProviderException e)
		{
			assertEquals(iBefore, sessions());
		}
	}

	@Test
	public void refusesUnknownParamAndReadsOfReleasedProvider() throws Exception
	{
		try
		{
			m_config.getConnection("person").setParam("unknown", 1);
			fail();
		}
		catch (DataProviderException e)
		{
			assertEquals("[person] Parametro <unknown> inesistente", e.getMessage());
		}
		DataProvider dp = person(1);
		dp.release();
		try
		{
			dp.next();
			fail();
		}
		catch (DataProviderException e)
		{
			// Errors raised by a provider carry the connection name in braces; parameter errors on
			// the connection use square brackets.
			assertTrue(e.getMessage().startsWith("{person} "));
		}
	}
}
