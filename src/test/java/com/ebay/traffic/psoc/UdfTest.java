package com.ebay.traffic.psoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.apache.hadoop.io.Text;
import org.junit.Test;

/**
 * The UDFs called as Hive calls them.
 */
public class UdfTest {
  // SHA-256 of "abc".
  private static final String ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

  @Test
  public void parseWithType() throws Exception {
    assertEquals(new Text("john@example.com"), new Parse().evaluate(new Text("John@Example.com"), "Email"));
  }

  @Test
  public void parseWithoutType() throws Exception {
    assertEquals(new Text("hello world"), new Parse().evaluate(new Text("Hello World")));
    assertNull(new Parse().evaluate(null));
  }

  @Test
  public void hashRemovesSpacesOnly() throws Exception {
    assertEquals(new Text(ABC), new Hash().evaluate(new Text("a b c")));
    assertNotEquals(new Text(ABC), new Hash().evaluate(new Text("ABC")));
    assertNull(new Hash().evaluate(new Text("")));
    assertNull(new Hash().evaluate(null));
  }

  @Test
  public void parseAndHash() throws Exception {
    assertEquals(new Text(ABC), new ParseAndHash().evaluate(new Text("A B C"), "firstname"));
    assertEquals(new Text(ABC), new ParseAndHash().evaluate(new Text("ABC")));
    assertNull(new ParseAndHash().evaluate(new Text("name"), "lastname"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownTypeThrows() throws Exception {
    new ParseAndHash().evaluate(new Text("abc"), "nosuch");
  }
}
