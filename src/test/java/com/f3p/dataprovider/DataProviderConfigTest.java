/*
 * Loads DataProviderConfig from a file, a URL and inline XML, and checks connections,
 * case-insensitive flags, registered connection objects and load errors. A failed load throws
 * DataProviderException with the message "loadConfig fallita", and the specific reason is in its
 * cause. causeOfLoading returns that reason.
 */
package com.f3p.dataprovider;

import static org.junit.Assert.*;

import com.f3p.dataprovider.impl.JDBCDataProviderConnection;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class DataProviderConfigTest
{
	private static InputStream xml(String sXml)
	{
		return new ByteArrayInputStream(sXml.getBytes());
	}

	private static String causeOfLoading(DataProviderConfig config, String sXml)
	{
		try
		{
			// fail() throws AssertionError, which the catch below does not take, so a load that
			// succeeds fails the test. The return only satisfies the compiler.
			config.loadConfig(xml(sXml));
			fail();
			return null;
		}
		catch (DataProviderException e)
		{
			assertEquals("loadConfig fallita", e.getMessage());
			return e.getCause().getMessage();
		}
	}

	@Test
	public void loadsConnectionsAndFlags() throws Exception
	{
		URL url = getClass().getResource("/jdbc.xml");
		DataProviderConfig config = new DataProviderConfig(new File(url.toURI()));
		// Flag names match ignoring case: set as Com.F3P.Sample, found as COM.f3p.sample, cleared
		// as com.f3p.SAMPLE.
		config.loadConfig(xml("<config><Flag name='Com.F3P.Sample'/></config>"));
		assertTrue(config.getConnection("person") instanceof JDBCDataProviderConnection);
		assertEquals("dept", config.getConnection("dept").getName());
		assertNull(config.getConnection("missing"));
		assertTrue(config.hasFlag("COM.f3p.sample"));
		config.setFlag("com.f3p.SAMPLE", false);
		assertFalse(config.hasFlag("com.f3p.sample"));
		// reset drops the loaded connections, and loading the URL again brings them back.
		config.reset();
		assertNull(config.getConnection("person"));
		config.loadConfig(url);
		assertNotNull(config.getConnection("person"));
	}

	@Test
	public void registersOneConnectionObjectPerName() throws Exception
	{
		DataProviderConfig config = new DataProviderConfig(xml("<config/>"));
		Object oFirst = new Object();
		config.registerConnectionObject("db", oFirst);
		try
		{
			// A second object under a name already taken is refused and the first stays.
			// Registering null afterwards clears the name.
			config.registerConnectionObject("db", new Object());
			fail();
		}
		catch (DataProviderException e)
		{
			assertSame(oFirst, config.getConnectionObject("db"));
		}
		config.registerConnectionObject("db", null);
		assertNull(config.getConnectionObject("db"));
	}

	@Test
	public void refusesRepeatedNamesWithoutOverrideAndIncompleteElements() throws Exception
	{
		DataProviderConfig config = new DataProviderConfig(getClass().getResource("/jdbc.xml"));
		DataProviderConnection dept = config.getConnection("dept");
		// A repeated name with override other than yes fails. override='YES' is accepted in any
		// case, and getConnection then still returns the same object as before.
		assertEquals("Esiste gia' una DataProviderConnection con nome <dept>",
				causeOfLoading(config, "<config><dataprovider name='dept' override='no'/></config>"));
		config.loadConfig(xml("<config><dataprovider name='dept' override='YES'/></config>"));
		assertSame(dept, config.getConnection("dept"));
		assertEquals("Flag senza nome specificato", causeOfLoading(config, "<config><flag/></config>"));
		// A param without pos is rejected with its name in the message, and the dataprovider that
		// held it is not registered.
		assertEquals("Tag Param non valido, POS non specificato: id", causeOfLoading(config,
				"<config><dataprovider name='x' impl='com.f3p.dataprovider.impl.JDBCDataProviderConnection'>"
				+ "<params><param name='id'/></params></dataprovider></config>"));
		assertNull(config.getConnection("x"));
	}
}
