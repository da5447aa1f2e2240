/*
 * Narrows the return types of Glide's request manager so callers get GlideRequest builders and
 * this manager type back, which keeps the generated option methods available along a call chain.
 * Each override forwards to the base method and casts the result. Those casts rely on the base
 * class building its requests through as(), which here always returns a GlideRequest.
 * setRequestOptions makes sure the stored default options are held as GlideOptions.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * The Glide library specific extension of {@link com.bumptech.glide.RequestManager}.   Includes
 * support for generated APIs from {@link com.bumptech.glide.annotation.GlideExtension}
 * {@link com.bumptech.glide.annotation.GlideOption}s and
 * {@link com.bumptech.glide.annotation.GlideType}s in your application.
 *
 * <p>Use {@link GlideApp} to populate requests for this RequestManager.
 *
 * @see GlideApp
 * @see GlideExtension
 * @see GlideOption
 * @see GlideType
 */
public class GlideRequests extends RequestManager {

    /**
     * Passes all four arguments unchanged to RequestManager and adds no state of its own.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Every typed builder is created here, so every builder is a GlideRequest. That is what
        // makes the casts in the load, as and download overrides valid. The glide and context
        // fields are inherited from RequestManager.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @SuppressWarnings({"NullableProblems", "CheckResult"})
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
        // Applying merges the given options into the current defaults. The cast only narrows the
        // static type so a chained call keeps the generated API. The method stays synchronized
        // like the base method it overrides.
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @SuppressWarnings({"NullableProblems", "CheckResult", "unchecked"})
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Unlike applyDefaultRequestOptions, this replaces the defaults instead of merging into
        // them.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @SuppressWarnings({"NullableProblems", "CheckResult", "unchecked"})
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        // The listener joins the defaults that this manager attaches to the requests it starts.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Same as the base method, with the builder typed as GlideRequest so generated options can
        // be chained after it.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Bitmap bitmap) {
        // Each load overload is a shortcut for a Drawable request on the given model. Only the
        // static type of the returned builder changes.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @RawRes @DrawableRes @Nullable Integer integer) {
        // The Integer is expected to be a raw or drawable resource id, as the annotations state.
        return (GlideRequest<Drawable>) super.load(integer);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable URL url) {
        // Marked deprecated, but it still forwards to the base URL overload like the others.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Object model) {
        // Catch-all overload for model types that have no typed overload above.
        return (GlideRequest<Drawable>) super.load(model);
    }
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // downloadOnly and download build File-typed requests, which yield the cached file rather
        // than a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(
            @Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }


    @SuppressWarnings("unchecked")
    @Override
    /** See {@link #applyDefaultRequestOptions(RequestOptions)} for a possibly more performant
     * alternative.
     */
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Stored options must be GlideOptions so the generated methods apply to them. A plain
        // RequestOptions is merged onto a new GlideOptions through apply rather than being stored
        // as it is.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
