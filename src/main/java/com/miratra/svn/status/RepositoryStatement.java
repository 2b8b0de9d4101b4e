/*
 * Selects only the id and root columns of the working-copy REPOSITORY table through SVNKit's
 * SqlJet select statement, which builds its query from the fields named in defineFields.
 */
package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetSelectFieldsStatement;
import org.tmatesoft.svn.core.internal.wc17.db.statement.SVNWCDbSchema;

class RepositoryStatement extends SVNSqlJetSelectFieldsStatement {
    public RepositoryStatement(SVNSqlJetDb sDb) throws SVNException {
        super(sDb, SVNWCDbSchema.REPOSITORY);
    }

    protected void defineFields() {
        this.fields.add(SVNWCDbSchema.REPOSITORY__Fields.id);
        this.fields.add(SVNWCDbSchema.REPOSITORY__Fields.root);
    }
}
