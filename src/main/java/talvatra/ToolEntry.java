/*
 * ToolMenuManager calls dispose on each stored entry before it removes that entry's menu item.
 */
package talvatra;

public interface ToolEntry {
    void dispose();

    Action getAction();
}
