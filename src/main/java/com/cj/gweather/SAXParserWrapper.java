package com.cj.gweather;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * Parses XML files or strings with SAX into a Vector of nodeData.
 *
 */
public class SAXParserWrapper extends DefaultHandler implements EntityResolver, ErrorHandler {
	/**
	 * 結果
	 */
	private Vector vector = new Vector();

	/**
	 * 當前的Node
	 */
	private nodeData currentNode = null;
	/**
	 * Text of the open element, restarted at each start tag.
	 */
	private String nodeText;

	private nodeData imageNode; 
	/**
	 * While true, elements inside an image element are kept as its sub-nodes and left out of the
	 * result; the image element itself is in the result.
	 */
	private boolean image = false;

	/**
	 * 取得local file或是遠端 xml data, 並轉成Vector
	 */
	public Vector parseFile(String filename) throws SAXException, IOException {
		// Results accumulate in one vector for the life of this object, so use one instance per
		// document.
		XMLReader reader = new org.apache.xerces.parsers.SAXParser();

		// Turn on validation
		reader.setFeature("http://xml.org/sax/features/validation", true);

		// Allow Java encoding names
		try {
			// Optional feature; a parser that lacks it is accepted by ignoring the exception.
			reader.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
		} catch (Exception e) {
			// Cannot set this property
		}

		try {
			// Do not warn about undeclared element definitions
			reader
					.setFeature(
							"http://apache.org/xml/features/validation/warn-on-undeclared-elemdef",
							false);
		} catch (Exception e) {
			// Cannot set this property
		}

		reader.setContentHandler(this);
		reader.setEntityResolver(this);
		reader.setErrorHandler(this);

		// Remote URLs are passed as they are; anything else is treated as a local path and turned
		// into a file URL.
		if (filename.startsWith("http://") || filename.startsWith("https://")) {
			reader.parse(filename);
		} else {
			reader.parse(new File(filename).toURI().toString());
		}
		return vector;
	}

	/**
	 * 取得xml字串資料, 並轉成Vector
	 */
	public Vector parseString(String xmlString) throws SAXException, IOException {
		XMLReader reader = new org.apache.xerces.parsers.SAXParser();

		try {
			// Do not warn about undeclared element definitions
			reader
					.setFeature(
							"http://apache.org/xml/features/validation/warn-on-undeclared-elemdef",
							false);
		} catch (Exception e) {
			// Cannot set this property
		}

		reader.setContentHandler(this);
		reader.setEntityResolver(this);
		reader.setErrorHandler(this);
		reader.parse(new InputSource(new StringReader(xmlString)));

		return vector;
	}

	/**
	 * Every external entity, a DTD included, is answered with an empty XML document, so nothing
	 * outside the input is read.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>"
				.getBytes()));
	}

	public void error(SAXParseException exception) throws SAXException {
		System.out.println(exception);
	}

	/**
	 * 當element開始時
	 */
	public void startElement(String namespaceURI, String sName, // simple
			// name
			String qName, // qualified name
			Attributes attrs) {
		currentNode = new nodeData(namespaceURI, sName, qName, attrs);
		if(!image)
			vector.addElement(currentNode);

		nodeText = new String("");
		if("image".equals(currentNode.getLocalName())) {
			image = true;
			imageNode = currentNode;
		}
	}

	/**
	 * 取得資料放到node裡面
	 */
	public void characters(char[] buf, int offset, int length) {
		if (currentNode != null && nodeText != null) {

			for (int i = offset; i < offset + length; i++) {
				// '&' and '<' are escaped again so the value can be written back out as markup,
				// e.g. "a<b" is stored as "a&lt;b".
				if (buf[i] == '&')
					nodeText += "&amp;";
				else if (buf[i] == '<')
					nodeText += "&lt;";
				else
					nodeText += buf[i];
			}
		}
	}

	/**
	 * 當node結束，設定node的值
	 */
	public void endElement(String namespaceURI, String localName, String qName) {
		// Only elements without child elements get a value, because a child's end tag sets
		// currentNode to null before the parent closes.
		if (currentNode != null && nodeText != null)
			currentNode.setValue(nodeText.trim());

		//when find /image, it's the end of image
		if(image && "image".equals(localName)) {
			image = false;
		} else if(image && currentNode != null) { 
			imageNode.addSubNode(currentNode);
		}

		currentNode = null;
	}

}
