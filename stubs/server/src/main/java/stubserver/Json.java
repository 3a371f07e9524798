/*
 * Reads a whole text through one shared cursor into nested maps, lists, strings, booleans, null,
 * Long or Double, and writes such values back.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON reader and writer for the local server (objects become LinkedHashMap, arrays
 * ArrayList, numbers Long or Double).
 */
final class Json {
	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json json = new Json(text);
		Object value = json.value();
		json.skipSpace();
		if (json.pos != text.length()) {
			throw json.error();
		}
		return value;
	}

	private Object value() {
		skipSpace();
		if (pos >= text.length()) {
			throw error();
		}
		char c = text.charAt(pos);
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			pos++;
			if (peek() != '}') {
				do {
					skipSpace();
					String key = string();
					skipSpace();
					expect(':');
					map.put(key, value());
					skipSpace();
				} while (take(','));
			}
			expect('}');
			return map;
		}
		if (c == '[') {
			List<Object> list = new ArrayList<Object>();
			pos++;
			if (peek() != ']') {
				do {
					list.add(value());
					skipSpace();
				} while (take(','));
			}
			expect(']');
			return list;
		}
		if (c == '"') {
			return string();
		}
		if (text.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		}
		if (text.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		}
		if (text.startsWith("null", pos)) {
			pos += 4;
			return null;
		}
		int start = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String number = text.substring(start, pos);
		try {
			// Unlike standard JSON, any run of sign, digit, dot and exponent characters that Java
			// parses is accepted, such as "+5" (Double 5.0) or "007" (Long 7).
			if (number.matches("-?\\d+")) {
				return Long.valueOf(number);
			}
			return Double.valueOf(number);
		} catch (NumberFormatException e) {
			throw error();
		}
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\') {
				char e = text.charAt(pos++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default: sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
		throw error();
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private char peek() {
		skipSpace();
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private boolean take(char c) {
		if (peek() == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!take(c)) {
			throw error();
		}
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + pos);
	}

	static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(value, sb);
		return sb.toString();
	}

	private static void write(Object value, StringBuilder sb) {
		if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<?>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(o, sb);
			}
			sb.append(']');
		} else if (value instanceof String) {
			sb.append('"');
			String s = (String) value;
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		} else {
			// Numbers go out through String.valueOf, so a Double NaN becomes text standard JSON
			// rejects.
			sb.append(String.valueOf(value));
		}
	}
}
