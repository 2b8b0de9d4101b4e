/*
 * Callback that receives the set of MoveAlternatives found by one detection run.
 */
package talvatra;

import java.util.Set;

public interface MoveResultConsumer
{
   void accept(Set moves);
}
