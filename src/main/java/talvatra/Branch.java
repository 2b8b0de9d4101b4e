package talvatra;

/**
 * A branch of the revision graph, or a stand-in for several, as the branch filter lists it.
 */
public interface Branch {
   /**
    * The text the branch filter lists for this branch or group of branches.
    */
   String getLabel();
}
