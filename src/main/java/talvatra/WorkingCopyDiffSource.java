package talvatra;

import java.io.IOException;

/**
 * Supplies a diff between the pristine and the working copy of one file.
 */
final class WorkingCopyDiffSource implements PreviewSource {
   private final RepositoryLocation repository;
   private final StringProvider resolver;
   private final SessionRepositoryProvider location;

   public WorkingCopyDiffSource(RepositoryLocation repository, StringProvider resolver, SessionRepositoryProvider location) {
      this.repository = repository;
      this.resolver = resolver;
      this.location = location;
   }

   /**
    * The preview path is the location's own repository path.
    */
   public RepoPath getPreview() {
      return this.repository.getRepoPath();
   }

   /**
    * Both sides are resolved with the text settings; the comparison is capped at 512 * 1024 =
    * 524288 bytes.
    */
   public PreviewResult load(ApplyOptions options) throws IOException, Preconditions {
      // The old side is the pristine copy and the new side the working file. Swapping them would
      // reverse the diff.
      EncodedContentSource oldLoc = PristineFileImpl.open(this.repository, this.location);
      EncodedContentSource newLoc = VersionedFile.open(this.repository, this.location);
      FileComparison temp = FileComparison.create(this.resolver.resolve(oldLoc), this.resolver.resolve(newLoc), oldLoc, newLoc, new SizeLimit(512 * 1024), options);
      // Neither side carries a status.
      return new PreviewResult(temp, ItemStatus.NONE, ItemStatus.NONE);
   }
}
