// Stand-in for the portal server, which can't be had here: it serves only what the app calls,
// POST /upload. It takes the multipart/form-data body, stores the file part's bytes under its
// folder and answers a new id for the stored file as plain text. It listens on 127.0.0.1.
// Start: java stubs/portal/PortalStub.java [port] [folder]  (8080 is the port of strings.xml's root)
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class PortalStub {

	public final HttpServer server;
	public final File folder;

	public PortalStub(int port, File folder) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/upload", this::upload);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] file = null;
		if ("POST".equals(ex.getRequestMethod()) && type != null && type.contains("boundary=")) {
			// ISO-8859-1 maps each byte to one char and back, so the file's bytes survive the split
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : body.split(boundary)) {
				int head = part.indexOf("\r\n\r\n");
				if (head > 0 && part.substring(0, head).contains("filename=") && part.endsWith("\r\n"))
					file = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		if (file == null) {
			answer(ex, 400, "no file");
			return;
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		Files.write(new File(folder, id).toPath(), file);
		answer(ex, 200, id);
	}

	private static void answer(HttpExchange ex, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "uploads");
		PortalStub stub = new PortalStub(port, folder);
		System.out.println("portal stand-in on http://127.0.0.1:" + stub.port() + ", files in " + folder.getAbsolutePath());
	}
}
