package com.miratra.svn.status;

/**
 * Stateless; one instance serves as StatusScanListener.NOOP.
 */
final class NoopListener implements StatusScanListener {
}
