package titledata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the title-data service (a game backend's GetTitleData), which is not rebuilt here.
 * It serves the title data it stores, on loopback, as {"code":200,"data":{"Data":{...}}}.
 * route(host) points https requests for that host in this JVM at it, so the address in the app's
 * code stays as it is; every other https address goes to the JDK's own handler.
 */
public class TitleDataServer {
  private static final String ROUTE = "titledata.route.";
  private static URL jdkHttps;
  private final HttpServer server;
  private final JSONObject data = new JSONObject();

  public TitleDataServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/Server/GetTitleData", this::getTitleData);
    server.start();
  }

  public void put(String key, String value) throws JSONException {
    synchronized (data) {
      data.put(key, value);
    }
  }

  private void getTitleData(HttpExchange exchange) throws IOException {
    int status = 200;
    String body;
    try {
      JSONObject response = new JSONObject();
      if (!"POST".equals(exchange.getRequestMethod())) {
        status = 405;
        response.put("code", 405);
      } else {
        synchronized (data) {
          response.put("code", 200).put("data", new JSONObject().put("Data", new JSONObject(data.toString())));
        }
      }
      body = response.toString();
    } catch (JSONException e) {
      throw new IOException(e);
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /**
   * Sends https requests for host to this server. The route is kept in a system property, so it
   * holds for every class loader of the JVM; the handler factory is installed once.
   */
  public void route(String host) {
    System.setProperty(ROUTE + host, String.valueOf(server.getAddress().getPort()));
    synchronized (System.class) {
      if (System.getProperty(ROUTE) != null) return;
      try {
        jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new RoutingHandler() : null);
        System.setProperty(ROUTE, "installed");
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public void stop() {
    server.stop(0);
  }

  private static class RoutingHandler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
      return openConnection(u, null);
    }

    @Override
    protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
      String port = System.getProperty(ROUTE + u.getHost());
      URL target = port != null
          ? new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), Integer.parseInt(port), u.getFile())
          : new URL(jdkHttps, u.toExternalForm());
      return proxy == null ? target.openConnection() : target.openConnection(proxy);
    }
  }
}
