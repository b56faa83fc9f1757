package host;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stands in for the name resolution of outside web services (hosts this machine can't reach): a
 * run routes a host name to a local stand-in server, and the app's fixed https URLs to that host
 * then reach the stand-in over plain http, path and query unchanged. The routes are system
 * properties of the run ("standin.route." + host = "http://127.0.0.1:port"), read at each
 * connection; hosts without a route go out as before. The JVM takes the URL handler once, so a
 * second install (another test class in the same JVM) keeps the first, which reads the same
 * properties.
 */
public final class HostRoutes {

    private static final String PREFIX = "standin.route.";

    private HostRoutes() {
    }

    /** Sends https requests for host to base ("http://127.0.0.1:port"). */
    public static synchronized void route(String host, String base) {
        if (System.getProperty(PREFIX + "installed") == null) {
            URL plain;
            try {
                plain = new URL("https://localhost/"); // keeps the JVM's own https handler
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            try {
                URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        String to = System.getProperty(PREFIX + u.getHost());
                        if (to != null) return new URL(to + u.getFile()).openConnection();
                        return new URL(plain, u.toExternalForm()).openConnection();
                    }
                } : null);
            } catch (Error alreadySet) {
                // installed by an earlier sandbox of this JVM
            }
            System.setProperty(PREFIX + "installed", "true");
        }
        System.setProperty(PREFIX + host, base);
    }

    public static void unroute(String host) {
        System.clearProperty(PREFIX + host);
    }
}
