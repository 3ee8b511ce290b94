/*
 * Stand-in for the support library's palette under its shortened name. It hands on to the served
 * Palette.
 */
package android.support.v7.d;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class b_2 {

    private final Palette palette;

    b_2(Palette palette) {
        this.palette = palette;
    }

    /** A builder for the palette of this bitmap. */
    public static Builder a(Bitmap bitmap) {
        return new Builder(Palette.from(bitmap));
    }

    /** All swatches. */
    public List<d> a() {
        List<d> swatches = new ArrayList<>();
        for (Palette.Swatch swatch : palette.getSwatches()) {
            swatches.add(new d(swatch));
        }
        return swatches;
    }

    /** The swatch with the second largest population, or null. */
    public d b() {
        List<d> swatches = a();
        if (swatches.size() < 2) {
            return null;
        }
        Collections.sort(swatches, new Comparator<d>() {
            @Override
            public int compare(d first, d second) {
                return Integer.compare(second.c(), first.c());
            }
        });
        return swatches.get(1);
    }

    /** The dominant swatch, or null. */
    public d c() {
        Palette.Swatch swatch = palette.getDominantSwatch();
        return swatch != null ? new d(swatch) : null;
    }

    public int a(int fallback) {
        return palette.getDarkVibrantColor(fallback);
    }

    public int b(int fallback) {
        return palette.getDarkMutedColor(fallback);
    }

    public int c(int fallback) {
        return palette.getLightVibrantColor(fallback);
    }

    public int d(int fallback) {
        return palette.getVibrantColor(fallback);
    }

    public int e(int fallback) {
        return palette.getMutedColor(fallback);
    }

    public static class Builder {
        private final Palette.Builder builder;

        Builder(Palette.Builder builder) {
            this.builder = builder;
        }

        /** Takes the colours from this region only. */
        public Builder a(int left, int top, int right, int bottom) {
            builder.setRegion(left, top, right, bottom);
            return this;
        }

        /** Drops the default colour filters. */
        public Builder a() {
            builder.clearFilters();
            return this;
        }

        /** Computes the palette. */
        public b_2 b() {
            return new b_2(builder.generate());
        }
    }

    public static class d {
        private final Palette.Swatch swatch;

        d(Palette.Swatch swatch) {
            this.swatch = swatch;
        }

        /** The colour. */
        public int a() {
            return swatch.getRgb();
        }

        /** The number of pixels of this colour. */
        public int c() {
            return swatch.getPopulation();
        }

        /** A body text colour readable over this swatch. */
        public int e() {
            return swatch.getBodyTextColor();
        }
    }
}
