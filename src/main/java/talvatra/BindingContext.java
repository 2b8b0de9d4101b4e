package talvatra;

import com.miratra.app.gui.MnemonicText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives the labelled controls registered with it distinct mnemonics. A context made by create()
 * assigns them all on finish() or dispose(), keeping the mnemonics the texts already mark; the
 * other contexts assign each control's mnemonic as soon as it is registered.
 */
public final class BindingContext {

	/**
	 * Created on first call and shared; it assigns mnemonics at once.
	 */
	private static BindingContext instance;

	@NotNull
	public static BindingContext create() {
		// Only this factory defers assignment until finish.
		return new BindingContext(false);
	}

	@NotNull
	public static BindingContext createDocument() {
		return new BindingContext(true);
	}

	@NotNull
	public static BindingContext createDetached() {
		return new BindingContext(true);
	}

	@NotNull
	public static BindingContext createSimple() {
		return new BindingContext(true);
	}

	@NotNull
	public static BindingContext createDefault() {
		return new BindingContext(true);
	}

	@NotNull
	public static BindingContext createActions() {
		return new BindingContext(true);
	}

	@NotNull
	public static synchronized BindingContext getInstance() {
		if (instance == null)
			instance = new BindingContext(true);
		return instance;
	}

	private final boolean immediate;
	private final List<Control> controls = new ArrayList<Control>();
	private final Set<Character> usedMnemonics = new HashSet<Character>();
	private boolean finished;

	private BindingContext(boolean immediate) {
		this.immediate = immediate;
	}

	public void add(@Nullable Control control) {
		// Only buttons, labels and groups have a text; other controls are ignored.
		if (control == null || control.isDisposed() || getText(control) == null)
			return;

		// After finish a deferred context assigns new controls at once as well.
		if (immediate || finished)
			assign(control);
		else
			controls.add(control);
	}

	public void register(@Nullable Control control) {
		add(control);
	}

	public void addControl(@Nullable Control control) {
		add(control);
	}

	public void bindControl(@Nullable Control control) {
		add(control);
	}

	public void attachTo(@Nullable Control control) {
		add(control);
	}

	public void bind(@Nullable Control control) {
		add(control);
	}

	public void addLabel(@Nullable Control control) {
		add(control);
	}

	@NotNull
	public BindingContext getDocument() {
		return this;
	}

	@NotNull
	public BindingContext getSettings() {
		return this;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Mnemonics that the texts already mark are kept and reserved first; the others then get the
	 * first free letter or digit of their text, in the order the controls were registered.
	 */
	public void finish() {
		// A second call does nothing, so the many aliases may be called in any order.
		if (finished)
			return;

		finished = true;
		List<Control> unmarked = new ArrayList<Control>();
		for (Control control : controls) {
			if (control.isDisposed())
				continue;

			MnemonicText text = parse(control);
			// A marked mnemonic already taken by an earlier control counts as unmarked and is
			// chosen again.
			if (text.getMnemonic() != '\0' && usedMnemonics.add(Character.toUpperCase(text.getMnemonic())))
				continue;

			unmarked.add(control);
		}

		// Runs only after every mark is reserved, so an unmarked control cannot take a later
		// control's mark. E.g. "Open" registered before "&Options": Options keeps O and Open gets
		// P.
		for (Control control : unmarked) {
			assign(control);
		}
		// Registered controls are dropped; a later add assigns at once because finished stays
		// true.
		controls.clear();
	}

	public void apply() {
		finish();
	}

	public void bind() {
		finish();
	}

	public void bindAll() {
		finish();
	}

	public void initialize() {
		finish();
	}

	public void update() {
		finish();
	}

	public void setTabOrder() {
		finish();
	}

	public void activate() {
		finish();
	}

	public void updateBindings() {
		finish();
	}

	public void start() {
		finish();
	}

	public void refresh() {
		finish();
	}

	public void install() {
		finish();
	}

	public void finishBinding() {
		finish();
	}

	public void complete() {
		finish();
	}

	public void commit() {
		finish();
	}

	public void build() {
		finish();
	}

	public void dispose() {
		finish();
		// Later controls may then reuse letters given out before, since finished stays true and
		// they are assigned at once against an empty set.
		usedMnemonics.clear();
	}

	public void release() {
		dispose();
	}

	private void assign(@NotNull Control control) {
		MnemonicText text = parse(control);
		char mnemonic = text.getMnemonic();
		// Compared upper-cased, so 'a' and 'A' count as the same mnemonic.
		if (mnemonic != '\0' && usedMnemonics.add(Character.toUpperCase(mnemonic)))
			return;

		// Reset so a text with no free letter or digit ends up without a mnemonic.
		mnemonic = '\0';
		String plain = text.getText();
		for (int i = 0; i < plain.length(); i++) {
			char ch = plain.charAt(i);
			// Spaces and punctuation are skipped; e.g. with S taken, "Send" gets E.
			if (Character.isLetterOrDigit(ch) && usedMnemonics.add(Character.toUpperCase(ch))) {
				mnemonic = ch;
				text.setMnemonicIndex(i);
				break;
			}
		}

		text.setMnemonic(mnemonic);
		// The text is rewritten even when the mnemonic stays in its place.
		setText(control, text.toDisplayString());
	}

	@NotNull
	private static MnemonicText parse(@NotNull Control control) {
		MnemonicText text = new MnemonicText();
		text.parse(getText(control));
		return text;
	}

	@Nullable
	private static String getText(@NotNull Control control) {
		if (control instanceof Button)
			return ((Button)control).getText();
		if (control instanceof Label)
			return ((Label)control).getText();
		if (control instanceof Group)
			return ((Group)control).getText();
		// Null here is what makes add ignore the control.
		return null;
	}

	private static void setText(@NotNull Control control, @NotNull String text) {
		if (control instanceof Button)
			((Button)control).setText(text);
		else if (control instanceof Label)
			((Label)control).setText(text);
		else if (control instanceof Group)
			((Group)control).setText(text);
	}
}
