/*
 * Holds a PegRevision model that can be read, replaced and given a callback.
 */
package talvatra;

public interface ModelHolder {

    public void setCallback(ObjectSink aCallback);
    public PegRevision getModel();
    public void setModel(PegRevision aNewModel);
}
