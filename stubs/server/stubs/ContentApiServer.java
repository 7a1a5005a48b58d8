// Stand-in for the content API server, which can't be had: serves the files under stubs/content by
// request path, over TLS on 127.0.0.1:443, where src/test/hosts points featured.example.
package stubs;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

public class ContentApiServer extends Dispatcher {

    static final File ROOT = new File("stubs/content");
    static final char[] PASSWORD = "changeit".toCharArray();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        File file = new File(ROOT, String.join("/", request.getRequestUrl().pathSegments()));
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return new MockResponse().setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /**
     * Starts a server that answers through the given dispatcher, with the key pair that the build
     * made for featured.example.
     */
    public static MockWebServer start(Dispatcher dispatcher) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/tls/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        MockWebServer server = new MockWebServer();
        server.useHttps(sslContext.getSocketFactory(), false);
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        return server;
    }

    /**
     * Runs the main looper until the condition holds or 15 s pass; tells whether it held.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
