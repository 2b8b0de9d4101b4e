/*
 * Path chooser whose field holds a path relative to the default location, optionally followed by a
 * peg revision that PegRevision parses out. readLocation strips the peg part and joins the path
 * onto the default location. setLocation and setPegRevision each rewrite one part of the text
 * while keeping the other, and every setter then re-checks the Browse button. create builds a
 * RepositoryPathChooser whose default location comes from a RevisionSource, and re-checks the
 * button whenever that source changes.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public abstract class LocalPathChooser extends AbstractRevisionPathChooser {

    public static void validatePath(AbstractTextField textfield, String message) throws DialogException {
        String text = textfield.getText();
        // Only valid text whose parent is RepoPath.ROOT passes, so the path must sit exactly one
        // level below the root; anything else throws the given message.
        if (RepoPath.isValid(text) && RepoPath.ROOT.equals(RepoPath.parse(text).getParent()))
            return;
        else throw new DialogException(message);
    }

    @Override
    public String getPath() {
        // Returns the raw field text, including any peg suffix.
        String path = textInput.getText();
        if (path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return path;
        }
    }

    @Override
    protected RepositoryUrl readLocation() throws SVNException {
        RepositoryUrl defaultLocation = getDefaultLocation();
        String text = textInput.getOptionalText();
        // An empty entry or a missing default location gives null instead of an exception, which
        // leaves the Browse button to depend on the default alone.
        if (text == null || defaultLocation == null) {
            return null;
        } else {
            String path = (String) Checks.checkNotNull(PegRevision.stripRevision(text));
            // A non-canonical path is refused with a message naming it, and resolveTarget shows
            // that message at the field.
            if (!RepoPath.isCanonical(path)) {
                throw new OfflineException((new StringBuilder()).append("Invalid path '").append(path).append("'.").toString());
            } else {
                return defaultLocation.withPath(RepoPath.parse(path));
            }
        }
    }

    @Override
    public final void setLocation(RepositoryUrl url) {
        // Keeps the field's current peg suffix and reattaches it to the new path; a URL outside
        // the default location gives an empty path that still carries the peg.
        String path = url == null ? "" : TextUtil.nullToEmpty(toPathString(url));
        PegRevision pegRevision = PegRevision.parseRevision(textInput.getText());
        textInput.setText(PegRevision.withRevision(path, pegRevision));
        updateBrowseEnabled();
    }

    @Override
    public final void setPegRevision(PegRevision pegRevision) {
        String text = textInput.getText();
        textInput.setText(PegRevision.withRevision(text, pegRevision));
        updateBrowseEnabled();
    }

    @Override
    public final PegRevision readPegRevision() {
        return PegRevision.parseRevision(textInput.getText());
    }

    /**
     * inheritParent is fixed to false. The input is initialised before setPathInput attaches its
     * listener.
     */
    LocalPathChooser(InputBase input, ServiceContext2 services, boolean strictBaseLocation, DialogHost settings, boolean pegAllowed) {
        super(services, strictBaseLocation, pegAllowed, false, settings);
        if (input == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        textInput = input;
        textInput.init();
        setPathInput(input);
    }

    public InputBase getPathInput() {
        return textInput;
    }

    public void setPath(RepoPath path) {
        // A null path clears the whole field, peg suffix included.
        textInput.setText(path != null ? path.toText() : "");
        updateBrowseEnabled();
    }

    private String toPathString(@NotNull RepositoryUrl url) {
        // null when there is no default location or the url does not lie below it, and
        // setLocation then writes an empty path.
        RepositoryUrl defaultLocation = getDefaultLocation();
        RepoPath relativePath = defaultLocation != null ? url.getRelativePath(defaultLocation) : null;
        return relativePath != null ? relativePath.toText() : null;
    }

    public static LocalPathChooser create(SingleLineTextField field, ServiceContext2 services, RevisionSource source,
                                          DialogHost settings, boolean pegAllowed) {
        field.setVisibleWidth(30);
        // Passes strictBaseLocation true, so browser selections must stay on the source's current
        // location.
        RepositoryPathChooser chooser =
            new RepositoryPathChooser(
                field,
                services,
                true, settings, pegAllowed, source);
        // The default location comes from the source, so each source change re-checks the button.
        source.addListener(new PathValidationListener(chooser));
        return chooser;
    }

    private final InputBase textInput;
}
