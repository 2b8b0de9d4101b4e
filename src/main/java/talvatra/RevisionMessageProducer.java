package talvatra;

import com.miratra.app.gui.ContentProducer;
import com.miratra.app.gui.StyleSink;

class RevisionMessageProducer implements ContentProducer
{
	final LogNode entry;
	final LogDialog owner;

	RevisionMessageProducer(LogDialog logDialog, LogNode logEntry)
	{
		owner = logDialog;
		entry = logEntry;
	}

	/**
	 * Writes the entry's revision message, routing plain text and link pairs through an
	 * OutputForwarder.
	 */
	public void writeTo(StyleSink sink)
	{
		if (sink == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The message is written as a single line together with the entry's anchor URL, and the
		// forwarder passes the output on to the sink.
		owner.messageWriter.writeLine(this.entry.getAnchorUrl(), this.entry.getEntry().getMessage(), true, new OutputForwarder(this, sink));
	}
}
