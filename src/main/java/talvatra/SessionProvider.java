/*
 * Supplies the current check-out session to callers.
 */
package talvatra;

public interface SessionProvider {

    CheckOutSession getCheckOutSession();

}
