/*
 * Immutable snapshot of an SVNLock's id, owner, comment, and creation and expiration dates, used
 * by LockInfoDialog to display a lock.
 */
package talvatra;

import java.util.Date;

import org.tmatesoft.svn.core.SVNLock;

public final class LockInfo
{
    private final String id;
    private final String owner;
    private final Date creationDate;
    private final Date expirationDate;
    private final String comment;

    public static LockInfo fromSvnLock(SVNLock svnlock)
    {
        // Returns null when there is no lock or the lock has no ID, so a lock without an ID is
        // treated the same as no lock, and LockInfoDialog then shows empty fields.
        return svnlock != null && svnlock.getID() != null ? new LockInfo(svnlock.getID(), svnlock.getComment(), svnlock.getCreationDate(), svnlock.getExpirationDate(), svnlock.getOwner()) : null;
    }

    /**
     * Parameter order differs from field order: the comment comes before the dates and the owner
     * is last, matching the call in fromSvnLock.
     */
    private LockInfo(String lockId, String lockComment, Date created, Date expires, String lockOwner)
    {
        id = lockId;
        comment = lockComment;
        creationDate = created;
        expirationDate = expires;
        owner = lockOwner;
    }

    public String getId()
    {
        return id;
    }

    public String getComment()
    {
        return comment;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public Date getExpirationDate()
    {
        return expirationDate;
    }

    public String getOwner()
    {
        return owner;
    }

}
