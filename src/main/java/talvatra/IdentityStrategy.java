/*
 * Compares objects by reference and ranks them by identity hash code, so equals and hashCode play
 * no part.
 */
package talvatra;

final class IdentityStrategy implements Ranker {

   public boolean matches( Object a, Object b ) {
      return a == b;
   }

   public int rank( Object o ) {
      return System.identityHashCode( o );
   }

}
