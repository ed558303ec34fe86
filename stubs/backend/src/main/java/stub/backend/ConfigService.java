/*
 * Stand-in for the app's gRPC backend (test replacement): service syrino.Config.
 */
package stub.backend;

import app.syrino.auth.ConfigGrpc;
import app.syrino.auth.ConfigReply;
import app.syrino.auth.ConfigRequest;
import io.grpc.stub.StreamObserver;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Properties;

/**
 * The update information the app parses (entity/VersionInfo): a newer version than the app's (code 14),
 * dated today, so the check a user starts offers it while the automatic check at start waits 1 to 3 days.
 * Options stub.config.versionCode / stub.config.versionName change the offered version, and
 * stub.config.releaseDaysAgo dates it that many days before today. They are read at each call: the system
 * properties, overridden by those in RUN_DIR/config.properties while that file exists (so a test can age the
 * release of the running replacement).
 */
final class ConfigService extends ConfigGrpc.ConfigImplBase {
  private final ObjectStore objects;
  private final Path overrides;

  ConfigService(ObjectStore objects, Path runDir) {
    this.objects = objects;
    this.overrides = runDir.resolve("config.properties");
  }

  @Override
  public void getConfig(ConfigRequest request, StreamObserver<ConfigReply> out) {
    Calls.answer("Config/GetConfig", out, () -> ConfigReply.newBuilder().setContent(content()).build());
  }

  private String content() {
    Properties options = new Properties(System.getProperties());
    if (Files.exists(overrides)) {
      try (Reader in = Files.newBufferedReader(overrides)) {
        options.load(in);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    int versionCode = Integer.parseInt(options.getProperty("stub.config.versionCode", "15"));
    String versionName = options.getProperty("stub.config.versionName", "1.2.3");
    long releaseDaysAgo = Long.parseLong(options.getProperty("stub.config.releaseDaysAgo", "0"));
    String url = objects.publicUrl("downloads", "syrino-" + versionName + ".apk");
    return "{\"VERSION_NAME\":\"" + versionName + "\","
        + "\"VERSION_CODE\":" + versionCode + ","
        + "\"URL\":\"" + url + "\","
        + "\"CHANNEL_URLS\":{\"official\":\"" + url + "\"},"
        + "\"DATE\":" + (LocalDate.now().toEpochDay() - releaseDaysAgo) + ","
        + "\"UPDATE_LOG\":\"Smoother tempo changes while running.\"}";
  }
}
