/*
 * Tells the JSP translator to declare a scripting variable named by the id attribute, typed
 * java.util.ArrayList and available after the end tag.
 */
package com.cj.gweather;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class objVariable extends TagExtraInfo {

	public VariableInfo[] getVariableInfo(TagData tagData) {
		String id = tagData.getAttributeString("id");

		// 如果id沒有給的話，這裡會回傳null
		if (id == null) {
			return null;
		}

		VariableInfo var = new VariableInfo(id, "java.util.ArrayList", true,
				VariableInfo.AT_END);

		return new VariableInfo[] { var };
	}

}
