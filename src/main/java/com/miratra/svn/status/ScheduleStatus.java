/*
 * A closed set of nine schedule values, compared by identity, each with a label that toString
 * returns and a one-character symbol. Two static predicates classify a given status.
 */
package com.miratra.svn.status;

public final class ScheduleStatus {
    public static final ScheduleStatus ADDED = new ScheduleStatus("added", 'A');
    public static final ScheduleStatus COPIED = new ScheduleStatus("copied", 'H');
    public static final ScheduleStatus DELETED = new ScheduleStatus("deleted", 'D');
    public static final ScheduleStatus HISTORY_SCHEDULED = new ScheduleStatus("history-scheduled", 'h');
    public static final ScheduleStatus INCOMPLETE = new ScheduleStatus("incomplete", 'I');
    public static final ScheduleStatus MOVED = new ScheduleStatus("moved", 'M');
    public static final ScheduleStatus NORMAL = new ScheduleStatus("normal", ' ');
    public static final ScheduleStatus OBSTRUCTED = new ScheduleStatus("obstructed", '!');
    public static final ScheduleStatus REPLACED = new ScheduleStatus("replaced", 'R');
    private final String label;
    private final char symbol;

    /**
     * Returns false for null and for the four values ADDED, COPIED, HISTORY_SCHEDULED and MOVED,
     * and true for the other five, for example DELETED, REPLACED or OBSTRUCTED.
     */
    public static boolean isReportable(ScheduleStatus status) {
        return status != null && status != ADDED && status != COPIED && status != HISTORY_SCHEDULED && status != MOVED;
    }

    /**
     * True only for entries with nothing scheduled.
     */
    public static boolean isNormal(ScheduleStatus status) {
        // A null status gives false here, as it does in isReportable.
        return status == NORMAL;
    }

    private ScheduleStatus(String label, char symbol) {
        this.label = label;
        this.symbol = symbol;
    }

    public String toString() {
        return this.label;
    }
}
