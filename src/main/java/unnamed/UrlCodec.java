package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encoding of a key=value pair: the value's bytes in the given encoding, letters, digits,
 * "-_.~", the pair's '=' and the '%' of an escaped value left as they are.
 */
public final class UrlCodec {
	private static final String HEX = "0123456789ABCDEF";

	public static String encode(String pair, String encoding) {
		byte[] bytes;
		try {
			bytes = pair.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name falls back to the platform default instead of failing.
			bytes = pair.getBytes();
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The mask turns the signed byte into 0..255, so bytes above 127 index HEX right: -61
			// becomes 195, written %C3.
			int b = bytes[i] & 0xFF;
			// '=' and '%' pass through, so the pair separator and escapes made by escape survive.
			if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~=%".indexOf(b) != -1) {
				result.append((char) b);
			} else {
				// High nibble, then low: a space, 32, becomes %20.
				result.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
			}
		}
		return result.toString();
	}

	/**
	 * Escapes the characters that would end a value inside a query ('%' and '&'), so that typed
	 * text stays one value of its key=value pair.
	 */
	public static String escape(String value) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// "a&b%" becomes "a%26b%25".
			result.append(c == '%' ? "%25" : c == '&' ? "%26" : String.valueOf(c));
		}
		return result.toString();
	}

	/**
	 * The text that escape was given.
	 */
	public static String unescape(String value) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			// Only these two sequences are turned back; any other %xx stays as it is.
			if (value.startsWith("%25", i) || value.startsWith("%26", i)) {
				// The third character tells them apart: '5' for %25, '6' for %26.
				result.append(value.charAt(i + 2) == '5' ? '%' : '&');
				i += 2;
			} else {
				result.append(value.charAt(i));
			}
		}
		return result.toString();
	}
}
