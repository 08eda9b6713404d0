/*
 * Field kinds that select the validation step in Util.parse; FM and DEFAULT pass through
 * unchanged.
 */
package com.ebay.traffic.psoc;

public enum SourceType {
  EMAIL, FIRSTNAME, LASTNAME, DAYPHONE, GENDER, BIRTHDAY, CITY, STATE, ZIP, FM, COUNTRY,
  DEFAULT;
}
