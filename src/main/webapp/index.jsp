<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://cj.com/gweather" prefix="gw" %>
<gw:weather id="weather">${param.location}</gw:weather>
<html>
<body>
<% if (weather == null) { %>
<p>The weather feed could not be fetched.</p>
<% } else for (Object bean : weather) { pageContext.setAttribute("bean", bean); %>
<p>${bean.dayOfWeek} ${bean.conditionData} (icon ${bean.icon})<br>
Temperature: ${bean.tempF} F / ${bean.tempC} C, low / high: ${bean.low} / ${bean.high}<br>
${bean.humidityData} ${bean.windCondition}</p>
<% } %>
</body>
</html>
