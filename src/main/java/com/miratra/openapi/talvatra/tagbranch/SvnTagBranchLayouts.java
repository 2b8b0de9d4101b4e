package com.miratra.openapi.talvatra.tagbranch;

/**
 * The tag and branch layouts of the application for plug-ins.
 */
public interface SvnTagBranchLayouts {
}
