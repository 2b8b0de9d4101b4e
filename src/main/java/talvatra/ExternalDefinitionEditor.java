package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

/**
 * Input of the URL of an externals definition: a repository URL, a profile name or a URL relative
 * to the definition's directory (^/, //, /, ../), optionally followed by a peg revision, with a
 * Browse button.
 */
final class ExternalDefinitionEditor extends AbstractRevisionPathChooser {
    private final UrlModel urlModel;

    ExternalDefinitionEditor(String header, Composite parent, ServiceContext2 services, DialogHost settings, boolean pegAllowed, @NotNull ExternalDefinitionResolver resolver) {
        super(services, false, pegAllowed, false, settings);
        urlModel = new UrlModel(header, parent, pegAllowed, resolver);
        // The combo's editor is the input the base class reads and validates.
        setPathInput(urlModel.getEditor());
    }

    public Control createControl(Composite composite) {
        return createBrowseButton(composite);
    }

    /**
     * The URL input with its label.
     */
    @NotNull
    public LabeledControl getLabel() {
        return urlModel.getEditor();
    }

    @NotNull
    public UrlModel getUrlModel() {
        return urlModel;
    }

    public void setRootUrl(@NotNull RepositoryProfiles profiles) {
        urlModel.setTree(profiles);
    }

    /**
     * The URL as entered, without the peg revision.
     */
    public String getDefinition() {
        return PegRevision.stripRevision(getPath());
    }

    public void setDefinition(String url) {
        urlModel.getEditor().setText(url);
        // The Browse button is enabled or disabled to fit the new text.
        updateBrowseEnabled();
    }

    /**
     * True for this editor's input once it holds a valid URL; false for any other editor.
     */
    public boolean containsEditor(AbstractEditor editor, boolean useRevision) throws DialogException {
        return validateLocation(editor, useRevision);
    }

    @NotNull
    public UrlRevision parseUrlRevision(boolean useRevision) throws InvalidFieldException {
        // Throws InvalidFieldException when no target can be read.
        return resolveTargetOrFail(useRevision);
    }

    public void bindTo(@NotNull BindingRegistry registry, @NotNull DialogListener2 listener) {
        registerWith(registry, listener);
    }

    @Override
    public String getPath() {
        return urlModel.getEditor().getText();
    }

    @Override
    public void setLocation(RepositoryUrl repositoryUrl) {
        urlModel.setLocation(repositoryUrl);
        updateBrowseEnabled();
    }

    @Override
    public void setPegRevision(PegRevision pegRevision) {
        urlModel.setProfile(pegRevision);
        updateBrowseEnabled();
    }

    @Override
    protected RepositoryUrl readLocation() throws SVNException {
        // When getOptionalText is null, no location is resolved and null is returned.
        return urlModel.getEditor().getOptionalText() == null ? null : urlModel.resolveLocation();
    }

    @Override
    protected PegRevision readPegRevision() {
        // The peg revision comes from the same text that getDefinition strips it from.
        return PegRevision.parseRevision(getPath());
    }

    @Override
    protected RepositoryUrl getDefaultLocation() {
        // There is no default location.
        return null;
    }

    /**
     * The URL combo: a relative URL resolves against the definition's directory, anything else
     * as a profile name or an absolute URL.
     */
    static final class UrlModel extends LocationModel {
        private final ExternalDefinitionResolver resolver;

        UrlModel(String label, Composite parent, boolean allowPegRevisions, @NotNull ExternalDefinitionResolver resolver) {
            super(label, parent, allowPegRevisions);
            this.resolver = resolver;
        }

        @NotNull
        public InputBase getRevisionBinding() {
            // The revision is bound to the same editor as the URL.
            return getEditor();
        }

        @Override
        public RepositoryUrl resolveLocation() throws SVNException {
            // The peg revision is stripped first, so only the URL goes to the resolver.
            final String url = PegRevision.stripRevision(getEditor().getText());
            final String resolved = resolver.resolveUrl(url);
            // An absolute URL, or one that cannot be resolved, comes back unchanged.
            return resolved.equals(url) ? super.resolveLocation() : RepositoryUrl.parseDecoded(resolved);
        }
    }
}
