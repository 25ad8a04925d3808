/*
 * Subclasses Glide's RequestOptions so that every chainable option call returns GlideOptions
 * instead of the base type. Each override passes its arguments unchanged to the same method on
 * RequestOptions, then casts the result back, and adds no state or logic of its own.
 * GlideRequests.A wraps any plain RequestOptions into this type before handing it on, so the
 * options a manager receives are always GlideOptions.
 */
package app.author.today.authortoday.glide;

import android.content.res.Resources;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The class is final, so no subclass can narrow the covariant return types declared here a second
 * time.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Merges the given options through RequestOptions.apply. The cast, here and in every override
   * below, throws ClassCastException unless the superclass returns an instance of this runtime
   * class.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    return (GlideOptions) super.apply(options);
  }

  /**
   * Delegates to RequestOptions.c with no arguments; like the other overrides, it contributes
   * nothing beyond the narrowed return type.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideOptions c() {
    return (GlideOptions) super.c();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions d() {
    return (GlideOptions) super.d();
  }

  /**
   * Returns the copy made by RequestOptions.clone, cast so a caller can keep chaining GlideOptions
   * methods on that copy.
   */
  @Override
  @CheckResult
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions decode(@NonNull Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  /**
   * Forwards the int argument as is; this override does no range or validity checking of its own,
   * and neither does m below.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideOptions k(int value) {
    return (GlideOptions) super.k(value);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions m(int value) {
    return (GlideOptions) super.m(value);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions n() {
    return (GlideOptions) super.n();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions V() {
    return (GlideOptions) super.V();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions W() {
    return (GlideOptions) super.W();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions X() {
    return (GlideOptions) super.X();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions Y() {
    return (GlideOptions) super.Y();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions b0(int value) {
    return (GlideOptions) super.b0(value);
  }

  /**
   * Passes width and height to RequestOptions.override in the same order, without checking or
   * swapping them.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions d0(int value) {
    return (GlideOptions) super.d0(value);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  /**
   * The type parameter Y ties the option's value type to the value argument, so a mismatched pair
   * fails at compile time. This Y is unrelated to the no-argument method named Y.
   */
  @NonNull
  @Override
  @CheckResult
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions signature(@NonNull Key signature) {
    return (GlideOptions) super.signature(signature);
  }

  /**
   * The float reaches RequestOptions unchanged; this override performs no range check.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions o0(boolean flag) {
    return (GlideOptions) super.o0(flag);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  /**
   * Takes a raw Transformation, so the compiler does not check its resource type.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideOptions r0(Transformation transformation) {
    return (GlideOptions) super.r0(transformation);
  }

  /**
   * The varargs array is handed to RequestOptions.v0 as received, so calling v0 with no arguments
   * passes a zero-length array.
   */
  @NonNull
  @Override
  @CheckResult
  public final GlideOptions v0(Transformation... transformations) {
    return (GlideOptions) super.v0(transformations);
  }

  /**
   * Forwards the boolean flag unchanged.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideOptions w0(boolean flag) {
    return (GlideOptions) super.w0(flag);
  }
}
