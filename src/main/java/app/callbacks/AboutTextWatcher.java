/*
 * Recolors the profile editor's about-text counter as the text is edited: red once the text passes
 * the limit, the normal dark color otherwise. Only onTextChanged does any work.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import cymenia.chat.dating.ProfilEdit;
import cymenia.chat.dating.app.R;

public class AboutTextWatcher implements TextWatcher {

    public final ProfilEdit editor;

    public AboutTextWatcher(ProfilEdit editor) {
        this.editor = editor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the length of the whole current text, not the size of the change, so 400
        // characters keeps the normal color and 401 turns it red.
        if (s.length() > 400) {
            editor.aboutCount.setTextColor(editor.getColor(R.color.colorRed));
        } else {
            editor.aboutCount.setTextColor(editor.getColor(R.color.colorLightBlack));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
