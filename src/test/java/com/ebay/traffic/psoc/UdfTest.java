/*
 * Checks the Hive UDFs Parse, Hash and ParseAndHash through their evaluate methods, building a
 * fresh instance for each call. ParseAndHash should match Parse followed by Hash: the value is
 * normalized, spaces are dropped and the rest is hashed. Empty or null input yields null, and an
 * unknown type name must throw IllegalArgumentException.
 */
package com.ebay.traffic.psoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
    // Spaces are dropped, so "a b c" hashes as "abc"; case is kept, so "ABC" gives another digest.
    assertEquals(new Text(ABC), new Hash().evaluate(new Text("a b c")));
    assertNotEquals(new Text(ABC), new Hash().evaluate(new Text("ABC")));
    assertNull(new Hash().evaluate(new Text("")));
    assertNull(new Hash().evaluate(null));
  }

  @Test
  public void parseAndHash() throws Exception {
    // The firstname rule lowercases "A B C", and the untyped call below lowercases too, so both
    // reach ABC.
    assertEquals(new Text(ABC), new ParseAndHash().evaluate(new Text("A B C"), "firstname"));
    assertEquals(new Text(ABC), new ParseAndHash().evaluate(new Text("ABC")));
    // Null means nothing was left to hash once "name" was parsed as a lastname.
    assertNull(new ParseAndHash().evaluate(new Text("name"), "lastname"));
  }

  @Test
  public void parseAndHashInManyThreads() throws Exception {
    // Hive may run several tasks in one JVM; each must get the single-threaded result.
    Text birthday = new Text("1980-05-17 10:20:30");
    Text expected = new ParseAndHash().evaluate(birthday, "birthday");
    Callable<Boolean> task = () -> {
      boolean same = true;
      for (int j = 0; j < 5000; j++) {
        // With &= the loop keeps running after a mismatch, and any one mismatch makes the task
        // false.
        same &= expected.equals(new ParseAndHash().evaluate(birthday, "birthday"));
      }
      return same;
    };
    ExecutorService pool = Executors.newFixedThreadPool(8);
    // invokeAll waits for all 8 copies, and get rethrows a task's exception, which fails the test.
    for (Future<Boolean> run : pool.invokeAll(Collections.nCopies(8, task))) {
      assertTrue(run.get());
    }
    pool.shutdown();
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownTypeThrows() throws Exception {
    new ParseAndHash().evaluate(new Text("abc"), "nosuch");
  }
}
