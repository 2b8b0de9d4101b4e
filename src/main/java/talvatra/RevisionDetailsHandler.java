package talvatra;

import com.miratra.app.gui.ContentProducer;
import com.miratra.app.gui.StyleSink;

/**
 * Writes the commit message of a log node, with its links, through the dialog's message writer.
 */
class RevisionDetailsHandler implements ContentProducer {
	final LogNode node;
	final LogDialog owner;

	RevisionDetailsHandler(LogDialog owner, LogNode node) {
		this.owner = owner;
		this.node = node;
	}

	public void writeTo(final StyleSink sink) {
		// Checked here because the anonymous writer below only uses sink later, when the writer
		// calls it.
		if (sink == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Plain text goes to append and linked text to appendLink, in the order the writer emits
		// them.
		owner.messageWriter.writeLine(node.getPath(), node.getEntry().getMessage(), true, new LogTextSink() {
			public void writeText(String text) {
				sink.append(text);
			}

			public void writePair(String text, String link) {
				sink.appendLink(text, link);
			}
		});
	}
}
