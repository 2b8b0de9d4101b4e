package talvatra;

/**
 * One overload per event type; the static argument type picks the overload.
 */
public interface UpdateCheckListener {
   void handle(NodeChange change);

   void handle(ReleaseInfo release);

   void handle(ReleaseInfo2 release);

   void handle(BundleDescriptor bundle);

   void handle(String errorMessage);

   /**
    * Takes no event; UpdateListenerResetTask calls it.
    */
   void reset();
}
