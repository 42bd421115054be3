// Stand-in for the catalogue server https://data.example (which cannot be had here): an HTTPS
// server on 127.0.0.1:443 that serves the files of a folder, GET /path giving the file at that
// path under the folder and 404 otherwise.
//
//   java stubs/server/catalogue/Server.java FOLDER KEYSTORE.p12 PASSWORD
//
// The app's JVM reaches it with -Djdk.net.hosts.file (data.example at 127.0.0.1) and
// -Djavax.net.ssl.trustStore=KEYSTORE.p12; the pom makes that keystore under target/.
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
	public static void main(String[] args) throws Exception {
		start(Paths.get(args[0]), Paths.get(args[1]), args[2].toCharArray());
		System.out.println("serving " + args[0] + " at https://data.example/ (127.0.0.1:443)");
	}

	public static HttpsServer start(Path folder, Path keystore, char[] password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore.toFile())) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		Path root = folder.toAbsolutePath().normalize();
		server.createContext("/", exchange -> serve(root, exchange));
		server.start();
		return server;
	}

	private static void serve(Path root, HttpExchange exchange) throws IOException {
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
