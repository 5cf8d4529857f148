package app.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;

import androidx.palette.graphics.Palette;

import app.callbacks.ToggleState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Computes a palette-based gradient off the main thread, stores it in the fragment's cache slot,
 * then posts ToggleState so the item rebinds.
 */
public final class PaletteTask implements Runnable {
    public final PaletteTarget target;
    public final Bitmap bitmap;
    public final int defaultColor;
    public final boolean popular;
    public final int position;

    public PaletteTask(PaletteTarget target,
                      Bitmap bitmap,
                      int defaultColor,
                      boolean popular,
                      int position) {
        this.target = target;
        this.bitmap = bitmap;
        this.defaultColor = defaultColor;
        this.popular = popular;
        this.position = position;
    }

    /**
     * Generates a palette from the bitmap and stores a gradient built from the chosen
     * swatch color (or the default color) for the list item, then notifies the list.
     */
    @Override
    public final void run() {
        int color = this.defaultColor;
        // Thrown on the executor thread, so a null or recycled bitmap leaves the slot empty and no
        // ToggleState is posted.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        /** The default maximum number of colors to return. */
        final int DEFAULT_COLOR_COUNT = 16;

        /** The default resize area for restricting the number of pixels processed.*/
        final int DEFAULT_RESIZE_BITMAP_AREA = 112 * 112;

        // Images larger than 112 × 112 = 12544 px are downscaled. For 1000 × 500, the ratio is
        // √(12544/500000) ≈ 0.158, giving 159 × 80 after ceil.

        // Only this target's pick is used. Targets are matched in list order, so the first target
        // can take its colour. With no match, the default colour is used.
        Palette.Swatch chosenSwatch = Palette.from(bitmap).maximumColorCount(DEFAULT_COLOR_COUNT)
                .resizeBitmapArea(DEFAULT_RESIZE_BITMAP_AREA).generate().getVibrantSwatch();
        if (chosenSwatch != null) {
            color = chosenSwatch.getRgb();
        }
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        int[] colors = {UserListFragment.blendAlpha(color, 0.8f), UserListFragment.blendAlpha(color, 0.0f)};
        GradientDrawable background = new GradientDrawable(orientation, colors);
        background.setCornerRadius(0f);
        UserListFragment fragment = target.fragment;
        (popular ? fragment.popularBackgrounds : fragment.userBackgrounds).set(position, background);
        EventBus.getDefault().post(new ToggleState(popular, position));
    }
}
