/*
 * Handles a button in a lobby dialog. Mode 0 opens an email chooser for a ban appeal, prefilled
 * with a recipient and with subject and body strings, then closes the lobby. Any other mode only
 * closes it. The which argument is ignored, so only the mode fixed at construction decides.
 */
package app.callbacks;

import cymenia.chat.dating.Loby;
import cymenia.chat.dating.app.R;

public final class LobyDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int mode;
    public final Loby loby;

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                android.content.Intent intent = new android.content.Intent("android.intent.action.SEND");
                intent.setType("plain/text");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"appeals@support.example"});
                intent.putExtra("android.intent.extra.SUBJECT", this.loby.getString(R.string.about_account_ban));
                intent.putExtra("android.intent.extra.TEXT", this.loby.getString(R.string.please_write_your_explanation_defense_here));
                this.loby.startActivity(android.content.Intent.createChooser(intent, ""));
                // finish() runs right after the chooser is launched, so the lobby is already gone
                // when the user comes back from the mail app.
                this.loby.finish();
                break;
            default:
                this.loby.finish();
                break;
        }
    }

    public LobyDialogClickListener(Loby loby, int mode) {
        this.mode = mode;
        this.loby = loby;
    }
}
