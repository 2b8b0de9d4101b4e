/*
 * Reads rows of the working-copy EXTERNALS table through SVNKit's SqlJet select statement,
 * fetching only the seven columns registered in defineFields.
 */
package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetSelectFieldsStatement;
import org.tmatesoft.svn.core.internal.wc17.db.statement.SVNWCDbSchema;

class ExternalsStatement extends SVNSqlJetSelectFieldsStatement {
    public ExternalsStatement(SVNSqlJetDb sDb) throws SVNException {
        super(sDb, SVNWCDbSchema.EXTERNALS);
    }

    /**
     * Reads the node key (wc_id, local_relpath), the repository id and node kind, and the
     * definition's repository path, revision and operational revision.
     */
    protected void defineFields() {
        this.fields.add(SVNWCDbSchema.EXTERNALS__Fields.wc_id);
        this.fields.add(SVNWCDbSchema.EXTERNALS__Fields.repos_id);
        this.fields.add(SVNWCDbSchema.EXTERNALS__Fields.kind);
        this.fields.add(SVNWCDbSchema.EXTERNALS__Fields.local_relpath);
        this.fields.add(SVNWCDbSchema.EXTERNALS__Fields.def_repos_relpath);
        this.fields.add(SVNWCDbSchema.EXTERNALS__Fields.def_revision);
        this.fields.add(SVNWCDbSchema.EXTERNALS__Fields.def_operational_revision);
    }
}
