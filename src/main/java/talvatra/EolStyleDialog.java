/*
 * Offers five exclusive EOL-style options and a Force checkbox, with the given style preselected.
 * cancel2 turns the selected option into an EolStyle and records the Force state. getEolStyle and
 * isForced read those values for EolStyleApplyJob; before cancel2 they return null and false.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class EolStyleDialog extends ExtendedDialog
{
  private final EolStyle style;
  private CheckBoxField2 lfButton;
  private CheckBoxField2 crButton;
  private CheckBoxField2 crLfButton;
  private CheckBoxField2 nativeButton;
  private CheckBoxField forceButton;
  private EolStyle selectedStyle;
  private boolean forced;

  public EolStyleDialog(@NotNull EolStyle style, @NotNull DialogHost host)
  {
    // The opening number is passed through to the superclass unchanged.
    super(268437616, EolStyleTexts.getDialogTitle(), EolStyleTexts.getDialogDescription(), host);

    this.style = style;
    this.setTitle(EolStyleTexts.getTitle());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite)
  {
    if(composite == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    Composite content = com.miratra.app.gui.GuiUtils.createComposite(composite);
    // Sharing one radio group makes the five options mutually exclusive.
    com.miratra.app.gui.RadioGroup radioGroup = new com.miratra.app.gui.RadioGroup();
    this.nativeButton = new CheckBoxField2(EolStyleTexts.getNativeOption(), radioGroup, content);
    this.lfButton = new CheckBoxField2(EolStyleTexts.getLfOption(), radioGroup, content);
    this.crButton = new CheckBoxField2(EolStyleTexts.getCrOption(), radioGroup, content);
    this.crLfButton = new CheckBoxField2(EolStyleTexts.getCrLfOption(), radioGroup, content);
    // As-is needs no field, because cancel2 maps any case where the other four options are
    // unselected to AS_IS.
    CheckBoxField2 asIsButton = new CheckBoxField2(EolStyleTexts.getAsIsOption(), radioGroup, content);
    this.forceButton = new CheckBoxField(EolStyleTexts.getForceOption(), content);

    if(this.style == EolStyle.NATIVE)
      this.nativeButton.select();
    else if(this.style == EolStyle.LF)
      this.lfButton.select();
    else if(this.style == EolStyle.CR)
      this.crButton.select();
    else if(this.style == EolStyle.CRLF)
      this.crLfButton.select();
    else
    {
      // Each EolStyle the dialog can receive needs its own option above; any other value fails
      // here.
      if(this.style != EolStyle.AS_IS)
        throw new AssertionFailure();

      asIsButton.select();
    }

    // All six controls are bound to one context, which is then updated once.
    BindingContext bindingContext = BindingContext.create();
    this.nativeButton.bind(bindingContext);
    this.lfButton.bind(bindingContext);
    this.crButton.bind(bindingContext);
    this.crLfButton.bind(bindingContext);
    asIsButton.bind(bindingContext);
    this.forceButton.bind(bindingContext);
    bindingContext.update();

    // One fixed column. Options go on rows 0, 2, 4, 6 and 8 with default gaps between them, and
    // Force goes on row 10 after a plain row gap.
    GridBuilder gridBuilder = new GridBuilder(content);
    gridBuilder.addColumnFixed();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.placeControl(this.nativeButton.getControl(), 0, 0, 1, 1, true, true, true, false);
    gridBuilder.placeControl(this.lfButton.getControl(), 2, 0, 1, 1, true, true, true, false);
    gridBuilder.placeControl(this.crButton.getControl(), 4, 0, 1, 1, true, true, true, false);
    gridBuilder.placeControl(this.crLfButton.getControl(), 6, 0, 1, 1, true, true, true, false);
    gridBuilder.placeControl(asIsButton.getControl(), 8, 0, 1, 1, true, true, true, false);
    gridBuilder.placeControl(this.forceButton.getControl(), 10, 0, 1, 1, true, true, true, false);

    if(content == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return content;
  }

  @Override
  protected void cancel2()
  {
    // Options are checked in display order, and AS_IS is the fallback.
    if(this.nativeButton.isSelected())
      this.selectedStyle = EolStyle.NATIVE;
    else if(this.lfButton.isSelected())
      this.selectedStyle = EolStyle.LF;
    else if(this.crButton.isSelected())
      this.selectedStyle = EolStyle.CR;
    else if(this.crLfButton.isSelected())
      this.selectedStyle = EolStyle.CRLF;
    else
      this.selectedStyle = EolStyle.AS_IS;

    this.forced = this.forceButton.isChecked();

    super.cancel2();
  }

  public EolStyle getEolStyle()
  {
    return this.selectedStyle;
  }

  public boolean isForced()
  {
    return this.forced;
  }
}
