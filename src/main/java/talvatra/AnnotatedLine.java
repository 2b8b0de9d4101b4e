/*
 * Couples a revision's properties with the repository URL the file had at that revision. A null
 * annotation marks the entry without a revision (isMerged true), for which every getter returns
 * null and equality and hashing treat it as revision-less.
 */
package talvatra;

import java.util.Date;

final class AnnotatedLine implements AnchorProvider, BlameRevision {
    private final RepositoryUrl repository;
    private final RevisionProperties annotation;

    public AnnotatedLine(RepositoryUrl repository, RevisionProperties annotation) {
        this.repository = repository;
        this.annotation = annotation;
    }

    public boolean isMerged() {
        // True only for an entry built without properties, such as the collector's null-keyed
        // placeholder.
        return this.annotation == null;
    }

    public RepositoryUrl getAnchorUrl() {
        return this.repository;
    }

    public RevisionProperties getRevisionInfo() {
        return this.annotation;
    }

    public RevisionProperties getAnnotation() {
        return this.annotation;
    }

    public Long getRevisionNumber() {
        return this.annotation != null ? Long.valueOf(this.annotation.getRevision()) : null;
    }

    @Override
    public int hashCode() {
        if (this.annotation == null)
            return 0;
        // Reduces the revision number modulo Integer.MAX_VALUE before the cast so it fits an int:
        // revision 2147483650 gives 3. Equal revisions give equal hashes, matching equals.
        return (int)(this.annotation.getRevision() % 2147483647L);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || this.getClass() != obj.getClass())
            return false;

        // Compares only revision numbers, so entries with different paths but the same revision
        // are equal, and any two revision-less entries are equal.
        return CompareUtils.equal(this.annotation != null ? Long.valueOf(this.annotation.getRevision()) : null, ((AnnotatedLine)obj).annotation != null ? Long.valueOf(((AnnotatedLine)obj).annotation.getRevision()) : null);
    }

    @Override
    public String toString() {
        // Revision-less entries print -1 before the describe text.
        return (this.annotation != null ? this.annotation.getRevision() : -1L) + ControlNames.describe(this);
    }

    public Long getRevisionId() {
        return this.annotation != null ? Long.valueOf(this.annotation.getRevision()) : null;
    }

    public String getAuthor() {
        return this.annotation != null ? this.annotation.getAuthor() : null;
    }

    public Date getDate() {
        return this.annotation != null ? this.annotation.getDate() : null;
    }

    public String getMessage() {
        return this.annotation != null ? this.annotation.getMessage() : null;
    }

    public Object getId() {
        return this.getRevisionNumber();
    }
}
