/*
 * Parses a line-based bundle descriptor from a stream. Eight required header lines come first in a
 * fixed order: name, URL, version, vendor, date, homepage, contact, license. These are followed by
 * entry lines, each turned into a ConfigEntry. The result is an immutable holder whose getters
 * return the stored values.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BundleDescriptor {
	private final String name;
	private final String version;
	private final String vendor;
	private final String date;
	private final String homepage;
	private final String contact;
	private final String license;
	private final URL url;
	private final List entries;

	public static BundleDescriptor read(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Uses the platform default charset, and the stream is not closed here, so the caller
		// keeps ownership of it.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String name = readRequiredLine(bufferedReader);
		// The URL is the second line of the file but the eighth constructor argument; a malformed
		// value throws MalformedURLException, which is an IOException.
		URL url = new URL(readRequiredLine(bufferedReader));
		String version = readRequiredLine(bufferedReader);
		String vendor = readRequiredLine(bufferedReader);
		String date = readRequiredLine(bufferedReader);
		String homepage = readRequiredLine(bufferedReader);
		String contact = readRequiredLine(bufferedReader);
		String license = readRequiredLine(bufferedReader);
		ArrayList entries = new ArrayList();
		// Entry lines are read until the end of the stream or the first line that
		// TextUtil.trimToNull maps to null, so any lines after that point are never read.
		for (String line = TextUtil.trimToNull(bufferedReader.readLine()); line != null; line = TextUtil.trimToNull(bufferedReader.readLine())) {
			entries.add(parseEntry(line));
		}
		BundleDescriptor bundleDescriptor = new BundleDescriptor(name, version, vendor, date, homepage, contact, license, url, (List) entries);
		if (bundleDescriptor == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return bundleDescriptor;
	}

	public BundleDescriptor(String name, String version, String vendor, String date, String homepage, String contact, String license, URL bundleUrl, List entries) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (version == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (vendor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (date == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (homepage == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (contact == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		if (license == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		if (bundleUrl == null) {
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		}
		if (entries == null) {
			throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
		}
		this.name = name;
		this.version = version;
		this.vendor = vendor;
		this.date = date;
		this.homepage = homepage;
		this.contact = contact;
		this.license = license;
		this.url = bundleUrl;
		this.entries = entries;
	}

	public String getName() {
		String name = this.name;
		if (name == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return name;
	}

	public String getVersion() {
		String version = this.version;
		if (version == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return version;
	}

	public String getVendor() {
		String vendor = this.vendor;
		if (vendor == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return vendor;
	}

	public String getDate() {
		String date = this.date;
		if (date == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return date;
	}

	public String getHomepage() {
		String homepage = this.homepage;
		if (homepage == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return homepage;
	}

	public String getContact() {
		String contact = this.contact;
		if (contact == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return contact;
	}

	public String getLicense() {
		String license = this.license;
		if (license == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return license;
	}

	public URL getUrl() {
		URL url = this.url;
		if (url == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return url;
	}

	/**
	 * Returns a read-only view of the list given to the constructor. That list is stored as
	 * passed, so later changes made through the caller's reference still show up here.
	 */
	public List getEntries() {
		List unmodifiableList = Collections.unmodifiableList(entries);
		if (unmodifiableList == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return unmodifiableList;
	}

	/**
	 * The line is split on tabs and must give two or three tokens. The first token selects the
	 * flag: "o" gives true and "x" gives false, and any other value throws. For example, "o\tA\tB"
	 * gives (true, "A", "B"), "x\tA" gives (false, "A", null), and a line with four tokens throws
	 * IOException.
	 */
	private static ConfigEntry parseEntry(String line) throws IOException {
		if (line == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		List tokens = TextUtil.split(line, "\t", false);
		int tokenCount = tokens.size();
		if (tokenCount >= 2 && tokenCount <= 3) {
			boolean overwrite;
			String type = (String) tokens.get(0);
			if ("o".equals(type)) {
				overwrite = true;
			} else if ("x".equals(type)) {
				overwrite = false;
			} else {
				throw new IOException("Invalid type: " + type);
			}
			return new ConfigEntry(overwrite, (String) tokens.get(1), (tokenCount == 3) ? ((String) tokens.get(2)) : null);
		}
		throw new IOException("Invalid number of tokens: " + line);
	}

	/**
	 * End of stream before all eight header lines throws IOException. Header lines are returned
	 * untrimmed, unlike entry lines.
	 */
	private static String readRequiredLine(BufferedReader bufferedReader) throws IOException {
		String line = bufferedReader.readLine();
		if (line == null) {
			throw new IOException("Line expected.");
		}
		if (line == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return line;
	}
}
