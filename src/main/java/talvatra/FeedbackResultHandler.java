package talvatra;

import java.io.IOException;

class FeedbackResultHandler implements SendCallback {
    final DialogHost parent;
    final FeedbackSender sender;

    FeedbackResultHandler( FeedbackSender _sender, DialogHost _parent ) {
        sender = _sender;
        parent = _parent;
    }

    /**
     * A null exception means the send succeeded. Both outcomes show their dialog on the UI thread
     * and wait for it to close, then return a different listener for each.
     */
    public ResourceConsumer onResult( IOException ioException ) {
        if ( ioException == null ) {
            DialogHelper.showErrorAndWait( sender.getShell(),
                    "Thank you for your " + "feedback!",
                    "Your feedback has been successfully sent to " + AppInfo.getVendorName() + ".",
                    false, parent );
            return new CloseListener( this );
        }

        // some error occured
        String message = TextUtil.emptyToNull( ioException.getMessage() );

        StringBuilder reasonBuf = new StringBuilder();
        reasonBuf.append( "An error occurred while sending your " + "feedback to " + sender.server.getUrl().getHost() + ".");

        if ( message != null ) {
            reasonBuf.append( "\nDetails:" );
            reasonBuf.append( message );
        }

        DialogHelper.showWarningAndWait( sender.getShell(), "Sorry, your " + "feedback could not be submitted.", reasonBuf.toString(),
                false, parent );
        return new FailureListener( this );
    }
}
