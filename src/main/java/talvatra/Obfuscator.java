package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces each name of a path by a made-up one, the same name always by the same one, so the
 * paths keep their structure; the mapping can be written out to translate back.
 */
final class Obfuscator {
	/**
	 * Insertion order is kept, so write lists n1, n2, … in the order they were made up.
	 */
	private final Map names = new LinkedHashMap();

	/**
	 * Null stays null; slashes stay where they are.
	 */
	public synchronized String obfuscate(String path) {
		if (path == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		int start = 0;
		// Example: "a/b/a" gives "n1/n2/n1". "/a" gives "/n1", "a/" gives "n1/", and the empty
		// path gives "".
		while (start <= path.length()) {
			int end = path.indexOf('/', start);
			if (end < 0) {
				end = path.length();
			}
			if (end > start) {
				String name = path.substring(start, end);
				String replacement = (String) names.get(name);
				if (replacement == null) {
					// Numbered by count, which is only unique because entries are never removed.
					replacement = "n" + (names.size() + 1);
					names.put(name, replacement);
				}
				result.append(replacement);
			}
			if (end < path.length()) {
				result.append('/');
			}
			start = end + 1;
		}
		return result.toString();
	}

	/**
	 * One line per name: the made-up name, a tab, the original name.
	 */
	public synchronized void write(OutputStream out) throws IOException {
		// Flushes but never closes, so the caller's stream stays open.
		Writer writer = new OutputStreamWriter(out, "UTF-8");
		for (Iterator it = names.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			writer.write(entry.getValue() + "\t" + entry.getKey() + "\n");
		}
		writer.flush();
	}
}
