// Stand-in for the game's world-list web server: serves the list file over HTTP on this machine.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the world list at any path. The list is a text file, one world a line:
 * {@code id flags host location population activity...} (the activity is the rest of the line). It goes
 * out as the client reads it: an int (the body size), the count, then per world its id, flags, host,
 * activity, location and population.
 */
public final class WorldListServer {

	private final HttpServer http;

	public WorldListServer(File list, int port) throws IOException {
		byte[] body = encode(list);
		// Binds only the loopback address, so only this machine can fetch the list; port 0 lets
		// the system pick a free port, which getPort reads back.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	static byte[] encode(File list) throws IOException {
		ByteArrayOutputStream worlds = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(worlds);
		int count = 0;
		for (String line : Files.readAllLines(list.toPath())) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.trim().split("\\s+", 6);
			out.writeShort(Integer.parseInt(f[0]));
			out.writeInt(Integer.parseInt(f[1]));
			out.write(f[2].getBytes(StandardCharsets.ISO_8859_1));
			out.write(0);
			out.write(f[5].getBytes(StandardCharsets.ISO_8859_1));
			out.write(0);
			out.write(Integer.parseInt(f[3]));
			out.writeShort(Integer.parseInt(f[4]));
			count++;
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		DataOutputStream head = new DataOutputStream(all);
		head.writeInt(worlds.size() + 2);
		head.writeShort(count);
		worlds.writeTo(all);
		return all.toByteArray();
	}

	public void start() {
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}
}
