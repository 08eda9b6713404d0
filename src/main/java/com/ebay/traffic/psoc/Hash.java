/*
 * Hive UDF that returns the SHA-256 hex digest of the input with spaces removed, or null for null
 * or empty input.
 */
package com.ebay.traffic.psoc;

import java.io.UnsupportedEncodingException;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

/**
 * Hash UDF for Hive.
 *
 */
public class Hash extends UDF {

  public Text evaluate(Text source) throws UnsupportedEncodingException {
    if (source == null) {
      return null;
    }

    String str = source.toString();
    return str.isEmpty() ? null : Util.hash(str);
  }
}
