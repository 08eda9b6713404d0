/*
 * Normalizes and validates personal-data values by field type, then hashes them with SHA-256.
 * parse turns control characters into spaces, lowercases, and rejects removal placeholders. It
 * then dispatches to a per-type check that returns the cleaned value, or an empty string to reject
 * it. hash strips spaces and returns the lowercase hex digest as Text. One shared MessageDigest
 * and two shared SimpleDateFormat instances hold state across calls, so the methods that use them
 * are synchronized.
 */
package com.ebay.traffic.psoc;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.hadoop.io.Text;

/**
 * PSOC Utility functions.
 *
 */
public class Util {
  /**
   * These are placeholder values that mark a field as scrubbed; an exact match after normalization
   * makes parse return empty for every type.
   */
  private static Set<String> REMOVAL = new HashSet<>(Arrays.asList("pii removal", "pii_removal", "deleted", "default"));
  /**
   * These placeholder words are rejected only on an exact match, so "name" fails while "names"
   * passes.
   */
  private static List<String> INVALID_NAME = Collections.singletonList("name");
  private static List<String> INVALID_CITY = Collections.singletonList("city");
  private static List<String> INVALID_STATE = Collections.singletonList("state");
  private static List<String> INVALID_ZIP = Collections.singletonList("zip");

  private static final String EMPTY = "";
  private static final String GUEST_EMAIL_SUFFIX = "@guest.ebay.com";
  private static final String ALGO = "SHA-256";
  private static final String UTF8 = "UTF-8";

  /**
   * Birthdays are compared as yyyyMMdd integers, and 19010000 sits below any real 1901 date, so
   * 19010101 passes.
   */
  private static final int LOWER_BOUND = 19010000;
  /**
   * This is computed once at class load as the current year times 10000, so any birthday in the
   * current year or later is rejected.
   */
  private static final int UPPER_BOUND = Calendar.getInstance().get(Calendar.YEAR) * 10000;

  /**
   * The top-level domain must be 2 to 6 letters, and the anchors force the whole value to fit the
   * pattern.
   */
  private static final Pattern VALID_EMAIL_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
  /**
   * Any letter anywhere in a phone value rejects it.
   */
  private static final Pattern INVALID_DAYPHONE_REGEX = Pattern.compile(".*[a-z]+.*", Pattern.CASE_INSENSITIVE);
  /**
   * Any digit anywhere in a name rejects it.
   */
  private static final Pattern INVALID_NAME_REGEX = Pattern.compile(".*\\d+.*", Pattern.CASE_INSENSITIVE);
  private static final Pattern NINE_ZIP_REGEX = Pattern.compile("^\\d{5}-\\d{4}$", Pattern.CASE_INSENSITIVE);

  /**
   * SimpleDateFormat is not thread-safe, so both formatters are used only inside the synchronized
   * parseBirthday.
   */
  private static final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private static final SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyyMMdd");

  /**
   * A single digest is shared by all callers; MessageDigest is not thread-safe, which is why
   * sha256 is synchronized.
   */
  private static MessageDigest digest;
  static {
    try {
      digest = MessageDigest.getInstance(ALGO);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
  }

  public static String parse(String str, SourceType type) {
    if (str == null) {
      return EMPTY;
    }

    // Normalize.
    str = str.replaceAll("\\p{C}", " ").toLowerCase();
    // Whitespace is not trimmed, so "Deleted\t" becomes "deleted " and does not match REMOVAL
    // because of the trailing space.
    if (str.isEmpty() || REMOVAL.contains(str)) {
      return EMPTY;
    }

    // Parse.
    switch (type) {
      case EMAIL:
        // Test if valid email address.
        str = parseEmail(str);
        break;
      case FIRSTNAME:
        str = parseFirstname(str);
        break;
      case LASTNAME:
        str = parseLastname(str);
        break;
      case DAYPHONE:
        str = parseDayphone(str);
        break;
      case GENDER:
        str = parseGender(str);
        break;
      case BIRTHDAY:
        str = parseBirthday(str);
        break;
      case CITY:
        str = parseCity(str);
        break;
      case STATE:
        str = parseState(str);
        break;
      case ZIP:
        str = parseZip(str);
        break;
      case COUNTRY:
        // Country, like zip, is uppercased again after the normalization step.
        str = str.toUpperCase();
        break;
      default:
        // "FM", "DEFAULT" no processing needed.
        break;
    }

    return str;
  }

  private static String parseGender(String str) {
    switch (str) {
      case "m":
      case "f":
        return str;
      default:
        return EMPTY;
    }
  }

  /**
   * The input must be "yyyy-MM-dd HH:mm:ss", so "1985-07-04 00:00:00" gives 19850704, which is
   * inside the bounds and is returned. The default formatter is lenient, so an out-of-range month
   * or day rolls over instead of failing.
   */
  private static synchronized String parseBirthday(String str) {
    try {
      String date = outputDateFormat.format(inputDateFormat.parse(str));
      int d = Integer.valueOf(date);
      // Both bounds are exclusive.
      return d > LOWER_BOUND && d < UPPER_BOUND ? date : EMPTY;
    } catch (ParseException|NumberFormatException e) {
      e.printStackTrace();
      return EMPTY;
    }
  }

  private static String parseZip(String str) {
    if (INVALID_ZIP.contains(str)) {
      return EMPTY;
    }

    // A value such as "sw1a 1aa" comes back as "SW1A 1AA", and its space stays until hash removes
    // it.
    return str.toUpperCase();
  }

  private static String parseState(String str) {
    return INVALID_STATE.contains(str) ? EMPTY : str;
  }

  private static String parseCity(String str) {
    return INVALID_CITY.contains(str) ? EMPTY : str;
  }

  private static String parseDayphone(String str) {
    // Test if there are characters.
    if (INVALID_DAYPHONE_REGEX.matcher(str).matches()) {
      return EMPTY;
    }

    return str.replaceAll("[^0-9]", "");
  }

  private static String parseFirstname(String str) {
    return isValidFirstname(str) ? str : EMPTY;
  }

  private static String parseLastname(String str) {
    return isValidLastname(str) ? str : EMPTY;
  }

  private static String parseEmail(String str) {
    return isValidEmail(str) ? str : EMPTY;
  }

  private static boolean isValidEmail(String str) {
    // Addresses ending in the guest checkout suffix are rejected even when well formed.
    return VALID_EMAIL_REGEX.matcher(str).find() && !str.endsWith(GUEST_EMAIL_SUFFIX);
  }

  private static boolean isValidFirstname(String str) {
    return isValidName(str);
  }

  private static boolean isValidLastname(String str) {
    return isValidName(str);
  }

  /**
   * First and last names share this rule, rejecting the literal "name" and anything that contains
   * a digit.
   */
  private static boolean isValidName(String str) {
    return !INVALID_NAME.contains(str) && !INVALID_NAME_REGEX.matcher(str).matches();
  }

  /**
   * Hashing the provided string pass in, after removing its spaces
   *
   * @param str to hashing
   * @return sha256Hex String, it has already encoded
   * @throws UnsupportedEncodingException if UTF-8 is not supported
   */
  public static Text hash(String str) throws UnsupportedEncodingException {
    // Spaces are removed only here, so "john smith" and "johnsmith" produce the same hash.
    return new Text(sha256(removeSpaces(str)));
  }

  /**
   * Hash the String use SHA-256
   *
   * @return Hex encoded string
   * @throws UnsupportedEncodingException if UTF-8 is not supported
   */

  private static synchronized String sha256(String str) throws UnsupportedEncodingException {
    // The digest call also resets the shared MessageDigest, so each call starts fresh, and
    // synchronization keeps concurrent inputs from mixing.
    byte[] bytes = digest.digest(str.getBytes(UTF8));

    StringBuilder sha = new StringBuilder();
    for (byte b : bytes) {
      // The %02x format keeps leading zeros, so the 32 digest bytes give 64 lowercase hex
      // characters.
      sha.append(String.format("%02x", b));
    }

    return sha.toString();
  }

  private static String removeSpaces(String str) {
    // Only the ASCII space character is removed, and other whitespace such as a non-breaking space
    // is kept.
    return str.replace(" ", "");
  }
}
