/*
 * Builds DOM Load and Save parsers and serializers from one shared implementation, which is looked
 * up on first use. getParser returns a non-validating parser with external entity and DTD loading
 * turned off where supported. getDocument uses that parser to read a byte stream into a Document.
 * writeNode serializes a node, with an XML declaration, to a stream.
 */
package com.f3p.commons;

import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSParser;
import org.w3c.dom.ls.LSSerializer;

public class XercesUtils {
	private static final String FEATURE_EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
	private static final String FEATURE_EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";
	private static final String FEATURE_LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";

	/**
	 * Shared by every call once getImpl has filled it. The first lookup runs with no locking.
	 */
	private static DOMImplementationLS g_impl = null;

	private static void getImpl() throws Exception {
		// The registry property is set only when it is absent, so a value already chosen by the
		// JVM or the caller is kept.
		if (System.getProperty(DOMImplementationRegistry.PROPERTY) == null) 
			System.setProperty(DOMImplementationRegistry.PROPERTY, "org.apache.xerces.dom.DOMXSImplementationSourceImpl");

		DOMImplementationRegistry registry = DOMImplementationRegistry.newInstance();
		// The cast assumes the implementation returned for the "LS" feature implements
		// DOMImplementationLS.
		g_impl = (DOMImplementationLS) registry.getDOMImplementation("LS");
	}
	public static LSParser getParser()
	throws Exception {
		if (g_impl == null) getImpl();

		// Synchronous mode makes parse return the finished Document. The null schema type leaves
		// the schema language unset.
		LSParser parser = g_impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
		DOMConfiguration config = parser.getDomConfig();

		config.setParameter("validate", false);

		// keep the parser from resolving external entities and DTDs
		if (config.canSetParameter(FEATURE_EXTERNAL_GENERAL_ENTITIES, false))
			config.setParameter(FEATURE_EXTERNAL_GENERAL_ENTITIES, false);
		// Checking canSetParameter first avoids the DOMException that setParameter raises for an
		// unsupported feature.
		if (config.canSetParameter(FEATURE_EXTERNAL_PARAMETER_ENTITIES, false))
			config.setParameter(FEATURE_EXTERNAL_PARAMETER_ENTITIES, false);
		if (config.canSetParameter(FEATURE_LOAD_EXTERNAL_DTD, false))
			config.setParameter(FEATURE_LOAD_EXTERNAL_DTD, false);

		return parser;
	}

	public static Document getDocument(InputStream is) 
	throws Exception {
		LSParser parser = XercesUtils.getParser();

		// g_impl is already set here, because getParser looked it up on first use.
		LSInput input = g_impl.createLSInput(); 
		input.setByteStream(is);

		return parser.parse(input);
	}
	
	public static void writeNode(Node node, OutputStream os) 
	throws Exception {
		if (g_impl == null) getImpl();
		LSSerializer domWriter = g_impl.createLSSerializer();
		DOMConfiguration config = domWriter.getDomConfig();
		config.setParameter("xml-declaration", true);
		
		LSOutput dOut = g_impl.createLSOutput();
		dOut.setByteStream(os);
		
		domWriter.write(node, dOut);
		// Flushing pushes buffered bytes on to their target. The stream itself is left open for
		// the caller.
		os.flush();
	}
}
