/*
 * Cancel check that never reports cancellation, used when MoveDetection reads lines.
 */
package talvatra;

final class NeverCancelled implements CancelCheck
{
   public boolean isCancelled()
   {
      return false;
   }
}
