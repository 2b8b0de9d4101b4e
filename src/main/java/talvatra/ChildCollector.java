/*
 * Walks a node tree and records each node whose visit writes the target with a non-OBJECT kind,
 * such as REFERENCE. Meeting the target makes visitNode throw a TraversalStopException. The writer
 * call that reported the target rethrows it. The enclosing call for the referring node catches it
 * a second time and records that node. The rest of that node's output is therefore skipped, and
 * the walk continues with its siblings.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class ChildCollector extends AbstractSettingsWriter {
  private final List collected = new ArrayList();
  private final Visitor target;

  ChildCollector(Visitor target) {
    super(AbstractContext.EMPTY);
    this.target = target;
  }

  protected void visitNode(Visitor node, ValueKind kind) {
    if (node == target && kind != ValueTypes.OBJECT) {
      throw sneakyThrow(new TraversalStopException());
    }
  }

  public void writeNode(String key, Visitor node, ValueKind kind) {
    try {
      // the traversal throws this checked exception without declaring it
      if (false) {
        throw new TraversalStopException();
      }
      super.writeNode(key, node, kind);
    } catch (TraversalStopException ex) {
      if (ex.shouldRethrow()) {
        throw sneakyThrow(ex);
      } else {
        collected.add(node);
      }
    }
  }

  public void setNode(String key, Visitor node) {
    try {
      if (false) {
        throw new TraversalStopException();
      }
      super.writeNode(key, node, ValueTypes.OBJECT);
    } catch (TraversalStopException ex) {
      if (ex.shouldRethrow()) {
        throw sneakyThrow(ex);
      } else {
        collected.add(node);
      }
    }
  }

  public void setReference(String key, Visitor node) {
    try {
      if (false) {
        throw new TraversalStopException();
      }
      super.writeNode(key, node, ValueTypes.REFERENCE);
    } catch (TraversalStopException ex) {
      if (ex.shouldRethrow()) {
        throw sneakyThrow(ex);
      } else {
        collected.add(node);
      }
    }
  }

  /**
   * Returns a new array in recording order; a referring node that is visited more than once
   * appears once per visit.
   */
  public Visitor[] getCollected() {
    Visitor[] collected = new Visitor[this.collected.size()];

    this.collected.toArray(collected);
    return collected;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
