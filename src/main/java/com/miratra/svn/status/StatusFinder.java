/*
 * Visitor that searches a status stream for the entry whose local file equals a target. It writes
 * the match into a one-element array that the caller reads after the walk.
 */
package com.miratra.svn.status;

import java.io.File;

final class StatusFinder extends StatusVisitorAdapter {
        final File target;
        final StatusBase[] result;

        /**
         * The caller owns the array and should preset slot 0. It stays unchanged when nothing
         * matches.
         */
        StatusFinder(final File target, final StatusBase[] result) {
            this.target = target;
            this.result = result;
        }

        @Override
        public void visit(VersionedEntryStatus status) {
            // File.equals compares path names without resolving them, so both paths must be
            // spelled alike. A later match replaces an earlier one.
            if (status.getLocalFile().equals(target)) {
                this.result[0] = status;
            }
        }

        @Override
        public void visit(ExternalEntryStatus status) {
            if (status.getLocalFile().equals(target)) {
                this.result[0] = status;
            }
        }
    }
