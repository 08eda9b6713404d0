package com.ebay.traffic.psoc;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * The rules of Util.parse that the UDFs rest on.
 */
public class UtilTest {
  private static void check(SourceType type, String expected, String input) {
    assertEquals(type + " " + input, expected, Util.parse(input, type));
  }

  @Test
  public void emptyAndRemovalMarkers() {
    check(SourceType.CITY, "", "");
    for (String marker : new String[] {"PII Removal", "pii_removal", "Deleted", "DEFAULT"}) {
      check(SourceType.CITY, "", marker);
    }
  }

  @Test
  public void controlCharactersBecomeSpaces() {
    check(SourceType.FM, "a b c", "A\u0000B\nc");
  }

  @Test
  public void emailAndNames() {
    check(SourceType.EMAIL, "", "a@b");
    check(SourceType.EMAIL, "", "x@guest.ebay.com");
    check(SourceType.FIRSTNAME, "anne-marie", "Anne-Marie");
    check(SourceType.FIRSTNAME, "", "Name");
    check(SourceType.LASTNAME, "", "smith2");
  }

  @Test
  public void dayphone() {
    check(SourceType.DAYPHONE, "5551234567", "+(555) 123-4567");
    check(SourceType.DAYPHONE, "", "555 call me");
  }

  @Test
  public void gender() {
    check(SourceType.GENDER, "f", "F");
    check(SourceType.GENDER, "", "female");
  }

  @Test
  public void placesAndCountry() {
    check(SourceType.CITY, "san jose", "San Jose");
    check(SourceType.STATE, "", "State");
    check(SourceType.STATE, "ca", "CA");
    check(SourceType.ZIP, "", "Zip");
    check(SourceType.ZIP, "SW1A 1AA", "sw1a 1aa");
    check(SourceType.COUNTRY, "US", "us");
  }

  @Test
  public void birthdayFormatAndBounds() {
    int year = Calendar.getInstance().get(Calendar.YEAR);
    check(SourceType.BIRTHDAY, "19800517", "1980-05-17 10:20:30");
    check(SourceType.BIRTHDAY, "", "1980-05-17");
    check(SourceType.BIRTHDAY, "19010101", "1901-01-01 00:00:00");
    check(SourceType.BIRTHDAY, "", "1900-12-31 00:00:00");
    check(SourceType.BIRTHDAY, (year - 1) + "1231", (year - 1) + "-12-31 00:00:00");
    check(SourceType.BIRTHDAY, "", year + "-01-01 00:00:00");
  }
}
