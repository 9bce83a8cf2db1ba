// Stands in for Genius-Android blur's StackBlur (a JNI stack blur there): the same stack blur in plain Java.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && original.isMutable() ? original
                : original.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, tmp, w, h, w, 1, radius);
        pass(tmp, pixels, h, w, 1, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs `lines` lines of `len` pixels each (line l starts at l * lineStep, pixels `step` apart) from in to out. */
    private static void pass(int[] in, int[] out, int len, int lines, int lineStep, int step, int r) {
        int div = 2 * r + 1;
        long mul = (long) (r + 1) * (r + 1);
        int[] stack = new int[div];
        long[] sum = new long[4], sumIn = new long[4], sumOut = new long[4];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int c = 0; c < 4; c++) {
                sum[c] = sumIn[c] = sumOut[c] = 0;
            }
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                stack[i + r] = p;
                int weight = r + 1 - Math.abs(i);
                for (int c = 0; c < 4; c++) {
                    int v = (p >>> (c * 8)) & 0xff;
                    sum[c] += v * weight;
                    if (i > 0) sumIn[c] += v;
                    else sumOut[c] += v;
                }
            }
            int sp = r;
            for (int x = 0; x < len; x++) {
                int o = 0;
                for (int c = 0; c < 4; c++) {
                    o |= (int) (sum[c] / mul) << (c * 8);
                }
                out[base + x * step] = o;
                int slot = (sp + r + 1) % div;
                int old = stack[slot];
                int p = in[base + Math.min(x + r + 1, len - 1) * step];
                stack[slot] = p;
                sp = (sp + 1) % div;
                int mid = stack[sp];
                for (int c = 0; c < 4; c++) {
                    int s = c * 8;
                    sum[c] -= sumOut[c];
                    sumOut[c] += ((mid >>> s) & 0xff) - ((old >>> s) & 0xff);
                    sumIn[c] += ((p >>> s) & 0xff) - ((mid >>> s) & 0xff);
                    sum[c] += sumIn[c] + ((mid >>> s) & 0xff);
                }
            }
        }
    }
}
