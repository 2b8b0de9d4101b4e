/*
 * Notice for an expired demo. It writes the expiry text to the style sink and returns a single
 * action labelled from the "demo-expired" text, with a purchase label built with false.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.TextResources;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;

class DemoExpiredNotice extends ActionDescriptor {

	final TextResources strings;

	DemoExpiredNotice(TalvaTraLauncher path, final String title, final String id, final String topicId,
			final NoticeSeverity  host,
			final Subscription dialog,
			final boolean enabled,

			final TextResources strings) {
		super(title, id, topicId, host, dialog, enabled);
		this.strings = strings;
	}

	@Override
	public List listItems(@NotNull final StyleSink sink) {
		sink.append(LicenseMessages.getDemoExpiredText());
		return Collections.singletonList(new NoticeAction(
			strings.getText("demo-expired", null),
			RegistrationTexts.purchaseLabel(false)));
	}

	@Override
	public void validate(@NotNull final String content) {
		// The content string is not checked; it is handed to the browser to open.
		Browser.open(content);
	}
}
