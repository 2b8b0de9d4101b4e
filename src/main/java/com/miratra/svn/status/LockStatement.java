/*
 * Reads rows of the working-copy LOCK table through SVNKit's SqlJet select statement.
 */
package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetSelectFieldsStatement;
import org.tmatesoft.svn.core.internal.wc17.db.statement.SVNWCDbSchema;

class LockStatement extends SVNSqlJetSelectFieldsStatement {
    public LockStatement(SVNSqlJetDb sDb) throws SVNException {
        super(sDb, SVNWCDbSchema.LOCK);
    }

    /**
     * Reads the lock key (repository id and repository-relative path) together with the lock's
     * token, owner, comment and date.
     */
    protected void defineFields() {
        this.fields.add(SVNWCDbSchema.LOCK__Fields.repos_id);
        this.fields.add(SVNWCDbSchema.LOCK__Fields.repos_relpath);
        this.fields.add(SVNWCDbSchema.LOCK__Fields.lock_token);
        this.fields.add(SVNWCDbSchema.LOCK__Fields.lock_owner);
        this.fields.add(SVNWCDbSchema.LOCK__Fields.lock_comment);
        this.fields.add(SVNWCDbSchema.LOCK__Fields.lock_date);
    }
}
