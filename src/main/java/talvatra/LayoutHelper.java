package talvatra;

import java.util.Arrays;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ties controls to an option field: they are enabled only while the option is enabled and holds
 * the given value (checked, for a check box or radio field). The state is applied at once and on
 * every change of the option.
 */
public final class LayoutHelper {
  private LayoutHelper() {
  }

  /**
   * With a null value the option must be checked; otherwise its value must equal the given one.
   * The listener runs once at once, so dependents start in the right state before any change.
   */
  private static void tie(@NotNull final AbstractEditor option, @Nullable final Object value, @NotNull final EnabledControl[] dependents) {
    final EditorListener listener = new EditorListener() {
      public void onChanged(@NotNull AbstractEditor editor) {
        // An editor of a kind valueOf does not know yields null, so its dependents stay disabled.
        final boolean enabled = option.isEnabled() && (value == null ? isChecked(option) : value.equals(valueOf(option)));
        for (EnabledControl dependent : Arrays.asList(dependents)) {
          dependent.setEnabled(enabled);
        }
      }
    };
    // Registered before the first call, so a change during that call is still seen.
    option.addListener(listener);
    listener.onChanged(option);
  }

  /**
   * This and the overloads down to bind all tie with no value: dependents follow the option's
   * checked state.
   */
  public static void link(@NotNull AbstractEditor option, @NotNull EnabledControl... dependents) {
    tie(option, null, dependents);
  }

  public static void group(@NotNull AbstractEditor option, @NotNull EnabledControl... dependents) {
    tie(option, null, dependents);
  }

  public static void arrange(@NotNull AbstractEditor option, @NotNull EnabledControl... dependents) {
    tie(option, null, dependents);
  }

  public static void layoutEditors(@NotNull AbstractEditor option, @NotNull EnabledControl... dependents) {
    tie(option, null, dependents);
  }

  public static void enableWith(@NotNull AbstractEditor option, @NotNull EnabledControl[] dependents) {
    tie(option, null, dependents);
  }

  public static void add(@NotNull AbstractEditor option, @NotNull EnabledControl[] dependents) {
    tie(option, null, dependents);
  }

  public static void addRow(@NotNull AbstractEditor option, @NotNull EnabledControl[] dependents) {
    tie(option, null, dependents);
  }

  public static void addDependencies(@NotNull AbstractEditor option, @NotNull EnabledControl[] dependents) {
    tie(option, null, dependents);
  }

  public static void bind(@NotNull AbstractEditor option, @NotNull EnabledControl[] dependents) {
    tie(option, null, dependents);
  }

  /**
   * This and enableOnSelection compare the option's value with equals: a combo box's selected
   * item, a radio group's selection, or a boxed boolean for check boxes.
   */
  public static void attach(@NotNull AbstractEditor option, @NotNull Object value, @NotNull EnabledControl... dependents) {
    tie(option, value, dependents);
  }

  public static void enableOnSelection(@NotNull AbstractEditor option, @NotNull Object value, @NotNull EnabledControl... dependents) {
    tie(option, value, dependents);
  }

  @NotNull
  public static EnabledControl wrap(@NotNull final AbstractEditor editor) {
    // The wrap overloads adapt editors, controls and choosers to EnabledControl; the named helpers
    // below only delegate to them.
    return new EnabledControl() {
      public void setEnabled(boolean enabled) {
        editor.setEnabled(enabled);
      }
    };
  }

  @NotNull
  public static EnabledControl wrap(@NotNull final Control control) {
    return new EnabledControl() {
      public void setEnabled(boolean enabled) {
        control.setEnabled(enabled);
      }
    };
  }

  @NotNull
  public static EnabledControl wrap(@NotNull final FileChooser chooser) {
    return new EnabledControl() {
      public void setEnabled(boolean enabled) {
        chooser.setEnabled(enabled);
      }
    };
  }

  @NotNull
  public static EnabledControl group(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl group(@NotNull FileChooser chooser) {
    return wrap(chooser);
  }

  @NotNull
  public static EnabledControl groupWithGap(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl wrapField(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl wrapLabel(@NotNull Control label) {
    return wrap(label);
  }

  @NotNull
  public static EnabledControl toPanel(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl toPanel(@NotNull FileChooser chooser) {
    return wrap(chooser);
  }

  /**
   * FieldBase gets its own adapter, as no wrap overload takes it.
   */
  @NotNull
  public static EnabledControl toPanel(@NotNull final FieldBase field) {
    return new EnabledControl() {
      public void setEnabled(boolean enabled) {
        field.setEnabled(enabled);
      }
    };
  }

  @NotNull
  public static EnabledControl controlOf(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl item(@NotNull Control control) {
    return wrap(control);
  }

  @NotNull
  public static EnabledControl item(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl enabling(@NotNull Control control) {
    return wrap(control);
  }

  @NotNull
  public static EnabledControl enabling(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl fieldEntry(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl fieldEntry(@NotNull Control control) {
    return wrap(control);
  }

  @NotNull
  public static EnabledControl controlEntry(@NotNull Control control) {
    return wrap(control);
  }

  @NotNull
  public static EnabledControl dependencyOf(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  @NotNull
  public static EnabledControl bindPanel(@NotNull AbstractEditor editor) {
    return wrap(editor);
  }

  /**
   * With inverted set, the field is enabled while the option is off.
   */
  @NotNull
  public static EnabledControl bind(@NotNull final AbstractEditor editor, final boolean inverted) {
    // Flips the state when inverted: enabled true with inverted true gives false.
    return new EnabledControl() {
      public void setEnabled(boolean enabled) {
        editor.setEnabled(enabled != inverted);
      }
    };
  }

  @NotNull
  public static EnabledControl getTextControl(@NotNull AbstractEditor editor) {
    // Only the text control is toggled, not the whole editor.
    return wrap(editor.getTextControl());
  }

  @NotNull
  public static EnabledControl getControl(@NotNull Control control) {
    return wrap(control);
  }

  private static boolean isChecked(@NotNull AbstractEditor option) {
    return Boolean.TRUE.equals(valueOf(option));
  }

  @Nullable
  private static Object valueOf(@NotNull AbstractEditor option) {
    // Check box kinds give boxed booleans; combo box and radio group give their raw selection;
    // anything else gives null.
    if (option instanceof CheckBoxField) {
      return Boolean.valueOf(((CheckBoxField) option).isChecked());
    }
    if (option instanceof CheckBoxField2) {
      return Boolean.valueOf(((CheckBoxField2) option).isSelected());
    }
    if (option instanceof OptionField) {
      return Boolean.valueOf(((OptionField) option).isChecked());
    }
    if (option instanceof ComboBoxField) {
      return ((ComboBoxField) option).getSelected();
    }
    if (option instanceof RadioGroup) {
      return ((RadioGroup) option).getSelection();
    }
    return null;
  }
}
