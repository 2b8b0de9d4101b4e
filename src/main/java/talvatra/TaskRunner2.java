package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Work that runs off the SWT thread and may hand back a result to apply on it; null means none.
 */
public interface TaskRunner2 {

	@Nullable
	ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options);
}
