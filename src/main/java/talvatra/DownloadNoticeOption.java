/*
 * A notice option that first writes a fixed sentence saying the user will be notified again after
 * the download, then defers to the inherited listItems for the rest of the text and the actions.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

class DownloadNoticeOption extends ActionDescriptor
{
  DownloadNoticeOption(UpdateNotifier updateNotifier, String title, String description, String commandId, NoticeSeverity target, Subscription subscription, boolean allowed)
  {
    super(title, description, commandId, target, subscription, allowed);
    owner = updateNotifier;
  }

  @Override
  public List listItems(@NotNull StyleSink styleSink)
  {
    // Written before the inherited call, so this sentence comes before anything the base class
    // appends.
    styleSink.append("After the new version has been downloaded successfully, you will be notified again.");

    return super.listItems(styleSink);
  }

  final UpdateNotifier owner;
}
