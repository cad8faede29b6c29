/*
 * Represents one parsed XML element: its namespace, local and qualified names, attributes copied
 * into an Attribute array, text value and child nodes. The constructor copies the SAX attributes
 * once, and the name lookups then scan the array or the child list in order and return the first
 * exact match or null.
 */
package com.cj.gweather;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * XML的欄位型態
 * 
 */
public class nodeData {
	/*
	 * <stadium name="Rogers Centre" id="1977"> ....[data ,,,... ]..... </>
	 * NameSpace = "" LocalName = stadium QualifiedName = stadium
	 * Attribs={name="Rogers Centre", id="1977"} SubNodes = {data ...}
	 */
	String nameSpace = null;
	String localName = null;
	String qualifiedName = null;
	String value = null;
	/**
	 * The empty default lets getNamedItem and getAttributes work on elements without attributes.
	 */
	Attribute[] attributes = new Attribute[0];
	Vector subNodes;

	public nodeData(String namespace, String localName, String qualifiedName, Attributes attrs) {
		nameSpace = namespace;
		this.localName = localName;
		this.qualifiedName = qualifiedName;
		if (attrs != null) {
			int attrsSize = attrs.getLength();
			if (attrsSize > 0) {
				attributes = new Attribute[attrsSize];
				for (int i = 0; i < attributes.length; i++) {
					String name = attrs.getLocalName(i); // Attr name
					// A name falls back from local name to qualified name to an empty string, so a
					// stored name is never null.
					if (name == null)
						name = attrs.getQName(i);
					else if (name.length() == 0)
						name = attrs.getQName(i);
					if (name == null)
						name = "";
					attributes[i] = new Attribute(name, attrs.getValue(i));
				}
			}
		}
		subNodes = new Vector();
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	public String getValue() {
		return value;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String getLocalName() {
		return localName;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public Attribute[] getAttributes() {
		return attributes;
	}

	/**
	 * 由attribute name取得attribute
	 * 
	 * @param name
	 *            attribute name
	 */
	public Attribute getNamedItem(String name) {
		for (int i = 0; i < attributes.length; i++) {
			Attribute attrData = attributes[i];
			// Matching is case-sensitive, and a null name throws NullPointerException.
			if (name.equals(attrData.getName())) {
				return attrData;
			}
		}
		return null;
	}

	/**
	 * 把subNode塞到這個node裡面
	 */
	public void addSubNode(nodeData subNode) {
		subNodes.addElement(subNode);
	}

	/**
	 * 由subNode的字串取得該sub node, 為stadiumNode.getElementByName("location").
	 * 
	 * @param name
	 *            SubNode element name注意要大小寫一致
	 */
	public nodeData getNamedNode(String name) {
		for (int i = 0; i < subNodes.size(); i++) {
			nodeData subNodeData = (nodeData) subNodes.elementAt(i);
			// Only direct children are searched, by local name and case-sensitively.
			if (name.equals(subNodeData.getLocalName())) {
				return subNodeData;
			}
		}
		return null;
	}
}
