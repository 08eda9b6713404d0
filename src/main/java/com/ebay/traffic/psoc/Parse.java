/*
 * Hive UDF that normalizes and validates a value for a named source type, returning null whenever
 * Util.parse rejects it or yields nothing.
 */
package com.ebay.traffic.psoc;

import java.io.UnsupportedEncodingException;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

/**
 * Parse UDF for Hive.
 *
 */
public class Parse extends UDF {

  public Text evaluate(Text source) throws UnsupportedEncodingException {
    return evaluate(source, SourceType.DEFAULT.name());
  }

  public Text evaluate(Text source, String type) throws UnsupportedEncodingException {
    // The type name is case-insensitive, and a name with no matching constant makes valueOf throw
    // IllegalArgumentException.
    SourceType sourceType = SourceType.valueOf(type.toUpperCase());
    String str = Util.parse(source == null ? null : source.toString(), sourceType);
    return str.isEmpty() ? null : new Text(str);
  }
}
