package talvatra;

/**
 * A boolean option that actions show and set; registered updatables are refreshed when it
 * changes.
 */
public interface FlagModel {
    boolean getFlag();

    void setFlag(boolean flag);

    /**
     * The updatable is refreshed on each later change of the flag.
     */
    void addUpdatable(StateRefreshListener updatable);
}
