/*
 * Stand-in for the app's gRPC backend (test replacement): service syrino.Config.
 */
package stub.backend;

import app.syrino.auth.ConfigGrpc;
import app.syrino.auth.ConfigReply;
import app.syrino.auth.ConfigRequest;
import io.grpc.stub.StreamObserver;
import java.time.LocalDate;

/**
 * The update information the app parses (entity/VersionInfo): a newer version than the app's (code 14),
 * dated today, so the check a user starts offers it while the automatic check at start waits 1 to 3 days.
 * System properties stub.config.versionCode / stub.config.versionName change the offered version.
 */
final class ConfigService extends ConfigGrpc.ConfigImplBase {
  private final String content;

  ConfigService(ObjectStore objects) {
    int versionCode = Integer.getInteger("stub.config.versionCode", 15);
    String versionName = System.getProperty("stub.config.versionName", "1.2.3");
    String url = objects.publicUrl("downloads", "syrino-" + versionName + ".apk");
    content = "{\"VERSION_NAME\":\"" + versionName + "\","
        + "\"VERSION_CODE\":" + versionCode + ","
        + "\"URL\":\"" + url + "\","
        + "\"CHANNEL_URLS\":{\"official\":\"" + url + "\"},"
        + "\"DATE\":" + LocalDate.now().toEpochDay() + ","
        + "\"UPDATE_LOG\":\"Smoother tempo changes while running.\"}";
  }

  @Override
  public void getConfig(ConfigRequest request, StreamObserver<ConfigReply> out) {
    Calls.answer("Config/GetConfig", out, () -> ConfigReply.newBuilder().setContent(content).build());
  }
}
