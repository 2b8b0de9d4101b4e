/*
 * Supplies the text opener, status options, dialog factory and session that the move detection
 * action draws on.
 */
package talvatra;

public interface MoveContext
{
   InputOpener getOpener();

   StatusOptions getLogger();

   DialogFactory getRoot();

   SvnSession getSession();
}
