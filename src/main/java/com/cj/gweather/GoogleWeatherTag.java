/*
 * A JSP body tag that fetches weather XML for a location and stores it as a list of
 * GoogleWeatherBean objects under the page-scope attribute named by id. doAfterBody captures the
 * body text, which serves as the location when no location attribute was set. doEndTag then parses
 * the feed through SAXParserWrapper, turns the flat node list into beans in createWeather and
 * clears its state.
 */
package com.cj.gweather;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class GoogleWeatherTag extends BodyTagSupport {

    /**
     * setPageContext below keeps the context in this field, and doEndTag reads this field.
     */
    private PageContext pageContext;
    private Tag parent;
	
	/**
	 * 存放取得天氣資料的變數
	 */
    private String id = null;

	/**
	 * 地區地點
	 */
    private String location;

	/**
	 * 取得body tag中的資料 (如得不到location的話就會取這個值)
	 */
	private String sBody = null;
	
	public GoogleWeatherTag() {
    }

    public void setId(String newId) {
        id = newId;
    }

    public String getId() {
        return id;
    }
    
    public void setLocation(String newLocation) {
        location = newLocation;
    }
    
    public String getLocation() {
        return location;
    }
       
	/**
     * 取得body tag中的資料
     * @return SKIP_BODY
     */
    public int doAfterBody() throws JspException {
		BodyContent body = getBodyContent();
		if(body != null) {
			sBody = body.getString();
			body.clearBody(); 
		}
				
		return SKIP_BODY;
    }

    /**
     * 當tag結束時
	 * @return javax.servlet.jsp.tagext.Tag.EVAL_PAGE
	 * @exception javax.servlet.jsp.JspException
     */
    public int doEndTag() throws JspException {
		if(sBody == null) {
			sBody = "";
		} else {
			sBody = sBody.trim();
		}
		
		// An explicit location attribute wins, and the trimmed body is only a fallback, e.g. a
		// body of " London " with no attribute gives location "London".
		if (location == null) {
			location = sBody;
		}
		
		if (location.length() == 0)
			throw new JspException("Weather: could not get location");

		ArrayList weather = getWeather(location);
		// The stored value is null when fetching or parsing threw, because getWeather returns null
		// on any exception.
		pageContext.setAttribute(id, weather, PageContext.PAGE_SCOPE);
		// Clearing after each use keeps values from carrying over when the container reuses this
		// instance.
		dropData();

		return Tag.EVAL_PAGE;
    }

    public void release() {
		dropData();
    }

    private void dropData() {
		id = null;
		location = null;
		sBody = null;
    }

    public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
    }

    public void setParent(Tag parent) {
		this.parent = parent;
    }

    public Tag getParent() {
		return this.parent;
    }
    
	/**
	 * 回傳天氣資料
	 */
	private ArrayList getWeather(String location) {
		String weatherGoogleUrl = "http://www.google.com/ig/api?weather=";
		Vector weatherXmlData;
		try{
			// UTF-8 URL encoding keeps spaces and non-ASCII names intact in the query, e.g. "New
			// York" becomes "New+York".
			String url = weatherGoogleUrl
					+ URLEncoder.encode(location, "UTF-8");

			SAXParserWrapper parser = new SAXParserWrapper();
			weatherXmlData = parser.parseFile(url);
		} catch (Exception e) {
			System.out.println(e.toString());
			return null;
		}
		
		return createWeather(weatherXmlData);
	}

	private ArrayList createWeather(Collection list) {
		ArrayList rtnOB = new ArrayList();
		GoogleWeatherBean gOB = null;
		
		// Nodes arrive as a flat list in document order, so each current_conditions or
		// forecast_conditions element opens a bean, and the field elements that follow fill it
		// until the next block.
		for (Iterator i = list.iterator(); i.hasNext();) {
		    nodeData node = (nodeData) i.next();
			String localName = node.getLocalName();
			if(localName == null)
				localName = node.getQualifiedName();
			else if(localName.length() == 0)
				localName = node.getQualifiedName();

			if(localName.equals("current_conditions") || localName.equals("forecast_conditions")) {
				// The previous block is finished once the next begins, so it is added here, and
				// field elements before any block are dropped because gOB is still null.
				if(gOB != null)
					rtnOB.add(gOB);
			
				gOB = new GoogleWeatherBean();	
			} else if(localName.equals("condition") ) {
				if(gOB != null)
					gOB.setConditionData(node.getNamedItem("data").getValue());
			} else if(localName.equals("temp_f") ) {
				if(gOB != null)
					gOB.setTempF(node.getNamedItem("data").getValue());
			} else if(localName.equals("temp_c") ) {
				if(gOB != null)
					gOB.setTempC(node.getNamedItem("data").getValue());
			} else if(localName.equals("humidity") ) {
				if(gOB != null)
					gOB.setHumidityData(node.getNamedItem("data").getValue());
			} else if(localName.equals("icon") ) {
				if(gOB != null)
					gOB.setIcon(node.getNamedItem("data").getValue());
			} else if(localName.equals("wind_condition") ) {
				if(gOB != null)
					gOB.setWindCondition(node.getNamedItem("data").getValue());
			} else if(localName.equals("day_of_week") ) {
				if(gOB != null)
					gOB.setDayOfWeek(node.getNamedItem("data").getValue());
			} else if(localName.equals("low") ) {
				if(gOB != null)
					gOB.setLow(node.getNamedItem("data").getValue());
			} else if(localName.equals("high") ) {
				if(gOB != null)
					gOB.setHigh(node.getNamedItem("data").getValue());
			}
		}
		// The last bean has no following block to add it, so it is added here, and an empty list
		// gives an empty ArrayList.
		if(gOB != null)
			rtnOB.add(gOB);
		return rtnOB;
	}
}
