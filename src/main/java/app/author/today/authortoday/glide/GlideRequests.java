/*
 * Subclasses Glide's RequestManager so that the builders it hands out are GlideRequest instances
 * and the options it receives are GlideOptions. The as method is where builders are created; h, i,
 * n and the load overloads cast whatever the superclass returns to GlideRequest. A overrides the
 * options setter and wraps any plain RequestOptions into GlideOptions before passing it to the
 * superclass.
 */
package app.author.today.authortoday.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Like {@link com.bumptech.glide.RequestManager} but exposes GlideRequest instead of
 * just RequestBuilder to control the image loading pipeline.
 *
 * @see com.bumptech.glide.Glide
 */
public class GlideRequests extends RequestManager {
  /**
   * All four arguments go straight to RequestManager; this class keeps no state of its own.
   */
  public GlideRequests(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Both branches hand super.A a GlideOptions. An argument already of that type passes through as
   * is. Any other RequestOptions is merged into a fresh GlideOptions through apply; for example, a
   * plain RequestOptions with a disk cache strategy becomes a new GlideOptions carrying that
   * setting.
   */
  @Override
  protected void A(@NonNull RequestOptions toBeSet) {
    if (toBeSet instanceof GlideOptions) {
      super.A(toBeSet);
    } else {
      super.A(new GlideOptions().apply(toBeSet));
    }
  }

  /**
   * Uses the glide and context fields inherited from RequestManager and passes this manager, so
   * the request is tied to it. Each call returns a new builder.
   */
  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  /**
   * This cast, and those in i and n, succeed only if RequestManager creates these builders through
   * the overridden as; otherwise they throw ClassCastException.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideRequest h() {
    return (GlideRequest) super.h();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest i() {
    return (GlideRequest) super.i();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest n() {
    return (GlideRequest) super.n();
  }

  /**
   * The load overloads return GlideRequest<Drawable>. Each cast checks only the raw class at
   * runtime, since the type argument is erased.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<Drawable> load(
      @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }
}
