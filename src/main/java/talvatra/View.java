/*
 * Base for SWT views that hold a revision, a peg snapshot and a base URL behind abstract
 * accessors. Subclasses build the control and the model, and call fireChanged, which passes the
 * view itself to every listener added with addListener.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.Listener;
import com.miratra.app.gui.ListenerList;
import com.miratra.svn.status.RepositoryInfo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class View implements DialogListener2 {
  private final ListenerList listeners = new ListenerList();

  public abstract Control createControl(TrackGroup header, TrackGroup body, Composite parent, RepositoryInfo repo);

  public abstract Long getRevision();

  public abstract void setRevision(Long value);

  public abstract PegRevision getSnapshot();

  public abstract void setSnapshot(PegRevision snapshot);

  public abstract void setBaseUrl(RepositoryUrl value, boolean branchMode);

  public abstract void setItems(List items);

  public abstract UrlRevision buildModel() throws InvalidFieldException;

  public abstract void setFilter(BindingContext regex);

  public abstract void setModel(UrlRevision path);

  public abstract void refresh(BindingRegistry history, Applier callback);

  public abstract boolean isLoaded();

  protected View() {
  }

  public final void addListener(Listener listener) {
    this.listeners.add(listener);
  }

  /**
   * The source is this view, and ViewAdapterListener casts it back to View.
   */
  protected final void fireChanged() {
    this.listeners.fire(this);
  }

  /**
   * A build that throws InvalidFieldException is treated as a programming error here. Callers that
   * need validation should use buildModel.
   */
  public UrlRevision getModel() {
    UrlRevision value;
    try {
      value = this.buildModel();
    } catch (InvalidFieldException e) {
      throw new AssertionFailure(e);
    }

    // buildModel must not return null; a null result becomes an IllegalStateException instead of
    // being returned.
    if (value == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return value;
    }
  }
}
