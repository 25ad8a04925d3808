/*
 * Subclasses Glide's RequestBuilder so that each chained call returns GlideRequest, which keeps
 * the caller on this type while building an image load. GlideRequests.as creates instances from
 * the manager's Glide, the manager itself and its context, and the load overloads there return
 * these instances. Every override forwards its arguments unchanged to RequestBuilder and casts the
 * result back, so the chain works only while the superclass returns an instance of this class.
 * Because RequestBuilder extends BaseRequestOptions, option setters such as diskCacheStrategy and
 * override sit here next to load, transition and clone.
 */
package app.author.today.authortoday.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * @see com.bumptech.glide.Glide
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Package-private; GlideRequests.as in this package builds instances through it, passing the
   * Class object that matches TranscodeType.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * The wildcard bound accepts transition options written for a supertype of TranscodeType. For
   * example, a GlideRequest<BitmapDrawable> accepts TransitionOptions whose second type argument
   * is Drawable.
   */
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * Forwards the flag unchanged. The cast checks the GlideRequest class at runtime, but the
   * TranscodeType argument is erased and goes unchecked; the same holds for every cast in this
   * class.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> w0(boolean flag) {
    return (GlideRequest<TranscodeType>) super.w0(flag);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> x0(@Nullable RequestListener listener) {
    return (GlideRequest<TranscodeType>) super.x0(listener);
  }

  /**
   * Accepts any BaseRequestOptions, such as a plain RequestOptions or a GlideOptions, and hands it
   * to RequestBuilder.apply unchanged.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  /**
   * Returns the copy made by RequestBuilder.clone, cast so GlideRequest methods can be chained on
   * the copy.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  /**
   * Forwards the int unchanged and does no range check here, and neither does m below.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> k(int value) {
    return (GlideRequest<TranscodeType>) super.k(value);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> m(int value) {
    return (GlideRequest<TranscodeType>) super.m(value);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> M0(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.M0(drawable);
  }

  /**
   * The three load overloads differ only in parameter type, and Java picks one at compile time. A
   * String argument binds to load(String), while an int literal boxes and picks load(Integer) over
   * load(Object) as the more specific match.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> load(@Nullable Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    // Catches models that match neither narrower overload. A bare null literal is ambiguous
    // between the String and Integer overloads and needs a cast.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> load(@Nullable String model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * V, W, X and Y take no arguments, and each one only delegates to the superclass method of the
   * same name and casts the result.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> V() {
    return (GlideRequest<TranscodeType>) super.V();
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> W() {
    return (GlideRequest<TranscodeType>) super.W();
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> X() {
    return (GlideRequest<TranscodeType>) super.X();
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> Y() {
    return (GlideRequest<TranscodeType>) super.Y();
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> b0(int value) {
    return (GlideRequest<TranscodeType>) super.b0(value);
  }

  /**
   * Width and height pass through in the order given, without any checks.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> d0(int value) {
    return (GlideRequest<TranscodeType>) super.d0(value);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * Here Y is a type parameter, distinct from the no-argument method Y above; it binds the
   * option's value type to the y argument.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideRequest<TranscodeType>) super.set(option, y);
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> o0(boolean flag) {
    return (GlideRequest<TranscodeType>) super.o0(flag);
  }

  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  /**
   * Forwards the float unchanged; unlike sizeMultiplier, it has no range annotation.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> T0(float value) {
    return (GlideRequest<TranscodeType>) super.T0(value);
  }

  /**
   * Accepts a raw RequestBuilder, which may be null, so its transcode type is not checked against
   * this request's type.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> U0(@Nullable RequestBuilder builder) {
    return (GlideRequest<TranscodeType>) super.U0(builder);
  }

  /**
   * Takes a raw Transformation, so the compiler does not check its resource type against
   * TranscodeType.
   */
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> r0(@NonNull Transformation transformation) {
    return (GlideRequest<TranscodeType>) super.r0(transformation);
  }
}
