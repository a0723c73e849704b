/*
 * Stand-in for the shop's server, not the real one (JDK only, com.sun.net.httpserver).
 * GET or POST /api/NAME answers the file <data>/NAME.json, or {"code":404} where there is none;
 * /api/baseData_checkCode answers a PNG picture code; /img/... answers a placeholder PNG.
 * <data> is stubs/shop-api/data under the working dir, or the system property "shopapi.data".
 * Listens on 127.0.0.1, port 80 unless given. Shell: java ShopApiServer.java [port]
 */
package com.ellaza.bzfj.shopapi;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopApiServer {
	private static final Map<String, String> ANSWERS = new ConcurrentHashMap<String, String>();
	private static final Random RANDOM = new Random();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		start(80);
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ShopApiServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		ANSWERS.clear();
	}

	/** For tests only: NAME answers json until stop(). */
	public static void answer(String name, String json) {
		ANSWERS.put(name, json);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("shop-api stand-in on 127.0.0.1:" + port + ", data " + dataDir().toAbsolutePath());
	}

	private static Path dataDir() {
		return Paths.get(System.getProperty("shopapi.data", "stubs/shop-api/data"));
	}

	private static void handle(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			in.readAllBytes();
		}
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/img/")) {
			send(ex, "image/png", png(120, 120, new Color(0xDDDDDD), null));
		} else if (path.startsWith("/api/") && name.equals("baseData_checkCode")) {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(RANDOM.nextInt(10));
			}
			send(ex, "image/png", png(100, 40, new Color(0xEEEEEE), code.toString()));
		} else {
			String json = null;
			if (path.startsWith("/api/") && !name.isEmpty()) {
				json = ANSWERS.get(name);
				Path file = dataDir().resolve(name + ".json");
				if (json == null && Files.isRegularFile(file)) {
					json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
				}
			}
			send(ex, "application/json; charset=utf-8",
					(json != null ? json : "{\"code\":404}").getBytes(StandardCharsets.UTF_8));
		}
	}

	// 纯色图片，text 不为空时画在中间
	private static byte[] png(int w, int h, Color color, String text) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		if (text != null) {
			g.setColor(Color.DARK_GRAY);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
			g.drawString(text, 16, 30);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
