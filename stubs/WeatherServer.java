// Stand-in for the retired XML weather feed that GoogleWeatherTag fetches; not the real service.
// It answers GET /ig/api?weather=LOCATION in the feed's shape from the small table of cities below.
// Start: java stubs/WeatherServer.java [port] (default 8089); the JVM that runs the tag reaches it
// as its HTTP proxy: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8089.
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

public class WeatherServer {
	// city, condition, temp_c, humidity, wind, then condition, low and high (°C) for each next day
	static final String[][] CITIES = {
		{ "Taipei", "Mostly Cloudy", "24", "78%", "E at 11 mph", "Rain", "21", "25", "Chance of Rain", "20", "26", "Partly Cloudy", "19", "27" },
		{ "London", "Overcast", "9", "87%", "SW at 14 mph", "Rain", "6", "10", "Cloudy", "5", "9", "Sunny", "3", "8" },
		{ "Tokyo", "Clear", "12", "55%", "N at 6 mph", "Sunny", "7", "14", "Partly Cloudy", "8", "15", "Cloudy", "9", "13" },
		{ "New York", "Light Snow", "-2", "70%", "NW at 17 mph", "Snow", "-5", "0", "Cloudy", "-3", "2", "Sunny", "-4", "3" },
	};

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ig/api", exchange -> {
			String location = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&"))
				if (pair.startsWith("weather="))
					location = URLDecoder.decode(pair.substring(8), "UTF-8");
			byte[] body = reply(location).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("weather feed stand-in on port " + port);
	}

	static String reply(String location) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>");
		String[] city = null;
		for (String[] row : CITIES)
			if (row[0].equalsIgnoreCase(location.trim()))
				city = row;
		// Only the four listed cities get weather here; the real feed answered for most place
		// names.
		if (city == null)
			return xml.append("<problem_cause data=\"\"/></weather></xml_api_reply>").toString();

		LocalDate today = LocalDate.now();
		xml.append("<forecast_information>").append(item("city", city[0]))
				.append(item("forecast_date", today.toString())).append("</forecast_information>");
		long tempF = Math.round(Integer.parseInt(city[2]) * 9 / 5.0 + 32);
		xml.append("<current_conditions>").append(item("condition", city[1])).append(item("temp_f", "" + tempF))
				.append(item("temp_c", city[2])).append(item("humidity", "Humidity: " + city[3]))
				.append(item("icon", icon(city[1]))).append(item("wind_condition", "Wind: " + city[4]))
				.append("</current_conditions>");
		for (int i = 5, day = 1; i + 2 < city.length; i += 3, day++) {
			String name = today.plusDays(day).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
			xml.append("<forecast_conditions>").append(item("day_of_week", name)).append(item("low", city[i + 1]))
					.append(item("high", city[i + 2])).append(item("icon", icon(city[i])))
					.append(item("condition", city[i])).append("</forecast_conditions>");
		}
		return xml.append("</weather></xml_api_reply>").toString();
	}

	static String item(String name, String data) {
		return "<" + name + " data=\"" + data + "\"/>";
	}

	static String icon(String condition) {
		return "/ig/images/weather/" + condition.toLowerCase().replace(' ', '_') + ".gif";
	}
}
