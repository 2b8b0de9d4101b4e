/*
 * Makes a new RelativeDateFormatter; AppContext runs it on the SWT thread.
 */
package talvatra;

class PreferenceFactory implements Computation {
    final AppContext owner;

    PreferenceFactory(AppContext appContext) {
        owner = appContext;
    }

    public RelativeDateFormatter compute() {
        return new RelativeDateFormatter();
    }
}
