/*
 * Keeps a settable MergeTargetCallback for subclasses; getModel returns null until setModel has
 * been called.
 */
package talvatra;

public abstract class AbstractModelHolder implements CommandFactory, MergePreviewProvider {
	private MergeTargetCallback model;

	protected AbstractModelHolder() {
	}

	public MergeTargetCallback getModel() {
		return this.model;
	}

	public void setModel(MergeTargetCallback model) {
		this.model = model;
	}
}
