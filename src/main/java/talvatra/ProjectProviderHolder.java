package talvatra;

import com.miratra.openapi.talvatra.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The project a commit runs in, as plug-ins see it.
 */
final class ProjectProviderHolder implements Project {
    private final Project2 provider;

    public ProjectProviderHolder(@NotNull Project2 provider) {
        this.provider = provider;
    }

    @NotNull
    public Project2 getProvider() {
        return provider;
    }
}
