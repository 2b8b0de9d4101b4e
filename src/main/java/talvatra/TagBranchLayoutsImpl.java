package talvatra;

import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayouts;

import org.jetbrains.annotations.NotNull;

/**
 * The tag and branch layouts handed to plug-ins.
 */
final class TagBranchLayoutsImpl implements SvnTagBranchLayouts {
    /**
     * The registry is kept by reference, so later changes to it are visible here.
     */
    private final LayoutRegistry layoutRegistry;

    public TagBranchLayoutsImpl(@NotNull LayoutRegistry layoutRegistry) {
        this.layoutRegistry = layoutRegistry;
    }
}
