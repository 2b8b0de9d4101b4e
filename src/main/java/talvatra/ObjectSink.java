/*
 * Generic consumer interface that receives objects one at a time through accept.
 */
package talvatra;

public interface ObjectSink<T> {
  void accept(T object);
}
