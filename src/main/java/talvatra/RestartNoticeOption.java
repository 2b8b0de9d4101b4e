/*
 * A notice option telling the user the application must restart. It offers a restart action and,
 * when the notifier has a change log address, a changelog action. validate maps those two command
 * ids to exiting through the launcher or opening the change log in a browser.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

class RestartNoticeOption extends ActionDescriptor
{

  RestartNoticeOption(UpdateNotifier owner, String title, String description, String commandId, NoticeSeverity target, Subscription subscription, boolean allowed)
  {
    super(title, description, commandId, target, subscription, allowed);
    this.owner = owner;
  }

  @Override
  public List listItems(@NotNull StyleSink styleSink)
  {
    String appName = AppInfo.getName();

    String appName1 = appName;
    styleSink.append(appName1 + " needs to be restarted now for the changes to take effect.");

    List<NoticeAction> res = new ArrayList<NoticeAction>();

    String restartItemCmd = "restart";
    // The label reads Restart or Exit depending on whether the message sink reports it can
    // restart; the command id is restart either way.
    String restartItemDesc = this.owner.messageSink.canRestart() ? "Restart " + appName : "Exit " + appName;
    res.add(new NoticeAction(restartItemCmd, restartItemDesc));

    // The changelog action is offered only when there is an address to open.
    if (this.owner.channel != null)
    {
      String changeLogItemCmd = "show-change-log";
      String showChangelog = "Show Changelog";
      res.add(new NoticeAction(changeLogItemCmd, showChangelog));
    }

    return res;
  }

  @Override
  public void validate(@NotNull String commandId)
  {
    // Command ids other than these two are ignored.
    if (commandId.equals("restart"))
    {
      this.owner.messageSink.exitWithLauncher();
    }
    else if (commandId.equals("show-change-log"))
    {
      Browser.open(this.owner.channel);
    }

  }

  final UpdateNotifier owner;

}
