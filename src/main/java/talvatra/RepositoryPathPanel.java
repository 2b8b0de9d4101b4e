/*
 * View for entering a repository location and revision. createControl builds one of two choosers:
 * a text field backed by a LocalPathChooser when repository info is given, otherwise a
 * RepositoryPanel loaded with the profile tree. Nearly every other method delegates to that
 * chooser, so createControl must run before refresh, validate, buildModel, setModel and the
 * revision accessors. Chooser changes are forwarded through a PathPanelChangeForwarder.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.Composites;
import com.miratra.svn.status.RepositoryInfo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class RepositoryPathPanel extends View {
    private final RepositoryProfiles profiles;
    private final String initialPath;
    private final DialogHost host;
    private final ServiceContext2 context;
    private final boolean strictMode;
    /**
     * Assigned only in createControl; it is package-visible so that PathChangeListener2 can hand
     * it to the applier.
     */
    AbstractRevisionPathChooser chooser;

    public RepositoryPathPanel(String initialPath, DialogHost host, ServiceContext2 context, boolean strictMode) {
        this.initialPath = initialPath;
        this.host = host;
        this.context = context;
        this.strictMode = strictMode;
        // The profile tree is fetched once here and is applied only to the RepositoryPanel
        // variant.
        this.profiles = context.getContext().getTree();
    }

    @Override
    public void refresh(BindingRegistry registry, Applier applier) {
        // With an applier, validation is routed through PathChangeListener2; without one, this
        // panel validates the chooser itself.
        this.chooser.registerWith(registry, applier != null ? new PathChangeListener2(this, applier) : this);
    }

    @Override
    public void validate(AbstractEditor editor) throws DialogException {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Validation is delegated entirely to the chooser's location check.
            this.chooser.validateLocation(editor, false);
        }
    }

    @Override
    public UrlRevision buildModel() throws InvalidFieldException {
        UrlRevision rev = this.chooser.resolveTargetOrFail(false);
        if (rev == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return rev;
        }
    }

    @Override
    public void setFilter(BindingContext bindingContext) {
        // A binding is attached only when an initial path was supplied; TrunkBranchTagPanel builds
        // this panel with a null path, so for that panel the call does nothing.
        if (this.initialPath != null) {
            this.chooser.attachTo(bindingContext);
        }
    }

    @Override
    public Control createControl(TrackGroup tracks1, TrackGroup tracks2, Composite composite, RepositoryInfo info) {
        Composite inner = Composites.createInner(composite);
        Control panel;
        if (info != null) {
            // When repository info is given, the location is typed into a single-line field and
            // resolved against that info through StatusRevisionSource.
            SingleLineTextField field = SingleLineTextField.createSingleLine(this.initialPath, inner);
            this.chooser = LocalPathChooser.create(field, this.context, new StatusRevisionSource(this, info), this.host, this.strictMode);
            panel = this.chooser.createBrowseButton(inner);
        } else {
            RepositoryPanel repositoryPanel = new RepositoryPanel(this.initialPath, inner, this.context, this.host, this.strictMode, false);
            panel = repositoryPanel.createControl(inner);
            repositoryPanel.setProfiles(this.profiles);
            this.chooser = repositoryPanel;
        }
        this.chooser.addListener(new PathPanelChangeForwarder(this));
        // The grid has five columns: a fixed label column sharing tracks1, padding, a resizable
        // field column, padding and a fixed button column, all in one fixed row.
        GridBuilder builder = new GridBuilder(inner);
        builder.addColumnFixed(0, tracks1);
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addDefaultColumnPadding();
        builder.addColumnFixed();
        builder.addRowFixed();
        InputBase path = (InputBase) this.chooser.getPathField();
        // A field with its own label text is placed as a panel starting at column 0; an unlabelled
        // field's control goes only into the resizable column 2.
        if (path.getLabelText() != null) {
            builder.placePanel(path, 0, 0);
        } else {
            builder.placeControl(path.getControl(), 0, 2);
        }
        // The browse button or repository panel control goes into the last, fixed column.
        builder.placeControl(panel, 0, 4);
        return inner;
    }

    @Override
    public void setBaseUrl(RepositoryUrl url, boolean changeable) {
        this.chooser.setLocation(url);
        // A changeable URL passes the flags (false, true), and a fixed URL passes (true, false).
        this.chooser.setFlags(!changeable, changeable);
        // The model is rebuilt from the URL alone, with a null revision.
        this.setModel(UrlRevision.ofNullable(url, null));
    }

    @Override
    public void setModel(UrlRevision model) {
        // A null model clears the chooser location. A model without a revision leaves the current
        // peg revision untouched.
        if (model != null) {
            RepositoryUrl location = Diagnostics.checkNotNull(model.getUrl());
            Long revision = model.getRevision();
            if (revision != null) {
                this.setSnapshot(PegRevision.of(revision));
            }

            this.chooser.setLocation(location);
        } else {
            this.chooser.setLocation((RepositoryUrl)null);
        }
    }

    @Override
    public Long getRevision() {
        return this.chooser.getRevision();
    }

    @Override
    public void setRevision(Long revision) {
        this.chooser.setRevision(revision);
    }

    @Override
    public PegRevision getSnapshot() {
        return this.chooser.getPegRevision();
    }

    @Override
    public void setSnapshot(PegRevision value) {
        this.chooser.setPegRevision(value);
    }

    /**
     * History items are ignored by this panel.
     */
    @Override
    public void setItems(List list) {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
