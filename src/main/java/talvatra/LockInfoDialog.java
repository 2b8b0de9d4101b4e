/*
 * Read-only dialog describing one path's lock: its state, token id, owner, creation and expiry
 * times, whether the file carries svn:needs-lock, and the lock comment. All values are fixed at
 * construction, and createContent only builds and lays out display fields. When lockInfo is null,
 * the token, owner, date and comment fields are left empty, while the state and needs-lock rows
 * are still filled.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class LockInfoDialog extends SimpleDialog
{
    private final LockState lockDetails;
    private final LockInfo lockInfo;
    private final boolean needsLock;
     private final DateFormat dateFormat;

    public LockInfoDialog(String s, LockState lockState, LockInfo lockinfo, boolean flag, DateFormat dateformat, DialogHost dialogHost)
    {
        // The dateformat check follows super because the superclass constructor must run first.
        super(2160, dialogHost);
        if(dateformat == null)
        {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        lockDetails = lockState;
        lockInfo = lockinfo;
        needsLock = flag;
        dateFormat = dateformat;
         // The title names the path, for example "Lock on src/A.java" for that display path.
         String lockOnTitle = LockMessages.getLockOnTitle(s);
        setTitle(lockOnTitle);
    }

    @Override
    protected Control createContent(Composite composite)
    {
        if(composite == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
          Composite co = com.miratra.app.gui.Composites.create(composite);
        ValueField state = ValueField.create(LockMessages.getStateLabel(), co);
        // lockDetails is used without a null check, so a LockState is required even when lockInfo
        // is null.
        state.setValue(lockDetails.getDescription());
        ValueField tokenId = ValueField.create(LockMessages.getTokenIdLabel(), co);
        tokenId.setValue(lockInfo == null ? null : lockInfo.getId());
        ValueField owner = ValueField.create(LockMessages.getOwnerLabel(), co);
        owner.setValue(lockInfo == null ? null : lockInfo.getOwner());
        ValueField createdAt = ValueField.create(LockMessages.getCreatedAtLabel(), co);
        // Both lockInfo and the date itself may be null; formatDate covers the second case.
        createdAt.setValue(lockInfo == null ? null : formatDate(lockInfo.getCreationDate()));
        ValueField expiredAt = ValueField.create(LockMessages.getExpiresAtLabel(), co);
        expiredAt.setValue(lockInfo == null ? null : formatDate(lockInfo.getExpirationDate()));
        ValueField needsLock = ValueField.create(LockMessages.getNeedsLockLabel(), co);
        // The local variable needsLock shadows the member of the same name, so the member is read
        // through this.
        needsLock.setValue(this.needsLock ? "Yes" : "No");
        // The comment is shown in a text field that is made non-editable below, so it can be read
        // but not changed.
        SingleLineTextField comment = new SingleLineTextField(LockMessages.getCommentLabel(), true, co);
        comment.setText(lockInfo == null ? null : lockInfo.getComment());
        comment.setEditable(false);
        // The grid has three columns (a fixed label column, padding and a resizable value column)
        // and rows 0 to 14. Even rows hold content, odd rows are padding or gaps, and only the
        // last row, 14, grows with the dialog.
        GridBuilder gridBuilder = new GridBuilder(co);
        gridBuilder.addColumnFixed();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowResizable();
        gridBuilder.placePanel(state, 0, 0);
        gridBuilder.placePanel(tokenId, 2, 0);
        gridBuilder.placePanel(owner, 4, 0);
        gridBuilder.placePanel(createdAt, 6, 0);
        gridBuilder.placePanel(expiredAt, 8, 0);
        gridBuilder.placePanel(needsLock, 10, 0);
        // The comment label and field each span 1 row and all 3 columns; the label sits in row 12
        // and the field in the resizable row 14.
        gridBuilder.placeControl(comment.getLabel(), 12, 0, 1, 3, true, true, true, false);
        gridBuilder.placeControl(comment.getControl(), 14, 0, 1, 3);
        if(co == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return co;
        }
    }

    /**
     * Returns null for an absent date, leaving that field empty instead of formatting it.
     */
    private String formatDate(Date date)
    {
        if(date == null)
        {
            return null;
        } else
        {
            return dateFormat.format(date);
        }
    }

}
