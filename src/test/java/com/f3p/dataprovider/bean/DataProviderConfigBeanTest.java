/*
 * Uses DataProviderConfigBean with a base URL, config names given as one comma-joined entry, a
 * reload, and a DataSource registered under the name the configuration uses. It then reads rows
 * from the "cities" and "person" providers. A bare name with no base URL must make reloadConfig
 * throw DataBindingException.
 */
package com.f3p.dataprovider.bean;

import static org.junit.Assert.*;

import com.f3p.dataprovider.DataProvider;
import com.f3p.dataprovider.impl.JDBCDataProviderTest;
import com.f3p.dataprovider.impl.MapParamProvider;

import java.util.Arrays;
import java.util.Collections;

import javax.xml.bind.DataBindingException;

import org.junit.Test;

public class DataProviderConfigBeanTest
{
	@Test
	public void loadsCommaJoinedUrlsAndServesProviders() throws Exception
	{
		DataProviderConfigBean bean = new DataProviderConfigBean();
		assertNull(bean.getBaseURL());
		bean.setBaseURL(getClass().getResource("/jdbc.xml").toExternalForm());
		// The single entry is split at the comma, and each name is resolved against the base URL,
		// here jdbc.xml's own location.
		bean.setConfigUrls(Collections.singletonList("jdbc.xml,cities.xml"));
		assertEquals(Arrays.asList("jdbc.xml", "cities.xml"), bean.getConfigUrls());
		bean.reloadConfig();
		// The DataSource is registered after reloadConfig and is still used by both providers
		// below.
		bean.setConnectionObject("h2", JDBCDataProviderTest.createDataSource());
		assertEquals("person", bean.getDataProviderConnection("person").getName());
		DataProvider dp = bean.getDataProvider("cities", null);
		assertTrue(dp.next());
		assertEquals("Milan", dp.getString("CITY"));
		dp.release();
		MapParamProvider pp = new MapParamProvider();
		pp.setParam("minId", 3);
		// minId 3 leaves only the third person, Cid.
		dp = bean.getDataProvider("person", pp);
		assertTrue(dp.next());
		assertEquals("Cid", dp.getString("NAME"));
		assertFalse(dp.next());
		dp.release();
	}

	@Test(expected = DataBindingException.class)
	public void refusesMalformedConfigUrl() throws Exception
	{
		DataProviderConfigBean bean = new DataProviderConfigBean();
		bean.setConfigUrls(Collections.singletonList("nowhere.xml"));
		bean.reloadConfig();
	}
}
