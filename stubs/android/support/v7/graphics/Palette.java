// Stand-in for the support library's Palette (palette-v7): picks a colour from a bitmap's pixels.
// The pixels (sampled down to about 12 000) are grouped by colour, 5 bits per channel; the light
// vibrant colour is the average colour of the group that is light (HSL lightness 0.55 or more)
// and saturated (0.35 or more), scored on lightness near 0.74, saturation near 1 and the group's
// share of the pixels.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

public final class Palette {
    private static final int MAX_SAMPLES = 112 * 112;
    private static final float MIN_LIGHTNESS = 0.55f;
    private static final float TARGET_LIGHTNESS = 0.74f;
    private static final float MIN_SATURATION = 0.35f;

    private final Integer lightVibrant;

    private Palette(Integer lightVibrant) {
        this.lightVibrant = lightVibrant;
    }

    /** The light vibrant colour, or defaultColor when the bitmap has none. */
    public int getLightVibrantColor(int defaultColor) {
        return lightVibrant != null ? lightVibrant : defaultColor;
    }

    /**
     * This returns the palette itself. In the support library, Palette.from(Bitmap) is public and
     * returns a Builder.
     */
    static Palette from(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = (int) Math.max(1, Math.ceil(Math.sqrt((double) width * height / MAX_SAMPLES)));
        int[] row = new int[width];
        int[] count = new int[1 << 15];
        long[] red = new long[1 << 15];
        long[] green = new long[1 << 15];
        long[] blue = new long[1 << 15];
        int total = 0;
        for (int y = 0; y < height; y += step) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += step) {
                int pixel = row[x];
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                int group = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
                count[group]++;
                red[group] += r;
                green[group] += g;
                blue[group] += b;
                total++;
            }
        }
        Integer best = null;
        float bestScore = -1;
        float[] sl = new float[2];
        for (int group = 0; group < count.length; group++) {
            int n = count[group];
            if (n == 0) {
                continue;
            }
            int color = Color.rgb((int) (red[group] / n), (int) (green[group] / n), (int) (blue[group] / n));
            saturationAndLightness(color, sl);
            if (sl[0] < MIN_SATURATION || sl[1] < MIN_LIGHTNESS) {
                continue;
            }
            float score = 3 * sl[0] + 6 * (1 - Math.abs(sl[1] - TARGET_LIGHTNESS)) + (float) n / total;
            if (score > bestScore) {
                bestScore = score;
                best = color;
            }
        }
        return new Palette(best);
    }

    /** Puts the colour's HSL saturation and lightness into sl[0] and sl[1]. */
    private static void saturationAndLightness(int color, float[] sl) {
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float lightness = (max + min) / 2;
        float delta = max - min;
        sl[0] = delta == 0 ? 0 : delta / (1 - Math.abs(2 * lightness - 1));
        sl[1] = lightness;
    }

    public static final class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Works out the palette in the background and hands it to the listener on the main thread. */
        public AsyncTask<Bitmap, Void, Palette> generate(final PaletteAsyncListener listener) {
            return new AsyncTask<Bitmap, Void, Palette>() {
                @Override
                protected Palette doInBackground(Bitmap... bitmaps) {
                    return from(bitmaps[0]);
                }

                @Override
                protected void onPostExecute(Palette palette) {
                    listener.onGenerated(palette);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        }
    }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }
}
