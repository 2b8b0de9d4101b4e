/*
 * Fixed set of platform identifiers, each naming a windowing system and an OS. current is chosen
 * once, at class load, from the os.name property. fromLibraryName maps a dot-separated library
 * name back to a constant when its platform and architecture parts form a supported pair.
 */
package talvatra;

import java.util.List;

public final class Platform {
	public static final Platform win32 = new Platform("win32.win32");
	public static final Platform cocoa = new Platform("cocoa.macosx");
	public static final Platform gtkLinux = new Platform("gtk.linux");
	public static final Platform gtkSolaris = new Platform("gtk.solaris");
	public static final Platform gtkFreeBsd = new Platform("gtk.freebsd");
	/**
	 * Null when os.name matches none of the five prefixes checked below.
	 */
	public static Platform current;

	static {
		String osName = System.getProperty("os.name");
		if (osName.startsWith("Windows")) {
			current = win32;
		} else if (osName.startsWith("Linux")) {
			current = gtkLinux;
		} else if (osName.startsWith("Mac")) {
			current = cocoa;
		} else if (osName.startsWith("SunOS")) {
			current = gtkSolaris;
		} else if (osName.startsWith("FreeBSD")) {
			current = gtkFreeBsd;
		} else {
			current = null;
		}
	}

	public static Platform fromLibraryName(String libraryName) {
		if (libraryName == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Example: "x.gtk.linux.x86_64.so" splits into five parts. The fourth and third from the
		// end give "gtk.linux", the second from the end gives "x86_64", so gtkLinux is returned;
		// the last part is ignored.
		List parts = TextUtil.split(libraryName, ".", false);
		if (parts.size() < 4) {
			return null;
		}
		String platformName = (String) parts.get(parts.size() - 4) + "." + (String) parts.get(parts.size() - 3);
		String arch = (String) parts.get(parts.size() - 2);
		if (win32.name.equals(platformName) && ("x86".equals(arch) || "x86_64".equals(arch))) {
			return win32;
		}
		if (gtkLinux.name.equals(platformName) && ("x86".equals(arch) || "x86_64".equals(arch))) {
			return gtkLinux;
		}
		if (cocoa.name.equals(platformName) && ("x86".equals(arch) || "x86_64".equals(arch))) {
			return cocoa;
		}
		// Solaris accepts sparc in place of x86_64; every other platform accepts x86 or x86_64.
		if (gtkSolaris.name.equals(platformName) && ("x86".equals(arch) || "sparc".equals(arch))) {
			return gtkSolaris;
		}
		if (gtkFreeBsd.name.equals(platformName) && ("x86".equals(arch) || "x86_64".equals(arch))) {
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
