/*
 * Stand-in for the app's gRPC backend (test replacement): its TLS certificate, made with keytool at start.
 */
package stub.backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A self-signed EC certificate for localhost (SAN dns:localhost, ip:127.0.0.1) in server.p12, and a PKCS12
 * trust store holding it, truststore.p12, for the app's test JVM (javax.net.ssl.trustStore).
 */
final class Tls {
  private Tls() {}

  static void create(Path dir, String password) throws IOException, InterruptedException {
    Path keyStore = dir.resolve("server.p12");
    Path cert = dir.resolve("server.crt");
    Path trustStore = dir.resolve("truststore.p12");
    Files.deleteIfExists(keyStore);
    Files.deleteIfExists(cert);
    Files.deleteIfExists(trustStore);
    keytool("-genkeypair", "-alias", "localhost", "-keyalg", "EC", "-groupname", "secp256r1",
        "-sigalg", "SHA256withECDSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
        "-validity", "3650", "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", password);
    keytool("-exportcert", "-rfc", "-alias", "localhost", "-keystore", keyStore.toString(),
        "-storepass", password, "-file", cert.toString());
    keytool("-importcert", "-noprompt", "-alias", "localhost", "-file", cert.toString(),
        "-storetype", "PKCS12", "-keystore", trustStore.toString(), "-storepass", password);
  }

  private static void keytool(String... args) throws IOException, InterruptedException {
    List<String> command = new ArrayList<>();
    command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
    command.addAll(List.of(args));
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    if (process.waitFor() != 0) {
      throw new IOException("keytool " + args[0] + " failed: " + output);
    }
  }
}
