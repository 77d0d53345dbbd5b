package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encoding of a key=value pair: the value's bytes in the given encoding, letters, digits,
 * "-_.~" and the pair's '=' left as they are.
 */
public final class UrlCodec {
	private static final String HEX = "0123456789ABCDEF";

	public static String encode(String pair, String encoding) {
		byte[] bytes;
		try {
			bytes = pair.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			bytes = pair.getBytes();
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~=".indexOf(b) != -1) {
				result.append((char) b);
			} else {
				result.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
			}
		}
		return result.toString();
	}
}
