/*
 * Opaque scroll position marker; RevisionView uses plain instances as TOP and BOTTOM.
 */
package talvatra;

public class ScrollMarker {
}
