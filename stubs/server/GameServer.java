// Stand-in for the game server: takes a login, answers with the configured response code, then sends the
// packets of a plain text file and logs the packets the client sends.
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.List;
import org.apache.commons.math3.random.ISAACRandom;

/**
 * The login: the client sends 14 and is answered 0 and an 8-byte seed; then it sends 16, a 2-byte
 * size and the block: its revision, the RSA block (2-byte length, then the encrypted bytes of 1, four
 * cipher keys, the seed and the password) and the XTEA-enciphered rest (the user name). The answer is
 * one byte, the response code. From code 2 on, each packet's opcode is added to the next value of a
 * keystream seeded with the keys (the server's own stream with each key plus 50).
 *
 * Packet file: one packet a line, {@code OPCODE HEX...}; each is sent with a 2-byte size. A line
 * {@code wait MILLIS} pauses. A line {@code every MILLIS OPCODE HEX...} names the packet sent each MILLIS ms
 * once the file is done, as a game server keeps talking each tick (the client's reads fail after 30 s
 * without data). What the client sends is printed, one packet a line, with the opcode
 * deciphered and the size taken from the client's outgoing packet table.
 */
public final class GameServer {

	private final int revision;
	private final BigInteger exponent;
	private final BigInteger modulus;
	private final int response;
	private final File packets;
	private final PrintStream log;

	public GameServer(int revision, BigInteger exponent, BigInteger modulus, int response, File packets, PrintStream log) throws IOException {
		this.revision = revision;
		this.exponent = exponent;
		this.modulus = modulus;
		this.response = response;
		this.packets = packets;
		this.log = log;
	}



	public void serve(Socket s) {
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			long seed = new SecureRandom().nextLong();
			out.write(0);
			out.writeLong(seed);
			out.flush();
			int type = in.readUnsignedByte();
			byte[] block = new byte[in.readUnsignedShort()];
			in.readFully(block);
			ByteBuffer b = ByteBuffer.wrap(block);
			if (b.getInt() != revision) {
				out.write(6);
				return;
			}
			byte[] rsa = new byte[b.getShort() & 0xFFFF];
			b.get(rsa);
			ByteBuffer plain = ByteBuffer.wrap(new BigInteger(rsa).modPow(exponent, modulus).toByteArray());
			if (plain.get() != 1) {
				out.write(10);
				return;
			}
			int[] keys = {plain.getInt(), plain.getInt(), plain.getInt(), plain.getInt()};
			if (plain.getLong() != seed) {
				out.write(10);
				return;
			}
			String password = string(plain);
			byte[] rest = new byte[b.remaining()];
			b.get(rest);
			xteaDecipher(rest, keys);
			String user = string(ByteBuffer.wrap(rest));
			log.println("login " + (type == 18 ? "reconnect " : "") + user + " password " + "*".repeat(password.length()) + " -> " + response);
			// Any user name and password is let in alike: the answer is always the configured
			// code, and no account is looked up as a game server's login would do.
			out.write(response);
			out.flush();
			if (response != 2) {
				return;
			}
			// A full 256-word seed: ISAACRandom would stretch a short one, where the client pads it with zeros.
			ISAACRandom inCipher = new ISAACRandom(java.util.Arrays.copyOf(keys, 256));
			int[] outKeys = keys.clone();
			for (int i = 0; i < 4; i++) {
				outKeys[i] += 50;
			}
			ISAACRandom outCipher = new ISAACRandom(java.util.Arrays.copyOf(outKeys, 256));
			Thread reader = new Thread(() -> readPackets(in, inCipher), "game-client-reader");
			reader.setDaemon(true);
			reader.start();
			// The packets sent come only from the file, and the client's packets are only logged,
			// so nothing the client does changes what it receives, unlike a game server.
			sendPackets(out, outCipher);
			reader.join();
		} catch (IOException | InterruptedException e) {
			// the client went away
		}
	}

	private void sendPackets(DataOutputStream out, ISAACRandom cipher) throws IOException, InterruptedException {
		List<String> lines = packets == null || !packets.exists() ? List.of() : Files.readAllLines(packets.toPath());
		String[] every = null;
		for (String line : lines) {
			String[] f = line.trim().split("\\s+", 2);
			if (f[0].isEmpty() || f[0].startsWith("#")) {
				continue;
			}
			if (f[0].equals("wait")) {
				Thread.sleep(Long.parseLong(f[1]));
				continue;
			}
			if (f[0].equals("every")) {
				every = f[1].split("\\s+", 2);
				continue;
			}
			send(out, cipher, f);
		}
		while (every != null) {
			Thread.sleep(Long.parseLong(every[0]));
			send(out, cipher, every[1].split("\\s+", 2));
		}
	}

	private static void send(DataOutputStream out, ISAACRandom cipher, String[] f) throws IOException {
		String hex = f.length > 1 ? f[1].replaceAll("\\s", "") : "";
		byte[] payload = new byte[hex.length() / 2];
		for (int i = 0; i < payload.length; i++) {
			payload[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		out.write(Integer.parseInt(f[0]) + cipher.nextInt());
		out.writeShort(payload.length);
		out.write(payload);
		out.flush();
	}

	private void readPackets(DataInputStream in, ISAACRandom cipher) {
		int[] sizes = clientPacketSizes();
		try {
			while (true) {
				int opcode = in.readUnsignedByte() - cipher.nextInt() & 0xFF;
				int size = sizes[opcode] == -1 ? in.readUnsignedByte() : sizes[opcode] == -2 ? in.readUnsignedShort() : sizes[opcode];
				byte[] payload = new byte[Math.max(size, 0)];
				in.readFully(payload);
				StringBuilder hex = new StringBuilder();
				for (byte x : payload) {
					hex.append(String.format("%02x", x));
				}
				log.println("received " + opcode + " " + hex);
			}
		} catch (IOException e) {
			// the client closed the connection
		}
	}

	/** The client's outgoing packet sizes by opcode, read from its packet table (-1, -2: sized by a byte or short). */
	static int[] clientPacketSizes() {
		int[] sizes = new int[256];
		try {
			Class<?> table = Class.forName("unnamed.MenuAction2");
			Field ordinal = table.getDeclaredField("ordinalKey");
			Field value = table.getDeclaredField("valueKey");
			ordinal.setAccessible(true);
			value.setAccessible(true);
			for (Field f : table.getDeclaredFields()) {
				if (f.getType() == table && f.getName().startsWith("OPTION_")) {
					f.setAccessible(true);
					Object packet = f.get(null);
					sizes[ordinal.getInt(packet) * 116143945 & 0xFF] = value.getInt(packet) * -1096231181 * 190922569;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return sizes;
	}

	private static String string(ByteBuffer b) {
		StringBuilder s = new StringBuilder();
		for (int c; b.hasRemaining() && (c = b.get() & 0xFF) != 0; ) {
			s.append((char) c);
		}
		return new String(s.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
	}

	/** Deciphers whole 8-byte blocks in place with XTEA (32 rounds). */
	static void xteaDecipher(byte[] data, int[] keys) {
		ByteBuffer b = ByteBuffer.wrap(data);
		for (int i = 0; i + 8 <= data.length; i += 8) {
			int v0 = b.getInt(i);
			int v1 = b.getInt(i + 4);
			int sum = 0x9E3779B9 * 32;
			for (int r = 0; r < 32; r++) {
				v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + keys[sum >>> 11 & 3];
				sum -= 0x9E3779B9;
				v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + keys[sum & 3];
			}
			b.putInt(i, v0);
			b.putInt(i + 4, v1);
		}
	}

}
