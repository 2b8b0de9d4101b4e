/*
 * Scores how likely each unversioned target is to be a moved copy of some missing source. detect
 * pairs every target with every source through evaluatePair, which extracts the source's pristine
 * BASE text to a temp file and compares it with the target. Small text files are compared by a
 * line diff scored in similarityOfStreams, while larger or binary files are compared only for byte
 * equality. Candidates below 0.5 are dropped and the rest are sorted best first. Each target with
 * at least one surviving candidate becomes a MoveAlternatives entry, and checked SVN exceptions
 * escape unchecked through SneakyThrows.
 */
package talvatra;

import lombok.SneakyThrows;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCat;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class MoveDetection
{
   @SneakyThrows
   public static Set detect(Collection sources,
                            Collection targets,
                            InputOpener options,
                            Repository repository,
                            ProgressLog log,
                            ApplyOptions applyOptions)
   {
      Set result = new HashSet();
      // One operation factory is shared by all pairs for both the auto-property lookup and the
      // cat.
      SvnOperationFactory factory = repository.createOperationFactory(null);
      LocationIterator targetIterator = new LocationIterator(targets, log);
      while (targetIterator.hasNext())
      {
         RepositoryLocation target = (RepositoryLocation) targetIterator.next();
         Set candidates = new HashSet();
         // A fresh source iterator for each target makes this a full cross product, so 3 targets
         // and 4 sources give 12 evaluations.
         LocationIterator sourceIterator = new LocationIterator(sources, targetIterator);
         while (sourceIterator.hasNext())
         {
            MoveCandidate candidate = evaluatePair((RepositoryLocation) sourceIterator.next(), target, options, repository, factory);
            if (candidate != null)
            {
               candidates.add(candidate);
            }
         }
         List sorted = sortedCandidates(candidates);
         if (sorted.size() > 0)
         {
            result.add(new MoveAlternatives(target, sorted));
         }
         Preconditions.check(applyOptions);
      }
      return result;
   }

   @Nullable
   private static MoveCandidate evaluatePair(RepositoryLocation source,
                                             RepositoryLocation target,
                                             InputOpener options,
                                             CancelToken cancel,
                                             SvnOperationFactory factory) throws SVNException
   {
      File sourceFile = source.toFile();
      File targetFile = target.toFile();
      // A source still present on disk cannot be a move source, and the target must exist as a
      // real file.
      if (sourceFile.exists())
      {
         return null;
      }
      if (!FileTypeUtil.isRealFile(targetFile, false))
      {
         return null;
      }
      // The target is unversioned, so its root is found by walking up to the nearest parent that
      // answers. The source is versioned, so its root is read directly further down.
      RepositoryUrl targetRoot = findRepositoryRoot(target, cancel);
      Map map = new HashMap();
      // Auto-properties are what Subversion would assign if the target were added, which gives the
      // target's likely mime type. The source's mime type comes from its BASE property.
      factory.getOptions().applyAutoProperties(targetFile, map);
      String targetMimeType = (String) map.get("svn:mime-type");
      SvnProperty mimeTypeProperty = PropertyReader.readProperty(sourceFile, "svn:mime-type", SVNRevision.BASE, cancel);
      String baseMimeType = mimeTypeProperty != null ? mimeTypeProperty.getValue() : null;
      double similarity;
      try
      {
         File baseFile = TempFiles.createTempFile("smartMove", "", sourceFile.getName());
         try
         {
            FileOutputStream stream = new FileOutputStream(baseFile);
            try
            {
               SvnCat cat = factory.createCat();
               cat.setSingleTarget(SvnTarget.fromFile(sourceFile, SVNRevision.BASE));
               cat.setRevision(SVNRevision.BASE);
               // Keywords are not expanded, so the temp file holds the stored pristine text rather
               // than an expanded working form.
               cat.setExpandKeywords(false);
               cat.setOutput(stream);
               cat.run();
            }
            finally
            {
               stream.close();
            }
            // large or binary files only count as moved if their content is identical
            if (CompareUtils.equal(WorkingCopy.requireNodeRepositoryRoot(source, cancel), targetRoot))
            {
               // Both files must be at most 500000 bytes and neither may have a binary mime type
               // for the line diff to run. For example, a 600000-byte text file that is identical
               // to its target scores 0.9999, and one with a single changed byte scores 0.0.
               similarity = baseFile.length() <= 500000 && targetFile.length() <= 500000 && !SVNProperty.isBinaryMimeType(targetMimeType) && !SVNProperty.isBinaryMimeType(baseMimeType) ? similarityOfFiles(baseFile, targetFile, options) : FileUtils2.filesEqual(baseFile, targetFile) ? 0.9999 : 0.0;
            }
            else
            {
               similarity = 0.0;
            }
         }
         finally
         {
            // The temp file is removed even when the cat or the comparison fails.
            baseFile.delete();
         }
      }
      catch (IOException e)
      {
         // I/O failures surface as OfflineException.
         throw new OfflineException(e);
      }
      return new MoveCandidate(source, target, similarity);
   }

   private static double similarityOfFiles(File left, File right, InputOpener options) throws IOException
   {
      InputStream leftStream = new FileInputStream(left);
      double similarity;
      try
      {
         InputStream rightStream = new FileInputStream(right);
         try
         {
            similarity = similarityOfStreams(leftStream, rightStream, options);
         }
         finally
         {
            rightStream.close();
         }
      }
      finally
      {
         leftStream.close();
      }
      return similarity;
   }

   private static double similarityOfStreams(InputStream left, InputStream right, InputOpener options) throws IOException
   {
      List leftLines = readLines(left, options);
      List rightLines = readLines(right, options);
      // One shared NameTable gives equal lines on both sides the same id, so the diff compares
      // integers.
      NameTable table = new NameTable();
      String[] leftArray = (String[]) leftLines.toArray(new String[leftLines.size()]);
      String[] rightArray = (String[]) rightLines.toArray(new String[rightLines.size()]);
      DiffInput diffInput = new DiffInput(ids(leftArray, table), ids(rightArray, table), leftArray, rightArray);
      NoOpProgress monitor = new NoOpProgress();
      List blocks;
      try
      {
         List syncPoints = new SyncPointFinder(diffInput, new StringHasher(true, true, false), monitor).find();
         // Each resulting block is a changed range on the left side, and its partner is the
         // matching range on the right side.
         blocks = HunkBuilder.build(diffInput, syncPoints, new HashSet(), new DiffAlgorithm.Factory().create(DiffAlgorithm.STANDARD).createScorer(), monitor);
      }
      catch (CompareException e)
      {
         throw new IOException(e.getMessage());
      }
      int leftChanged = 0;
      int rightChanged = 0;
      for (Range block : (List<Range>) blocks)
      {
         // Each block counts at least one line per side, so a pure insertion with length 0 on one
         // side still counts as a change there.
         leftChanged += Math.max(1, block.getLength());
         rightChanged += Math.max(1, block.getPartner().getLength());
      }
      // The better of the two per-side scores is used, since each side divides its changed lines
      // by its own line count.
      return Math.max(similarityScore(leftLines, leftChanged), similarityScore(rightLines, rightChanged));
   }

   private static int[] ids(String[] lines, NameTable table)
   {
      int[] ids = new int[lines.length];
      for (int i = 0; i < lines.length; i++)
      {
         ids[i] = table.getId(lines[i]);
      }
      return ids;
   }

   // the tolerated ratio of changed lines grows with the number of lines
   private static double similarityScore(List lines, int changedCount)
   {
      // For 100 lines, ln 100 / ln 1.5 is about 11.36, so base is about 0.912; 10 changed lines
      // give 0.99999 - 0.1/0.912, about 0.89. For 10 lines base is about 0.824, so 1 changed line
      // gives about 0.88. At 100 lines the 0.5 cutoff is reached near 46% changed lines.
      double base = 1.0 - 1.0 / Math.max(1.0, Math.log(lines.size()) / Math.log(1.5));
      return 0.99999 - Math.min(0.99999, Math.max(0.0, (double) changedCount / lines.size()) / Math.max(0.001, base));
   }

   private static List readLines(InputStream source, InputOpener options) throws IOException
   {
      List rawLines = new LineReader().readLines(options.createReader(source), new NeverCancelled());
      List lines = new ArrayList();
      StringHasher hasher = new StringHasher(true, true, true);
      for (String line : (List<String>) rawLines)
      {
         String normalized = hasher.normalize(line);
         // Lines that are blank after normalization are dropped, so they count neither as lines
         // nor as changes.
         if (normalized.trim().length() == 0)
         {
            continue;
         }
         lines.add(normalized);
      }
      return lines;
   }

   private static List sortedCandidates(Set set)
   {
      List result = new ArrayList();
      for (MoveCandidate candidate : (Set<MoveCandidate>) set)
      {
         // A set where every candidate falls under 0.5 yields an empty list, and the caller then
         // adds no entry for that target.
         if (candidate.getSimilarity() < 0.5)
         {
            continue;
         }
         result.add(candidate);
      }
      // Sorted best first, so index 0 is the candidate a MoveSuggestionRow starts with.
      Collections.sort(result, new SimilarityComparator());
      return result;
   }

   private static RepositoryUrl findRepositoryRoot(@NotNull RepositoryLocation location, @NotNull CancelToken cancel) throws SVNException
   {
      RepositoryLocation current = location;
      // Climbs parent by parent until a node reports its root, and fails only when no ancestor
      // does.
      while (current != null)
      {
         try
         {
            return WorkingCopy.requireNodeRepositoryRoot(current, cancel);
         }
         catch (SVNException e)
         {
            current = current.getParent(false);
         }
      }
      throw new OfflineException("Can't determine repository root for " + location.toFile());
   }
}
