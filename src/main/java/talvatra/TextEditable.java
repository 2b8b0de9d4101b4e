package talvatra;

import com.miratra.app.gui.TableColumnSettings;

/**
 * Text value with an associated control.
 */
public interface TextEditable {

	/**
	 * Text value that is kept together with its column settings control.
	 */
	public String getValue();
	public void setValue(String value);
	
	public TableColumnSettings getControl();
}
