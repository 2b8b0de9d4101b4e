/*
 * Fixed set of three named values: download, report and none. The private constructor stops any
 * others being created.
 */
package talvatra;

public final class FollowUpAction extends NamedEnum {

	public static final FollowUpAction DOWNLOAD = new FollowUpAction("download");
	public static final FollowUpAction REPORT = new FollowUpAction("report");
	public static final FollowUpAction NONE = new FollowUpAction("none");

	private FollowUpAction(String name) {
		super(name);
	}
}
