/*
 * A closed set of four existence values, compared by identity, each with a label that toString
 * returns and a one-character symbol.
 */
package com.miratra.svn.status;

public final class ExistenceStatus {
    public static final ExistenceStatus ABSENT = new ExistenceStatus("absent", 'a');
    public static final ExistenceStatus DELETED = new ExistenceStatus("deleted", 'x');
    /**
     * This value shares the label "deleted" with DELETED, so toString cannot tell the two apart;
     * only identity and the symbol differ.
     */
    public static final ExistenceStatus DELETED_OTHER = new ExistenceStatus("deleted", 'e');
    public static final ExistenceStatus NOT_PRESENT = new ExistenceStatus("not-present", 'n');
    private final String label;
    private final char symbol;

    private ExistenceStatus(String label, char symbol) {
        this.label = label;
        this.symbol = symbol;
    }

    public String toString() {
        return this.label;
    }
}
