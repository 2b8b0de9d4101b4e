package talvatra;

import java.io.IOException;

/**
 * Supplies a diff between the pristine and the working copy of one file.
 */
final class ChangeDiffSource2 implements PreviewSource {
   private final RepositoryLocation repository;
   private final StringProvider resolver;
   private final RepositoryProvider2 location;

   public ChangeDiffSource2(RepositoryLocation repository, StringProvider resolver, RepositoryProvider2 location) {
      this.repository = repository;
      this.resolver = resolver;
      this.location = location;
   }

   public RepoPath getPreview() {
      return this.repository.getRepoPath();
   }

   /**
    * Both sides are resolved with the text settings; the comparison is capped at 512 * 1024 =
    * 524288 bytes.
    */
   public PreviewResult load(ApplyOptions options) throws IOException, Preconditions {
      MergeContext2 oldLoc = PristineFileImpl.open(this.repository, this.location);
      MergeContext2 newLoc = VersionedFile.open(this.repository, this.location);
      FileComparison temp = FileComparison.create(this.resolver.resolve(oldLoc), this.resolver.resolve(newLoc), oldLoc, newLoc, new SizeLimit(512 * 1024), options);
      return new PreviewResult(temp, ItemStatus.NONE, ItemStatus.NONE);
   }
}
