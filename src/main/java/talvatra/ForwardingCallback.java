/*
 * Adapts LogTextSink output to a StyleSink: plain text is appended unchanged, and text-link pairs
 * become links.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;

class ForwardingCallback implements LogTextSink {
	final StyleSink target;
	final BranchNameRequest owner;

	ForwardingCallback(BranchNameRequest owner, StyleSink target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void writeText(String s) {
		target.append(s);
	}

	@Override
	public void writePair(String text, String link) {
		target.appendLink(text, link);
	}
}
