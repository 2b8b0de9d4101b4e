/*
 * Forwards a view change to the wrapped listener, passing the adapter instead of the view as the
 * source.
 */
package talvatra;

import com.miratra.app.gui.Listener;

class ViewAdapterListener implements Listener {
  final Listener listener;
  final ViewAdapter adapter;

  ViewAdapterListener(ViewAdapter adapter, Listener listener) {
    this.adapter = adapter;
    this.listener = listener;
  }

  public void onChanged(View source) {
    this.listener.onChange(this.adapter);
  }

  /**
   * A source that is not a View fails with ClassCastException.
   */
  public void onChange(Object source) {
    this.onChanged((View)source);
  }
}
