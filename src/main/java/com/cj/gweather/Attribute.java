package com.cj.gweather;

/**
 * One attribute of an XML element, kept by nodeData as its name and value.
 */
public class Attribute {
	private String name;
	private String value;

	/**
	 * Stores both as given; neither name nor value is checked for null.
	 */
	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
