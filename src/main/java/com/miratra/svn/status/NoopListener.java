package com.miratra.svn.status;

/**
 * Stateless; one instance serves as Listener2.NOOP.
 */
final class NoopListener implements Listener2 {
}
