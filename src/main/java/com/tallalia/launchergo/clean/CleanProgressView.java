/*
 * Draws a circular memory gauge with a full background ring, a progress arc that starts at the
 * top, and the used-memory percentage as centered text whose color changes above 75. initClean
 * runs from onSizeChanged and computes ring widths, builds outerRect, sets the background and
 * takes the first memory reading, so layout has to happen before the rings can be drawn.
 * mSweepAngle drives the arc: setFastProgress sets it directly, and setProgress and
 * setProgressZero animate it. mRotateAngle spins the rings through a repeating animator, started
 * by startRotateAnimation and stopped by endRotateAnimation, whose cancel chains into a
 * drain-and-refill of the arc.
 */
package com.tallalia.launchergo.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.R;

import java.lang.ref.WeakReference;

/**
 * Clean circle progress view
 */
public class CleanProgressView extends View {
    private static final int DEFAULT_HEALTHY_COLOR = -11751600;
    private static final int DEFAULT_OVERWEIGHT_COLOR = -769226;
    private static final int DEFAULT_BACKGROUND_COLOR = -3610935;
    private static final int DEFAULT_PROGRESS_COLOR = -16725933;
    private Paint mPaint;
    private static final String TAG = "CleanProgressView";
    private String mProgress;
    private float mScale;
    private float outerWidth;
    private float middleWidth;
    private Paint mTextPaint;
    private int mHealthyColor;              //使用者的安全状态
    private int mOverweightColor;           //使用者的危险状态
    private Bitmap background;
    private int mBackgroundColor;
    private int mProgressColor;
    /**
     * Android arcs measure 0 degrees at three o'clock and go clockwise, so -90 starts the progress
     * arc at twelve o'clock.
     */
    private final float mStartAngle = -90f;
    private float mSweepAngle = 0f;
    private int mAnimationDuration = 600;
    /**
     * Progress and sweep are linked by mMaxSweepAngle / mMaxProgress, which is 3.6 degrees per
     * progress unit.
     */
    private int mMaxProgress = 100;
    private float mMaxSweepAngle = 360f;
    public static final int rotateStepCount = 18;
    /**
     * 18 * 360 = 6480 degrees, the angle one run of the rotate animator covers.
     */
    public static final int rotateTotalDegrees = rotateStepCount * 360;
    /**
     * Read by onDraw to rotate both rings; the text is drawn after canvas.restore and is never
     * rotated.
     */
    private float mRotateAngle = 0.0f;
    private ValueAnimator mRotateAnimator;
    private AnimatorSet animatorSet;
    private RectF outerRect;
    private float progressWidth;

    public CleanProgressView(Context context) {
        super(context);
    }

    public CleanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initial CleanProgressView
     */
    private void initClean(int width, int height) {
        int min = Math.min(width, height);
        mHealthyColor = DEFAULT_HEALTHY_COLOR;
        mOverweightColor = DEFAULT_OVERWEIGHT_COLOR;
        mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
        mProgressColor = DEFAULT_PROGRESS_COLOR;
        mScale = 1f;
        //1, 计算外圈的宽度
        outerWidth = (min - getPaddingLeft() - getPaddingRight()) / 5 * mScale;
        // With outerWidth 96 this is 96 / 3 * 2 = 64 in float math, and the progress arc uses the
        // same width.
        middleWidth = outerWidth / 3 * 2;
        progressWidth = middleWidth;
        //2, 设置外圈边界以及中间实心圈圈的边界
        if (outerRect == null) {
            outerRect = new RectF();
        }
        // mScale is set to 1 just above, so these are the raw paddings and the rect spans the
        // padded square of side min.
        float left = getPaddingLeft() / mScale;
        float top = getPaddingTop() / mScale;
        float right = getPaddingRight() / mScale;
        float bottom = getPaddingBottom() / mScale;
        outerRect.set(left, top, min - right, min - bottom);
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.innjoo_icon_bg1);
        background = LauncherApp.processBitmap(new BitmapDrawable(bitmap), LauncherApp.getScreenSize(), getContext());
        setBackground(new BitmapDrawable(getResources(), background));

        // The memory reading needs an Activity, so with any other context mProgress stays null and
        // onDraw draws no text.
        if (getContext() instanceof Activity) {
            double currMemory = CleanUtil.getCurrentMemory(new WeakReference<>((Activity) getContext()));
            StringBuilder builder = new StringBuilder();
            builder.append((int) currMemory);
            // mScale is only ever set to 1 in initClean, so the "%" is added here; before
            // initClean has run it is 0 and no "%" is added.
            if (mScale > 0.9) {
                builder.append("%");
            }
            // 80 gives the overweight color, and exactly 75 still gives the healthy color.
            if (currMemory > 75) {
                getTextPaint().setColor(mOverweightColor);
            } else {
                getTextPaint().setColor(mHealthyColor);
            }
            mProgress = builder.toString();
        }
    }

    /**
     * 设置基础画笔
     */
    private Paint getBasePaint() {
        // Each call replaces mPaint with a new Paint, but the getters call it only while mPaint is
        // null, so one Paint is shared by the outer, middle and progress strokes.
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends instead of square ones.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        return mPaint;
    }

    /**
     * 绘制最外面的圈圈
     */
    private Paint getOuterPaint() {
        if (mPaint == null) {
            mPaint = getBasePaint();
        }
        // setColor replaces the whole ARGB value, which also clears the alpha of 200 left on the
        // shared paint by getProgressPaint in the previous frame.
        mPaint.setColor(mBackgroundColor);
        mPaint.setStrokeWidth(outerWidth);
        return mPaint;
    }

    private Paint getMiddlePaint() {
        if (mPaint == null) {
            mPaint = getBasePaint();
        }
        mPaint.setColor(mBackgroundColor);
        mPaint.setStrokeWidth(middleWidth);
        return mPaint;
    }

    private Paint getProgressPaint() {
        if (mPaint == null) {
            mPaint = getBasePaint();
        }
        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(progressWidth);
        // Applied after setColor, so it overrides the color's own alpha and draws the arc partly
        // transparent.
        mPaint.setAlpha(200);
        return mPaint;
    }

    /**
     * 设置画字体的画笔
     */
    private Paint getTextPaint() {
        if (mTextPaint == null) {
            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        //字体大小==长*1/5
        mTextPaint.setTextSize(Math.min(getWidth(), getHeight()) / 5.0f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStrokeWidth(0);
        return mTextPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The pivot uses getWidth() for both coordinates, which is the center only while the view
        // is square.
        canvas.rotate(mRotateAngle, getWidth() / 2, getWidth() / 2);
        // The full 0 to 360 sweep draws the background ring under the progress arc.
        canvas.drawArc(this.outerRect, 0, 360, false, this.getOuterPaint());
        canvas.drawArc(this.outerRect, mStartAngle, mSweepAngle, false, this.getProgressPaint());
        canvas.restore();
        if (mProgress != null && !mProgress.isEmpty()) {
            int x = getWidth() / 2;
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down until the glyphs sit centered on the view's middle.
            int y = (int) (getHeight() / 2 - (getTextPaint().descent() + getTextPaint().ascent())/2);
            canvas.drawText(mProgress, x, y, getTextPaint());
        }
    }

    /**
     * 计算最大比例 * progress(当前的百分比)
     */
    private float calcSweepAngleFromProgress(int progress) {
        // E.g. progress 45 gives 360 / 100 * 45 = 162 degrees; nothing clamps values below 0 or
        // above 100.
        return (mMaxSweepAngle / mMaxProgress) * progress;
    }

    /**
     * 计算
     */
    private int calcProgressFromSweepAngle(float sweepAngle) {
        // The reverse of calcSweepAngleFromProgress, rounded, e.g. 162 degrees gives round(100 *
        // 162 / 360) = 45.
        return Math.round(mMaxProgress * sweepAngle / mMaxSweepAngle);
    }

    /**
     * 直接设置进度
     */
    public void setFastProgress(int progress) {
        mSweepAngle = calcSweepAngleFromProgress(progress);
        invalidate();
    }

    public void setProgress(final int progress) {
        // Starts from the current mSweepAngle, so a call made mid-animation continues from
        // wherever the arc is now instead of jumping.
        ValueAnimator va = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress));
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(mAnimationDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated angle and redraws; the listener added below does
                // nothing.
                mSweepAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        va.start();
    }

    /**
     * 需要动画
     */
    public void setProgressZero(final int x) {
        // After a 100 ms delay the arc drains linearly to 0 over mAnimationDuration, then
        // onAnimationEnd calls setProgress(x) to refill it to x with deceleration.
        ValueAnimator va = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(0));
        va.setInterpolator(new LinearInterpolator());
        va.setDuration(mAnimationDuration);
        va.setStartDelay(100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                CleanProgressView.this.setProgress(x);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        va.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, so widths, bounds, the background and the memory text are all
        // rebuilt for the new size.
        this.initClean(w, h);
    }

    public void initRotateAnimation() {
        animatorSet = new AnimatorSet();
        // rotateTotalDegrees is 18 full turns, run over 18 * 150 = 2700 ms,
        // slowing toward the end, repeated until endRotateAnimation cancels it.
        mRotateAnimator = ValueAnimator.ofFloat(0.0f, rotateTotalDegrees);
        mRotateAnimator.setInterpolator(getInterpolator(6));
        mRotateAnimator.setDuration(rotateStepCount * 150L);
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Values run from 0 to 6480 and then restart at 0, which looks the same as 0
                // degrees, so the spin continues without a visible jump.
                mRotateAngle = (Float)valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animatorSet.play(mRotateAnimator);
        // Runs when the spin is cancelled, since cancel() on a started AnimatorSet also reports
        // onAnimationEnd. It drops the arc to 0 and then refills it to the progress it shows.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                CleanProgressView.this.setProgressZero(calcProgressFromSweepAngle(mSweepAngle));
            }
        });
    }

    /**
     * The mode argument is not read; every call returns a new DecelerateInterpolator.
     */
    private static Interpolator getInterpolator(int mode) {
        return new DecelerateInterpolator();
    }

    public void startRotateAnimation() {
        if (animatorSet == null) {
            initRotateAnimation();
        }
        // Cancelling first restarts the spin from 0 when it is already running; on a started set
        // this cancel also fires the end listener, which drains and refills the arc.
        animatorSet.cancel();
        animatorSet.start();
    }

    public void endRotateAnimation() {
        // Applies the same reading and color rule as initClean, and the arc also jumps to the used
        // percentage. If the spin is still running, the cancel below fires the end listener, which
        // animates the arc to 0 and back up to that percentage.
        if (getContext() instanceof Activity) {
            double currMemory = CleanUtil.getCurrentMemory(new WeakReference<>((Activity) getContext()));
            StringBuilder builder = new StringBuilder();
            builder.append((int) currMemory);
            if (mScale > 0.9f) {
                builder.append("%");
            }
            setFastProgress((int) currMemory);
            if (currMemory > 75) {
                getTextPaint().setColor(mOverweightColor);
            } else {
                getTextPaint().setColor(mHealthyColor);
            }
            mProgress = builder.toString();
        }
        invalidate();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
