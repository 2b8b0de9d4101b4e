/*
 * Supplies the fixed English titles of the File, Edit, Go To and View menus.
 */
package talvatra;

public final class MenuNames {

  public static String fileMenuName() {
    return "File";
  }

  public static String editMenuName() {
    return "Edit";
  }

  public static String goToMenuName() {
    return "Go To";
  }

  public static String viewMenuName() {
    return "View";
  }

}
