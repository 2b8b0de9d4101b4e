/*
 * Manages a repository path entry field and its Browse button. Subclasses turn the field text into
 * a RepositoryUrl and a peg revision. This class combines those into a UrlRevision, validates it
 * for dialogs, and enables the button only while some location resolves. The button opens a
 * repository browser, and SelectionUpdateTask writes the chosen entry back into the field. A
 * subclass constructor must call setPathInput before validate, attachTo, registerWith or
 * addListener are used, because pathInput stays null until then.
 */
package talvatra;

import lombok.SneakyThrows;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public abstract class AbstractRevisionPathChooser implements DialogListener2 {

    public abstract String getPath();

    public abstract void setLocation(RepositoryUrl repositoryUrl);

    public abstract void setPegRevision(PegRevision pegRevision);

    /**
     * Implementations return null when no location can be formed and throw SVNException for text
     * that cannot be read; callers treat null as nothing entered.
     */
    @Nullable
    protected abstract RepositoryUrl readLocation() throws SVNException;

    @Nullable
    protected abstract PegRevision readPegRevision();

    /**
     * Serves as the browser root and as the fallback location when the entry is empty or
     * unreadable.
     */
    @Nullable
    protected abstract RepositoryUrl getDefaultLocation();

    /**
     * A null revision reads as HEAD; for example 42 gives "42".
     */
    public static String revisionToString(Long value) {
        return value != null ? String.valueOf(value) : "HEAD";
    }

    /**
     * True when PegRevision.stripRevision changes the string, compared through CompareUtils.equal.
     */
    public static boolean isNonCanonical(String s) {
        return !CompareUtils.equal(PegRevision.stripRevision(s), s);
    }

    /**
     * includeDeleted starts true and setFlags can change it later; pathInput stays null until the
     * subclass calls setPathInput.
     */
    protected AbstractRevisionPathChooser(
        ServiceContext2 services, boolean strictBaseLocation, boolean pegAllowed, boolean inheritParent,
        DialogHost settings) {
        this.strictBaseLocation = strictBaseLocation;
        this.inheritParent = inheritParent;
        includeDeleted = true;
        this.settings = settings;
        this.pegAllowed = pegAllowed;
        this.services = services;
        browseAction = new BrowseAction(this, UiImages.getEditorChooserIcon(), UiStrings2.appendEllipsis("Browse"));
    }

    /**
     * Passes useRevision false, so the stored revision plays no part in the check.
     */
    public void validate(@NotNull AbstractEditor editor) throws DialogException {
        validateLocation(editor, false);
    }

    /**
     * The registered PathChangeListener re-checks the button on each edit; every call adds one
     * more listener.
     */
    protected final void setPathInput(@NotNull InputBase input) {
        pathInput = input;
        pathInput.addListener(new PathChangeListener(this));
    }

    public final Long getRevision() {
        return revision;
    }

    public final void setRevision(Long revision) {
        this.revision = revision;
    }

    /**
     * Editors other than the path input give false, so a dialog may pass any editor; for the path
     * input the method either returns true or throws.
     */
    public final boolean validateLocation(AbstractEditor editor, boolean useRevision) throws DialogException {
        if (editor == pathInput) {
            try {
                // resolveTarget throws InvalidFieldException without declaring it
                if (false)
                    throw (InvalidFieldException) null;
                // A null result means the entry is empty, which is reported as a missing path
                // rather than an invalid one.
                if (resolveTarget(useRevision) == null)
                    throw new DialogException("Please enter or choose a repository path.");
                else return true;
            } catch (InvalidFieldException invalidpathexception) {
                throw new DialogException(invalidpathexception.getMessage());
            }
        } else {
            return false;
        }
    }

    public final PegRevision getPegRevision() {
        return readPegRevision();
    }

    /**
     * SneakyThrows lets InvalidFieldException escape without a throws clause.
     */
    @SneakyThrows
    public final UrlRevision resolveTarget(boolean useRevision) {
        // A typed peg revision is refused when pegAllowed is false, before the location is even
        // read.
        PegRevision pegRevision = readPegRevision();
        if (pegRevision != null && !pegAllowed)
            throw new InvalidFieldException(pathInput, "Peg-revisions are not allowed in this context.");
        try {
            RepositoryUrl repositoryUrl = readLocation();
            if (repositoryUrl == null)
                return null;
            // The stored revision is offered as the fallback only when useRevision is true; with
            // false the fallback is null.
            Long effectiveRevision = PegRevision.valueOrDefault(pegRevision, useRevision ? revision : null);
            return UrlRevision.ofNullable(repositoryUrl, effectiveRevision);
        } catch (SVNException svnexception) {
            // The SVNException message is attached to the path input, so the dialog shows it at
            // that field.
            throw new InvalidFieldException(pathInput, svnexception.getMessage());
        }
    }

    /**
     * Unlike resolveTarget, an empty entry becomes InvalidFieldException("Please enter a valid
     * path."), so callers get either a value or an exception.
     */
    @NotNull
    public final UrlRevision resolveTargetOrFail(boolean useRevision) throws InvalidFieldException {
        UrlRevision urlRevision = resolveTarget(useRevision);
        if (urlRevision == null)
            throw new InvalidFieldException(pathInput, "Please enter a valid path.");
        if (urlRevision == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return urlRevision;
        }
    }

    /**
     * Only InvalidFieldException is turned into null here.
     */
    public final UrlRevision resolveTargetOrNull(boolean useRevision) {
        // Callers cannot tell an empty entry from an unreadable one here, since both yield null.
        try {
            return resolveTargetOrFail(useRevision);
        } catch (InvalidFieldException invalidpathexception) {
            return null;
        }
    }

    /**
     * Takes effect the next time refreshLocation opens a browser, which is where both flags are
     * read.
     */
    public final void setFlags(boolean includeDeleted, boolean inheritParent) {
        this.inheritParent = inheritParent;
        this.includeDeleted = includeDeleted;
    }

    public final Control createBrowseButton(Composite composite) {
        Button button = browseAction.createControl(composite);
        // Sets the enabled state at once, so the new button matches the current entry.
        updateBrowseEnabled();
        return button;
    }

    /**
     * Needs setPathInput and createBrowseButton to have run first, because it uses both pathInput
     * and the button control.
     */
    public final void attachTo(BindingContext context) {
        pathInput.setDocument(context);
        context.bindControl(browseAction.getControl());
    }

    /**
     * Makes this chooser the dialog listener for the path input; the second overload registers a
     * different listener instead.
     */
    public final void registerWith(@NotNull BindingRegistry registry) {
        registry.register(pathInput, this);
    }

    public final void registerWith(@NotNull BindingRegistry registry, @NotNull DialogListener2 listener) {
        registry.register(pathInput, listener);
    }

    public final void addListener(ChangeListener2 changeListener) {
        pathInput.addListener(changeListener);
    }

    public final AbstractEditor getPathField() {
        return pathInput;
    }

    protected final void updateBrowseEnabled() {
        if (browseAction == null)
            return;
        // Enabled whenever the entry or the default location gives a non-null URL.
        browseAction.setEnabled(currentOrDefaultLocation() != null);
    }

    @Nullable
    private RepositoryUrl currentOrDefaultLocation() {
        try {
            RepositoryUrl repositoryUrl = readLocation();
            if (repositoryUrl != null)
                return repositoryUrl;
        } catch (SVNException svnexception) {
            return getDefaultLocation();
        }
        return getDefaultLocation();
    }

    final void refreshLocation() {
        RepositoryUrl location = null;
        try {
            location = readLocation();
        } catch (SVNException svnexception) {
            // an unreadable entry is treated like an empty one
        }
        RepositoryUrl defaultLocation = getDefaultLocation();
        // With neither location there is nothing to browse, so no dialog opens.
        if (location == null && defaultLocation == null)
            return;
        RepoPath repoPath = null;
        // The typed peg revision, and otherwise the stored revision, decides the revision the
        // browser opens at.
        Long pegRevision = PegRevision.valueOrDefault(readPegRevision(), revision);
        RepositoryUrl root;
        // With both known, the browser roots at the default location and preselects the entry's
        // relative path. For example, default D and entry D/src give root D and path src. An entry
        // outside D gives a null path, and the browser opens at D alone.
        if (location != null && defaultLocation != null) {
            root = defaultLocation;
            repoPath = location.getRelativePath(defaultLocation);
        } else {
            root = defaultLocation != null ? defaultLocation : location;
        }
        ResourceLocation resourceLocation = repoPath == null
            ? ResourceLocation.create(root, pegRevision)
            : ResourceLocation.create(root, repoPath, pegRevision);
        RepositoryBrowserDialog repositoryBrowserDialog =
            new RepositoryBrowserDialog(
                resourceLocation, includeDeleted,
                inheritParent, services.getTreeState(),
                services, settings);
        // The default location is passed on so that SelectionUpdateTask can enforce
        // strictBaseLocation.
        repositoryBrowserDialog.openWithResultHandler(new SelectionUpdateTask(this, repositoryBrowserDialog, defaultLocation));

    }

    /**
     * When true, SelectionUpdateTask requires the browser's selected root to equal the default
     * location.
     */
    final boolean strictBaseLocation;
    /**
     * Read by resolveTarget to refuse typed pegs, and by SelectionUpdateTask to decide whether to
     * write the browser's revision.
     */
    final boolean pegAllowed;
    private final DialogHost settings;
    private final IconButtonEditor browseAction;
    private final ServiceContext2 services;
    /**
     * Package-private because PathChangeListener compares change events against it.
     */
    AbstractEditor pathInput;
    /**
     * The fallback revision, used whenever the field carries no peg revision.
     */
    private Long revision;
    private boolean inheritParent;
    private boolean includeDeleted;
}
