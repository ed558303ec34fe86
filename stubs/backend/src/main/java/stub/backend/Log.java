/*
 * Stand-in for the app's gRPC backend (test replacement): its log, on standard output.
 */
package stub.backend;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

final class Log {
  private Log() {}

  static synchronized void info(String message) {
    System.out.println(LocalTime.now().truncatedTo(ChronoUnit.MILLIS) + " " + message);
    System.out.flush();
  }
}
