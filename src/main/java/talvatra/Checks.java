/*
 * Unchecked exception plus static guards that throw it, with a description, when a condition is
 * false, a message is null or blank, or an object is null.
 */
package talvatra;

public class Checks extends RuntimeException {
   public Checks(String message) {
      super(message);
   }

   public static void check(boolean condition) {
      // Fails with an empty description.
      check(condition, "");
   }

   public static void check(boolean condition, String description) {
      if(!condition) {
         throw new Checks(description);
      }
   }

   public static void checkMessage(String message) {
      check(message != null && message.trim().length() > 0, "Message must not be empty!");
   }

   public static Object checkNotNull(Object obj) {
      if(obj == null) {
         throw new Checks("Object must not be null!");
      }

      return obj;
   }
}
