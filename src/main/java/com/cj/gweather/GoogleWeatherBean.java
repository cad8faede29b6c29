/*
 * Holds one weather entry as plain strings, such as the current conditions or one forecast day,
 * filled field by field while XML nodes are walked and then read by the page through getters.
 */
package com.cj.gweather;

public class GoogleWeatherBean {
	/**
	 * Every field starts null and stays so unless its setter is called, and no setter validates,
	 * converts or trims its input, so tempF and tempC are independent raw strings.
	 */
	private String dayOfWeek;
	private String high;
	private String low;	
	private String icon;
	private String conditionData;
	private String windCondition;
	private String tempF;
	private String tempC;
	private String humidityData;
	
	public GoogleWeatherBean() {
	}
	
	public void setIcon(String newIcon) {
		icon = newIcon;
	}
	
	public String getIcon() {
		return icon;
	}

	public void setConditionData(String newCondition) {
		conditionData = newCondition;
	}
	
	public String getConditionData() {
		return conditionData;
	}
	
	public void setHumidityData(String newData) {
		humidityData = newData;
	}	
		
	public String getHumidityData() {
		return humidityData;
	}
	
	public void setWindCondition(String newValue) {
		windCondition = newValue;
	}	
		
	public String getWindCondition() {
		return windCondition;
	}	

	public void setDayOfWeek(String newValue) {
		dayOfWeek = newValue;
	}	
		
	public String getDayOfWeek() {
		return dayOfWeek;
	}	
	
	public void setTempF(String newValue) {
		tempF = newValue;
	}	
	
	public String getTempF() {
		return tempF;
	}	
	
	public void setTempC(String newValue) {
		tempC = newValue;
	}	
	
	public String getTempC() {
		return tempC;
	}
	
	public void setLow(String newValue) {
		low = newValue;
	}	
	
	public String getLow() {
		return low;
	}	
	
	public void setHigh(String newValue) {
		high = newValue;
	}	
	
	public String getHigh() {
		return high;
	}
}
