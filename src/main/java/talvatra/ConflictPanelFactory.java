/*
 * A NodeCreator whose create returns a fresh GraphLayoutSettings on each call.
 */
package talvatra;

final class ConflictPanelFactory implements NodeCreator {
	public Visitor create() {
		return new GraphLayoutSettings();
	}
}
