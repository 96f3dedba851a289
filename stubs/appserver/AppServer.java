// Stand-in for the app's server, which is not part of the project. Nothing in the app points at
// it: the app keeps its URLs (http://<any host>/chatserver//api/..., ws://<host>/chatserver/robot/chat/<id>,
// https://pay-server.example/...) and the JVM's proxy settings, set by start(), bring them here. A
// client that bypasses the proxy reaches the same answers on 127.0.0.1:80, where the tests' JVM
// resolves the app's host names (jdk.net.hosts.file: appserver/hosts).
//
//   AppServer server = AppServer.start();   // both servers up, proxy and trust store set
//   ... run the app ...
//   server.user(30000001).coin               // what the server holds
//   server.shutdown();                       // both servers down, properties cleared
//
// Run alone: java -cp <class path> appserver.AppServer (prints its ports), then e.g.
//   curl -x http://127.0.0.1:PORT http://chat.example/chatserver//api/sys/setting/list -d channel=x
package appserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The app's server: an HTTP server that is the JVM's http proxy (every API call, the pages, the
 * images and the robot WebSocket) and an HTTPS server that is its https proxy (the payment calls,
 * through a CONNECT tunnel, with a certificate for pay-server.example that the JVM trusts through
 * a PKCS12 trust store written before any client is built). Tests that change the state while
 * the server runs lock on {@link #state()} first.
 */
public final class AppServer {
    private static final String TRUST_PASSWORD = "appserver";
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};
    /** MockWebServer logs every request at INFO; kept here so the level holds. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Store store;
    private final RobotChat robot;
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    /** Plain HTTP on port 80, for a client built with Proxy.NO_PROXY. */
    private final MockWebServer direct = new MockWebServer();
    private File trustStore;

    private AppServer(Store store) {
        this.store = store;
        this.robot = new RobotChat(store);
    }

    /**
     * Starts the proxy servers on 127.0.0.1 (free ports) and the direct one on 127.0.0.1:80, and
     * sets the proxy and trust-store properties.
     */
    public static AppServer start() throws IOException {
        MOCK_LOG.setLevel(Level.WARNING);
        AppServer server = new AppServer(Store.fromSeed());
        HeldCertificate cert = new HeldCertificate.Builder()
                .commonName("pay-server.example")
                .addSubjectAlternativeName("pay-server.example")
                .build();
        server.https.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
        server.trustStore = File.createTempFile("appserver-trust", ".p12");
        server.trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(server.trustStore)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("pay-server.example", cert.certificate());
            keyStore.store(out, TRUST_PASSWORD.toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.http.setDispatcher(new ApiDispatcher(server.store, server.robot, false));
        server.https.setDispatcher(new ApiDispatcher(server.store, server.robot, true));
        server.direct.setDispatcher(new ApiDispatcher(server.store, server.robot, false));
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server.http.start(local, 0);
        server.https.start(local, 0);
        server.direct.start(local, 80);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.https.getPort()));
        System.setProperty("javax.net.ssl.trustStore", server.trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    /** Stops the servers and clears the properties start() set. */
    public void shutdown() throws IOException {
        for (String p : PROPERTIES) {
            System.clearProperty(p);
        }
        robot.shutdown();
        try {
            http.shutdown();
        } finally {
            try {
                https.shutdown();
            } finally {
                direct.shutdown();
                trustStore.delete();
            }
        }
    }

    /** The server's whole state. */
    public Store state() {
        return store;
    }

    /** How many robot-chat sockets of the user are open. */
    public int openSockets(String user) {
        return robot.openSockets(user);
    }

    /** The user with this id, or null. */
    public Store.User user(long userid) {
        synchronized (store) {
            return store.users.get(userid);
        }
    }

    public static void main(String[] args) throws Exception {
        final AppServer server = start();
        System.out.println("appserver: http proxy 127.0.0.1:" + server.http.getPort()
                + " (http://<any host>/chatserver/..., ws://<any host>/chatserver/robot/chat/<id>)");
        System.out.println("appserver: https proxy 127.0.0.1:" + server.https.getPort()
                + " (https://pay-server.example/...), trust store " + server.trustStore
                + " (PKCS12, password " + TRUST_PASSWORD + ")");
        System.out.println("appserver: plain http 127.0.0.1:80 (the same answers, without a proxy)");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    server.shutdown();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        Thread.currentThread().join();
    }
}
