package talvatra;

import java.util.Set;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;
import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Collects the children that make a directory non-empty. removeEmptyParent treats an empty set as
 * "empty".
 */
final class NonEmptyChildrenCollector extends StatusVisitorAdapter {
    /**
     * Filled in place; the caller's set holds the result after the visit.
     */
    final Set children;
    final WorkingCopyInfo info;
    final ChangePath change;

    NonEmptyChildrenCollector(final Set children,
                           final WorkingCopyInfo info,
                           final ChangePath change) {
        this.children = children;
        this.info = info;
        this.change = change;
    }

    @Override
    public void visit(final VersionedEntryStatus status) {
        final EntryStatusKind entryStatus = EntryStatusKind.fromEntry(status);

        // Missing versioned entries do not count as children.
        if (entryStatus != EntryStatusKind.removed) {
            // Each child is located as a file, whatever its real kind, and only its location is
            // kept. Equal locations collapse into one set entry.
            this.children.add(this.info.locate(status.getLocalFile(), SVNNodeKind.FILE).getLocation());
        }
    }

    @Override
    public void visit(final ExternalEntryStatus externalEntryStatus) {
        final StatusCategory entryStatus = StatusCategory.fromStatus(externalEntryStatus);
        // Located the same way as versioned children, so equals can compare it with the change's
        // location.
        final RepositoryLocation externalsChild = this.info.locate(externalEntryStatus.getLocalFile(), SVNNodeKind.FILE).getLocation();

        // Externals count unless missing, or unless absent at exactly the examined path.
        if (entryStatus != StatusCategory.DELETED && (!externalsChild.equals(this.change.getLocation()) || entryStatus != StatusCategory.UNCHANGED)) {
            this.children.add(externalsChild);
        }
    }
}
