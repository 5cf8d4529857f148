package app.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;

import app.callbacks.ToggleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes a palette-based gradient off the main thread, stores it in the fragment's cache slot,
 * then posts ToggleState so the item rebinds.
 */
public final class PaletteTask implements Runnable {
    public final PaletteTarget target;
    public final Bitmap bitmap;
    public final int color;
    public final boolean popular;
    public final int position;

    public PaletteTask(PaletteTarget target,
                      Bitmap bitmap,
                      int color,
                      boolean popular,
                      int position) {
        this.target = target;
        this.bitmap = bitmap;
        this.color = color;
        this.popular = popular;
        this.position = position;
    }

    /**
     * Generates a palette from the bitmap and stores a gradient built from the chosen
     * swatch color (or the default color) for the list item, then notifies the list.
     */
    @Override
    public final void run() {
        int color = this.color;
        List<c1.c_2> targets = new ArrayList<>();
        List<c1.b_2.b_3> filters = new ArrayList<>();
        // Thrown on the executor thread, so a null or recycled bitmap leaves the slot empty and no
        // ToggleState is posted.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        filters.add(c1.b_2.a);
        targets.add(c1.c_2.d);
        targets.add(c1.c_2.e);
        targets.add(c1.c_2.f);
        targets.add(c1.c_2.g);
        targets.add(c1.c_2.h);
        targets.add(c1.c_2.i);
        /** The default maximum number of colors to return. */
        final int DEFAULT_COLOR_COUNT = 16;

        /** The default resize area for restricting the number of pixels processed.*/
        final double DEFAULT_RESIZE_BITMAP_AREA = 112 * 112;

        // Images larger than 112 × 112 = 12544 px are downscaled. For 1000 × 500, the ratio is
        // √(12544/500000) ≈ 0.158, giving 159 × 80 after ceil.
        double scaleRatio = -1;
        int bitmapArea = bitmap.getWidth() * bitmap.getHeight();
        if (bitmapArea > DEFAULT_RESIZE_BITMAP_AREA) {
            scaleRatio = Math.sqrt(DEFAULT_RESIZE_BITMAP_AREA / (double) bitmapArea);
        }
        Bitmap scaledBitmap;
        if (scaleRatio <= 0) {
            scaledBitmap = bitmap;
        } else {
            scaledBitmap = Bitmap.createScaledBitmap(
                    bitmap, (int) Math.ceil(bitmap.getWidth() * scaleRatio),
                    (int) Math.ceil(bitmap.getHeight() * scaleRatio), false);
        }

        final int width = scaledBitmap.getWidth();
        final int height = scaledBitmap.getHeight();
        final int[] pixels = new int[width * height];
        scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        c1.b_2.b_3[] filterArray = filters.isEmpty() ? null : filters.toArray(new c1.b_2.b_3[filters.size()]);
        // Reduce the colors down to the maximum allowed
        c1.a_2 quantizer = new c1.a_2(pixels, DEFAULT_COLOR_COUNT, filterArray);
        // Only the scaled copy is recycled, after its pixels were copied out; the caller's bitmap
        // is left alone.
        if (scaledBitmap != bitmap) {
            // If we scaled the bitmap, recycle it
            scaledBitmap.recycle();
        }
        List<c1.b_2.c_2> swatches = quantizer.c;
        SparseBooleanArray usedColors = new SparseBooleanArray();
        s.h_2<c1.c_2, c1.b_2.c_2> targetSwatches = new s.a_2<>();

        // Find the most populous swatch
        int swatchTotal = swatches.size();
        // With no swatches, mostPopulous stays null and the population divisor falls back to 1.
        int maxPopulation = Integer.MIN_VALUE;
        c1.b_2.c_2 mostPopulous = null;
        for (int i = 0; i < swatchTotal; i++) {
            c1.b_2.c_2 swatch = swatches.get(i);
            int population = swatch.e;
            if (population > maxPopulation) {
                maxPopulation = population;
                mostPopulous = swatch;
            }
        }

        // Now lets go through all of the targets and generate swatches
        int targetCount = targets.size();
        for (int i = 0; i < targetCount; i++) {
            c1.c_2 paletteTarget = targets.get(i);

            // Normalize the target's weights so that they sum to 1
            int weightCount = paletteTarget.c.length;
            float weightSum = 0.0F;
            for (int j = 0; j < weightCount; j++) {
                float weight = paletteTarget.c[j];
                if (weight > 0.0F) {
                    weightSum += weight;
                }
            }
            if (weightSum != 0.0F) {
                for (int j = 0; j < weightCount; j++) {
                    if (paletteTarget.c[j] > 0.0F) {
                        paletteTarget.c[j] /= weightSum;
                    }
                }
            }

            c1.b_2.c_2 maxScoreSwatch = null;
            float maxScore = 0;
            int swatchCount = swatches.size();

            for (int j = 0; j < swatchCount; j++) {
                c1.b_2.c_2 swatch = swatches.get(j);
                float[] hsl = swatch.b();
                // hsl[1] and hsl[2] must lie between the target's bounds at index 0 and 2, and the
                // colour must not already be taken by an earlier target.
                boolean candidate = hsl[1] >= paletteTarget.a[0] && hsl[1] <= paletteTarget.a[2] &&
                        hsl[2] >= paletteTarget.b[0] && hsl[2] <= paletteTarget.b[2] &&
                        !usedColors.get(swatch.d);
                if (!candidate) {
                    continue;
                }
                float[] swatchHsl = swatch.b();
                final int dominantPopulation = mostPopulous != null ? mostPopulous.e : 1;
                float saturationScore = 0;
                if (paletteTarget.c[0] > 0) {
                    saturationScore = paletteTarget.c[0] * (1.0F - Math.abs(swatchHsl[1] - paletteTarget.a[1]));
                }
                float luma = 0;
                if (paletteTarget.c[1] > 0) {
                    luma = (1.0F - Math.abs(swatchHsl[2] - paletteTarget.b[1])) * paletteTarget.c[1];
                }
                float population = 0.0F;
                if (paletteTarget.c[2] > 0) {
                    population = (float) swatch.e / dominantPopulation * paletteTarget.c[2];
                }

                final float score = saturationScore + luma + population;

                // The null check lets the first candidate win even with score 0. On ties, the
                // earlier swatch is kept.
                if (maxScoreSwatch == null || score > maxScore) {
                    maxScore = score;
                    maxScoreSwatch = swatch;
                }
            }

            if (maxScoreSwatch != null) {
                // Steal the chosen color so that subsequent targets don't use it too
                usedColors.append(maxScoreSwatch.d, true);
            }
            targetSwatches.put(paletteTarget, maxScoreSwatch);
        }
        usedColors.clear();

        // Only this target's pick is used. Targets are matched in list order, so the first target
        // can take its colour. With no match, the default colour is used.
        c1.b_2.c_2 chosenSwatch = targetSwatches.get(c1.c_2.e);
        if (chosenSwatch != null) {
            color = chosenSwatch.d;
        }
        GradientDrawable.Orientation topBtm = GradientDrawable.Orientation.BOTTOM_TOP;
        int[] colors = {UserListFragment.blendAlpha(color, 0.8f), UserListFragment.blendAlpha(color, 0.0f)};
        GradientDrawable background = new GradientDrawable(topBtm, colors);
        background.setCornerRadius(0f);
        UserListFragment fragment = target.fragment;
        (popular ? fragment.popularBackgrounds : fragment.userBackgrounds).set(position, background);
        ld.b_2.b().f(new ToggleState(popular, position));
    }
}
