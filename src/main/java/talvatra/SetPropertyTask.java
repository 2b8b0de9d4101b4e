/*
 * A Runnable that shows the message field only when key is non-null and sets the field's text to
 * value.
 */
package talvatra;

class SetPropertyTask implements Runnable
{
    final String key;
    final String value;

    final MessageView target;

    SetPropertyTask(
            final MessageView p0, final String p1, final String p2)
    {
        this.target = p0;
        key = p1;
        value = p2;
    }

    public void run()
    {
        target.messageField.setVisible(key != null);
        target.messageField.setText(value);
    }
}
