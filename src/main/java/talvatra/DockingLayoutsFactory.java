/*
 * Creator registered for the "DockingLayouts" type; each call returns a new empty set of layouts.
 */
package talvatra;

final class DockingLayoutsFactory implements NodeCreator {
	public Visitor create() {
		return new DockingLayouts();
	}
}
