/*
 * When the primary choice of the unversioned-directory confirmation is taken, hands the remembered
 * directory back to the page, so the wizard finishes with that directory.
 */
package talvatra;

import java.io.File;

class ContinueOpenAction extends PrimaryChoiceListener {
      final File directory;
      final VersionedDirectoryPage page;

      ContinueOpenAction( VersionedDirectoryPage page, File directory ) {
         this.page = page;
         this.directory = directory;
      }

      @Override
      protected void onPrimary() {
         page.openDirectory( directory );
      }
   }
