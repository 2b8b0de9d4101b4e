package talvatra;

import java.util.List;

public final class Platform {
	public static final Platform win32 = new Platform("win32.win32");
	public static final Platform cocoa = new Platform("cocoa.macosx");
	public static final Platform gtkLinux = new Platform("gtk.linux");
	public static final Platform gtkSolaris = new Platform("gtk.solaris");
	public static final Platform gtkFreeBsd = new Platform("gtk.freebsd");
	/**
	 * Null when the operating system name matches none of the known prefixes.
	 */
	public static Platform current;

	static {
		// Assumes os.name is always set; if it were absent, class initialization would throw.
		String property = System.getProperty("os.name");
		if (property.startsWith("Windows")) {
			current = win32;
		} else if (property.startsWith("Linux")) {
			current = gtkLinux;
		} else if (property.startsWith("Mac")) {
			current = cocoa;
		} else if (property.startsWith("SunOS")) {
			current = gtkSolaris;
		} else if (property.startsWith("FreeBSD")) {
			current = gtkFreeBsd;
		} else {
			current = null;
		}
	}

	/**
	 * Reads the windowing system and OS from the fourth- and third-last dot-separated parts, and
	 * the architecture from the second-last. For example, "a.b.win32.win32.x86_64.jar" gives
	 * "win32.win32" and "x86_64".
	 */
	public static Platform fromLibraryName(String s) {
		if (s == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		List list = TextUtil.split(s, ".", false);
		// Fewer than four parts cannot hold platform, architecture, and a trailing part.
		if (list.size() < 4) {
			return null;
		}
		String s1 = (String) list.get(list.size() - 4) + "." + (String) list.get(list.size() - 3);
		String s2 = (String) list.get(list.size() - 2);
		if (win32.name.equals(s1) && ("x86".equals(s2) || "x86_64".equals(s2))) {
			return win32;
		}
		if (gtkLinux.name.equals(s1) && ("x86".equals(s2) || "x86_64".equals(s2))) {
			return gtkLinux;
		}
		if (cocoa.name.equals(s1) && ("x86".equals(s2) || "x86_64".equals(s2))) {
			return cocoa;
		}
		// On Solaris the second accepted architecture is sparc, not x86_64.
		if (gtkSolaris.name.equals(s1) && ("x86".equals(s2) || "sparc".equals(s2))) {
			return gtkSolaris;
		}
		if (gtkFreeBsd.name.equals(s1) && ("x86".equals(s2) || "x86_64".equals(s2))) {
			return gtkFreeBsd;
		} else {
			return null;
		}
	}

	public static boolean needsRowGap() {
		return Platform2.isMacOs();
	}

	private final String name;

	private Platform(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
