/*
 * Holds the set of cache root folders and persists it as statuscache.xml in the cache home. load
 * parses that XML through a registry that maps the "Preferences" element to this class via
 * CachePreferencesFactory, and the XML layer then calls visit(ReadableSettings) to fill the roots.
 * save serializes through visit(WritableSettings) back to the file remembered at load time. Roots
 * are held as WorkingFile entries and handed out as trimmed path strings.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CachePreferences implements CacheRootsSource, Visitor {
    private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.preferences");

    public static CachePreferences load(final File homeDir) {
        return loadFrom(new File(homeDir, "statuscache.xml"));
    }

    private static SettingsTypeRegistry createSerializer() {
        final DefaultRegistry registry = new DefaultRegistry();
        registry.registerClassCreator("Preferences", CachePreferences.class, new CachePreferencesFactory());
        return registry;
    }

    private final EntryCollection roots = new EntryCollection();
    private File file;

    CachePreferences() {
    }

    /**
     * Returns a read-only snapshot of trimmed paths, so later root changes do not show through it;
     * roots with equal trimmed paths collapse into one entry.
     */
    public synchronized Set getCacheRoots() {
        final Set roots = new HashSet();
        final Iterator iterator = this.roots.iterator();
        while (iterator.hasNext()) {
            final WorkingFile wf = (WorkingFile) iterator.next();
            roots.add(wf.getTrimmedPath());
        }
        return Collections.unmodifiableSet(roots);
    }

    /**
     * Replaces all roots in memory only; the change persists only after save.
     */
    public synchronized void setCacheRoots(final Set roots) {
        this.roots.clear();

        final Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            final String path = (String) iterator.next();
            this.roots.add(WorkingFile.of(path));
        }
    }

    /**
     * Failures are reported through Diagnostics rather than thrown, so callers cannot tell whether
     * the file was written.
     */
    public synchronized void save() {
        try {
            XmlDocumentIo.saveToFile(XmlDocumentIo.toDocumentByIds(this, "TalvaTra Status Cache", createSerializer()), file, "UTF-8");
        }
        catch (IOException exception) {
            Diagnostics.reportException(exception);
        }
        catch (SettingsException exception) {
            Diagnostics.reportException(exception);
        }
    }

    public boolean containsRoot(final WorkingFile wf) {
        final Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
             final WorkingFile root = (WorkingFile) iterator.next();
             // Returns true as soon as any root covers the file; with no roots the result is
             // false.
             if (root.covers(wf, true)) {
                 return true;
             }
        }

        return false;
    }

    /**
     * If loading fails with a settings, XML or missing-file error, it logs the error and falls
     * back to empty preferences. In both cases the result remembers the file, so a later save
     * writes to the same place.
     */
    private static CachePreferences loadFrom(final File file) {
        try {
            final XmlDocument document = XmlDocumentIo.loadFromFile(file);
            final CachePreferences preferences = (CachePreferences) XmlDocumentIo.toObjectByIds(
                    document, createSerializer(), ObjectSetFactory.create());
            preferences.file = file;
            return preferences;
        }
        catch (SettingsException exception) {
            LOG.error(exception);
        }
        catch (XmlException exception) {
            LOG.error(exception);
        }
        catch (FileNotFoundException exception) {
            LOG.error(exception);
        }
        final CachePreferences preferences = new CachePreferences();
        preferences.file = file;
        return preferences;
    }

    public void visit(final WritableSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final List roots = new ArrayList();
        final Iterator iterator = this.roots.iterator();
        while (iterator.hasNext()) {
            final WorkingFile wf = (WorkingFile) iterator.next();
            roots.add(wf.getTrimmedPath());
        }

        // Sorting keeps the saved order independent of the roots' iteration order.
        Collections.sort(roots);
        settings.setStringCollection("cacheRoots", roots);
    }

    public void visit(final ReadableSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // Adds to the existing roots without clearing them first.
        final Set roots = new HashSet();
        settings.getStringCollection("cacheRoots", roots);
        final Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            final String path = (String) iterator.next();
            this.roots.add(WorkingFile.of(path));
        }
    }
}
