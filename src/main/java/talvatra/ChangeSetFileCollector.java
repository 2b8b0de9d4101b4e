/*
 * Status visitor used while scanning for a change set's files. Versioned and external entries
 * whose changelist equals the change set's name have their file added to the match list. Each
 * reported child path is appended to the pending list as a file under the directory being scanned.
 */
package talvatra;

import java.io.File;
import java.util.List;

import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;

class ChangeSetFileCollector extends StatusVisitorAdapter {
    final List pendingFiles;
    final File file;
    final List matches;
    final ChangeSetRemover owner;

    ChangeSetFileCollector(ChangeSetRemover owner, List pendingFiles, File file, List matches) {
        super();
        this.owner = owner;
        this.pendingFiles = pendingFiles;
        this.file = file;
        this.matches = matches;
    }

    public void visit(VersionedEntryStatus status) {
        this.collectMatch(status);
    }

    public void visit(ExternalEntryStatus status) {
        this.collectMatch(status);
    }

    public void visit(RepoPath ref) {
        this.pendingFiles.add(new File(this.file, ref.getName()));
    }

    private void collectMatch(StatusBase status) {
        // Both entry kinds share this check, and only the file is kept, not the status.
        if (CompareUtils.equal((Object) this.owner.changeSet.getName(), (Object) status.getChangelist())) {
            this.matches.add(status.getFile());
        }

    }
}
