package talvatra;

/**
 * Holds a revision model and a callback.
 */
public interface ModelHolder {

    public void setCallback(ObjectSink aCallback);
    public Revision2 getModel();
    public void setModel(Revision2 aNewModel);
}
