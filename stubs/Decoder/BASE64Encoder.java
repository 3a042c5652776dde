/*
 * Replacement for the unserved library "Decoder" (a repackaged copy of the JDK's old
 * sun.misc.BASE64Encoder; no published coordinates), written from this app's caller: Base64 text
 * of a byte array in lines of 76 characters, each full line ended by '\n', a shorter last line
 * left without one.
 */
package Decoder;

import java.util.Arrays;
import java.util.Base64;

public class BASE64Encoder {

	/** Bytes per output line: 57 bytes make 76 Base64 characters. */
	private static final int BYTES_PER_LINE = 57;

	public String encode(byte[] data) {
		StringBuilder out = new StringBuilder();
		Base64.Encoder encoder = Base64.getEncoder();
		for (int start = 0; start < data.length; start += BYTES_PER_LINE) {
			int end = Math.min(start + BYTES_PER_LINE, data.length);
			out.append(encoder.encodeToString(Arrays.copyOfRange(data, start, end)));
			if (end - start == BYTES_PER_LINE) {
				out.append('\n');
			}
		}
		return out.toString();
	}
}
