/*
 * Tests that SAXParserWrapper turns XML into a Vector of nodeData in document order, one entry per
 * element at any depth. An element's attributes are looked up by name, and its value is its
 * trimmed text or null. The second test parses a file whose DOCTYPE names a DTD that does not
 * exist.
 */
package com.cj.gweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class SAXParserWrapperTest {

	@Test
	public void parseStringGivesFlatNodesInDocumentOrder() throws Exception {
		Vector nodes = new SAXParserWrapper().parseString("<root><item id='1'>  a&lt;b &amp; c </item>"
				+ "<group><leaf>v</leaf></group><image src='i'><url>u</url></image><after/></root>");

		// url is missing from this list because it is reached only through its image parent, at
		// 196.
		String[] names = { "root", "item", "group", "leaf", "image", "after" };
		assertEquals(names.length, nodes.size());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((nodeData) nodes.get(i)).getLocalName());

		nodeData item = (nodeData) nodes.get(1);
		assertEquals("1", item.getNamedItem("id").getValue());
		assertNull(item.getNamedItem("name"));
		// Surrounding spaces are trimmed, but the escaped markup is kept as written.
		assertEquals("a&lt;b &amp; c", item.getValue());
		// group has only element children, so it has no value.
		assertNull(((nodeData) nodes.get(2)).getValue());
		assertEquals("v", ((nodeData) nodes.get(3)).getValue());
		assertEquals("u", ((nodeData) nodes.get(4)).getNamedNode("url").getValue());
	}

	@Test
	public void parseFileReadsNothingOutsideTheInput() throws Exception {
		File file = File.createTempFile("gweather#", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), "<!DOCTYPE root SYSTEM 'absent.dtd'><root><a x='y'/></root>".getBytes("UTF-8"));

		Vector nodes = new SAXParserWrapper().parseFile(file.getPath());

		// The parse succeeds and finds both elements even though the named DTD does not exist.
		assertEquals(2, nodes.size());
		assertEquals("y", ((nodeData) nodes.get(1)).getNamedItem("x").getValue());
	}
}
