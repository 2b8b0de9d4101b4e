/*
 * A notice option that writes an optional headline and optional details into a style sink and
 * offers a single Open Browser action. When that action's command id comes back through validate,
 * it opens the stored url. After the inherited visit handling it runs an optional follow-up.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

class BrowserLinkNotice extends ActionDescriptor
{
  BrowserLinkNotice(UpdateNotifier owner, String title, String description, String commandId, NoticeSeverity target, Subscription subscription, boolean allowed, String headline, String details, String url, Runnable afterAction)
  {
    super(title, description, commandId, target, subscription, allowed);
    this.owner = owner;
    this.headline = headline;
    this.details = details;
    this.url = url;
    this.afterAction = afterAction;
  }

  @Override
  public List listItems(@NotNull StyleSink styleSink)
  {
    if (this.headline != null)
    {
      styleSink.append(this.headline);
    }

    // The newline goes in only when both parts are present, so either part alone prints with no
    // leading break; with neither part, nothing is written.
    if (this.details != null)
    {
      if (this.headline != null)
      {
        styleSink.append("\n");
      }
      styleSink.append(this.details);
    }

    return Arrays.asList(new NoticeAction[]{
      new NoticeAction(this.openBrowserActionId, "Open Browser")});
  }

  @Override
  public void validate(@NotNull String commandId)
  {
    if (commandId.equals(this.openBrowserActionId))
    {
      Browser.open(this.url);
    }
  }

  @Override
  public void accept(@NotNull ActionVisitor visitor)
  {
    // The follow-up runs after the inherited accept logic, and only when one was supplied.
    super.accept(visitor);

    if (this.afterAction != null)
    {
      this.afterAction.run();
    }
  }

  final Runnable afterAction;
  final String details;
  final String headline;
  final UpdateNotifier owner;
  private final String openBrowserActionId;
  final String url;

  {
    // The instance initializer derives the action id once through the inherited commandKey, so
    // listItems and validate compare against the same value.
    this.openBrowserActionId = commandKey("open-brower");
  }

}
