/*
 * Captures System.out while BASE64Util.main runs and checks that it prints an encoded form and
 * then the decoded word, each on its own line.
 */
package com.garteto.app.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class BASE64UtilTest {

	@Test
	public void mainPrintsTheEncodedAndTheDecodedWord() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			BASE64Util.main(new String[0]);
		} finally {
			// Restored in finally so that a throwing main does not leave later tests printing into
			// the buffer.
			System.setOut(out);
		}
		// Carriage returns are removed so the expected text also matches where the line separator
		// is \r\n.
		assertEquals("cmVkcm9zZQ==\nredrose\n", printed.toString("UTF-8").replace("\r", ""));
	}
}
