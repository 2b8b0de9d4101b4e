package talvatra;

/**
 * Something that refreshes its content when asked; the flag tells whether to reload everything.
 */
public interface RefreshHost {
   /**
    * reload true asks for a full reload; false leaves the extent of the refresh to the
    * implementation.
    */
   void refresh(boolean reload);
}
