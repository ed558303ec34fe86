/*
 * Stand-in for the app's gRPC backend (test replacement): all of its state, in memory.
 */
package stub.backend;

import app.syrino.auth.StsTokenInfo;
import io.grpc.Status;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Accounts, tokens, SMS codes, music styles, runs and feedback. The services lock this object for the whole
 * of each call.
 */
final class Store {
  static final String MUSIC_BUCKET = "music";
  static final String AVATAR_BUCKET = "avatars";
  /** SMS codes stay valid this long. */
  static final long SMS_CODE_SECONDS = 600;
  /** Object-storage credentials stay valid this long. */
  static final long STS_SECONDS = 3600;
  static final int[] MUSIC_BPMS = {120, 145, 170};
  static final int MUSIC_SECONDS = 12;

  static final class Account {
    final int number;
    final String phone;
    String password;
    String userName;
    String avatarUrl = "";
    /** Epoch seconds of the last avatar change; 0 = none. */
    int avatarTime;
    long unionId;
    int savedRuns;
    final Set<String> ownedStyles = new HashSet<>();
    String pendingAvatarKey;
    String pushToken;

    Account(int number, String phone, String password, String userName) {
      this.number = number;
      this.phone = phone;
      this.password = password;
      this.userName = userName;
    }
  }

  static final class Style {
    final long id;
    final String codeName;
    final String name;
    final String description;
    final boolean free;
    final List<String> files = new ArrayList<>();

    Style(long id, String codeName, String name, String description, boolean free) {
      this.id = id;
      this.codeName = codeName;
      this.name = name;
      this.description = description;
      this.free = free;
    }
  }

  static final class Run {
    final long id;
    final String ownerToken;
    final Account account;
    final Style style;
    final long startedAt;
    long savedAt;

    Run(long id, String ownerToken, Account account, Style style, long startedAt) {
      this.id = id;
      this.ownerToken = ownerToken;
      this.account = account;
      this.style = style;
      this.startedAt = startedAt;
    }
  }

  /** Who a token-carrying call comes from: an account, or a guest (account == null). */
  static final class Caller {
    final String token;
    final Account account;

    Caller(String token, Account account) {
      this.token = token;
      this.account = account;
    }
  }

  private static final class SmsCode {
    final String code;
    final long expiresAt;

    SmsCode(String code, long expiresAt) {
      this.code = code;
      this.expiresAt = expiresAt;
    }
  }

  final Map<String, Account> accountsByPhone = new HashMap<>();
  final Map<String, Account> accountsByToken = new HashMap<>();
  final Map<Long, Account> accountsByUnionId = new HashMap<>();
  final Set<String> guestTokens = new HashSet<>();
  final Map<Long, Run> runs = new HashMap<>();
  final List<Style> styles = new ArrayList<>();
  final List<String> feedback = new ArrayList<>();
  private final Map<String, SmsCode> smsCodes = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private long nextRunId = 1001;

  final ObjectStore objects;

  Store(ObjectStore objects) {
    this.objects = objects;
    styles.add(new Style(1, "pop", "Pop", "Bright pop beats", true));
    styles.add(new Style(2, "rock", "Rock", "Driving guitar rock", true));
    styles.add(new Style(3, "electronic", "Electronic", "Electronic dance music", false));
  }

  /** Puts each style's music into the object store: click tracks of known BPM. */
  void seedMusic() {
    for (Style style : styles) {
      for (int i = 0; i < MUSIC_BPMS.length; i++) {
        long workId = style.id * 10 + i + 1;
        String file = workId + "_" + MUSIC_BPMS[i] + "_" + style.codeName + ".wav";
        objects.put(MUSIC_BUCKET, style.codeName + "/" + file, ClickTrack.wav(MUSIC_BPMS[i], MUSIC_SECONDS), "audio/wav");
        style.files.add(file);
      }
    }
    Log.info("music: " + styles.size() + " styles x " + MUSIC_BPMS.length + " click tracks in bucket " + MUSIC_BUCKET);
  }

  Account addAccount(String phone, String password, String userName) {
    Account account = new Account(accountsByPhone.size() + 1, phone, password, userName);
    accountsByPhone.put(phone, account);
    return account;
  }

  String newToken(Account account) {
    String token = "tk-" + randomHex(16);
    accountsByToken.put(token, account);
    return token;
  }

  String newGuestToken() {
    String token = "guest-" + randomHex(16);
    guestTokens.add(token);
    return token;
  }

  /** The caller of a call that needs a token: an account or a guest. */
  Caller caller() {
    String token = Calls.TOKEN.get();
    if (token == null || token.isEmpty()) {
      throw Calls.fail(Status.UNAUTHENTICATED, "Missing token, please sign in again");
    }
    Account account = accountsByToken.get(token);
    if (account == null && !guestTokens.contains(token)) {
      throw Calls.fail(Status.UNAUTHENTICATED, "Invalid token, please sign in again");
    }
    return new Caller(token, account);
  }

  /** The account of a call that needs a signed-in user. */
  Account account() {
    Caller caller = caller();
    if (caller.account == null) {
      throw Calls.fail(Status.PERMISSION_DENIED, "Please sign in first");
    }
    return caller.account;
  }

  Account accountOf(String phone) {
    Account account = accountsByPhone.get(phone);
    if (account == null) {
      throw Calls.fail(Status.NOT_FOUND, "No account with this phone number");
    }
    return account;
  }

  /** "Sends" a new code for phone: the log shows it in place of an SMS. */
  void sendSmsCode(String phone) {
    if (phone.isEmpty()) {
      throw Calls.fail(Status.INVALID_ARGUMENT, "Please enter a phone number");
    }
    String code = String.format("%06d", random.nextInt(1_000_000));
    smsCodes.put(phone, new SmsCode(code, now() + SMS_CODE_SECONDS));
    Log.info("SMS phone=" + phone + " code=" + code);
  }

  /** Checks and uses up the code sent to phone. */
  void checkSmsCode(String phone, String code) {
    SmsCode sent = smsCodes.get(phone);
    if (sent == null || !sent.code.equals(code)) {
      throw Calls.fail(Status.INVALID_ARGUMENT, "Wrong verification code");
    }
    if (now() > sent.expiresAt) {
      smsCodes.remove(phone);
      throw Calls.fail(Status.INVALID_ARGUMENT, "Verification code expired, please request a new one");
    }
    smsCodes.remove(phone);
  }

  Style style(String nameOrCode) {
    for (Style style : styles) {
      if (style.name.equals(nameOrCode) || style.codeName.equals(nameOrCode)) {
        return style;
      }
    }
    throw Calls.fail(Status.NOT_FOUND, "Unknown music style");
  }

  boolean mayUse(Style style, Account account) {
    return style.free || (account != null && account.ownedStyles.contains(style.codeName));
  }

  Run startRun(Caller caller, Style style) {
    Run run = new Run(nextRunId++, caller.token, caller.account, style, now());
    runs.put(run.id, run);
    return run;
  }

  /** A run of this caller's: started with the same token, or by the same account. */
  Run run(Caller caller, long id) {
    Run run = runs.get(id);
    if (run == null || !(run.ownerToken.equals(caller.token) || (run.account != null && run.account == caller.account))) {
      throw Calls.fail(Status.NOT_FOUND, "Unknown run");
    }
    return run;
  }

  /** WeChat identity of a sign-in code "wx-USER-NONCE": every code of one user gives the same id. */
  static long unionIdOf(String code) {
    String user = code.lastIndexOf('-') > 0 ? code.substring(0, code.lastIndexOf('-')) : code;
    try {
      byte[] hash = MessageDigest.getInstance("SHA-256").digest(user.getBytes(StandardCharsets.UTF_8));
      return new BigInteger(1, hash).mod(BigInteger.valueOf(9_000_000_000L)).longValue() + 1_000_000_000L;
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  StsTokenInfo stsToken() {
    String expiration = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
        .withZone(ZoneOffset.UTC)
        .format(Instant.now().plus(STS_SECONDS, ChronoUnit.SECONDS));
    return StsTokenInfo.newBuilder()
        .setAccessKeyId("STS.stub" + randomHex(8))
        .setAccessKeySecret(randomHex(16))
        .setSecurityToken(randomHex(24))
        .setExpiration(expiration)
        .build();
  }

  String randomHex(int bytes) {
    byte[] b = new byte[bytes];
    random.nextBytes(b);
    StringBuilder s = new StringBuilder();
    for (byte x : b) {
      s.append(String.format("%02x", x));
    }
    return s.toString();
  }

  static long now() {
    return Instant.now().getEpochSecond();
  }
}
