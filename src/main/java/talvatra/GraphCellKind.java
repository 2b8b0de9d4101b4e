/*
 * Four categories a revision graph cell is classified into for drawing.
 */
package talvatra;

public enum GraphCellKind {
    COPY,
    LOCATION,
    MERGE_COMPLETE,
    MERGE_PARTIAL
}
