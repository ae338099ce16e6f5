// Stand-in for the outside weather server, which can't be had here. It reads its cities and their
// weather from a data file (cities.txt beside it describes the format) and answers HTTP GETs with
// JSON, all computed from that file:
//   /search?q=NAME&page=N   cities whose name or Chinese name holds NAME (any case), 10 a page,
//                           pages from 1: {"page":N,"pages":P,"cities":[CITY,...]}
//   /nearest?lat=L&lon=L    the city nearest the position: CITY
//   /weather?id=ID          {"id":ID,"name":..,"curr":F,"days":[{"week":"Mon","type":"sunny",
//                           "high":F,"low":F},...]}, today first; temperatures in °F
// CITY is {"id","name","cn","region","country","lat","lon"}. An unknown id or path answers 404,
// a bad query 400.
// Run: java stubs/weatherserver/WeatherServer.java stubs/weatherserver/cities.txt 8642
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {

	private static final int PAGE_SIZE = 10;
	/** Per city: id, name, cn, region, country, lat, lon, current °F, days. */
	private final List<String[]> cities = new ArrayList<String[]>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("Weather server on http://localhost:" + server.getAddress().getPort());
	}

	/** Starts a server on this machine's loopback at the port (0: a free one). */
	public static HttpServer start(String dataFile, int port) throws IOException {
		final WeatherServer data = new WeatherServer();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				data.cities.add(line.split("\\|"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", data::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		int status = 200;
		String body;
		try {
			switch (exchange.getRequestURI().getPath()) {
			case "/search":
				body = search(query.get("q").toLowerCase(Locale.ROOT),
						Integer.parseInt(query.getOrDefault("page", "1")));
				break;
			case "/nearest":
				body = city(nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))));
				break;
			case "/weather":
				body = weather(query.get("id"));
				break;
			default:
				body = null;
			}
		} catch (RuntimeException e) {
			status = 400;
			body = "{\"error\":\"bad request\"}";
		}
		if (body == null) {
			status = 404;
			body = "{\"error\":\"not found\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String search(String keyword, int page) {
		List<String> found = new ArrayList<String>();
		for (String[] c : cities) {
			if (c[1].toLowerCase(Locale.ROOT).contains(keyword) || c[2].contains(keyword)) {
				found.add(city(c));
			}
		}
		int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		List<String> shown = found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE),
				Math.min(found.size(), page * PAGE_SIZE));
		return "{\"page\":" + page + ",\"pages\":" + pages + ",\"cities\":[" + String.join(",", shown) + "]}";
	}

	private String[] nearest(double lat, double lon) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] c : cities) {
			// Haversine: a grows with the great-circle distance, so it is compared as it is.
			double lat2 = Double.parseDouble(c[5]);
			double dLat = Math.toRadians(lat2 - lat);
			double dLon = Math.toRadians(Double.parseDouble(c[6]) - lon);
			double a = Math.pow(Math.sin(dLat / 2), 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
			if (a < bestDistance) {
				bestDistance = a;
				best = c;
			}
		}
		return best;
	}

	private String weather(String id) {
		for (String[] c : cities) {
			if (c[0].equals(id)) {
				List<String> days = new ArrayList<String>();
				String[] forecast = c[8].split(";");
				for (int i = 0; i < forecast.length; i++) {
					String[] day = forecast[i].trim().split(" +");
					String week = LocalDate.now().plusDays(i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
					days.add("{\"week\":" + text(week) + ",\"type\":" + text(day[0]) + ",\"high\":"
							+ Double.parseDouble(day[1]) + ",\"low\":" + Double.parseDouble(day[2]) + "}");
				}
				return "{\"id\":" + text(c[0]) + ",\"name\":" + text(c[1]) + ",\"curr\":"
						+ Double.parseDouble(c[7]) + ",\"days\":[" + String.join(",", days) + "]}";
			}
		}
		return null;
	}

	private static String city(String[] c) {
		return c == null ? null : "{\"id\":" + text(c[0]) + ",\"name\":" + text(c[1]) + ",\"cn\":" + text(c[2])
				+ ",\"region\":" + text(c[3]) + ",\"country\":" + text(c[4]) + ",\"lat\":"
				+ Double.parseDouble(c[5]) + ",\"lon\":" + Double.parseDouble(c[6]) + "}";
	}

	private static String text(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
