// Stand-in for the app's server: JSON text for the server stand-in, over Gson.
package recruitserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/** Maps, lists, strings, numbers, booleans and null to JSON text. */
public final class Json {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private Json() {
	}

	public static String write(Object value) {
		return GSON.toJson(value);
	}

	/** Builds an ordered map from key, value pairs: Json.obj("a", 1, "b", list). */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}
}
