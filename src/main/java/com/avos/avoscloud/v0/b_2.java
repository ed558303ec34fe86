/*
 * String helpers: joining with a separator, random alphanumeric tokens, digit-only and blank
 * checks, UTF-8 conversion and MD5 hex digests. d encodes its text as UTF-8 and passes the bytes
 * to a(byte[]), which hashes them with MD5 and hands the digest to b(byte[]) for lowercase hex.
 * The shared Random a, seeded from the clock when the class loads, is used only by a(int).
 */
package com.avos.avoscloud.v0;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Random;

public class b_2 {

  /**
   * Seeded once from the current time, so two class loads in the same millisecond produce the same
   * token sequence.
   */
  static Random a = new Random(System.currentTimeMillis());

  /**
   * Returns an empty string when either argument is null, and also for an empty iterable. Example:
   * separator "," over [x, y, z] gives "x,y,z", with the separator only between items.
   */
  public static String a(CharSequence seperator, Iterable<? extends CharSequence> strings) {
    if (seperator == null || strings == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    Iterator<? extends CharSequence> iterator = strings.iterator();
    boolean first = true;
    while (iterator.hasNext()) {
      if (!first) {
        builder.append(seperator);
      } else {
        first = false;
      }
      builder.append(iterator.next());
    }
    return builder.toString();
  }

  /**
   * Picks count characters uniformly from the 62-character table; nextInt(62) matches the table
   * length, so every index is valid. A count of 0 gives an empty string, and a negative count
   * throws from the StringBuilder capacity.
   */
  public static String a(int count) {
    StringBuilder rawString = new StringBuilder(count);
    String alphaNum = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    for (int i = 0; i < count; i++) {
      rawString.append(alphaNum.charAt(a.nextInt(62)));
    }
    return rawString.toString();
  }

  /**
   * An empty string returns true because the loop never runs; Character.isDigit also accepts
   * non-ASCII digits.
   */
  public static boolean c(final String str) {
    if (str == null) {
      return false;
    }
    int char_size = str.length();
    for (int i = 0; i < char_size; i++) {
      if (!Character.isDigit(str.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean b(String str) {
    return str == null || str.trim().equals("");
  }

  public static String d(String value) {
    byte[] bytes;
    try {
      bytes = value.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("Huh,UTF-8 should be supported?", e);
    }
    return a(bytes);
  }

  public static String b(byte[] bytes) {
    if (bytes == null) {
      return "";
    }

    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF maps negative bytes into 0 to 255, so -1 becomes "ff" instead of
      // "ffffffff". One-digit values get a leading zero, so each byte yields exactly two
      // characters.
      String hex = Integer.toHexString(0xFF & bytes[i]);
      if (hex.length() == 1) {
        buffer.append('0');
      }
      buffer.append(hex);
    }

    return buffer.toString();
  }

  /**
   * Any failure, including null input, returns null.
   */
  public static String c(byte[] bytes) {
    try {
      return new String(bytes, "UTF-8");
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * True for null, blank, or text that trims to "{}"; b runs first, so trim is never called on
   * null.
   */
  public static boolean a(String str) {
    return b(str) || str.trim().equals("{}");
  }

  public static String a(byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    try {
      MessageDigest algorithm = MessageDigest.getInstance("MD5");
      algorithm.update(bytes, 0, bytes.length);
      return b(algorithm.digest());
    } catch (NoSuchAlgorithmException e) {

      throw new RuntimeException(e);
    }
  }
}
