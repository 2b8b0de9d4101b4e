/*
 * List backed by an ArrayList that reports each structural change through a BatchNotifier.
 * Single-element add, remove and set write to the backing list and then fire a change. The other
 * add and remove forms go through AbstractList, which ends in those methods. Bulk operations open
 * a batch first and close it in finally, even when they throw. fire runs a single listener and
 * reports any exception instead of rethrowing it.
 */
package talvatra;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ObservableList extends AbstractList
{
  final Collection listeners = new ArrayList();
  private final List delegate;
  /**
   * Field initializers run before the constructor body, so the notifier already exists when the
   * constructor calls addAll.
   */
  private final BatchNotifier notifier = new ItemRunnable(this);
  /**
   * Set only by the private constructor; both public constructors pass null.
   */
  ListChangeCallback owner;

  public ObservableList()
  {
    this(null, 0, null);
  }

  public ObservableList(Collection source)
  {
    this(null, 0, source);
  }

  private ObservableList(ListChangeCallback owner, int initialCapactity, Collection source) 
  {
    this.owner = owner;
    // Capacity is raised to the source size so copying does not grow the backing list; for
    // example, 0 and a 12-element source give capacity 12.
    if(source != null)
      initialCapactity = Math.max(initialCapactity, source.size());
    delegate = createBackingList(initialCapactity);
    // The copy goes through addAll, so it runs inside one batch like any later bulk add.
    if(source != null)
      addAll(source);
  }

  @Override
  public void add(int index, Object object) 
  {
    delegate.add(index, object);
    fireChanged();
  }

  @Override
  public boolean add(Object object) 
  {
    // AbstractList turns this into add(size(), object) above, which fires the change.
    return super.add(object);
  }

  @Override
  public Object remove(int index)
  {
    Object item = delegate.remove(index);
    fireChanged();
    return item;
  }

  @Override
  public boolean remove(Object object) 
  {
    // AbstractCollection finds the element with the iterator, whose remove calls remove(int) and
    // fires; if the element is absent it returns false without firing.
    return super.remove(object);
  }

  @Override
  public Object get(int index) 
  {
    return delegate.get(index);
  }

  @Override
  public Object set(int index, Object object) 
  {
    Object old = delegate.set(index, object);
    fireChanged();
    return old;
  }

  @Override
  public int size() 
  {
    return delegate.size();
  }

  // Bulk operations are wrapped in a batch so listeners are notified once.
  @Override
  public boolean addAll(Collection collection) 
  {
    notifier.beginBatch();
    try {
      return super.addAll(collection);
    } finally {
      notifier.endBatch();
    }
  } 

  @Override
  public boolean addAll(int index, Collection collection) 
  {
    notifier.beginBatch();
    try {
      return super.addAll(index, collection);
    } finally {
      notifier.endBatch();
    }
  }

  @Override
  public boolean removeAll(Collection collection) 
  {
    notifier.beginBatch();
    try {
      return super.removeAll(collection);
    } finally {
      notifier.endBatch();
    }
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) 
  {
    notifier.beginBatch();
    try {
      // AbstractList removes element by element through the list iterator, each step calling
      // remove(int); for example, removeRange(2, 5) makes three removals inside one batch.
      super.removeRange(fromIndex, toIndex);
    } finally {
      notifier.endBatch();
    }
  }

  @Override
  public boolean retainAll(Collection collection) 
  {
    notifier.beginBatch();
    try {
      return super.retainAll(collection);
    } finally {
      notifier.endBatch();
    }
  }

  public void addListener(ListChangeCallback listener)
  {
    if(listener == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    listeners.add(listener);
  }

  public void removeListener(ListChangeCallback listener)
  {
    if(listener == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    listeners.remove(listener);
  }

  public BatchNotifier getNotifier()
  {
    return notifier;
  }

  public void fireChanged()
  {
    notifier.notifyChanged();
  }

  private List createBackingList(int capacity) 
  {
    // A non-positive capacity uses the default ArrayList constructor, since ArrayList rejects a
    // negative capacity.
    if(capacity <= 0) {
      return new ArrayList();
    } else {
      return new ArrayList(capacity);
    }
  }

  final void fire(ListChangeCallback listener)
  {
    // A null listener is ignored, and an exception from a listener is reported and swallowed, so a
    // failing listener does not abort the caller.
    if(listener == null)
      return;
    try {
      listener.run();
    } catch(Exception exception) {
      Diagnostics.reportException(exception);
    }
  }

}
