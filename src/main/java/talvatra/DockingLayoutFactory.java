/*
 * Creator registered for the "DockingLayout" type; each call returns a new empty layout.
 */
package talvatra;

final class DockingLayoutFactory implements NodeCreator {
	public Visitor create() {
		return new DockingLayout();
	}
}
