/*
 * Fixed label and help text for the clear-output action.
 */
package talvatra;

public final class OutputStrings {
   public static String getClearLabel() {
      return "Clear Output";
   }

   public static String getClearHelp() {
      return "Clear the Output tool window.";
   }
}
