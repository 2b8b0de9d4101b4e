/*
 * Two exclusive radio options, Executable and Non-Executable. Executable is preselected only for
 * TRUE, so both null (mixed or unknown) and FALSE start on Non-Executable. cancel2 records whether
 * Executable is selected, and ExecutablePropertyApplyJob reads that through isExecutable.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ExecutablePropertyDialog extends ButtonDialog
{
  private final Boolean executable;
  private CheckBoxField2 yesButton;
  private boolean executableFlag;

  public ExecutablePropertyDialog(Boolean executable, @NotNull DialogHost host)
  {
    // The opening number is passed through to the superclass unchanged.
    super(268437600, host);

    this.executable = executable;
    this.setTitle(ExecutableTexts.getTitle());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite)
  {
    if(composite == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Composite content = com.miratra.app.gui.GuiUtils.createComposite(composite);
    com.miratra.app.gui.RadioGroup radioGroup = new com.miratra.app.gui.RadioGroup();

    this.yesButton = new CheckBoxField2(ExecutableTexts.getExecutableLabel(), radioGroup, content);
    CheckBoxField2 noButton = new CheckBoxField2(ExecutableTexts.getNonExecutableLabel(), radioGroup, content);

    if(this.executable != null && this.executable.booleanValue())
      this.yesButton.select();
    else
      noButton.select();

    BindingContext context = BindingContext.create();
    this.yesButton.bind(context);
    noButton.bind(context);
    context.update();

    // One fixed column; the two options go on rows 0 and 2, with a default gap between them.
    GridBuilder gridBuilder = new GridBuilder(content);
    gridBuilder.addColumnFixed();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.placeControl(this.yesButton.getControl(), 0, 0, 1, 1, true, true, true, false);
    gridBuilder.placeControl(noButton.getControl(), 2, 0, 1, 1, true, true, true, false);

    if(content == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return content;
  }

  @Override
  protected void cancel2()
  {
    // Copied before delegating; isExecutable returns false until this runs.
    this.executableFlag = this.yesButton.isSelected();
    super.cancel2();
  }

  public boolean isExecutable()
  {
    return this.executableFlag;
  }
}
