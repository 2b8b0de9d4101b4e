/*
 * Notice body for unreadable settings files. listItems writes one sentence that names each file in
 * bold, then a paragraph about backups, and returns no actions. The file set decides singular or
 * plural wording, while the sorted name list supplies the text.
 */
package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

class CorruptSettingsNotice extends ActionDescriptor {
	final Set corruptFiles;
	final List fileNames;
	final AppBootstrap bootstrap;

	CorruptSettingsNotice( AppBootstrap bootstrap, String key, String group, String description, NoticeSeverity severity, Subscription subscription, boolean allowSuppress, Set corruptFiles, List fileNames ) {
		super( key, group, description, severity, subscription, allowSuppress );
		this.bootstrap = bootstrap;
		this.corruptFiles = corruptFiles;
		this.fileNames = fileNames;
	}

	@Override
	public List listItems( @NotNull StyleSink sink ) {
		sink.append( "Settings file" );
		if ( corruptFiles.size() > 1 )
			sink.append( "s" );
		sink.append( " " );
		int size = fileNames.size();
		for ( int i = 0; i < size; ++i ) {
			String fileName = (String) fileNames.get( i );
			sink.setBold( true );
			sink.append( fileName );
			sink.setBold( false );
			// Joins the names as in English: a, b, c becomes "a, b and c"; two names get " and "
			// between them; a single name gets no separator.
			if ( i < size - 2 )
				sink.append( ", " );
			else if ( i == size - 2 )
				sink.append( " and " );
		}
		sink.append( " could not be read." );

		sink.append( "\n\n" );

		if ( corruptFiles.size() == 1 ) {
			sink.append( "A backup file was" );
		} else {
			sink.append( "Backup files were" );
		}
		sink.append( " created for further investigation." );

		return Collections.emptyList();
	}
}
