package com.landaRen.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;

/** Images read from the assets (raw, not compiled: a ".9" image is stretched whole); a missing one is null. */
public final class DrawableUtils {
    private static Bitmap read(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.w("no image " + path);
            return null;
        }
    }

    /** The image at width x height. */
    public static Drawable getDrawable(Context context, String path, int width, int height) {
        Bitmap bitmap = read(context, path);
        if (bitmap == null || width <= 0 || height <= 0) return null;
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public static Drawable getNineDrawable(Context context, String path) {
        Bitmap bitmap = read(context, path);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The image scaled to the button's height, its width in proportion. */
    public static Drawable getNineDrawableForMainStyleButton(Context context, String path, int height) {
        Bitmap bitmap = read(context, path);
        if (bitmap == null) return null;
        return getDrawable(context, path, Math.max(1, bitmap.getWidth() * height / bitmap.getHeight()), height);
    }

    /** normal, and pressed while pressed. */
    public static Drawable newSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        if (pressed != null) selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (normal != null) selector.addState(new int[]{}, normal);
        return selector;
    }
}
