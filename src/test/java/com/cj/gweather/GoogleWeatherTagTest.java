/*
 * Tests for GoogleWeatherTag that run it against a loopback HTTP server set as the JVM's HTTP
 * proxy. The server stores the decoded location in the static field asked, which the tests then
 * check. It answers "Nowhere" with a problem_cause element and every other location with one fixed
 * reply. The run helper calls the tag in the order a container would, and its result is what the
 * tests check: the bean list, which location wins, state cleared between reuses, the error when no
 * location is given, and objVariable's variable declaration.
 */
package com.cj.gweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.VariableInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockPageContext;

import com.sun.net.httpserver.HttpServer;

public class GoogleWeatherTagTest {
	private static HttpServer feed;
	private static String asked;

	/** Answers as the feed did, reached as the HTTP proxy for the tag's fixed URL. */
	@BeforeClass
	public static void startFeed() throws Exception {
		// Port 0 lets the system pick a free port, which startFeed then reads back for the proxy
		// setting; a backlog of 0 uses the system default.
		feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		feed.createContext("/ig/api", exchange -> {
			// Strips the leading "weather=" and decodes it, so an encoded "New+York" or
			// "New%20York" is recorded as "New York".
			asked = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("weather=".length()), "UTF-8");
			// forecast_information carries a high of 99 so that the test at 113 can show it is not
			// copied onto the current-conditions bean.
			String weather = asked.equals("Nowhere") ? "<problem_cause data=''/>"
					: "<forecast_information><city data='x'/><high data='99'/></forecast_information>"
					+ "<current_conditions><condition data='Clear'/><temp_f data='77'/><temp_c data='25'/>"
					+ "<humidity data='Humidity: 60%'/><icon data='/sunny.gif'/><wind_condition data='Wind: N'/>"
					+ "</current_conditions><forecast_conditions><day_of_week data='Mon'/><low data='20'/>"
					+ "<high data='28'/><icon data='/rain.gif'/><condition data='Rain'/></forecast_conditions>";
			byte[] body = ("<xml_api_reply><weather>" + weather + "</weather></xml_api_reply>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		feed.start();
		System.setProperty("http.proxyHost", "localhost");
		// These properties apply to the whole JVM, so every test in this class goes through the
		// feed until stopFeed clears them.
		System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
	}

	@AfterClass
	public static void stopFeed() {
		feed.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Drives the tag as a JSP container does and returns what it left under the id. */
	private static Object run(GoogleWeatherTag tag, String location, String body) throws JspException {
		// Each run gets a new page context, so the only attribute it can hold is what this call
		// leaves under "weather".
		MockPageContext page = new MockPageContext();
		tag.setPageContext(page);
		tag.setId("weather");
		if (location != null)
			tag.setLocation(location);
		tag.doStartTag();
		// With no body, doAfterBody is skipped, as a container does for an empty tag, so the
		// location can come only from setLocation.
		if (body != null) {
			tag.setBodyContent(new MockBodyContent(body, new StringWriter()));
			tag.doAfterBody();
		}
		tag.doEndTag();
		return page.getAttribute("weather");
	}

	@Test
	public void bodyLocationGivesCurrentThenForecastBeans() throws Exception {
		// The body has a leading space and a trailing newline, and asked comes back as "New York",
		// so the tag trims the body before using it.
		ArrayList list = (ArrayList) run(new GoogleWeatherTag(), null, " New York\n");

		assertEquals("New York", asked);
		// One bean comes first for current_conditions, then one for each forecast_conditions
		// element, which makes two here.
		assertEquals(2, list.size());
		GoogleWeatherBean now = (GoogleWeatherBean) list.get(0);
		assertEquals("Clear", now.getConditionData());
		assertEquals("77", now.getTempF());
		assertEquals("25", now.getTempC());
		assertEquals("Humidity: 60%", now.getHumidityData());
		assertEquals("/sunny.gif", now.getIcon());
		assertEquals("Wind: N", now.getWindCondition());
		assertNull(now.getHigh());
		GoogleWeatherBean day = (GoogleWeatherBean) list.get(1);
		assertEquals("Mon", day.getDayOfWeek());
		assertEquals("20", day.getLow());
		assertEquals("28", day.getHigh());
		assertEquals("/rain.gif", day.getIcon());
		assertEquals("Rain", day.getConditionData());
	}

	@Test
	public void locationRulesAndReuse() throws Exception {
		GoogleWeatherTag tag = new GoogleWeatherTag();
		// The location attribute wins over the body text.
		run(tag, "London", "Taipei");
		assertEquals("London", asked);
		// doEndTag resets the id, so the same instance can be reused.
		assertNull(tag.getId());

		// The location from the previous run is gone too, so this run falls back on the body.
		run(tag, null, "Taipei");
		assertEquals("Taipei", asked);

		try {
			run(tag, null, null);
			fail();
		} catch (JspException e) {
			assertEquals("Weather: could not get location", e.getMessage());
		}
	}

	@Test
	public void problemCauseGivesEmptyListAndUnreachableFeedNone() throws Exception {
		// problem_cause gives an empty list, not null.
		assertEquals(0, ((ArrayList) run(new GoogleWeatherTag(), "Nowhere", null)).size());

		// Binding and then closing a socket gives a port that nothing listens on, so the tag's
		// connection through the proxy is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			// When the feed can't be reached, the tag sets nothing under the id and throws
			// nothing.
			assertNull(run(new GoogleWeatherTag(), "London", null));
		} finally {
			// Restored in finally so that later tests still reach the feed even if the assertion
			// fails.
			System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
		}
	}

	@Test
	public void objVariableDeclaresIdAsListAtEnd() {
		Hashtable attrs = new Hashtable();
		// With no id attribute there is nothing to declare, so the result is null, not an empty
		// array.
		assertNull(new objVariable().getVariableInfo(new TagData(attrs)));

		attrs.put("id", "weather");
		VariableInfo info = new objVariable().getVariableInfo(new TagData(attrs))[0];
		assertEquals("weather", info.getVarName());
		assertEquals("java.util.ArrayList", info.getClassName());
		// AT_END makes the variable visible to the page only after the end tag.
		assertEquals(VariableInfo.AT_END, info.getScope());
	}
}
