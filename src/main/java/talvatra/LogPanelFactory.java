/*
 * A NodeCreator whose create returns a fresh LayoutSettings on each call.
 */
package talvatra;

final class LogPanelFactory implements NodeCreator {
	public Visitor create() {
		return new LayoutSettings();
	}
}
