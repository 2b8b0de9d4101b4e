/*
 * Returns a new AcceleratorPreferences as the visitor on each call.
 */
package talvatra;

final class ViewFactory implements NodeCreator {

    @Override
	public Visitor create() {
		return new AcceleratorPreferences();
	}
}
