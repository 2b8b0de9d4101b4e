/*
 * Builds the advice text shown when the application runs out of memory. It reads the currently
 * configured maximum heap from a platform-specific place: the .vmoptions file on Windows,
 * Info.plist or a system property on macOS, and a system property elsewhere. That value is
 * normalized by parseHeapSize, and at 1000 MB or less the message explains where to raise it. A
 * suggested larger value is included when the current one is known. usePlistFile only affects
 * macOS, where it selects plist editing over an environment variable.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class HeapSizeMessage {

    /**
     * Read only on macOS: true means settings live in Info.plist, false means the MAX_HEAP_SIZE
     * environment variable.
     */
    private final boolean usePlistFile;

    public HeapSizeMessage(boolean usePlistFile) {
        this.usePlistFile = usePlistFile;
    }

    public String getMemoryMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("It is strongly recommended to restart ");
        sb.append(AppInfo.getExecutableName());
        sb.append(".");

        final String xmxString = readConfiguredXmx();
        // Converts bytes to whole megabytes. For example, "512m" gives 536870912 / 1048576 = 512,
        // and "2g" gives 2048.
        final Integer configuredMB = xmxString != null ? (int) Math.round(parseHeapSize(xmxString) / (1024 * 1024d)) : null;

        // Above 1000 MB no instructions are added, and the text ends after the restart sentence.
        if (configuredMB == null || configuredMB.intValue() <= 1000) {
            sb.append("To increase memory ");

            if (usesEnvVariable()) {
                sb.append("either set the environment variable ");
                sb.append(AppInfo.getExecutableName().toUpperCase());
                sb.append("_MAX_HEAP_SIZE or ");
            }

            // Returns null on Linux and when no file is found; the text then falls back to the
            // launcher script.
            File vmOptionsFile = findVmOptionsFile();
            if (vmOptionsFile != null) {
                sb.append("edit ");
                sb.append(vmOptionsFile.getAbsolutePath());
            } else {
                sb.append("edit your launcher script");
            }

            sb.append(", ");

            if (configuredMB != null) {
                // Small heaps grow by half, larger ones by 30%. For example, 512 * 1.3 / 16 =
                // 41.6, which MathUtil.round turns into a whole count that is then multiplied by
                // 16.
                final double factor = configuredMB < 100 ? 1.5 : 1.3;
                final int recommendedMB = MathUtil.round((configuredMB * factor) / 16) * 16;

                if (Platform2.isWindows()) {
                    sb.append("change the line\n\n-Xmx");
                    sb.append(xmxString);
                    sb.append("\n\nto a higher value (e.g. to -Xmx");
                    sb.append(recommendedMB);
                    sb.append("m)");
                } else if (Platform2.isMac()) {
                    if (usesEnvVariable()) {
                        sb.append("change the line\n\n");
                        sb.append(AppInfo.getExecutableName().toUpperCase());
                        sb.append("_MAX_HEAP_SIZE=");
                        sb.append(xmxString);
                        sb.append("\n\nto a higher value (e.g. to ");
                        sb.append(recommendedMB);
                        sb.append("m");
                    } else {
                        sb.append("change the line\n\n<string>-Xmx");
                        sb.append(xmxString);
                        sb.append("</string>\n\nto a higher value (e.g. to <string>-Xmx");
                        sb.append(recommendedMB);
                        sb.append("m</string>)");
                    }
                } else {
                    sb.append("change either the line\n\nMAXIMUM_HEAP_SIZE=");
                    sb.append(xmxString);
                    sb.append("\n\nor\n\n-Xmx");
                    sb.append(xmxString);
                    sb.append("\n\nto a higher value (e.g. to MAXIMUM_HEAP_SIZE=");
                    sb.append(recommendedMB);
                    sb.append("m or -Xmx");
                    sb.append(recommendedMB);
                    sb.append("m)");
                }
            } else if (Platform2.isWindows()) {
                // With no readable current value, each platform branch names the setting to raise
                // without a number.
                sb.append("increase the\n\n-Xmx=... value\n\n");
            } else if (Platform2.isMac()) {
                if (usesEnvVariable()) {
                    sb.append("increase the value in\n\n");
                    sb.append(AppInfo.getExecutableName().toUpperCase());
                    sb.append("_MAX_HEAP_SIZE=...\n\n");
                } else {
                    sb.append("increase the\n\n<string>-Xmx=...</string> value\n\n");
                }
            } else {
                sb.append("increase either the\n\nMAXIMUM_HEAP_SIZE=... value\n\nor the\n\n-Xmx... value\n\n");
            }

            // Branches that end in blank lines need no separator; those ending in text such as
            // "m)" get a space before "and restart".
            if (sb.charAt(sb.length() - 1) != '\n') {
                sb.append(" ");
            }

            sb.append("and restart ");
            sb.append(AppInfo.getProductName());
            sb.append(".");
        }

        return sb.toString();
    }

    /**
     * Windows gives false, macOS gives the opposite of usePlistFile, and every other platform
     * gives true.
     */
    private boolean usesEnvVariable() {
        if (Platform2.isMac()) {
            return !usePlistFile;
        }

        return !Platform2.isWindows();
    }

    private String readConfiguredXmx() {
        final String result;

        if (Platform2.isWindows()) {
            result = readXmxFromVmOptions();
        } else if (Platform2.isMac()) {
            result = readXmxFromPlist();
        } else {
            result = readXmxFromPreferences();
        }

        // The raw text is returned only if parseHeapSize accepts it, so callers can echo it back
        // in the message unchanged.
        return parseHeapSize(result) != null ? result : null;
    }

    private File findVmOptionsFile() {
        if (Platform2.isWindows()) {
            // The module name is expected to be the executable's path. Its last extension is
            // swapped, so C:\app\tool.exe becomes C:\app\tool.vmoptions.
            final String moduleName = SystemProperties.getProperty("exe4j.moduleName");

            if (moduleName == null) {
                return null;
            }

            final int dotIndex = moduleName.lastIndexOf('.');

            if (dotIndex == -1) {
                return null;
            }

            final File vmOptionsFile = new File(moduleName.substring(0, dotIndex) + ".vmoptions");

            if (!vmOptionsFile.isFile()) {
                return null;
            }

            return vmOptionsFile;
        }

        if (Platform2.isMac()) {
            // The file is looked up in the parent of the app root: MacOS/<executable> when using
            // the environment variable, otherwise Info.plist.
            final File executablesDir = AppSupport.getAppRoot();

            if (usesEnvVariable()) {
                final File executableFile = new File(
                        executablesDir.getParentFile(),
                        "MacOS/" + AppInfo.getExecutableName());

                return executableFile.isFile() ? executableFile : null;
            } else {
                final File vmOptionsFile = new File(
                        executablesDir.getParentFile(),
                        "Info.plist");

                return vmOptionsFile.isFile() ? vmOptionsFile : null;
            }
        }

        return null;
    }

    private String readXmxFromVmOptions() {
        final File vmOptionsFile = findVmOptionsFile();

        if (vmOptionsFile == null) {
            return null;
        }

        try {
            final BufferedReader reader = new BufferedReader(new FileReader(vmOptionsFile));

            try {
                String vmLine = reader.readLine();

                while (vmLine != null) {
                    vmLine = vmLine.trim();

                    // The first -Xmx line wins, and its suffix is trimmed, so "-Xmx512m" yields
                    // "512m". I/O errors or a missing line yield null.
                    if (vmLine.startsWith("-Xmx")) {
                        return vmLine.substring("-Xmx".length()).trim();
                    } else {
                        vmLine = reader.readLine();
                    }
                }

                return null;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private String readXmxFromPlist() {
        // In environment-variable mode, the plist is not consulted; the system property is read
        // instead.
        if (usesEnvVariable()) {
            return readXmxFromPreferences();
        }

        final File plistFile = findVmOptionsFile();

        if (plistFile == null) {
            return null;
        }

        try {
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(plistFile), "UTF-8"));

            try {
                String vmLine = reader.readLine();

                while (vmLine != null) {
                    vmLine = vmLine.trim();

                    // Only single-line entries match. "<string>-Xmx1g</string>" becomes
                    // "1g</string>" after the prefix, then "1g" once the closing tag's length is
                    // cut off.
                    if (vmLine.startsWith("<string>-Xmx") && vmLine.endsWith("</string>")) {
                        final String value = vmLine.substring("<string>-Xmx".length()).trim();
                        return value.substring(0, value.length() - "</string>".length());
                    } else {
                        vmLine = reader.readLine();
                    }
                }

                return null;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private String readXmxFromPreferences() {
        // The key is the lowercased product name followed by ".vm-xmx".
        return SystemProperties.getProperty(AppInfo.getProductName().toLowerCase() + '.' + "vm-xmx");
    }

    /**
     * Returns the size in bytes, or null for blank or unparseable text. Suffixes g, m, k and b are
     * accepted in either case. For example, "512M" gives 512 * 1048576.
     */
    private static Long parseHeapSize(String heapSize) {
        heapSize = TextUtil.trimToNull(heapSize);

        if (heapSize == null) {
            return null;
        }

        final long factor;

        final char letter = Character.toLowerCase(heapSize.charAt(heapSize.length() - 1));

        switch (letter) {
            case 'g':
                factor = 1024L * 1024 * 1024;
                break;
            case 'm':
                factor = 1024L * 1024;
                break;
            case 'k':
                factor = 1024L;
                break;
            case 'b':
                factor = 1L;
                break;
            default:
                // A trailing digit means there is no unit, so the whole string is the byte count.
                // Any other trailing letter is rejected.
                if (Character.isDigit(letter)) {
                    factor = 1;
                } else {
                    return null;
                }
                break;
        }

        // A value without unit suffix consists of digits only
        final String number = Character.isDigit(letter) ? heapSize : heapSize.substring(0, heapSize.length() - 1);

        // Text such as "12x4m" fails parseLong and yields null rather than throwing.
        try {
            return new Long(Long.parseLong(number) * factor);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }
}
