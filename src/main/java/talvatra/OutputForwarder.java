/*
 * Sink that sends plain text to the StyleSink's append and key/value pairs to its appendLink,
 * keeping a reference to the producer alongside.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;

class OutputForwarder implements LogTextSink
{
	final StyleSink dialog;
	final RevisionMessageProducer parent;

	OutputForwarder(RevisionMessageProducer selectionListener, StyleSink sink)
	{
		parent = selectionListener;
		dialog = sink;
	}

	public void writeText(String string)
	{
		this.dialog.append(string);
	}

	public void writePair(String key, String value)
	{
		this.dialog.appendLink(key, value);
	}
}
