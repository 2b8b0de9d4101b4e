/*
 * Factory that returns a new GraphViewSettings on each create call.
 */
package talvatra;

final class GraphStateFactory implements NodeCreator {
   public Visitor create() {
      return new GraphViewSettings();
   }
}
