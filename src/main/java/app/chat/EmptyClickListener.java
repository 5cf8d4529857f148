package app.chat;

import android.view.View;

/**
 * Stateless shared instance. Set INSTANCE on a view to swallow its clicks.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        // Clicks are consumed without any action.
    }
}
