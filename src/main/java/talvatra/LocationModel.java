/*
 * Backs an editable combo of repository profiles and turns its text into a repository URL. setTree
 * fills the combo with the profiles that are kept or accepted and chooses a selection.
 * resolveLocation maps the text to a URL: first by an exact profile name, then by a profile name
 * followed by a relative path, and otherwise by parsing the text as a URL. A peg revision in the
 * text is stripped before resolving, and is rejected when peg revisions are not allowed. The entry
 * list is shared by resolution, selection lookup and the reverse mapping from URL to display text.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public class LocationModel implements LocationInput, DialogListener2 {
    private final ComboField profileEditor;
    private final boolean allowPegRevisions;
    /**
     * Current profile list; it starts empty and setTree replaces it as a whole rather than editing
     * it in place.
     */
    private List entries;

    public LocationModel(String label, Composite parent, boolean allowPegRevisions1) {
        this.entries = Collections.emptyList();

        allowPegRevisions = allowPegRevisions1;

        profileEditor = new ComboField(label, parent);
        profileEditor.init();
        profileEditor.setVisibleCount(30);
    }

    public final void validate(@NotNull AbstractEditor editor) throws DialogException {
        // This listener validates only the combo it created.
        Diagnostics.check(editor == profileEditor);

        final SvnLocation entry = findSelected();
        // A selected profile is valid without further checks.
        if (entry != null) {
            return;
        }

        final String name = profileEditor.getSelectedName();
        // When the combo reports no name at all, the user is asked to pick a profile or type a
        // URL.
        if (name == null) {
            throw new DialogException("Please select a profile or enter the repository URL.");
        }

        try {
            // Otherwise the text must resolve; a failure becomes a dialog error carrying the
            // formatted SVN message.
            resolveLocation();
        } catch (SVNException e) {
            throw new DialogException(ErrorMessageFormatter.describe(e));
        }
    }

    public RepositoryUrl resolveLocation() throws SVNException {
        final String text = profileEditor.getText();
        // The peg check runs on the raw text, before the revision is stripped.
        if (!allowPegRevisions && PegRevision.parseRevision(text) != null) {
            throw new OfflineException("Peg-revisions are not allowed in this context.");
        }

        final String url = PegRevision.stripRevision(text);
        Diagnostics.checkNotNull(url);
        for (final Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            final SvnLocation entry = (SvnLocation) iterator.next();
            final String name = entry.getName();
            final RepositoryUrl repository;
            if (url.equals(name)) {
                repository = entry.getRepository();
                if (repository != null) {
                    return repository;
                }
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                final String descPrefix = name + "/";
                if (!url.startsWith(descPrefix)) {
                    continue;
                }
                final String relativeUrl = url.substring(descPrefix.length());
                // A remainder that is not a valid repository path skips this profile and tries the
                // next one instead of failing.
                if (!RepoPath.isValidPath(relativeUrl)) {
                    continue;
                }
                final RepoPath relativePath = RepoPath.parse(relativeUrl);
                repository = entry.getRepository().append(relativePath);
                if (repository != null) {
                    return repository;
                }
                throw new IllegalStateException("@NotNull method must not return null");
            }
        }

        // No profile matched, so the whole text is parsed as a decoded URL.
        final RepositoryUrl repository;
        repository = RepositoryUrl.parseDecoded(Diagnostics.checkNotNull(url));
        if (repository != null) {
            return repository;
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    public void setHandler(ChangeListener2 handler) {
        profileEditor.addListener(handler);
    }

    /**
     * The returned view resolves the current text again on each call and yields null when the text
     * does not resolve.
     */
    @NotNull
    public final RevisionSource getSource() {
        return new RevisionSource() {
            public RepositoryUrl getUrl() {
                return tryResolve();
            }

            public void addListener(ChangeListener2 listener) {
                setHandler(listener);
            }
        };
    }

    @NotNull
    public final InputBase getEditor() {
        final ComboField editor = profileEditor;
        if (editor == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return editor;
    }

    /**
     * Swallows resolution errors and returns null, so callers must check for null.
     */
    public final RepositoryUrl tryResolve() {
        try {
            return resolveLocation();
        } catch (SVNException e) {
            return null;
        }
    }

    /**
     * Meant for text that has already been validated; a resolution failure here becomes an
     * AssertionFailure.
     */
    @NotNull
    public final RepositoryUrl resolveOrThrow() {
        final RepositoryUrl location;
        try {
            location = resolveLocation();
        } catch (SVNException e) {
            throw new AssertionFailure(e);
        }
        if (location == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return location;
    }

    /**
     * A null location clears the field.
     */
    public void setLocation(RepositoryUrl repository) {
        if (repository == null) {
            profileEditor.setText("");
            return;
        }

        // Without peg revisions the field shows the matching profile name if there is one, else
        // the decoded URL.
        if (!allowPegRevisions) {
            profileEditor.setText(findKeyFor(repository));
            return;
        }

        // If the current text carries a peg revision, the new URL is written in decoded form with
        // that same revision, so the revision survives a change of location.
        final PegRevision revision = PegRevision.parseRevision(profileEditor.getText());
        if (revision == null) {
            profileEditor.setText(findKeyFor(repository));
        } else {
            final String key = PegRevision.withRevision(repository.getDecodedUrl(), revision);
            profileEditor.setText(key);
        }
    }

    /**
     * The revision is parsed from the selected name, not from the typed text.
     */
    public final PegRevision getProfile() {
        return PegRevision.parseRevision(profileEditor.getSelectedName());
    }

    /**
     * Rewrites the current text with the given revision, which may be null.
     */
    public final void setProfile(@Nullable PegRevision revision) {
        final String text = profileEditor.getText();
        profileEditor.setText(PegRevision.withRevision(text, revision));
    }

    public final void resetView() {
        profileEditor.reset();
    }

    /**
     * Fails with AssertionFailure when the text does not resolve; the revision defaults to null
     * when none is parsed.
     */
    @NotNull
    public final UrlRevision getTarget() {
        return UrlRevision.create(resolveOrThrow(), PegRevision.valueOrDefault(getProfile(), null));
    }

    public void setTree(@NotNull RepositoryProfiles tree) {
        // Only active profiles are offered. The editor is enabled even when the resulting list is
        // empty.
        final List newEntries = filterAvailable(tree.getProfilesView());

        profileEditor.setEnabled(true);

        // An empty list replaces only the entries; the combo keeps its current items.
        if (newEntries.isEmpty()) {
            entries = newEntries;
            return;
        }

        // Entries that were not in the old list. Example: old [A, B] and new [A, B, C] give delta
        // [C], so C is selected. On a first fill with several profiles, the delta holds more than
        // one entry and nothing was selected before, so no entry is selected.
        final List delta = new ArrayList(newEntries);
        delta.removeAll(entries);
        final SvnLocation selectEntry = findSelected();
        // By default, select the only new entry. Otherwise, select existing one if available.
        SvnLocation newSelectEntry = delta.size() == 1 ? (SvnLocation) delta.get(0) : null;

        final List names = new ArrayList(newEntries.size());
        for (final Iterator iterator = newEntries.iterator(); iterator.hasNext(); ) {
            final SvnLocation entry = (SvnLocation) iterator.next();
            final String key = entry.getValue();
            names.add(key);
            // The comparison is by identity, so the old selection is kept only if the very same
            // object is still in the new list.
            if (newSelectEntry == null && entry == selectEntry) {
                newSelectEntry = selectEntry;
            }
        }
        entries = new ArrayList(newEntries);

        profileEditor.setItems(names, newSelectEntry == null);
        if (newSelectEntry != null) {
            profileEditor.select(newSelectEntry.getValue());
        }
    }

    public final void applyTo(@NotNull BindingRegistry registry) {
        registry.bind(profileEditor, this);
    }

    public final void bindListener(@NotNull BindingContext bindingContext) {
        profileEditor.bind(bindingContext);
    }

    @NotNull
    public final String getUrl() {
        final String url = this.profileEditor.getText();
        if (url == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return url;
    }

    /**
     * Keeps the entries that are kept or accepted, in their original order.
     */
    private List filterAvailable(@NotNull List entries1) {
        final List result = new ArrayList();
        for (Iterator iterator = entries1.iterator(); iterator.hasNext(); ) {
            final SvnLocation entry = (SvnLocation) iterator.next();
            if (entry.isKept() || entry.isAccepted()) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Matches the combo's selected name against each entry's value, whereas resolveLocation and
     * findKeyFor compare entry names.
     */
    private SvnLocation findSelected() {
        if (entries.isEmpty()) {
            return null;
        }

        final String selectedName = profileEditor.getSelectedName();
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            final SvnLocation entry = (SvnLocation) iterator.next();
            if (entry.getValue().equals(selectedName)) {
                return entry;
            }
        }
        return null;
    }

    @NotNull
    private String findKeyFor(@NotNull RepositoryUrl url) {
        String key;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            final SvnLocation location = (SvnLocation) iterator.next();
            final String key1 = location.getName();
            if (location.getRepository().equals(url) && key1 != null) {
                key = key1;
                if (key != null) {
                    return key;
                }
            }
        }
        key = url.getDecodedUrl();
        if (key != null) {
            return key;
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }
}
