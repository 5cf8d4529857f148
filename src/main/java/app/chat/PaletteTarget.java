package app.chat;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the loaded bitmap and hands palette work to a background thread.
 */
public class PaletteTarget extends SimpleTarget<Bitmap> {
    public final UserListFragment fragment;
    public final int defaultColor;
    public final boolean popular;
    public final int position;

    public PaletteTarget(UserListFragment fragment, int defaultColor, boolean popular, int position) {
        this.fragment = fragment;
        this.defaultColor = defaultColor;
        this.popular = popular;
        this.position = position;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition transition) {
        // Each bitmap gets its own executor, so tasks for different positions can run
        // concurrently; its thread ends once the task is done.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new PaletteTask(this, bitmap, defaultColor, popular, position));
        executorService.shutdown();
    }

}
