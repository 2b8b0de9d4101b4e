/*
 * A closed set of three presence values, each with a label that toString returns and a
 * one-character symbol. The constructor is private, so the set stays fixed and values compare by
 * identity.
 */
package com.miratra.svn.status;

public final class EntryPresence {
    public static final EntryPresence PRESENT = new EntryPresence("present", ' ');
    public static final EntryPresence IGNORED = new EntryPresence("ignored", 'i');
    public static final EntryPresence ABSENT = new EntryPresence("absent", 'x');
    private final String label;
    private final char symbol;

    private EntryPresence(String label, char symbol) {
        this.label = label;
        this.symbol = symbol;
    }

    public String toString() {
        return this.label;
    }
}
