// Stand-in for the game's servers: the update, world-list and game server stand-ins on this machine.
package server;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * Starts the stand-ins with the addresses and files their settings name. Each game port takes both
 * kinds of connection: its first byte, 15 for the update protocol or 14 for a login, picks the server.
 */
public final class StandInServers {

	public static void main(String[] args) throws IOException, InterruptedException {
		Properties settings = new Properties();
		try (Reader in = new FileReader(args.length > 0 ? args[0] : "stubs/server/settings.properties")) {
			settings.load(in);
		}
		start(settings);
		Thread.currentThread().join();
	}

	/** Starts the servers in daemon threads and returns the world-list server. */
	public static WorldListServer start(Properties settings) throws IOException {
		int revision = Integer.parseInt(settings.getProperty("revision"));
		UpdateServer update = new UpdateServer(new File(settings.getProperty("cache")), revision);
		GameServer game = new GameServer(revision, new BigInteger(settings.getProperty("rsa.private.exponent"), 16),
				new BigInteger(settings.getProperty("rsa.modulus"), 16), Integer.parseInt(settings.getProperty("login.response")),
				new File(settings.getProperty("packets")), System.out);
		WorldListServer worlds = new WorldListServer(new File(settings.getProperty("worlds")), Integer.parseInt(settings.getProperty("worldlist.port")));
		worlds.start();
		for (String port : settings.getProperty("ports").split(",")) {
			ServerSocket socket = new ServerSocket(Integer.parseInt(port.trim()), 50, InetAddress.getLoopbackAddress());
			Thread listener = new Thread(() -> {
				while (true) {
					try {
						Socket s = socket.accept();
						int first = s.getInputStream().read();
						Thread t = new Thread(() -> {
							if (first == 15) {
								update.serve(s);
							} else if (first == 14) {
								game.serve(s);
							}
						}, "stand-in-connection");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}, "stand-in-port-" + port.trim());
			listener.setDaemon(true);
			listener.start();
		}
		System.out.println("stand-in servers on " + settings.getProperty("ports") + ", world list on " + worlds.getPort());
		return worlds;
	}
}
