/*
 * Parses a small XML string into a DOM and writes it back with XercesUtils, then round-trips a
 * list of strings through XmlEncoder.
 */
package com.f3p.commons;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;

public class XmlTest
{
	@Test
	public void parsesAndWritesDocuments() throws Exception
	{
		Document doc = XercesUtils.getDocument(new ByteArrayInputStream("<a><b x='1'>t</b></a>".getBytes()));
		assertEquals("1", doc.getDocumentElement().getElementsByTagName("b").item(0).getAttributes().getNamedItem("x").getNodeValue());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		XercesUtils.writeNode(doc, os);
		String sXml = os.toString("UTF-8");
		// The written text starts with an XML declaration and keeps the markup, with the attribute
		// now in double quotes.
		assertTrue(sXml.startsWith("<?xml"));
		assertTrue(sXml.contains("<a><b x=\"1\">t</b></a>"));
	}

	@Test
	public void encodesBeansAsXml() throws Exception
	{
		XmlEncoder<List<String>> encoder = new XmlEncoder<List<String>>();
		String sXml = encoder.encode(new ArrayList<String>(Arrays.asList("à", "b")));
		// The accented element checks that non-ASCII text survives both encode and decode.
		assertTrue(sXml.contains("<string>à</string>"));
		assertEquals(Arrays.asList("à", "b"), encoder.decode(sXml));
	}
}
