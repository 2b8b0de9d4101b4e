/*
 * Reads rows of the working-copy ACTUAL_NODE table through SVNKit's SqlJet select statement. The
 * superclass builds and runs the query, while this subclass only names the table in its
 * constructor and the columns to fetch in defineFields.
 */
package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetSelectFieldsStatement;
import org.tmatesoft.svn.core.internal.wc17.db.statement.SVNWCDbSchema;

class ActualNodeStatement extends SVNSqlJetSelectFieldsStatement {
    public ActualNodeStatement(SVNSqlJetDb sDb) throws SVNException {
        super(sDb, SVNWCDbSchema.ACTUAL_NODE);
    }

    /**
     * Registers the ten ACTUAL_NODE columns this statement reads: the node key (wc_id,
     * local_relpath), properties, conflict markers, changelist, text modification and
     * tree-conflict data.
     */
    protected void defineFields() {
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.wc_id);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.local_relpath);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.properties);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.conflict_old);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.conflict_new);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.conflict_working);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.prop_reject);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.changelist);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.text_mod);
        this.fields.add(SVNWCDbSchema.ACTUAL_NODE__Fields.tree_conflict_data);
    }
}
