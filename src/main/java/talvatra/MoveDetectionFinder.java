/*
 * Holds the repository and text opener and forwards each find call to MoveDetection.detect. It
 * returns one MoveAlternatives per target that has a likely source.
 */
package talvatra;

import java.util.Collection;
import java.util.Set;

public final class MoveDetectionFinder
{
   private final Repository context;
   private final InputOpener options;

   public MoveDetectionFinder(Repository context, InputOpener options)
   {
      this.context = context;
      this.options = options;
   }

   public Set find(Collection sources,
                   Collection targets,
                   ProgressLog log,
                   ApplyOptions applyOptions)
   {
      return MoveDetection.detect(sources, targets, this.options, this.context, log, applyOptions);
   }
}
