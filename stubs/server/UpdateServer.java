// Stand-in for the game's update server: serves a cache made from plain files in a folder.
package server;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * Serves archive groups over the update protocol. The folder holds one sub-folder per archive id;
 * in it each group is a file named {@code ID} or {@code ID-NAME} (one file), or a folder of that
 * name holding files named {@code FILEID} or {@code FILEID-NAME}. Groups are sent as stored
 * containers; each archive's index and the master index (255/255) are computed from the folder, an
 * archive id with no folder getting an empty index.
 */
public final class UpdateServer {

	/** The archives the client asks for (0 to 20): the master index lists at least these. */
	static final int ARCHIVES = 21;

	private final int revision;
	/** What clients asked for, (archive << 16 | group) a request, in order: shows what came from the server. */
	public final List<Integer> asked = java.util.Collections.synchronizedList(new ArrayList<>());
	/** Container bytes by (archive << 16 | group). */
	private final Map<Integer, byte[]> containers = new HashMap<>();

	public UpdateServer(File folder, int revision) throws IOException {
		this.revision = revision;
		TreeMap<Integer, byte[]> indexes = new TreeMap<>();
		File[] archives = folder.listFiles(File::isDirectory);
		for (File archive : archives == null ? new File[0] : archives) {
			int id = Integer.parseInt(archive.getName());
			indexes.put(id, loadArchive(id, archive));
		}
		int count = Math.max(ARCHIVES, indexes.isEmpty() ? 0 : indexes.lastKey() + 1);
		ByteBuffer master = ByteBuffer.allocate(count * 8);
		for (int id = 0; id < count; id++) {
			byte[] index = indexes.getOrDefault(id, container(new byte[] {6, 0, 0, 0, 1, 0, 0, 0}));
			master.putInt(crc(index, index.length)).putInt(1);
			containers.put(255 << 16 | id, index);
		}
		containers.put(255 << 16 | 255, container(master.array()));
	}

	/** Reads one archive folder, stores its groups and returns its index container. */
	private byte[] loadArchive(int archive, File dir) throws IOException {
		TreeMap<Integer, String> names = new TreeMap<>();
		TreeMap<Integer, List<int[]>> fileNames = new TreeMap<>();
		TreeMap<Integer, byte[]> groups = new TreeMap<>();
		boolean named = false;
		for (File f : dir.listFiles()) {
			int group = id(f.getName());
			named |= f.getName().contains("-");
			names.put(group, name(f.getName()));
			List<int[]> files = new ArrayList<>();
			byte[] data;
			if (f.isDirectory()) {
				TreeMap<Integer, byte[]> parts = new TreeMap<>();
				for (File part : f.listFiles()) {
					parts.put(id(part.getName()), Files.readAllBytes(part.toPath()));
					files.add(new int[] {id(part.getName()), hash(name(part.getName()))});
				}
				data = pack(new ArrayList<>(parts.values()));
			} else {
				data = Files.readAllBytes(f.toPath());
				// The one file of the group, found by the client under the empty name (hash 0).
				files.add(new int[] {0, 0});
			}
			files.sort((a, b) -> a[0] - b[0]);
			fileNames.put(group, files);
			byte[] c = container(data);
			containers.put(archive << 16 | group, c);
			groups.put(group, c);
		}
		ByteBuffer index = ByteBuffer.allocate(16 + groups.size() * 20 + fileNames.values().stream().mapToInt(l -> l.size() * 6).sum());
		index.put((byte) 6).putInt(1).put((byte) (named ? 1 : 0)).putShort((short) groups.size());
		int last = 0;
		for (int group : groups.keySet()) {
			index.putShort((short) (group - last));
			last = group;
		}
		if (named) {
			for (int group : groups.keySet()) {
				index.putInt(hash(names.get(group)));
			}
		}
		for (byte[] c : groups.values()) {
			index.putInt(crc(c, c.length));
		}
		for (int group : groups.keySet()) {
			index.putInt(1);
		}
		for (List<int[]> files : fileNames.values()) {
			index.putShort((short) files.size());
		}
		for (List<int[]> files : fileNames.values()) {
			last = 0;
			for (int[] file : files) {
				index.putShort((short) (file[0] - last));
				last = file[0];
			}
		}
		if (named) {
			for (List<int[]> files : fileNames.values()) {
				for (int[] file : files) {
					index.putInt(file[1]);
				}
			}
		}
		byte[] bytes = new byte[index.position()];
		index.flip().get(bytes);
		return container(bytes);
	}

	/** Several files in one group: the files one after another, each size as one chunk, then the chunk count; one file as it is. */
	private static byte[] pack(List<byte[]> files) {
		if (files.size() == 1) {
			return files.get(0);
		}
		int total = files.stream().mapToInt(f -> f.length).sum();
		ByteBuffer out = ByteBuffer.allocate(total + files.size() * 4 + 1);
		files.forEach(out::put);
		int previous = 0;
		for (byte[] f : files) {
			out.putInt(f.length - previous);
			previous = f.length;
		}
		return out.put((byte) 1).array();
	}

	/** A stored container: type 0, the length, the data. */
	private static byte[] container(byte[] data) {
		return ByteBuffer.allocate(5 + data.length).put((byte) 0).putInt(data.length).put(data).array();
	}

	private static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		return (int) crc.getValue();
	}

	private static int id(String file) {
		return Integer.parseInt(file.split("-", 2)[0]);
	}

	private static String name(String file) {
		return file.contains("-") ? file.split("-", 2)[1] : "";
	}

	/** The name hash of the index: 31 times the hash plus each character, of the lower-case name. */
	private static int hash(String name) {
		int h = 0;
		for (char c : name.toLowerCase().toCharArray()) {
			h = (h << 5) - h + c;
		}
		return h;
	}



	/** The handshake (15, revision; answered 0, or 6 for another revision), then 4-byte requests. */
	public void serve(Socket s) {
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			if (in.readInt() != revision) {
				out.write(6);
				return;
			}
			out.write(0);
			out.flush();
			int key = 0;
			while (true) {
				int type = in.readUnsignedByte();
				int archive = in.readUnsignedByte();
				int group = in.readUnsignedShort();
				if (type == 4) {
					key = archive;
				} else if (type == 0 || type == 1) {
					asked.add(archive << 16 | group);
					byte[] c = containers.get(archive << 16 | group);
					if (c == null) {
						System.out.println("update server: no group " + archive + "/" + group);
						continue;
					}
					out.write(reply(archive, group, c, key));
					out.flush();
				}
			}
		} catch (IOException e) {
			// the client closed the connection
		}
	}

	/** Header (archive, group, compression, length), the rest of the container, 0xFF before each later 512-byte block. */
	static byte[] reply(int archive, int group, byte[] c, int key) {
		ByteBuffer body = ByteBuffer.allocate(3 + c.length);
		body.put((byte) archive).putShort((short) group).put(c);
		byte[] flat = body.array();
		ByteBuffer out = ByteBuffer.allocate(flat.length + flat.length / 511 + 1);
		for (byte b : flat) {
			if (out.position() > 0 && out.position() % 512 == 0) {
				out.put((byte) -1);
			}
			out.put(b);
		}
		byte[] bytes = new byte[out.position()];
		out.flip().get(bytes);
		for (int i = 0; key != 0 && i < bytes.length; i++) {
			bytes[i] ^= key;
		}
		return bytes;
	}

}
