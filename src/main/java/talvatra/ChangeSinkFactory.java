/*
 * Makes a ChangeSink bound to the given ChangeRecorder.
 */
package talvatra;

public interface ChangeSinkFactory {
    ChangeSink create(ChangeRecorder recorder);
}
