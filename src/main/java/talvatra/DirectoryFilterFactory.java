/*
 * Builds the editor view used by the versioned-directory chooser. Each request yields a new
 * UnversionedDirectoryFilter bound to the given path mapper.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class DirectoryFilterFactory implements EditorFactory {
      final VersionedDirectoryPage page;

      DirectoryFilterFactory( VersionedDirectoryPage page ) {
         this.page = page;
      }

      @NotNull
      public EditorView createEditor( FilePathMapper filePathMapper ) {
         // The final true is handed on to EditorView as possibleToChooseNewFile.
         UnversionedDirectoryFilter filter = new UnversionedDirectoryFilter( this, filePathMapper, true );
         if (filter == null) {
            throw new IllegalStateException( "@NotNull method must not return null" ); //$NON-NLS-1$
         } else {
            return filter;
         }
      }

      /**
       * Untyped overload that casts and delegates to the typed one. An argument that is not a
       * FilePathMapper throws ClassCastException.
       */
      public Object createEditor( Object filePathMapper ) {
         return createEditor( (FilePathMapper) filePathMapper );
      }
   }
