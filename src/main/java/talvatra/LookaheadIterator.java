/*
 * Base for iterators whose subclass computes each element on demand. computeNext must call setNext
 * to supply the next element, and returning without calling it ends the iteration.
 */
package talvatra;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class LookaheadIterator
  implements Iterator
{
  /**
   * Null until the first hasNext, FALSE once computeNext produced nothing, TRUE while an element
   * waits; null elements are allowed.
   */
  private Boolean ready;
  private Object next;
  
  protected abstract void computeNext();
  
  protected LookaheadIterator() {}
  
  public boolean hasNext()
  {
    if (ready == null)
    {
      advance();
      
      return isReady();
    }
    return isReady();
  }
  
  public Object next()
  {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    Object current = next;
    // The following element is computed here, before the current one is returned.
    advance();
    return current;
  }
  
  public void remove()
  {
    throw new UnsupportedOperationException();
  }
  
  protected final void setNext(Object value)
  {
    next = value;
    ready = Boolean.TRUE;
  }
  
  protected final boolean isReady()
  {
    return ready == Boolean.TRUE;
  }
  
  private void advance()
  {
    ready = Boolean.FALSE;
    computeNext();
  }
}
