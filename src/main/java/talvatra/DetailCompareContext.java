package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Compares an unversioned file, which has no pristine side, with nothing: the left side is empty.
 */
final class DetailCompareContext implements Command {
    private final RepositoryLocation location;
    private final DialogHost dialogHost;
    private final SessionRepositoryProvider provider;
    private final DialogFactory dialogFactory;
    private final DialogBuilderFactory dialogBuilderFactory;

    DetailCompareContext(RepositoryLocation location, DialogHost dialogHost, SessionRepositoryProvider provider, DialogFactory dialogFactory, DialogBuilderFactory dialogBuilderFactory) {
        this.location = location;
        this.dialogHost = dialogHost;
        this.provider = provider;
        this.dialogFactory = dialogFactory;
        this.dialogBuilderFactory = dialogBuilderFactory;
    }

    @Override
    public ResourceConsumer run(Repository operation, ProgressLog log, ApplyOptions options) throws SVNException {
        EncodedContentSource working = VersionedFile.open(this.location, this.provider);
        // Every part null makes the left side empty, as an unversioned file has no base.
        CompareFileInfo left = CompareFileInfo.create(null, null, null, null, null);
        // The working file serves both as content and as encoding source; the checked copy comes
        // from the versioned lookup.
        CompareFileInfo right = CompareFileInfo.create(working, VersionedFile.openChecked(this.location, this.provider), working, this.location.toFile(), null);
        QuickCompare.openCompare(left, right, null, this.location.getDisplayPath(), this.dialogFactory, this.dialogBuilderFactory, this.dialogHost);
        // Nothing to apply once the compare is open.
        return null;
    }
}
