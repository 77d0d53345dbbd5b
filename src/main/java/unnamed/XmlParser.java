package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull parser over the server's XML answers. Events: 1 end of document, 2 start tag, 3 end tag,
 * 4 text.
 */
public final class XmlParser {
	private KXmlParser parser = new KXmlParser();

	public XmlParser(Reader reader) throws IOException {
		try {
			this.parser.setInput(reader);
		} catch (XmlPullParserException e) {
			// Parser errors become IOException so callers catch one type; only the message is
			// carried over.
			throw new IOException(e.getMessage());
		}
	}

	public int next() throws IOException {
		try {
			return this.parser.next();
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public int getEventType() throws IOException {
		try {
			return this.parser.getEventType();
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public String name() {
		return this.parser.getName();
	}

	/**
	 * The text of the current event; an element with no text gives "".
	 */
	public String text() {
		String text = this.parser.getText();
		// Callers never get null here, so they can compare or concatenate directly.
		return text == null ? "" : text;
	}

	public String attribute(String name) {
		// Looked up by name in no namespace; an absent attribute gives null.
		return this.parser.getAttributeValue(null, name);
	}

	public int attributeCount() {
		return this.parser.getAttributeCount();
	}

	/**
	 * The text with every occurrence of segment taken out.
	 */
	public static String removeSegment(String text, String segment) {
		StringBuffer result = new StringBuffer();
		int start = 0;
		int index;
		// Every match is skipped: removeSegment("a<br>b<br>", "<br>") gives "ab".
		while ((index = text.indexOf(segment, start)) != -1) {
			result.append(text.substring(start, index));
			start = index + segment.length();
		}
		// The text after the last match, or all of it when there was no match.
		result.append(text.substring(start));
		return result.toString();
	}
}
