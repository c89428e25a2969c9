/*
 * Test HTTP server on a free loopback port that answers with bytes kept in a map keyed by path. A
 * test can change a feed between fetches by calling put again. The handler looks up the request
 * path on every request and answers 404 with no body for unknown paths. The constructor preloads
 * /image.png from a test resource, and rss builds feed XML from pipe-separated item strings.
 */
package com.mivorio.dev84512.app161077;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

/** Serves feeds and images on loopback, as a feed's web server does. */
final class FeedServer {
	final HttpServer server;
	/**
	 * A concurrent map, because the server's handler thread reads it while the test thread writes
	 * to it.
	 */
	final ConcurrentHashMap<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	FeedServer() throws IOException {
		// Port 0 lets the system pick a free port, and url reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			if (body == null) {
				// A length of -1 sends the status with no response body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				// Only paths ending in .xml are sent as XML; everything else, such as the image,
				// is sent as raw bytes.
				exchange.getResponseHeaders().add("Content-Type", exchange.getRequestURI().getPath().endsWith(".xml") ? "text/xml" : "application/octet-stream");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		InputStream image = FeedServer.class.getResourceAsStream("/twitterapi/profile_image.png");
		// getResourceAsStream returns null when the resource is missing, so construction fails
		// without it.
		files.put("/image.png", image.readAllBytes());
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void put(String path, String body) {
		files.put(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** An RSS 2.0 feed of items, each "title|link|description|pubDate|content:encoded". */
	String rss(String... items) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
				+ " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:yt=\"http://gdata.youtube.com/schemas/2007\"><channel><title>News</title>");
		for (String item : items) {
			// The -1 limit keeps trailing empty fields, so "a|b|c|d|" splits into five fields with
			// an empty fifth instead of four fields.
			String[] f = item.split("\\|", -1);
			xml.append("<item><title>").append(f[0]).append("</title><link>").append(f[1]).append("</link><description><![CDATA[")
					.append(f[2]).append("]]></description><pubDate>").append(f[3]).append("</pubDate>");
			// The optional fifth field is raw XML placed inside the item, such as content:encoded
			// or media tags; a four-field item gets nothing extra.
			if (f.length > 4) {
				xml.append(f[4]);
			}
			xml.append("</item>");
		}
		return xml.append("</channel></rss>").toString();
	}

	void stop() {
		// A delay of 0 stops the server at once, without waiting for exchanges still in progress.
		server.stop(0);
	}
}
