package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Abbreviations of directories, such as "~" for the user home: a path below a directory can be
 * written with its abbreviation instead, and expanded again.
 */
public final class PathMappings {
	private final Map targets = new LinkedHashMap();

	private PathMappings() {
	}

	public static PathMappings create() {
		return new PathMappings();
	}

	/**
	 * Putting an abbreviation again replaces its earlier directory.
	 */
	public void put(String abbreviation, String directory) {
		targets.put(abbreviation, directory);
	}

	/**
	 * A copy, in the order the abbreviations were first put.
	 */
	public List prefixes() {
		return new ArrayList(targets.keySet());
	}

	/**
	 * Null for an abbreviation that was never put.
	 */
	public String expandPrefix(String abbreviation) {
		return (String) targets.get(abbreviation);
	}

	/**
	 * The file's path with the user home written as "~".
	 */
	public static String toDisplayPath(File file) {
		// A fresh mapping on each call, holding only the home abbreviation.
		final PathMappings mappings = create();
		mappings.put("~", SystemProperties.userHome);
		return mappings.abbreviate(file.getAbsolutePath());
	}

	public String getHome() {
		return SystemProperties.userHome;
	}

	/**
	 * The directory that holds the path most closely gives its abbreviation: with "~" for
	 * "/home/a", "/home/a/x" gives "~/x". A path below no directory stays as it is.
	 */
	public String abbreviate(String path) {
		String best = null;
		String bestDirectory = null;
		for (Iterator iterator = targets.entrySet().iterator(); iterator.hasNext(); ) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			final String directory = (String) entry.getValue();
			// The equals test comes first, so charAt only runs on a longer path and stays in
			// range. The separator check keeps "/home/ab" from matching "/home/a".
			final boolean below = path.equals(directory) || path.startsWith(directory) && (path.charAt(directory.length()) == '/' || path.charAt(directory.length()) == File.separatorChar);
			// The longest matching directory wins. On equal length, the one put first stays.
			if (below && (bestDirectory == null || directory.length() > bestDirectory.length())) {
				best = (String) entry.getKey();
				bestDirectory = directory;
			}
		}
		return best != null ? best + path.substring(bestDirectory.length()) : path;
	}

	public String toVariable(String path) {
		return abbreviate(path);
	}
}
