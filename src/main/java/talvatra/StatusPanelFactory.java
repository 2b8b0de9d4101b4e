/*
 * A NodeCreator whose create returns a fresh ExpandState on each call.
 */
package talvatra;

final class StatusPanelFactory implements NodeCreator {
	public Visitor create() {
		return new ExpandState();
	}
}
