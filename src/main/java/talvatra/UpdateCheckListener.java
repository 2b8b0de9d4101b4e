package talvatra;

/**
 * One overload per event type; the static argument type picks the overload.
 */
public interface UpdateCheckListener {
   void handle(NodeChange var1);

   void handle(ReleaseInfo var1);

   void handle(ReleaseInfo2 var1);

   void handle(BundleDescriptor var1);

   void handle(String var1);

   void reset();
}
