/*
 * Hive UDF that normalizes a value by source type the same way Parse does, then hashes the result,
 * returning null instead of a hash when parsing rejects the value.
 */
package com.ebay.traffic.psoc;

import java.io.UnsupportedEncodingException;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

/**
 * Parse and hash UDF for Hive.
 *
 */
public class ParseAndHash extends UDF {
  public Text evaluate(Text source) throws UnsupportedEncodingException {
    return evaluate(source, SourceType.DEFAULT.name());
  }

  public Text evaluate(Text source, String type) throws UnsupportedEncodingException {
    SourceType sourceType = SourceType.valueOf(type.toUpperCase());
    String str = Util.parse(source == null ? null : source.toString(), sourceType);
    // Testing for empty before hashing keeps rejected values null rather than producing the digest
    // of an empty string.
    return str.isEmpty() ? null : Util.hash(str);
  }
}
