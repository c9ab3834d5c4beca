package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Stand-in for the Leonids particle library, which no registry here serves: only the members that
 * QuoteListAdapter calls, written for this project. oneShot emits copies of the drawable from the
 * centre of a view over the activity's content; each one moves, turns, scales and fades out over
 * its time to live, and is removed when it is done.
 */
public class ParticleSystem {
  private final Activity activity;
  private final int maxParticles;
  private final Drawable drawable;
  private final long timeToLive;
  private final Random random = new Random();
  private float minScale = 1f, maxScale = 1f;
  private float minSpeed = 0f, maxSpeed = 0f;
  private float minRotationSpeed = 0f, maxRotationSpeed = 0f;
  private long fadeOutDuration = 0;
  private Interpolator fadeOutInterpolator;
  private int active = 0;

  public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
    this.activity = activity;
    this.maxParticles = maxParticles;
    this.drawable = drawable;
    this.timeToLive = timeToLive;
  }

  public ParticleSystem setScaleRange(float minScale, float maxScale) {
    this.minScale = minScale;
    this.maxScale = maxScale;
    return this;
  }

  /** Speeds in pixels per millisecond. */
  public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
    return this;
  }

  /** Rotation speeds in degrees per second. */
  public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
    this.minRotationSpeed = minRotationSpeed;
    this.maxRotationSpeed = maxRotationSpeed;
    return this;
  }

  /** The particles fade out over the last milliseconds of their life. */
  public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
    this.fadeOutDuration = milliseconds;
    this.fadeOutInterpolator = interpolator;
    return this;
  }

  public void oneShot(View emitter, int numParticles) {
    final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
    int[] parentLocation = new int[2];
    int[] emitterLocation = new int[2];
    parent.getLocationInWindow(parentLocation);
    emitter.getLocationInWindow(emitterLocation);
    float centreX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
    float centreY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;
    int size = Math.max(1, drawable.getIntrinsicWidth());
    for (int i = 0; i < numParticles && active < maxParticles; i++) {
      final ImageView particle = new ImageView(activity);
      particle.setImageDrawable(drawable.getConstantState() != null
          ? drawable.getConstantState().newDrawable().mutate() : drawable);
      // Each particle is its own ImageView added to the content view, so the content gains one
      // child per particle until that particle's animation ends; Leonids instead draws all
      // particles of a shot on a single view added to the parent.
      parent.addView(particle, new FrameLayout.LayoutParams(size, size));
      active++;
      final float startX = centreX - size / 2f;
      final float startY = centreY - size / 2f;
      final float scale = between(minScale, maxScale);
      final float speed = between(minSpeed, maxSpeed);
      final double angle = random.nextDouble() * 2 * Math.PI;
      final float rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
      particle.setScaleX(scale);
      particle.setScaleY(scale);
      ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
      animator.setDuration(timeToLive);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float t = (Float) animation.getAnimatedValue();
          particle.setX(startX + (float) (Math.cos(angle) * speed * t));
          particle.setY(startY + (float) (Math.sin(angle) * speed * t));
          particle.setRotation(rotationSpeed * t / 1000f);
          long fadeStart = timeToLive - fadeOutDuration;
          if (fadeOutDuration > 0 && t > fadeStart) {
            float fraction = (t - fadeStart) / fadeOutDuration;
            if (fadeOutInterpolator != null) fraction = fadeOutInterpolator.getInterpolation(fraction);
            particle.setAlpha(1f - fraction);
          }
        }
      });
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          parent.removeView(particle);
          active--;
        }
      });
      animator.start();
    }
  }

  private float between(float min, float max) {
    return min + random.nextFloat() * (max - min);
  }
}
