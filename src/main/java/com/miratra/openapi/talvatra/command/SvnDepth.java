package com.miratra.openapi.talvatra.command;

/**
 * Depth of a Subversion operation as plug-ins see it, from the item alone up to the whole tree.
 */
public enum SvnDepth {
    /**
     * Declared from narrowest to widest: EMPTY is the item alone, INFINITY the whole tree.
     */
    EMPTY,
    FILES,
    IMMEDIATES,
    INFINITY
}
