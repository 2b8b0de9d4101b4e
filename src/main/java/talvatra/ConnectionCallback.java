/*
 * Maps the two-choice dialog's answer onto deliverProject: OK passes true and No passes false,
 * each with the same pending callback.
 */
package talvatra;

class ConnectionCallback extends ConfirmChoiceListener {
    final ObjectSink callback;
    final FileOpenHandler owner;

    ConnectionCallback(FileOpenHandler owner, ObjectSink callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onOk() {
        this.owner.deliverProject(true, this.callback);
    }

    @Override
    protected void onNo() {
        this.owner.deliverProject(false, this.callback);
    }
}
