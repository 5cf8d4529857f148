package app.chat;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the loaded bitmap and hands palette work to a background thread.
 */
public class PaletteTarget extends v3.g_2 {
    public final UserListFragment fragment;
    public final int color;
    public final boolean popular;
    public final int position;

    public PaletteTarget(UserListFragment fragment, int defaultColor, boolean popular, int position) {
        this.fragment = fragment;
        this.color = defaultColor;
        this.popular = popular;
        this.position = position;
    }

    @Override
    public void f(Object o, w3.b_2 transition) {
        Bitmap bitmap = (Bitmap) o;
        // Each bitmap gets its own executor, so tasks for different positions can run
        // concurrently.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new PaletteTask(this, bitmap, color, popular, position));
    }

}
