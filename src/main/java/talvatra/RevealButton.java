/*
 * Button that, when run, asks its Revealer to reveal the directory given at construction; the
 * image and accessible text go to ButtonBase.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.graphics.Image;

class RevealButton extends ButtonBase {

	@Override
	protected void run() {
		revealer.reveal(directory);		
	}
	
	RevealButton(AbstractAboutPage page_, Image image_, String accessibleText_, Revealer revealer_, File configDir_) {
		super(image_, accessibleText_);
		page = page_;
		revealer = revealer_;
		directory = configDir_;
	}

	final Revealer revealer;
	final File directory;
	final AbstractAboutPage page;
}
