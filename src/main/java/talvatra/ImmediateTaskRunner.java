package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Applies each result on the SWT thread before submit returns.
 */
public final class ImmediateTaskRunner implements TaskSource {

	private final DialogHost dialogHost;

	public ImmediateTaskRunner(@NotNull DialogHost dialogHost) {
		this.dialogHost = dialogHost;
	}

	public void submit(@NotNull final ResourceConsumer result) {
		SwtThreads.runInSwtThread(new Runnable() {
			public void run() {
				// Every result gets the dialog host given at construction.
				result.accept(dialogHost);
			}
		});
	}
}
