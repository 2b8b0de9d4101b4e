/*
 * Selects the wc_id, local_dir_relpath and locked_levels columns of the working-copy WC_LOCK table
 * through SVNKit's SqlJet select statement, which builds its query from the fields registered in
 * defineFields.
 */
package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetSelectFieldsStatement;
import org.tmatesoft.svn.core.internal.wc17.db.statement.SVNWCDbSchema;

class WcLockStatement extends SVNSqlJetSelectFieldsStatement {
    public WcLockStatement(SVNSqlJetDb sDb) throws SVNException {
        super(sDb, SVNWCDbSchema.WC_LOCK);
    }

    protected void defineFields() {
        this.fields.add(SVNWCDbSchema.WC_LOCK__Fields.wc_id);
        this.fields.add(SVNWCDbSchema.WC_LOCK__Fields.local_dir_relpath);
        this.fields.add(SVNWCDbSchema.WC_LOCK__Fields.locked_levels);
    }
}
