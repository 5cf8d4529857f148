// Stand-in for the internet between the app and its backend: a JVM-wide URL handler that sends
// every http(s)://<anything>.example/<path> to the local backend stand-in, http://<loopback>:<port>/<path>,
// without touching app code (Volley and Glide both open java.net.URL connections). Other hosts keep
// the JDK's own handlers. java.net.URL takes one factory per JVM, so it is installed once and reads
// the port from a system property on every request (a later test class or sandbox just changes it).
package cymenia.chat.dating.backend;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class BackendRouting {
    public static final String PORT_PROPERTY = "backend.port";

    private BackendRouting() {}

    public static synchronized void install(int port) throws IOException {
        System.setProperty(PORT_PROPERTY, Integer.toString(port));
        if (System.getProperty("backend.routing.installed") != null) {
            return;
        }
        // URLs made before the factory exists keep the JDK's handlers; URLs for other hosts are
        // opened through them (new URL(context, spec) takes the context's handler).
        final URL jdkHttps = new URL("https://jdk-default.invalid/");
        final URL jdkHttp = new URL("http://jdk-default.invalid/");
        final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        URL.setURLStreamHandlerFactory(protocol -> {
            if (!"https".equals(protocol) && !"http".equals(protocol)) {
                return null; // JDK default for every other protocol
            }
            return new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return openConnection(u, null);
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                    URL target;
                    if (u.getHost().toLowerCase().endsWith(".example")) {
                        int p = Integer.parseInt(System.getProperty(PORT_PROPERTY));
                        target = new URL(jdkHttp, "http://" + loopback + ":" + p + ascii(u.getFile()));
                    } else {
                        target = new URL("https".equals(protocol) ? jdkHttps : jdkHttp, u.toExternalForm());
                    }
                    return proxy == null ? target.openConnection() : target.openConnection(proxy);
                }
            };
        });
        System.setProperty("backend.routing.installed", "true");
    }

    /** Percent-encodes non-ASCII characters (the app's "GetUserListInfınite" path), as UTF-8. */
    static String ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (x >= 0) b.append((char) x);
            else b.append('%').append(String.format("%02X", x & 0xff));
        }
        return b.toString();
    }
}
