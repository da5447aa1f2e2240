package com.quarotec.androidp2pclientwithlt.new_module.dialog.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Mixin that builds resource and system-service lookups on the implementer's getContext. Every
 * default method calls getContext again, so all of them follow whatever context it returns at that
 * moment.
 */
public interface ResourcesAction {

    Context getContext();

    default <S> S getSystemService(Class<S> name) {
        // ContextCompat looks up the service by class instead of by name string, and the result is
        // typed as S.
        return ContextCompat.getSystemService(getContext(), name);
    }

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    default String getString(@StringRes int id, Object... formatArgs) {
        // Formats through Resources, so formatArgs fill the placeholders in the string resource.
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @ColorInt
    default int getColor(@ColorRes int id) {
        // Returns a packed ARGB int, not the resource id, and ContextCompat supplies the
        // theme-aware lookup where the platform has it.
        return ContextCompat.getColor(getContext(), id);
    }

}
