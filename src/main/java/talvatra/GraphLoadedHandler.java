/*
 * Callback that takes the dialog's result pair and passes it to RevisionGraphPresenter.showGraph,
 * together with the dialog host given at construction.
 */
package talvatra;

class GraphLoadedHandler implements ObjectSink {
	final DialogHost context;
	final RevisionGraphPresenter presenter;

	GraphLoadedHandler(RevisionGraphPresenter presenter, DialogHost context) {
		this.presenter = presenter;
		this.context = context;
	}

	public void onLoaded(Pair pair) {
		if (pair == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		presenter.showGraph(pair, context);
	}

	@Override
	public void accept(Object o) {
		onLoaded((Pair) o);
	}
}
