/*
 * Holds configurable SVN client options and serves them to SVNKit as options, merger factory and
 * tunnel provider in one object. Setters fill the fields, and getters answer from them, falling
 * back to a DefaultSVNOptions instance where a field is unset. applyAutoProperties builds the
 * property map for a file in this order: mime type, binary override, eol-style, needs-lock,
 * keywords, then SVNKit's own auto-properties. The tunnel provider can be set only once and must
 * be set before a tunnel connector is requested.
 */
package talvatra;

import java.io.File;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.ISVNTunnelProvider;
import org.tmatesoft.svn.core.wc.ISVNConflictHandler;
import org.tmatesoft.svn.core.wc.ISVNMerger;
import org.tmatesoft.svn.core.wc.ISVNMergerFactory;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.core.wc2.ISvnAddParameters;

public final class StorageHandle implements ISVNTunnelProvider, ISVNMergerFactory, ISVNOptions {
    /**
     * Supplies SVNKit defaults for ignore patterns, the mime table, the keyword date format,
     * conflict extensions and auto-properties.
     */
    private final DefaultSVNOptions defaultOptions = new DefaultSVNOptions();
    private boolean useBuiltinMerger;
    private ISVNTunnelProvider tunnelProvider;
    private String eolStyle;
    private ISvnAddParameters.Action addAction;
    private NeedsLockPolicy    needsLockPolicy;
    private String keywords;
    private boolean useCommitTimes;
    private boolean useAutoProperties;
    private boolean useIgnores;
    /**
     * Starts as the system line separator until setNativeEol replaces it.
     */
    private String nativeEol = SystemProperties.lineSeparator;
    private FilePatternMatcher ignoreMatcher;
    /**
     * When set, files whose names match are forced to the binary mime type, and the
     * extension-to-mime table is withheld from detection.
     */
    private FilePatternMatcher autoPropMatcher;
    /**
     * When null, SVNKit's default conflict extensions apply.
     */
    private List conflictExtensions;
    private ISVNMergerFactory mergerFactory;

    public static StorageHandle create() {
        return new StorageHandle();
    }

    private StorageHandle() {
    }

    public ISVNConnector createTunnelConnector(SVNURL svnurl) {
        // Throws NullPointerException if no tunnel provider has been set.
        return tunnelProvider.createTunnelConnector(svnurl);
    }

    public boolean isUseCommitTimes() {
        return useCommitTimes;
    }

    public String[] getIgnorePatterns() {
        // The user's SVN config patterns are used only when ignores are enabled and a config file
        // exists. Otherwise the matcher's patterns are used, and with no matcher the result is an
        // empty array.
        if (useIgnores && hasUserConfig())
            return defaultOptions.getIgnorePatterns();
        else if (ignoreMatcher != null)
            return ignoreMatcher.getPatterns();
        else
            return new String[0];
    }

    /**
     * Returns the properties for the given file, completed by its mime-type
     * (detected from the file if not set) and the configured eol-style,
     * needs-lock, keywords and auto-properties.
     *
     * @param    file    file to be added
     * @param    map    properties for the file, may be null
     * @return customized properties for the file
     */
    public Map applyAutoProperties(File file, Map map) {
        // A null map is replaced by a new one, which is then filled and returned. A non-null map
        // is changed in place.
        if (map == null) {
            map = new HashMap();
        }
        String mimeType = (String)map.get(SVNProperty.MIME_TYPE);
        if (mimeType == null) {
            // Detection errors are swallowed, which leaves the mime type unset.
            try {
                mimeType = SVNFileUtil.detectMimeType(file, getFileExtensionsToMimeTypes());
            } catch (SVNException e) {
            }
            if (mimeType != null) {
                map.put(SVNProperty.MIME_TYPE, mimeType);
            }
        }
        // A matching file name forces the binary type unless the type is already binary. Example:
        // a matcher for *.dat changes a detected text type on data.dat to the binary type.
        if (autoPropMatcher != null && autoPropMatcher.matches(file.getName()) && !SVNProperty.isBinaryMimeType(mimeType)) {
            mimeType = SVNFileUtil.BINARY_MIME_TYPE;
            map.put(SVNProperty.MIME_TYPE, SVNFileUtil.BINARY_MIME_TYPE);
        }

        // Binary files lose any eol-style. Text files without one get the configured style, which
        // may be null.
        boolean isBinaryType = mimeType != null && SVNProperty.isBinaryMimeType(mimeType);
        if (isBinaryType) {
            map.remove(SVNProperty.EOL_STYLE);
        } else if (map.get(SVNProperty.EOL_STYLE) == null) {
            map.put(SVNProperty.EOL_STYLE, eolStyle);
        }
        // An existing needs-lock value is kept. Otherwise EVERY_FILE marks all files, BINARY_FILE
        // marks only binary ones, and NO_FILE or no policy adds nothing.
        if (map.get(SVNProperty.NEEDS_LOCK) == null) {
            if (needsLockPolicy == NeedsLockPolicy.EVERY_FILE) {
                map.put(SVNProperty.NEEDS_LOCK, "*");
            } else if (needsLockPolicy == NeedsLockPolicy.BINARY_FILE && isBinaryType) {
                map.put(SVNProperty.NEEDS_LOCK, "*");
            }
        }

        // Keywords already in the map win over the configured ones.
        if (map.get(SVNProperty.KEYWORDS) == null && keywords != null) {
            map.put(SVNProperty.KEYWORDS, keywords);
        }

        // SVNKit's config-based auto-properties run last, on the map built so far, and their
        // result is what is returned.
        if (useAutoProperties) {
            defaultOptions.setUseAutoProperties(useAutoProperties);
            map = defaultOptions.applyAutoProperties(file, map);
        }
        return map;
    }

    public ISVNMergerFactory getMergerFactory() {
        // Returns this object when no external factory is set, so that createMerger below makes
        // the choice.
        if (mergerFactory != null)
            return mergerFactory;
        return this;
    }

    public ISVNMerger createMerger(byte[] base, byte[] mine, byte[] theirs) {
        // An external factory wins. Otherwise the built-in ConflictFileMerger is used if enabled,
        // or null is returned.
        if (mergerFactory != null)
            return mergerFactory.createMerger(base, mine, theirs);
        else if (useBuiltinMerger)
            return new ConflictFileMerger();
        else
            return null;
    }

    public java.text.DateFormat getKeywordDateFormat() {
        return defaultOptions.getKeywordDateFormat();
    }

    public String[] getPreservedConflictFileExtensions() {
        // Copies the list into a fresh array on each call.
        if (conflictExtensions != null)
            return (String[])conflictExtensions.toArray(new String[conflictExtensions.size()]);
        else
            return defaultOptions.getPreservedConflictFileExtensions();
    }

    public boolean isAllowAllForwardMergesFromSelf() {
        return false;
    }

    public byte[] getNativeEOL() {
        // Encoded with the platform default charset.
        return nativeEol.getBytes();
    }

    public String getNativeCharset() {
        return SystemProperties.fileEncoding;
    }

    public Map getFileExtensionsToMimeTypes() {
        // Returns null while an auto-prop matcher is set, so mime detection in applyAutoProperties
        // runs without an extension table.
        return autoPropMatcher != null ? null : defaultOptions.getFileExtensionsToMimeTypes();
    }

    public ISVNConflictHandler getConflictResolver() {
        return null;
    }

    public void setUseCommitTimes(boolean useCommitTimes) {
        this.useCommitTimes = useCommitTimes;
    }

    public void setUseAutoProperties(boolean useAutoProperties) {
        this.useAutoProperties = useAutoProperties;
    }

    public void setMergerFactory(ISVNMergerFactory mergerFactory) {
        this.mergerFactory = mergerFactory;
    }

    public void setUseBuiltinMerger(boolean useBuiltinMerger) {
        this.useBuiltinMerger = useBuiltinMerger;
    }

    public void setTunnelProvider(ISVNTunnelProvider tunnelProvider) {
        // Accepts only one call, with a non-null provider. A second call or a null argument fails
        // the check.
        Diagnostics.check(this.tunnelProvider == null && tunnelProvider != null);
        this.tunnelProvider = tunnelProvider;
    }

    /**
     * The authentication provider of a single access also serves its tunnels.
     */
    public void setAuthenticationProvider(ISVNTunnelProvider authenticationProvider) {
        // Subject to the same one-time rule as setTunnelProvider.
        setTunnelProvider(authenticationProvider);
    }

    public void setEolStyle(String eolStyle) {
        this.eolStyle = eolStyle;
    }

    public ISvnAddParameters.Action getAddAction() {
        return addAction;
    }

    public void setAddAction(ISvnAddParameters.Action addAction) {
        this.addAction = addAction;
    }

    public void setNeedsLockPolicy(NeedsLockPolicy needsLockPolicy) {
        this.needsLockPolicy = needsLockPolicy;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setAutoPropMatcher(FilePatternMatcher autoPropMatcher) {
        this.autoPropMatcher = autoPropMatcher;
    }

    public void setNativeEol(String nativeEol) {
        this.nativeEol = nativeEol;
    }

    public void setConflictExtensions(List conflictExtensions) {
        this.conflictExtensions = conflictExtensions;
    }

    public ISVNTunnelProvider getTunnelProvider() {
        return tunnelProvider;
    }

    public void setIgnores(boolean useIgnores, FilePatternMatcher ignoreMatcher) {
        this.useIgnores = useIgnores;
        // The matcher serves getIgnorePatterns only when the user config is not used.
        this.ignoreMatcher = ignoreMatcher;
    }

    private static boolean hasUserConfig() {
        // Checks on every call for a file named config in SVNKit's default configuration
        // directory.
        final File configFile = new File(SVNWCUtil.getDefaultConfigurationDirectory(), "config");
        return configFile.exists();
    }
}
