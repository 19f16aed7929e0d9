// Stand-in for the app's server: the names of the dictionary codes the app sends (education,
// experience, job types, places ...), read from the dictionary data the app ships
// (src/main/assets/recruit_dict.sql), which is the same data the server holds.
package recruitserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Dict {

	private static final Pattern INSERT = Pattern.compile("INSERT INTO cfg_dict \\(([^)]*)\\) VALUES(.*?);",
			Pattern.DOTALL);
	private static final Pattern ROW = Pattern.compile("\\(((?:'[^']*'|[^()'])*)\\)");
	private static final Pattern VALUE = Pattern.compile("'([^']*)'|([^,\\s]+)");
	private static Map<String, String> names;

	private Dict() {
	}

	/** The name of the code in the type ("edu_type", "exp_type", "job_type" ...), "" when unknown. */
	static String name(String type, String code) {
		return value(type, code, "item_name");
	}

	/** The column's value ("item_name", "item_append_value" ...) of the code in the type, "" when unknown. */
	static synchronized String value(String type, String code, String column) {
		if (names == null) {
			names = load();
		}
		String value = names.get(type + "/" + code + "/" + column);
		return value == null ? "" : value;
	}

	private static Map<String, String> load() {
		Map<String, String> map = new HashMap<String, String>();
		String sql;
		try {
			sql = new String(Files.readAllBytes(Paths.get("src/main/assets/recruit_dict.sql")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return map;
		}
		Matcher insert = INSERT.matcher(sql);
		while (insert.find()) {
			String[] columns = insert.group(1).split(",\\s*");
			Matcher row = ROW.matcher(insert.group(2));
			while (row.find()) {
				Matcher value = VALUE.matcher(row.group(1));
				String[] values = new String[columns.length];
				for (int i = 0; i < values.length && value.find(); i++) {
					values[i] = value.group(1) != null ? value.group(1) : value.group(2);
				}
				for (int i = 2; i < values.length; i++) {
					map.put(values[0] + "/" + values[1] + "/" + columns[i], values[i]);
				}
			}
		}
		return map;
	}
}
