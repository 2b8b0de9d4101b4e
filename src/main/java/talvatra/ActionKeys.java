/*
 * Declares one shared ActionKey constant for each menu action id taken from ProjectActionIds, so
 * other code can name an action through a field instead of passing a raw id around. Every field is
 * public, static and final and is filled by a single ActionKey.create call on the matching id.
 * Each field name is the lower camel case form of that id's constant name. The calls all run
 * during class initialization, in declaration order, the first time any field of the class is
 * used, and the class keeps no other state.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.ProjectActionIds;

// ################################################################################
//
//  Actions
//
// ################################################################################


public final class ActionKeys {

  /**
   * The changes window keys come first while the other window keys sit at the end, so the order is
   * neither alphabetical nor strictly grouped by prefix; in this class the order only fixes the
   * sequence in which create runs during initialization.
   */
  public static final ActionKey windowChangesIgnoreCaseChanges = ActionKey.create(ProjectActionIds.WINDOW_CHANGES_IGNORE_CASE_CHANGES);
  public static final ActionKey windowChangesIgnoreWhitespaces = ActionKey.create(ProjectActionIds.WINDOW_CHANGES_IGNORE_WHITESPACES);
  /**
   * Next and Previous are two separate keys built from two separate ids, so code that handles one
   * direction has to be given its own key and cannot derive it from the other.
   */
  public static final ActionKey windowChangesNext = ActionKey.create(ProjectActionIds.WINDOW_CHANGES_NEXT);
  public static final ActionKey windowChangesPrevious = ActionKey.create(ProjectActionIds.WINDOW_CHANGES_PREVIOUS);
  public static final ActionKey windowChangesRefresh = ActionKey.create(ProjectActionIds.WINDOW_CHANGES_REFRESH);
  public static final ActionKey windowChangesSettings = ActionKey.create(ProjectActionIds.WINDOW_CHANGES_SETTINGS);
  /**
   * Each field is assigned exactly once, so every caller reading ActionKeys.changesetDelete gets
   * the very same object, and comparing two of these references with == tells whether they are the
   * same field's key.
   */
  public static final ActionKey changesetDelete = ActionKey.create(ProjectActionIds.CHANGESET_DELETE);
  public static final ActionKey changesetMoveDown = ActionKey.create(ProjectActionIds.CHANGESET_MOVE_DOWN);
  public static final ActionKey changesetMoveToOther = ActionKey.create(ProjectActionIds.CHANGESET_MOVE_TO_OTHER);
  /**
   * Move up and move down for changesets are separate keys, just as the project list keys further
   * down are, even though the pairs look alike.
   */
  public static final ActionKey changesetMoveUp = ActionKey.create(ProjectActionIds.CHANGESET_MOVE_UP);
  public static final ActionKey changesetProperties = ActionKey.create(ProjectActionIds.CHANGESET_PROPERTIES);
  /**
   * The edit keys are grouped by prefix, but not sorted, since Customize comes before the Copy
   * keys; a new edit key can go anywhere in the group without changing behaviour other than when
   * its create call runs.
   */
  public static final ActionKey editCustomize = ActionKey.create(ProjectActionIds.EDIT_CUSTOMIZE);
  public static final ActionKey editCopyName = ActionKey.create(ProjectActionIds.EDIT_COPY_NAME);
  public static final ActionKey editCopyPath = ActionKey.create(ProjectActionIds.EDIT_COPY_PATH);
  public static final ActionKey editCopyMessage = ActionKey.create(ProjectActionIds.EDIT_COPY_MESSAGE);
  public static final ActionKey editCopyRelativePath = ActionKey.create(ProjectActionIds.EDIT_COPY_RELATIVE_PATH);
  public static final ActionKey editCopyUrl = ActionKey.create(ProjectActionIds.EDIT_COPY_URL);
  public static final ActionKey editCopyRevisionNumber = ActionKey.create(ProjectActionIds.EDIT_COPY_REVISION_NUMBER);
  public static final ActionKey editFilter = ActionKey.create(ProjectActionIds.EDIT_FILTER);
  /**
   * OPEN is the one id here with no menu prefix, and its field still follows the naming rule,
   * giving open rather than a prefixed name like editOpen.
   */
  public static final ActionKey open = ActionKey.create(ProjectActionIds.OPEN);
  public static final ActionKey editPreferences = ActionKey.create(ProjectActionIds.EDIT_PREFERENCES);
  public static final ActionKey editSelectCommittable = ActionKey.create(ProjectActionIds.EDIT_SELECT_COMMITTABLE);
  public static final ActionKey editSelectDirectory = ActionKey.create(ProjectActionIds.EDIT_SELECT_DIRECTORY);
  public static final ActionKey editSelectInFileTable = ActionKey.create(ProjectActionIds.EDIT_SELECT_IN_FILE_TABLE);
  public static final ActionKey editStop = ActionKey.create(ProjectActionIds.EDIT_STOP);
  /**
   * Every create call here runs inside the class's static initializer, so if any one of them
   * throws, the first access to any field fails with ExceptionInInitializerError and later
   * accesses with NoClassDefFoundError, leaving even the unrelated keys unusable.
   */
  public static final ActionKey helpAbout = ActionKey.create(ProjectActionIds.HELP_ABOUT);
  public static final ActionKey helpCheckForNewVersion = ActionKey.create(ProjectActionIds.HELP_CHECK_FOR_NEW_VERSION);
  public static final ActionKey helpCheckForLatestBuild = ActionKey.create(ProjectActionIds.HELP_CHECK_FOR_LATEST_BUILD);
  public static final ActionKey helpContactSupport = ActionKey.create(ProjectActionIds.HELP_CONTACT_SUPPORT);
  public static final ActionKey helpContent = ActionKey.create(ProjectActionIds.HELP_CONTENT);
  public static final ActionKey helpDebugLogEnable = ActionKey.create(ProjectActionIds.HELP_DEBUG_LOG_ENABLE);
  public static final ActionKey helpObfuscateLogCache = ActionKey.create(ProjectActionIds.HELP_OBFUSCATE_LOG_CACHE);
  /**
   * Register and Unregister are kept as two keys with two ids rather than one toggled key, so each
   * has its own constant to bind to.
   */
  public static final ActionKey helpRegister = ActionKey.create(ProjectActionIds.HELP_REGISTER);
  public static final ActionKey helpUnregister = ActionKey.create(ProjectActionIds.HELP_UNREGISTER);
  public static final ActionKey helpEvaluation = ActionKey.create(ProjectActionIds.HELP_EVALUATION);
  /**
   * The lock keys use the plural locks prefix from their LOCKS_ ids, including the
   * change-needs-lock key, which belongs to the same group by its id.
   */
  public static final ActionKey locksRefresh = ActionKey.create(ProjectActionIds.LOCKS_REFRESH);
  public static final ActionKey locksLock = ActionKey.create(ProjectActionIds.LOCKS_LOCK);
  public static final ActionKey locksUnlock = ActionKey.create(ProjectActionIds.LOCKS_UNLOCK);
  public static final ActionKey locksInfo = ActionKey.create(ProjectActionIds.LOCKS_INFO);
  public static final ActionKey locksChangeNeedsLock = ActionKey.create(ProjectActionIds.LOCKS_CHANGE_NEEDS_LOCK);
  /**
   * The modify group is the largest block of keys; as elsewhere, each line pairs one field with
   * one id, and a field must never be pointed at another group's id or the naming rule would no
   * longer let readers find a key from its id.
   */
  public static final ActionKey modifyAdd = ActionKey.create(ProjectActionIds.MODIFY_ADD);
  public static final ActionKey modifyCheckAdminArea = ActionKey.create(ProjectActionIds.MODIFY_CHECK_ADMIN_AREA);
  public static final ActionKey modifyCommit = ActionKey.create(ProjectActionIds.MODIFY_COMMIT);
  public static final ActionKey modifyCopy = ActionKey.create(ProjectActionIds.MODIFY_COPY);
  /**
   * These three copy keys differ only in the order of WC and URL in their ids, and the field names
   * keep that same order, so modifyCopyWcUrl and modifyCopyUrlWc name two different actions and
   * must not be swapped.
   */
  public static final ActionKey modifyCopyWcUrl = ActionKey.create(ProjectActionIds.MODIFY_COPY_WC_URL);
  public static final ActionKey modifyCopyUrlWc = ActionKey.create(ProjectActionIds.MODIFY_COPY_URL_WC);
  public static final ActionKey modifyCopyUrlUrl = ActionKey.create(ProjectActionIds.MODIFY_COPY_URL_URL);
  public static final ActionKey modifyCleanup = ActionKey.create(ProjectActionIds.MODIFY_CLEANUP);
  public static final ActionKey modifyCreateDirectory = ActionKey.create(ProjectActionIds.MODIFY_CREATE_DIRECTORY);
  public static final ActionKey modifyDelete = ActionKey.create(ProjectActionIds.MODIFY_DELETE);
  public static final ActionKey modifyIgnore = ActionKey.create(ProjectActionIds.MODIFY_IGNORE);
  public static final ActionKey modifyMarkReplaced = ActionKey.create(ProjectActionIds.MODIFY_MARK_REPLACED);
  /**
   * The plain merge, two-source merge and reintegrate merge are three separate keys built from
   * three separate ids.
   */
  public static final ActionKey modifyMerge = ActionKey.create(ProjectActionIds.MODIFY_MERGE);
  public static final ActionKey modifyMergeTwoSources = ActionKey.create(ProjectActionIds.MODIFY_MERGE_TWO_SOURCES);
  public static final ActionKey modifyMergeReintegrate = ActionKey.create(ProjectActionIds.MODIFY_MERGE_REINTEGRATE);
  public static final ActionKey modifyMove = ActionKey.create(ProjectActionIds.MODIFY_MOVE);
  public static final ActionKey modifyPatchApply = ActionKey.create(ProjectActionIds.MODIFY_PATCH_APPLY);
  public static final ActionKey modifyPatchCreate = ActionKey.create(ProjectActionIds.MODIFY_PATCH_CREATE);
  public static final ActionKey modifyRelocate = ActionKey.create(ProjectActionIds.MODIFY_RELOCATE);
  public static final ActionKey modifyRemove = ActionKey.create(ProjectActionIds.MODIFY_REMOVE);
  public static final ActionKey modifyRename = ActionKey.create(ProjectActionIds.MODIFY_RENAME);
  public static final ActionKey modifyRepair = ActionKey.create(ProjectActionIds.MODIFY_REPAIR);
  public static final ActionKey modifyResolve = ActionKey.create(ProjectActionIds.MODIFY_RESOLVE);
  public static final ActionKey modifyRevert = ActionKey.create(ProjectActionIds.MODIFY_REVERT);
  public static final ActionKey modifySmartMove = ActionKey.create(ProjectActionIds.MODIFY_SMART_MOVE);
  public static final ActionKey modifySwitch = ActionKey.create(ProjectActionIds.MODIFY_SWITCH);
  public static final ActionKey modifyUpdate = ActionKey.create(ProjectActionIds.MODIFY_UPDATE);
  /**
   * modifyUpdateMore and modifyUpdateExclude sit next to modifyUpdate but come from ids of their
   * own, so binding one never affects the others.
   */
  public static final ActionKey modifyUpdateMore = ActionKey.create(ProjectActionIds.MODIFY_UPDATE_MORE);
  public static final ActionKey modifyUpdateExclude = ActionKey.create(ProjectActionIds.MODIFY_UPDATE_EXCLUDE);
  public static final ActionKey modifyUpgrade = ActionKey.create(ProjectActionIds.MODIFY_UPGRADE);
  /**
   * outputClear is the only key with the OUTPUT_ prefix and forms a group of one.
   */
  public static final ActionKey outputClear = ActionKey.create(ProjectActionIds.OUTPUT_CLEAR);
  /**
   * The project keys are kept apart from the project list keys that follow, because the ids differ
   * by the LIST part and the field names keep that split.
   */
  public static final ActionKey projectCheckout = ActionKey.create(ProjectActionIds.PROJECT_CHECKOUT);
  public static final ActionKey projectCreateModule = ActionKey.create(ProjectActionIds.PROJECT_CREATE_MODULE);
  public static final ActionKey projectClose = ActionKey.create(ProjectActionIds.PROJECT_CLOSE);
  public static final ActionKey projectDefaults = ActionKey.create(ProjectActionIds.PROJECT_DEFAULTS);
  public static final ActionKey projectEditWorkingCopy = ActionKey.create(ProjectActionIds.PROJECT_EDIT_WORKING_COPY);
  public static final ActionKey projectManager = ActionKey.create(ProjectActionIds.PROJECT_MANAGER);
  public static final ActionKey projectOpenWorkingCopy = ActionKey.create(ProjectActionIds.PROJECT_OPEN_WORKING_COPY);
  public static final ActionKey projectRemoveWorkingCopy = ActionKey.create(ProjectActionIds.PROJECT_REMOVE_WORKING_COPY);
  public static final ActionKey projectSettings = ActionKey.create(ProjectActionIds.PROJECT_SETTINGS);
  public static final ActionKey projectManageLogCaches = ActionKey.create(ProjectActionIds.PROJECT_MANAGE_LOG_CACHES);
  public static final ActionKey projectRepositorySetup = ActionKey.create(ProjectActionIds.PROJECT_REPOSITORY_SETUP);
  /**
   * The project list keys cover open, add, new group, rename, delete, move up and down and
   * properties, each built from its own PROJECT_LIST_ id.
   */
  public static final ActionKey projectListOpen = ActionKey.create(ProjectActionIds.PROJECT_LIST_OPEN);
  public static final ActionKey projectListAdd = ActionKey.create(ProjectActionIds.PROJECT_LIST_ADD);
  public static final ActionKey projectListNewGroup = ActionKey.create(ProjectActionIds.PROJECT_LIST_NEW_GROUP);
  public static final ActionKey projectListRename = ActionKey.create(ProjectActionIds.PROJECT_LIST_RENAME);
  public static final ActionKey projectListDelete = ActionKey.create(ProjectActionIds.PROJECT_LIST_DELETE);
  public static final ActionKey projectListMoveUp = ActionKey.create(ProjectActionIds.PROJECT_LIST_MOVE_UP);
  public static final ActionKey projectListMoveDown = ActionKey.create(ProjectActionIds.PROJECT_LIST_MOVE_DOWN);
  public static final ActionKey projectListProperties = ActionKey.create(ProjectActionIds.PROJECT_LIST_PROPERTIES);
  /**
   * logCacheRebuild has the LOG_CACHE_ prefix and is the only key in that group, separate from the
   * project key for managing log caches above.
   */
  public static final ActionKey logCacheRebuild = ActionKey.create(ProjectActionIds.LOG_CACHE_REBUILD);
  public static final ActionKey queryConflictSolver = ActionKey.create(ProjectActionIds.QUERY_CONFLICT_SOLVER);
  public static final ActionKey queryExportBackup = ActionKey.create(ProjectActionIds.QUERY_EXPORT_BACKUP);
  public static final ActionKey queryAnnotate = ActionKey.create(ProjectActionIds.QUERY_ANNOTATE);
  public static final ActionKey queryShowChanges = ActionKey.create(ProjectActionIds.QUERY_SHOW_CHANGES);
  /**
   * This name keeps the digit from QUERY_COMPARE_2_FILES while the next field spells out Two as
   * its id does; both names copy their ids exactly, which is why the two styles differ.
   */
  public static final ActionKey queryCompare2Files = ActionKey.create(ProjectActionIds.QUERY_COMPARE_2_FILES);
  public static final ActionKey queryCompareTwoUrls = ActionKey.create(ProjectActionIds.QUERY_COMPARE_TWO_URLS);
  public static final ActionKey queryCreatePatchBetweenUrls = ActionKey.create(ProjectActionIds.QUERY_CREATE_PATCH_BETWEEN_URLS);
  /**
   * The compare with HEAD, previous and revision keys are three separate constants, so each
   * comparison target has its own key rather than one key with a parameter.
   */
  public static final ActionKey queryCompareWithHead = ActionKey.create(ProjectActionIds.QUERY_COMPARE_WITH_HEAD);
  public static final ActionKey queryCompareWithPrevious = ActionKey.create(ProjectActionIds.QUERY_COMPARE_WITH_PREVIOUS);
  public static final ActionKey queryCompareWithRevision = ActionKey.create(ProjectActionIds.QUERY_COMPARE_WITH_REVISION);
  public static final ActionKey queryDiffLocal = ActionKey.create(ProjectActionIds.QUERY_DIFF_LOCAL);
  public static final ActionKey queryDiffUrls = ActionKey.create(ProjectActionIds.QUERY_DIFF_URLS);
  public static final ActionKey queryLog = ActionKey.create(ProjectActionIds.QUERY_LOG);
  public static final ActionKey queryRevisionGraph = ActionKey.create(ProjectActionIds.QUERY_REVISION_GRAPH);
  /**
   * Clear and Refresh of the remote state are a pair of keys built from two ids that share the
   * QUERY_REMOTE_STATE_ prefix.
   */
  public static final ActionKey queryRemoteStateClear = ActionKey.create(ProjectActionIds.QUERY_REMOTE_STATE_CLEAR);
  public static final ActionKey queryRemoteStateRefresh = ActionKey.create(ProjectActionIds.QUERY_REMOTE_STATE_REFRESH);
  public static final ActionKey queryRepositoryBrowse = ActionKey.create(ProjectActionIds.QUERY_REPOSITORY_BROWSE);
  public static final ActionKey queryConflicts = ActionKey.create(ProjectActionIds.QUERY_CONFLICTS);
  /**
   * The properties keys keep the wording of their ids, including Bugtraq, Eol and Mergeinfo, with
   * only the first letter of each word upper case after the prefix.
   */
  public static final ActionKey propertiesBugtraqEdit = ActionKey.create(ProjectActionIds.PROPERTIES_BUGTRAQ_EDIT);
  public static final ActionKey propertiesChangeMimeType = ActionKey.create(ProjectActionIds.PROPERTIES_CHANGE_MIME_TYPE);
  public static final ActionKey propertiesEdit = ActionKey.create(ProjectActionIds.PROPERTIES_EDIT);
  public static final ActionKey propertiesEolStyle = ActionKey.create(ProjectActionIds.PROPERTIES_EOL_STYLE);
  public static final ActionKey propertiesExecutableProperty = ActionKey.create(ProjectActionIds.PROPERTIES_EXECUTABLE_PROPERTY);
  public static final ActionKey propertiesExternalsEdit = ActionKey.create(ProjectActionIds.PROPERTIES_EXTERNALS_EDIT);
  public static final ActionKey propertiesIgnoreEdit = ActionKey.create(ProjectActionIds.PROPERTIES_IGNORE_EDIT);
  public static final ActionKey propertiesKeywordSubstitution = ActionKey.create(ProjectActionIds.PROPERTIES_KEYWORD_SUBSTITUTION);
  public static final ActionKey propertiesMergeinfoEdit = ActionKey.create(ProjectActionIds.PROPERTIES_MERGEINFO_EDIT);
  public static final ActionKey propertiesSet = ActionKey.create(ProjectActionIds.PROPERTIES_SET);
  /**
   * The tag keys include one for adding a branch; it uses the TAG_ prefix of its id even though
   * its name says branch.
   */
  public static final ActionKey tagAddTag = ActionKey.create(ProjectActionIds.TAG_ADD_TAG);
  public static final ActionKey tagAddBranch = ActionKey.create(ProjectActionIds.TAG_ADD_BRANCH);
  public static final ActionKey tagBrowser = ActionKey.create(ProjectActionIds.TAG_BROWSER);
  public static final ActionKey tagLayoutConfigure = ActionKey.create(ProjectActionIds.TAG_LAYOUT_CONFIGURE);
  /**
   * The view keys come in alphabetical order except for Filter and Settings, which follow
   * Unversioned; as elsewhere, their position changes only when their create call runs.
   */
  public static final ActionKey viewAssignedToChangeset = ActionKey.create(ProjectActionIds.VIEW_ASSIGNED_TO_CHANGESET);
  public static final ActionKey viewIgnored = ActionKey.create(ProjectActionIds.VIEW_IGNORED);
  public static final ActionKey viewRecursive = ActionKey.create(ProjectActionIds.VIEW_RECURSIVE);
  public static final ActionKey viewRefresh = ActionKey.create(ProjectActionIds.VIEW_REFRESH);
  public static final ActionKey viewRemoteChanged = ActionKey.create(ProjectActionIds.VIEW_REMOTE_CHANGED);
  public static final ActionKey viewTableColumns = ActionKey.create(ProjectActionIds.VIEW_TABLE_COLUMNS);
  public static final ActionKey viewUnchanged = ActionKey.create(ProjectActionIds.VIEW_UNCHANGED);
  public static final ActionKey viewUnversioned = ActionKey.create(ProjectActionIds.VIEW_UNVERSIONED);
  public static final ActionKey viewFilter = ActionKey.create(ProjectActionIds.VIEW_FILTER);
  public static final ActionKey viewSettings = ActionKey.create(ProjectActionIds.VIEW_SETTINGS);
  /**
   * watchState is the only key with the WATCH_ prefix and forms a group of one.
   */
  public static final ActionKey watchState = ActionKey.create(ProjectActionIds.WATCH_STATE);
  /**
   * The perspective keys are reset and two set keys, one for the main and one for the review
   * perspective, each with its own id.
   */
  public static final ActionKey windowPerspectiveReset = ActionKey.create(ProjectActionIds.WINDOW_PERSPECTIVE_RESET);
  public static final ActionKey windowPerspectiveSetMain = ActionKey.create(ProjectActionIds.WINDOW_PERSPECTIVE_SET_MAIN);
  public static final ActionKey windowPerspectiveSetReview = ActionKey.create(ProjectActionIds.WINDOW_PERSPECTIVE_SET_REVIEW);
  public static final ActionKey windowHideView = ActionKey.create(ProjectActionIds.WINDOW_HIDE_VIEW);
  public static final ActionKey windowMaximizeRestore = ActionKey.create(ProjectActionIds.WINDOW_MAXIMIZE_RESTORE);
  /**
   * Each of the five activate keys for the changes, directories, files, output and transaction
   * windows is built from its own WINDOW_..._ACTIVATE id.
   */
  public static final ActionKey windowChangesActivate = ActionKey.create(ProjectActionIds.WINDOW_CHANGES_ACTIVATE);
  public static final ActionKey windowDirectoriesActivate = ActionKey.create(ProjectActionIds.WINDOW_DIRECTORIES_ACTIVATE);
  public static final ActionKey windowFilesActivate = ActionKey.create(ProjectActionIds.WINDOW_FILES_ACTIVATE);
  public static final ActionKey windowOutputActivate = ActionKey.create(ProjectActionIds.WINDOW_OUTPUT_ACTIVATE);
  public static final ActionKey windowTransactionActivate = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_ACTIVATE);
  /**
   * The transaction window keys form the final group; they keep the full WINDOW_TRANSACTION_
   * prefix in their names, which makes them the longest fields in the class.
   */
  public static final ActionKey windowTransactionConfigureWatchedUrls = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_CONFIGURE_WATCHED_URLS);
  public static final ActionKey windowTransactionMarkAllAsKnown = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_MARK_ALL_AS_KNOWN);
  public static final ActionKey windowTransactionMarkAsKnown = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_MARK_AS_KNOWN);
  public static final ActionKey windowTransactionMerge = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_MERGE);
  public static final ActionKey windowTransactionRefresh = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_REFRESH);
  public static final ActionKey windowTransactionRollback = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_ROLLBACK);
  public static final ActionKey windowTransactionSetCommitMessage = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_SET_COMMIT_MESSAGE);
  public static final ActionKey windowTransactionViewAdditionalLocations = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_VIEW_ADDITIONAL_LOCATIONS);
  public static final ActionKey windowTransactionViewBranchesTags = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_VIEW_BRANCHES_TAGS);
  /**
   * This is the last field initialized. A new key needs an id constant in ProjectActionIds and a
   * field here named after it, and because every field is final, no key can be replaced once the
   * class is initialized.
   */
  public static final ActionKey windowTransactionViewSettings = ActionKey.create(ProjectActionIds.WINDOW_TRANSACTION_VIEW_SETTINGS);

}
