package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

/**
 * Path is typed relative to the default location, optionally followed by a revision suffix.
 */
public abstract class LocalPathChooser extends AbstractRevisionPathChooser {

    /**
     * Accepts only text that parses to the root path; anything else throws with the given message.
     */
    public static void validatePath(AbstractTextField textfield, String s) throws DialogException {
        String s1 = textfield.getText();
        if (RepoPath.isValid(s1) && RepoPath.ROOT.equals(RepoPath.parse(s1).getParent()))
            return;
        else throw new DialogException(s);
    }

    @Override
    public String getPath() {
        String s = pathInput2.getText();
        if (s == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return s;
        }
    }

    @Override
    protected RepositoryUrl readLocation() throws SVNException {
        RepositoryUrl repositoryurl = getDefaultLocation();
        String s = pathInput2.getOptionalText();
        // Without text or without a default location, there is no location.
        if (s == null || repositoryurl == null) {
            return null;
        } else {
            String s1 = (String) Checks.checkNotNull(PegRevision.stripRevision(s));
            // Canonical form is checked after the revision suffix is stripped.
            if (!RepoPath.isCanonical(s1)) {
                throw new OfflineException((new StringBuilder()).append("Invalid path '").append(s1).append("'.").toString());
            } else {
                return repositoryurl.withPath(RepoPath.parse(s1));
            }
        }
    }

    @Override
    public final void setLocation(RepositoryUrl repositoryurl) {
        // Keeps the current text's peg suffix while replacing the path. A null url leaves an empty
        // path carrying that suffix.
        String s = repositoryurl == null ? "" : TextUtil.nullToEmpty(toPathString(repositoryurl));
        PegRevision revision2 = PegRevision.parseRevision(pathInput2.getText());
        pathInput2.setText(PegRevision.withRevision(s, revision2));
        updateBrowseEnabled();
    }

    @Override
    public final void setPegRevision(PegRevision revision2) {
        String s = pathInput2.getText();
        pathInput2.setText(PegRevision.withRevision(s, revision2));
        updateBrowseEnabled();
    }

    @Override
    public final PegRevision readPegRevision() {
        return PegRevision.parseRevision(pathInput2.getText());
    }

    LocalPathChooser(InputBase input, ServiceContext2 services, boolean strictBaseLocation, DialogHost settings, boolean pegAllowed) {
        // inheritParent is always false for this chooser.
        super(services, strictBaseLocation, pegAllowed, false, settings);
        if (input == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        pathInput2 = input;
        pathInput2.init();
        setPathInput(input);
    }

    public InputBase getPathInput() {
        return pathInput2;
    }

    public void setPath(RepoPath repopath) {
        pathInput2.setText(repopath != null ? repopath.toText() : "");
        updateBrowseEnabled();
    }

    private String toPathString(@NotNull RepositoryUrl repositoryurl) {
        // null when there is no default location or the url does not lie below it, and
        // setLocation then writes an empty path.
        RepositoryUrl defaultLocation = getDefaultLocation();
        RepoPath repopath = defaultLocation != null ? repositoryurl.getRelativePath(defaultLocation) : null;
        return repopath != null ? repopath.toText() : null;
    }

    public static LocalPathChooser create(SingleLineTextField field, ServiceContext2 services, RevisionSource source,
                                          DialogHost settings, boolean pegAllowed) {
        // Always uses a strict base location; changes of the source refresh the Browse state.
        field.setVisibleWidth(30);
        RepositoryPathChooser repositorypathchooser =
            new RepositoryPathChooser(
                field,
                services,
                true, settings, pegAllowed, source);
        source.addListener(new PathValidationListener(repositorypathchooser));
        return repositorypathchooser;
    }

    private final InputBase pathInput2;
}
