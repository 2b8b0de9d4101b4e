/*
 * Builds the labels a blame view shows from a list of BlameLine objects: an author label per
 * author, an age or formatted date per revision date, and each line's position. The constructor
 * does all the work in two passes over the lines. The first finds the widest date label; the
 * second pads every date label to that width and fills the lookup maps. The getters afterwards
 * only read. Revisions are collected without duplicates and sorted by date with
 * LineDateComparator.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable model for displaying lines with blame information.
 * <p/>
 * Stores the authors and dates found and offers access to pre-formatted labels.
 */
public final class BlameModel {

  private final List lines;

  private final List uniqueRevisions;
  private final SortedSet authorInitials;
  private final SortedSet dateLabels;

  /**
   * Keyed by BlameLine; lines without a revision get no entry, so the indexes count only lines
   * that have one.
   */
  private final Map lineIndex;
  /**
   * Several authors can map to the same label, for example two names with the same initials; the
   * sorted set then holds that label once.
   */
  private final Map authorInitialByName;
  private final Map dateLabelByDate;

  /**
   * Both switches are read once, when the class loads.
   */
  private static boolean shortAuthors = SystemProperties.getPrefixedBoolean("blame.shortAuthors", true);
  private static boolean shortDates = SystemProperties.getPrefixedBoolean("blame.shortDates", true);

  public BlameModel(@NotNull List lines, @NotNull final DateFormat dateFormat) {
    uniqueRevisions = new ArrayList();
    authorInitials = new TreeSet();
    dateLabels = new TreeSet();

    lineIndex = new HashMap();
    authorInitialByName = new HashMap();
    dateLabelByDate = new HashMap();

    this.lines = lines;

    int lineIndex = 0;

    final Set revisions = new HashSet();
    // One reference time serves both passes, so a date gets the same label in each.
    final long currentTime = System.currentTimeMillis();

    // calculate max date length

    int dateLength = 0;
    // The first pass only measures: dateLength ends as the longest age label among lines with a
    // dated revision.
    for(final Iterator iterator = lines.iterator(); iterator.hasNext();) {

      final BlameLine line = (BlameLine)iterator.next();
      final BlameRevision revision = line.getRevision();

      if(revision == null) {
        continue;
      }

      final Date date = revision.getDate();

      if(date == null) {
        continue;
      }

      final String label = formatAge(date, dateFormat, currentTime);
      dateLength = Math.max(dateLength, label.length());
    }

    for(Iterator iterator = lines.iterator(); iterator.hasNext();) {
      final BlameLine line = (BlameLine)iterator.next();
      final BlameRevision revision = line.getRevision();

      if(revision == null) {
        continue;
      }

      revisions.add(revision);

      final String author = revision.getAuthor();
      if(author != null) {
        final String authorLabel = shortenAuthor(author);
        final String label = authorLabel;
        authorInitials.add(label);
        authorInitialByName.put(author, label);
      }

      final Date date = revision.getDate();
      if(date != null) {
        String label = formatAge(date, dateFormat, currentTime);
        // Pads to the width found in the first pass so the labels line up; with the same
        // currentTime, no label exceeds it.
        label = TextUtil.padAt(label, dateLength, 0, ' ');

        dateLabels.add(label);
        dateLabelByDate.put(date, label);

        //noinspection SuspiciousNameCombination
        dateLength = Math.max(dateLength, label.length());
      }

      this.lineIndex.put(line, lineIndex);

      lineIndex++;
    }

    uniqueRevisions.addAll(revisions);
    // HashSet removes duplicates by equals, then the list is sorted by revision date.
    Collections.sort(uniqueRevisions, new LineDateComparator(this));
  }

  public List getLines() {
    return Collections.unmodifiableList(lines);
  }

  public List getRevisions() {
    return Collections.unmodifiableList(uniqueRevisions);
  }

  public Collection getAuthorInitials() {
    return Collections.unmodifiableCollection(authorInitials);
  }

  public String getAuthorInitial(String author) {
    return (String)authorInitialByName.get(author);
  }

  public boolean hasAuthors() {
    return !authorInitials.isEmpty();
  }

  public Collection getDateLabels() {
    return Collections.unmodifiableCollection(dateLabels);
  }

  public String getDateLabel(Date date) {
    return (String)dateLabelByDate.get(date);
  }

  public boolean hasDates() {
    return !dateLabels.isEmpty();
  }

  public int getLineIndex(BlameLine line) {
    final Integer index = (Integer)lineIndex.get(line);
    // Unknown lines, including those whose revision is null, give 0, the same as the first indexed
    // line.
    if(index == null) {
      return 0;
    } else {
      return index.intValue();
    }
  }

  private static String formatAge(@NotNull final Date date, @NotNull final DateFormat dateFormat, final long currentTime) {
    if(!BlameModel.shortDates) {
      return dateFormat.format(date);
    }

    // Worked example: a date 90,000 ms in the past gives 90 s, then 1 minute, so the result is 1m;
    // a future date gets a leading minus.
    long differenceTime = currentTime - date.getTime();
    String sign = "";

    if(differenceTime < 0) {
      sign = "-";
      differenceTime *= -1;
    }
    long time = differenceTime / 1000;

    final long seconds = time;
    time = time / 60;

    if(time == 0) {
      return sign + seconds + "s";
    }

    final long minutes = time;
    time = time / 60;

    if(time == 0) {
      return sign + minutes + "m";
    }

    final long hours = time;
    time = time / 24;

    if(time == 0) {
      return sign + hours + "h";
    }

    final long days = time;
    // Years use 365-day units, so 364 days prints 364d and 400 days prints 1Y.
    time = time / 365;

    if(time == 0) {
      return sign + days + "d";
    }

    return sign + time + "Y";
  }

  @NotNull
  private static String shortenAuthor(@NotNull String author) {
    if(!shortAuthors) {
      return author;
    }

    final int lastName = 0;

    // Each part contributes its upper-cased first character, so if the split gives ada and
    // lovelace the label is AL; a single part is returned whole.
    final List nameParts = TextUtil.split(author, " ", false);

    if(nameParts.size() == 1) {
      return (String)nameParts.get(0);
    }

    String authorLabel;
    final StringBuilder initialBuilder = new StringBuilder();
    for(final Iterator iterator = nameParts.iterator(); iterator.hasNext();) {
      final String namePart = (String)iterator.next();
      initialBuilder.append(Character.toUpperCase(namePart.charAt(lastName)));
    }

    authorLabel = initialBuilder.toString();
    return authorLabel;
  }

}
