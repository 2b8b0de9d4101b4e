package talvatra;

/**
 * Builds the entries and nodes of a working-copy model and compares them between scans.
 */
public interface ReportSource extends StatusEntryFactory, NodeComparator {
}
