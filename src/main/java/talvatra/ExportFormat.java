package talvatra;

import com.miratra.app.gui.Named;

/**
 * Fixed set of export formats. The id names the format, and getValue returns the label shown in
 * the format combo.
 */
public class ExportFormat extends NamedEnum implements Named
{
	public static final ExportFormat XML = new ExportFormat("xml", "XML");
	public static final ExportFormat HTML = new ExportFormat("html", "HTML");
	public static final ExportFormat TEXT = new ExportFormat("text", "Plain text");
	public static final ExportFormat TRANSFORM = new ExportFormat("transform", "Custom, using style sheet transformation (XSLT)");
	private final String displayName;

	public ExportFormat(String id, String displayName) {
		super(id);
		this.displayName = displayName;
	}

	public String getValue() {
		return this.displayName;
	}
}
