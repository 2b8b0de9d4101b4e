/*
 * Revision source that reports the URL of the given repository info; it accepts and drops every
 * listener, so it never sends change notifications.
 */
package talvatra;

import com.miratra.svn.status.RepositoryInfo;

class StatusRevisionSource implements RevisionSource {
    final RepositoryInfo info;
    final RepositoryPathPanel owner;

    StatusRevisionSource(RepositoryPathPanel owner, RepositoryInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public RepositoryUrl getUrl() {
        return this.info.getUrl();
    }

    public void addListener(ChangeListener2 listener) {
    }
}
