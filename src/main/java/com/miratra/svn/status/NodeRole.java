/*
 * A closed set of four role values, created once in the static initializer and compared by
 * identity; toString returns the lowercase label given at creation.
 */
package com.miratra.svn.status;

public final class NodeRole {
    public static final NodeRole NONE;
    public static final NodeRole ROOT;
    public static final NodeRole EXTERNAL;
    public static final NodeRole NESTED;
    private final String label;

    private NodeRole(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

    static {
        NONE = new NodeRole("none");
        ROOT = new NodeRole("root");
        EXTERNAL = new NodeRole("external");
        NESTED = new NodeRole("nested");
    }
}
