// Stand-in for Branch's API server, on loopback over HTTPS with a self-signed certificate made when it
// starts (Branch takes only an https API URL). It answers the SDK's v1/install and v1/open with a link
// and the data of the link that the app is opened from; with no link data the launch is organic.
package servers;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class BranchServer {
    private static final char[] PASSWORD = "branch-stand-in".toCharArray();
    private final HttpsServer server;
    private final AtomicInteger sessions = new AtomicInteger();
    private volatile String linkData;

    /** Starts the server and makes this JVM's HTTPS connections trust its certificate. */
    public BranchServer() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        File keyStoreFile = File.createTempFile("branch-stand-in", ".p12");
        keyStoreFile.delete();
        keyStoreFile.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "branch", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "san=ip:" + loopback.getHostAddress(), "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0)
            throw new IllegalStateException("keytool failed");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        // Branch's own server uses a publicly trusted certificate. Here the default
        // HttpsURLConnection factory for the whole JVM is replaced by one that trusts only the
        // certificate generated above.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            try {
                JSONObject answer = new JSONObject();
                if (path.endsWith("/v1/install") || path.endsWith("/v1/open")) {
                    int session = sessions.incrementAndGet();
                    // Session ids count from 1, and the bundle and device tokens are the same
                    // fixed strings for every caller, unlike Branch's server, which issues its own
                    // for each install.
                    answer.put("session_id", "session" + session)
                            .put("randomized_bundle_token", "bundle1")
                            .put("randomized_device_token", "device1")
                            .put("link", getBaseUrl() + "link/" + session);
                    if (linkData != null && !linkData.isEmpty())
                        answer.put("data", linkData);
                }
                ContentServer.answer(exchange, 200, answer);
            } catch (Exception e) {
                ContentServer.answer(exchange, 500, "{}");
            }
        });
        server.start();
    }

    /** The https API URL that Branch.setAPIUrl takes. */
    public String getBaseUrl() {
        return "https://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** The data of the link the next session is opened from; null or empty for an organic launch. */
    public void setLinkData(String linkData) {
        this.linkData = linkData;
    }
}
