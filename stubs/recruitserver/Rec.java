// Stand-in for the app's server: one kept record (a member, company, job, resume, ...).
package recruitserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters the app sent, under the app's own names, plus the fields the server adds. */
public final class Rec extends LinkedHashMap<String, Object> {

	public Rec() {
	}

	public Rec(Map<String, ?> from) {
		super(from);
	}

	/** The field as text, "" when missing. */
	public String str(String key) {
		Object v = get(key);
		return v == null ? "" : v.toString();
	}
}
