/*
 * Filter that rejects everything; it backs StatusFilter.NONE.
 */
package com.miratra.svn.status;

final class NoneFilter implements StatusFilter {

    @Override
    public boolean accepts() {
        return false;
    }
}
