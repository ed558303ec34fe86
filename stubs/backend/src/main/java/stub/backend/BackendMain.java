/*
 * Stand-in for the app's gRPC backend and its object storage (test replacement): the process that runs both.
 */
package stub.backend;

import io.grpc.BindableService;
import io.grpc.Server;
import io.grpc.ServerInterceptors;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;

/**
 * args: RUN_DIR [GRPC_PORT [OSS_PORT]] (port 0 or none: a free port). Both servers listen on 127.0.0.1.
 * Accounts to start with: system property stub.accounts, "PHONE:PASSWORD:NAME" separated by commas
 * (default one account, 13800138000 / run12345).
 *
 * <p>Once both listen it writes, in RUN_DIR: truststore.p12 (PKCS12, password in the files below),
 * backend.properties (Java properties the app's test JVM needs, ready for -D) and, last, backend.env
 * (the same for sh).
 */
public final class BackendMain {
  private BackendMain() {}

  public static void main(String[] args) throws Exception {
    Path runDir = Path.of(args[0]).toAbsolutePath();
    int grpcPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
    int ossPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
    Files.createDirectories(runDir);
    Files.deleteIfExists(runDir.resolve("backend.env"));
    Files.deleteIfExists(runDir.resolve("backend.properties"));
    Files.deleteIfExists(runDir.resolve("config.properties"));

    ObjectStore objects = new ObjectStore();
    objects.start(new InetSocketAddress("127.0.0.1", ossPort));
    Store store = new Store(objects);
    for (String entry : System.getProperty("stub.accounts", "13800138000:run12345:Runner").split(",")) {
      String[] parts = entry.trim().split(":", 3);
      if (parts.length == 3) {
        store.addAccount(parts[0], parts[1], parts[2]);
        Log.info("account " + parts[0] + " (" + parts[2] + ")");
      }
    }
    store.seedMusic();

    String password = store.randomHex(12);
    Tls.create(runDir, password);
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(runDir.resolve("server.p12").toFile())) {
      keyStore.load(in, password.toCharArray());
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(keyStore, password.toCharArray());

    NettyServerBuilder builder = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", grpcPort),
        TlsServerCredentials.newBuilder().keyManager(keys.getKeyManagers()).build());
    List<BindableService> services = List.of(new AuthService(store), new AccountService(store),
        new ConfigService(objects, runDir), new MusicService(store), new RecordService(store));
    for (BindableService service : services) {
      builder.addService(ServerInterceptors.intercept(service, new Calls.TokenInterceptor()));
    }
    Server server = builder.build().start();

    Path trustStore = runDir.resolve("truststore.p12");
    String properties = "syrino.backend.host=localhost\n"
        + "syrino.backend.port=" + server.getPort() + "\n"
        + "javax.net.ssl.trustStore=" + trustStore + "\n"
        + "javax.net.ssl.trustStorePassword=" + password + "\n"
        + "http.proxyHost=127.0.0.1\n"
        + "http.proxyPort=" + objects.port() + "\n";
    String jvmArgs = "-Dsyrino.backend.host=localhost -Dsyrino.backend.port=" + server.getPort()
        + " -Djavax.net.ssl.trustStore=" + trustStore + " -Djavax.net.ssl.trustStorePassword=" + password
        + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + objects.port();
    String env = "GRPC_PORT=" + server.getPort() + "\n"
        + "OSS_PORT=" + objects.port() + "\n"
        + "TRUSTSTORE=" + trustStore + "\n"
        + "TRUSTSTORE_PASSWORD=" + password + "\n"
        + "TEST_JVM_ARGS='" + jvmArgs + "'\n";
    write(runDir.resolve("backend.properties"), properties);
    write(runDir.resolve("backend.env"), env);
    Log.info("backend: gRPC (TLS) on 127.0.0.1:" + server.getPort() + ", object store on 127.0.0.1:" + objects.port()
        + ", files in " + runDir);

    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      server.shutdownNow();
      objects.stop();
    }));
    server.awaitTermination();
  }

  private static void write(Path file, String content) throws Exception {
    Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
    Files.writeString(tmp, content, StandardCharsets.UTF_8);
    Files.move(tmp, file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
  }
}
