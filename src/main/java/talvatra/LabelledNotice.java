/*
 * A notice option whose list output starts with a label supplied by the caller, followed by the
 * inherited text and actions.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

class LabelledNotice extends ActionDescriptor
{
  LabelledNotice(UpdateNotifier updateNotifier, String title, String description, String commandId, NoticeSeverity target, Subscription subscription, boolean allowed, String label)
  {
    super(title, description, commandId, target, subscription, allowed);
    owner = updateNotifier;
    this.label = label;
  }

  @Override
  public List listItems(@NotNull StyleSink styleSink)
  {
    // The label goes in first; the base listItems then adds its own content and supplies the
    // returned action list.
    styleSink.append(label);

    return super.listItems(styleSink);
  }

  final String label;
  final UpdateNotifier owner;
}
