/*
 * Keeps a node's properties as a list of SVNPropertyData and compares two such lists.
 * fromProperties converts an SVNProperties map into that form, getValue looks a property up by
 * name, and areEqual checks that two sets match by name and value.
 */
package com.miratra.svn.status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

import talvatra.CompareUtils;
import talvatra.Diagnostics;

public class NodeProperties  {

    /**
     * Shared empty instance; the list behind it cannot be changed.
     */
    public static final NodeProperties EMPTY = new NodeProperties(Collections.emptyList());

    /**
     * Two nulls are equal and one null is unequal. Otherwise the name sets must match, and then
     * each value must match. For example, {x=1} against {x=1, y=2} fails on the names, and {x=1}
     * against {x=2} fails on the value.
     */
    public static boolean areEqual(NodeProperties a, NodeProperties b ) {
        if ( a == null && b == null ) {
            return true;
        }
        if ( a == null || b == null ) {
            return false;
        }
        // Shortcut: two empty lists are equal without building name sets.
        if ( a.properties.isEmpty() && b.properties.isEmpty() ) {
            return true;
        }
        Set<String> names = namesOf(a.properties);
        if ( !names.equals(namesOf(b.properties))) {
            return false;
        }
        // Values come from getValue, so with duplicate names only the first value of each name is
        // compared.
        for (String name : names) {
            if (!CompareUtils.equal(a.getValue(name), b.getValue(name))) {
                return false;
            }
        }
        return true;
    }

    public static NodeProperties fromProperties(SVNProperties properties, ISVNOptions options) {
        List list = new ArrayList();
        for (String name : properties.nameSet()) {
            final SVNPropertyValue value = properties.getSVNPropertyValue(name);
            // Every name taken from the map is expected to have a value.
            Diagnostics.checkNotNull(value);
            list.add(new SVNPropertyData(name, value, options));
        }
        return new NodeProperties(list);
    }

    private final List properties;

    /**
     * Keeps the given list itself, so later changes to it show through. Every element must be an
     * SVNPropertyData or the casts below fail.
     */
    public NodeProperties(List properties) {
        this.properties = properties;
    }

    /**
     * Linear scan that returns the first matching name, or null when the name is absent.
     */
    public SVNPropertyValue getValue(String name) {
        for (Object propsObj : properties) {
            SVNPropertyData props = (SVNPropertyData) propsObj;
            if (CompareUtils.equal(name, props.getName())) {
                return props.getValue();
            }
        }
        return null;
    }

    @NotNull
    public List getProperties() {
        // Read-only view over the stored list, not a copy.
        return Collections.unmodifiableList(properties);
    }

    /**
     * Duplicates collapse, so the set can be smaller than the list.
     */
    private static Set<String> namesOf(List properties) {
        Set<String> set = new HashSet<String>();
        for (Object propsObj : properties) {
            SVNPropertyData props = (SVNPropertyData) propsObj;
            set.add(props.getName());
        }
        return set;
    }
}
