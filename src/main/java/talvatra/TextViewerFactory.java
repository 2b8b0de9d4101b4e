package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Shows a bundled HTML text as plain, read-only text: paragraphs and line breaks are kept, other
 * markup is dropped.
 */
final class TextViewerFactory {
	private TextViewerFactory() {
	}

	@NotNull
	public static Control create(@NotNull String resourcePath, @NotNull Composite parent) {
		final Text text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		text.setText(toPlainText(readResource(resourcePath)));
		return text;
	}

	@NotNull
	private static String readResource(@NotNull String resourcePath) {
		final InputStream stream = TextViewerFactory.class.getResourceAsStream(resourcePath);
		if (stream == null) {
			// A missing resource means a build error, not a user error.
			throw new AssertionFailure("missing resource " + resourcePath);
		}
		try {
			try {
				// The resource is read as UTF-8.
				return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new AssertionFailure(e);
		}
	}

	@NotNull
	private static String toPlainText(@NotNull String html) {
		// Order matters. The head goes first so its title is not shown. Breaks become newlines
		// before the tags are stripped. &amp; is decoded last so "&amp;lt;" gives "&lt;". After
		// the blanks are collapsed, at most one empty line is kept.
		return html.replaceAll("(?is)<head>.*?</head>", "")
				.replaceAll("(?i)<br\\s*/?>", "\n")
				.replaceAll("(?i)</p>|</h[1-6]>|</li>", "\n\n")
				.replaceAll("<[^>]*>", "")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")
				.replaceAll("[ \\t\\x0B\\f\\r]+", " ")
				.replaceAll(" *\n *", "\n")
				.replaceAll("\n{3,}", "\n\n")
				.trim();
	}
}
