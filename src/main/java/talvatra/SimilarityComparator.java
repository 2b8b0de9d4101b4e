/*
 * Orders move candidates by descending similarity by negating the double comparison, so 0.9 sorts
 * before 0.6.
 */
package talvatra;

import java.util.Comparator;

final class SimilarityComparator implements Comparator
{
   public int compareBySimilarity(MoveCandidate left, MoveCandidate right)
   {
      return -CompareUtils.compareDoubles(left.getSimilarity(), right.getSimilarity());
   }

   public int compare(Object left, Object right)
   {
      return compareBySimilarity((MoveCandidate) left, (MoveCandidate) right);
   }
}
