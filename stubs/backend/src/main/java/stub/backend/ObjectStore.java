/*
 * Stand-in for Aliyun OSS object storage (test replacement): keeps what is PUT, serves it on GET.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One HTTP server, two ways to name an object:
 * <ul>
 * <li>by host, as the OSS SDK asks for it: the backend hands out the endpoint http://BUCKET.oss.test, the SDK
 * sends GET/PUT http://BUCKET.oss.test/KEY, and the app's test JVM sends plain-HTTP requests to this server as
 * its proxy (http.proxyHost/http.proxyPort). Such a name never resolves, so nothing leaves the machine.</li>
 * <li>by path, for the URLs the backend gives out for direct download (avatars): http://127.0.0.1:PORT/BUCKET/KEY.</li>
 * </ul>
 * Request signatures are not checked. Anything else (unknown host or object) answers 404.
 */
final class ObjectStore {
  static final String DOMAIN = "oss.test";

  private static final class StoredObject {
    final byte[] data;
    final String contentType;
    final String etag;
    final ZonedDateTime modified;

    StoredObject(byte[] data, String contentType) {
      this.data = data;
      this.contentType = contentType;
      this.etag = "\"" + md5(data) + "\"";
      this.modified = ZonedDateTime.now(ZoneOffset.UTC);
    }
  }

  private static final DateTimeFormatter RFC_822 =
      DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

  private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
  private final AtomicLong requestIds = new AtomicLong();
  private HttpServer server;

  void start(InetSocketAddress address) throws IOException {
    server = HttpServer.create(address, 0);
    server.createContext("/", this::handle);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }

  void stop() {
    server.stop(0);
  }

  int port() {
    return server.getAddress().getPort();
  }

  String endpoint(String bucket) {
    return "http://" + bucket + "." + DOMAIN;
  }

  String publicUrl(String bucket, String key) {
    return "http://127.0.0.1:" + port() + "/" + bucket + "/" + key;
  }

  void put(String bucket, String key, byte[] data, String contentType) {
    objects.put(bucket + "/" + key, new StoredObject(data, contentType));
  }

  boolean contains(String bucket, String key) {
    return objects.containsKey(bucket + "/" + key);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      String method = exchange.getRequestMethod();
      String name = objectName(exchange);
      String requestId = "stub-" + requestIds.incrementAndGet();
      exchange.getResponseHeaders().set("x-oss-request-id", requestId);
      if (name == null) {
        error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.", requestId);
        Log.info("oss " + method + " " + exchange.getRequestURI() + " -> 404");
        return;
      }
      switch (method) {
        case "PUT": {
          byte[] body;
          try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
          }
          String type = exchange.getRequestHeaders().getFirst("Content-Type");
          StoredObject object = new StoredObject(body, type == null ? "application/octet-stream" : type);
          // PUT stores the object under any bucket name without checking that the bucket exists,
          // while OSS itself answers 404 NoSuchBucket for a bucket that does not exist.
          objects.put(name, object);
          exchange.getResponseHeaders().set("ETag", object.etag);
          exchange.sendResponseHeaders(200, -1);
          Log.info("oss PUT " + name + " (" + body.length + " bytes) -> 200");
          return;
        }
        case "GET":
        case "HEAD": {
          StoredObject object = objects.get(name);
          if (object == null) {
            error(exchange, 404, "NoSuchKey", "The specified key does not exist.", requestId);
            Log.info("oss " + method + " " + name + " -> 404");
            return;
          }
          exchange.getResponseHeaders().set("Content-Type", object.contentType);
          exchange.getResponseHeaders().set("ETag", object.etag);
          exchange.getResponseHeaders().set("Last-Modified", RFC_822.format(object.modified));
          if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(object.data.length));
            exchange.sendResponseHeaders(200, -1);
          } else {
            exchange.sendResponseHeaders(200, object.data.length);
            try (OutputStream out = exchange.getResponseBody()) {
              out.write(object.data);
            }
          }
          Log.info("oss " + method + " " + name + " -> 200");
          return;
        }
        // Every method other than PUT, GET and HEAD answers 405 here, DELETE included, while OSS
        // itself supports DELETE on objects.
        default:
          error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.", requestId);
      }
    }
  }

  /** "BUCKET/KEY" of the request, or null when it names none. */
  private static String objectName(HttpExchange exchange) {
    URI uri = exchange.getRequestURI();
    String host = uri.getHost();
    if (host == null) {
      host = exchange.getRequestHeaders().getFirst("Host");
    }
    if (host != null) {
      host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
    }
    String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/+", "");
    if (host != null && host.endsWith("." + DOMAIN)) {
      String bucket = host.substring(0, host.length() - DOMAIN.length() - 1);
      return bucket.isEmpty() || bucket.contains(".") || path.isEmpty() ? null : bucket + "/" + path;
    }
    if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) {
      return null;
    }
    int slash = path.indexOf('/');
    return slash <= 0 || slash == path.length() - 1 ? null : path;
  }

  private static void error(HttpExchange exchange, int status, String code, String message, String requestId)
      throws IOException {
    byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
        + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + DOMAIN
        + "</HostId>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/xml");
    if (exchange.getRequestMethod().equals("HEAD")) {
      exchange.sendResponseHeaders(status, -1);
      return;
    }
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static String md5(byte[] data) {
    try {
      return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(data));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
