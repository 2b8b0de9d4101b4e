/*
 * Directory editor view that accepts only directories without a .svn/entries file inside. For
 * example, /work/a is rejected when /work/a/.svn/entries exists as a file.
 */
package talvatra;

import java.io.File;

class UnversionedDirectoryFilter extends EditorView {
      final DirectoryFilterFactory factory;

      UnversionedDirectoryFilter( DirectoryFilterFactory factory, FilePathMapper filePathMapper, boolean possibleToChooseNewFile ) {
         super( filePathMapper, possibleToChooseNewFile );
         this.factory = factory;
      }

      @Override
      protected boolean accept( File file ) {
         return !new File( file, ".svn/entries" ).isFile();
      }

   }
