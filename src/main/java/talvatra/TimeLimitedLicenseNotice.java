/*
 * Notice for a time-limited license. It writes a sentence with a purchase link into the sink, then
 * returns whatever items the base descriptor lists for that sink. A chosen item's content is
 * opened in the browser.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import java.util.List;
import org.jetbrains.annotations.NotNull;

class TimeLimitedLicenseNotice extends ActionDescriptor {

	TimeLimitedLicenseNotice(TalvaTraLauncher path, final String title, final String id, final String topicId,
			final NoticeSeverity    context, final Subscription panel, final boolean enabled) {
		super(title, id, topicId, context, panel, enabled);
	}

	@Override
	public List listItems(@NotNull final StyleSink content) {
		StyleSink sink = content;
		sink.append("You had received a time-limited license file, please go to ");
		sink.appendLink("www.vendor.example/purchase-update", "http://www.vendor.example/purchase-update");
		sink.append(" to extend your license.");
		return super.listItems(sink);
	}

	@Override
	public void validate(@NotNull final String content) {
		Browser.open(content);
	}
}
