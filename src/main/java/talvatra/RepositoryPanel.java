package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.SVNException;

/**
 * Repository URL chooser: a profile name or URL, optionally followed by a revision suffix.
 */
class RepositoryPanel extends AbstractRevisionPathChooser {
    private final LocationModel locationModel;

    RepositoryPanel(String header, Composite parent, ServiceContext2 services, DialogHost settings, boolean strictBaseLocation, boolean pegAllowed) {
        super(services, strictBaseLocation, pegAllowed, false, settings);
        locationModel = new LocationModel(header, parent, pegAllowed);
        // The location model's editor is the path input, so getPath and readPegRevision read the
        // text typed here.
        setPathInput(locationModel.getEditor());
    }

    public Control createControl(Composite composite) {
        return createBrowseButton(composite);
    }

    public void setProfiles(RepositoryProfiles profiles) {
        locationModel.setTree(profiles);
    }

    @Override
    public String getPath() {
        return locationModel.getEditor().getText();
    }

    @Override
    public void setLocation(RepositoryUrl repositoryUrl) {
        locationModel.setLocation(repositoryUrl);
        // The browse button depends on the location, so its enabled state is refreshed after each
        // change.
        updateBrowseEnabled();
    }

    @Override
    public final void setPegRevision(PegRevision pegRevision) {
        // The peg revision goes to the location model's setProfile.
        locationModel.setProfile(pegRevision);
        updateBrowseEnabled();
    }

    @Override
    protected RepositoryUrl readLocation() throws SVNException {
        // Absent text gives a null location without trying to resolve it.
        return locationModel.getEditor().getOptionalText() == null ? null : locationModel.resolveLocation();
    }

    @Override
    protected PegRevision readPegRevision() {
        // Parsed again from the whole editor text on each call.
        return PegRevision.parseRevision(getPath());
    }

    @Override
    protected RepositoryUrl getDefaultLocation() {
        // This chooser has no default location.
        return null;
    }
}
