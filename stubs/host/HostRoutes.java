package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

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
                        if (to != null) return new Routed(u, (HttpURLConnection) new URL(to + u.getFile()).openConnection());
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

    /**
     * The connection to the stand-in, taking chunked streaming as Android's HttpURLConnection does:
     * only for a request that writes a body. The JVM's own would refuse to read a GET set to it
     * (Facebook's Graph requests set it on every connection).
     */
    private static final class Routed extends HttpURLConnection {
        private final HttpURLConnection to;
        private int chunk = -1;

        Routed(URL u, HttpURLConnection to) { super(u); this.to = to; }

        @Override public void setChunkedStreamingMode(int length) { chunk = length; }
        @Override public void setDoOutput(boolean on) { to.setDoOutput(on); if (on && chunk >= 0) to.setChunkedStreamingMode(chunk); }
        @Override public void setDoInput(boolean on) { to.setDoInput(on); }
        @Override public void setUseCaches(boolean on) { to.setUseCaches(on); }
        @Override public void setInstanceFollowRedirects(boolean on) { to.setInstanceFollowRedirects(on); }
        @Override public void setConnectTimeout(int ms) { to.setConnectTimeout(ms); }
        @Override public void setReadTimeout(int ms) { to.setReadTimeout(ms); }
        @Override public void setRequestMethod(String method) throws java.net.ProtocolException { to.setRequestMethod(method); }
        @Override public String getRequestMethod() { return to.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { to.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { to.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return to.getRequestProperty(key); }
        @Override public void connect() throws IOException { to.connect(); }
        @Override public void disconnect() { to.disconnect(); }
        @Override public boolean usingProxy() { return false; }
        @Override public OutputStream getOutputStream() throws IOException { return to.getOutputStream(); }
        @Override public InputStream getInputStream() throws IOException { return to.getInputStream(); }
        @Override public InputStream getErrorStream() { return to.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return to.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return to.getResponseMessage(); }
        @Override public Map<String, List<String>> getHeaderFields() { return to.getHeaderFields(); }
        @Override public String getHeaderField(String name) { return to.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return to.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return to.getHeaderFieldKey(n); }
        @Override public String getContentType() { return to.getContentType(); }
        @Override public String getContentEncoding() { return to.getContentEncoding(); }
        @Override public int getContentLength() { return to.getContentLength(); }
        @Override public long getContentLengthLong() { return to.getContentLengthLong(); }
    }
}
