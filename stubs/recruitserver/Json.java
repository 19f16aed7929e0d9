// Stand-in for the app's server: a small JSON writer and reader for the server stand-in.
package recruitserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Maps, lists, strings, numbers, booleans and null to JSON text and back (objects as LinkedHashMap). */
public final class Json {

	private Json() {
	}

	public static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Iterable) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Iterable<?>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else if (v instanceof Object[]) {
			write(sb, java.util.Arrays.asList((Object[]) v));
		} else if (v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Number) {
			double d = ((Number) v).doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
				sb.append((long) d);
			} else {
				sb.append(v);
			}
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/** Parses JSON text; objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
	public static Object parse(String text) {
		Json.Reader r = new Json.Reader(text);
		Object v = r.value();
		r.skipWs();
		if (r.pos < text.length()) {
			throw new IllegalArgumentException("trailing text at " + r.pos);
		}
		return v;
	}

	/** Parses a JSON object, or returns null when the text is empty or not an object. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseObject(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			Object v = parse(text);
			return v instanceof Map ? (Map<String, Object>) v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Builds an ordered map from key, value pairs: Json.obj("a", 1, "b", list). */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	private static final class Reader {
		final String s;
		int pos;

		Reader(String s) {
			this.s = s;
		}

		void skipWs() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		IllegalArgumentException error(String what) {
			return new IllegalArgumentException(what + " at " + pos);
		}

		Object value() {
			skipWs();
			if (pos >= s.length()) {
				throw error("unexpected end");
			}
			char c = s.charAt(pos);
			if (c == '{') {
				pos++;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				skipWs();
				if (peek('}')) {
					return m;
				}
				do {
					skipWs();
					String key = string();
					skipWs();
					expect(':');
					m.put(key, value());
					skipWs();
				} while (peek(','));
				expect('}');
				return m;
			}
			if (c == '[') {
				pos++;
				List<Object> l = new ArrayList<Object>();
				skipWs();
				if (peek(']')) {
					return l;
				}
				do {
					l.add(value());
					skipWs();
				} while (peek(','));
				expect(']');
				return l;
			}
			if (c == '"') {
				return string();
			}
			if (s.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			}
			if (s.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			}
			if (s.startsWith("null", pos)) {
				pos += 4;
				return null;
			}
			int start = pos;
			while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
				pos++;
			}
			String num = s.substring(start, pos);
			if (num.isEmpty()) {
				throw error("unexpected '" + c + "'");
			}
			try {
				if (num.indexOf('.') < 0 && num.indexOf('e') < 0 && num.indexOf('E') < 0) {
					return Long.valueOf(num);
				}
				return Double.valueOf(num);
			} catch (NumberFormatException e) {
				throw error("bad number");
			}
		}

		boolean peek(char c) {
			if (pos < s.length() && s.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}

		void expect(char c) {
			if (!peek(c)) {
				throw error("expected '" + c + "'");
			}
		}

		String string() {
			expect('"');
			StringBuilder sb = new StringBuilder();
			while (pos < s.length()) {
				char c = s.charAt(pos++);
				if (c == '"') {
					return sb.toString();
				}
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				if (pos >= s.length()) {
					break;
				}
				char e = s.charAt(pos++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					if (pos + 4 > s.length()) {
						throw error("bad escape");
					}
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default: sb.append(e);
				}
			}
			throw error("unterminated string");
		}
	}
}
