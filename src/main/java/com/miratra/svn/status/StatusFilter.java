/*
 * Yes-or-no filter with a shared instance that accepts nothing.
 */
package com.miratra.svn.status;

public interface StatusFilter {

    StatusFilter NONE = new NoneFilter();

    boolean accepts();
}
