/*
 * Runs the full-screen cleaning animation over the launcher and then reports how much memory was
 * freed. getXml inflates the container and stores the launcher in a static field that
 * setStartClean later needs. setStartClean adds the container to the drag layer, records the
 * tapped icon's screen rectangle, places the windmill and star views over it and reads available
 * memory. From there each animation starts the next from its end callback: the icon shrinks, the
 * windmill grows and spins, the gadget fades in, the windmill and blur view shrink toward the
 * icon, the star spins, and the blur view grows back. The last step resets the views and posts
 * cleanEnd, which detaches the container and shows the result dialog.
 */
package com.tallalia.launchergo.clean;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.R;
import com.tallalia.launchergo.helper.DeviceInfo;

public class CleanContainer extends FrameLayout{
	private static final String TAG = "CleanContainer";
	/**
	 * Static, so every instance shares it, and only getXml sets it; setStartClean and
	 * setAninationViewLocation read it, so getXml must run before them.
	 */
	private static Launcher mLauncher;
	private ImageView clean_view_gadget;
	private FrameLayout clean_view_windmill_pare;
	private ImageView clean_view_windmill;
	private ImageView clean_view_point_view_star;
	private View mBlurView;
	/**
	 * Screen rectangle of the tapped icon; its center is the pivot of both blur view scale
	 * animations.
	 */
	private Rect mCurrentRect;
	private View mCleanIcon;
	private long beforeMem = 0l;// available memory before cleaning
	private long afterMem = 0l;// available memory after cleaning
	private CleanDialog mCleanDialog = null;
	/**
	 * True from setStartClean until cleanEnd finishes, including when cleanEnd finds the container
	 * already detached.
	 */
	public boolean isRuning = false;
	public CleanContainer(Context context) {
		super(context);
	}
	public CleanContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CleanContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Bound to the thread that constructs the view; used only to post cleanEnd after the final
	 * animation callback returns.
	 */
	Handler mHandler = new Handler();
	public static CleanContainer getXml(Launcher launcher){
		mLauncher = launcher;
		// Inflated with no parent, so the container stays detached until setStartClean adds it to
		// the drag layer.
		return (CleanContainer) launcher.getLayoutInflater().inflate(R.layout.activity_clean, null);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clean_view_windmill_pare = findViewById(R.id.clean_view_windmill_pare);
		clean_view_gadget = findViewById(R.id.clean_view_gadget);
		clean_view_windmill = findViewById(R.id.clean_view_windmill);
		clean_view_point_view_star = findViewById(R.id.clean_view_point_view_star);
	}
	/**
	 * Clears every animation, including the gadget's fill-after state, and hides the overlay
	 * views, leaving only the windmill image visible so the next run starts from the same state.
	 */
	public void resetView(){
		clean_view_windmill_pare.setAnimation(null);
		clean_view_gadget.setAnimation(null);
		clean_view_windmill.setAnimation(null);
		clean_view_point_view_star.setAnimation(null);

		clean_view_windmill_pare.setVisibility(View.INVISIBLE);
		clean_view_gadget.setVisibility(View.INVISIBLE);
		clean_view_windmill.setVisibility(View.VISIBLE);
		clean_view_point_view_star.setVisibility(View.INVISIBLE);
	}
	public void setStartClean(View view) {
		isRuning = true;
		// Detaching first lets a repeated start add the same view again, since addView throws for
		// a child that already has a parent.
		if(null != getParent()){
			((ViewGroup)getParent()).removeView(this);
		}
		Launcher.getLauncher(mLauncher).getDragLayer().addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int[] pos = new int[2];
		view.getLocationOnScreen(pos);
		// Example with an icon at x 100, y 300, 80 wide: RTL gives left 100 and right 180, while
		// LTR stores left 180 and right 100, so right holds the icon's left edge, which
		// setAninationViewLocation uses as a left margin. centerX is 140 either way.
		if (isLayoutRtl()) {
			mCurrentRect = new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
		} else {
			mCurrentRect = new Rect(pos[0] + view.getWidth(), pos[1], pos[0], pos[1] + view.getHeight());
		}
		mCleanIcon = view;
		mBlurView = Launcher.getLauncher(mLauncher).getBlurView();
		// The overlay views are placed before the chain starts; scaleSmallCleanicon begins the
		// chain of animation callbacks that ends in cleanEnd.
		setAninationViewLocation();
		scaleSmallCleanicon();
		// Sampled when the animation starts; cleanEnd subtracts it from a second sample taken
		// after the animations end.
		beforeMem = CleanUtil.getAvailMemory(getContext());
	}
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the system status bar dimension by name and returns 0 when the platform has no
		// such resource.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	public void setAninationViewLocation() {
		// 将windmill_pare，view_star放在清理图标上面
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clean_view_windmill_pare.getLayoutParams();
		lp.width = mCleanIcon.getWidth();
		lp.height = mCleanIcon.getHeight();
		// Converts the icon's screen y into the container's coordinates by removing the status bar
		// height; for example, 300 minus 72 gives 228.
		lp.topMargin = mCurrentRect.top - getStatusBarHeight();
		if (isLayoutRtl()) {
			// In RTL the margin is measured from the screen's right edge: a screen width of 1080
			// and a right of 180 give 900.
			lp.rightMargin = Math.abs(DeviceInfo.getScreenWidth(mLauncher) - mCurrentRect.right);
		} else {
			lp.leftMargin = mCurrentRect.right;
		}
		clean_view_windmill_pare.setLayoutParams(lp);
		// The same params object is shared, so the star view gets exactly the windmill frame's
		// size and position.
		clean_view_point_view_star.setLayoutParams(lp);
	}
	public boolean isLayoutRtl() {
		return (getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL);
	}
	private synchronized void scaleBigCleanicon() {
		clean_view_windmill_pare.clearAnimation();
		// Grows the windmill frame from nothing to full size around its own center over 300 ms;
		// the frame becomes visible only when the animation starts.
		ScaleAnimation scaleAnim = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);
		scaleAnim.setInterpolator(new AccelerateInterpolator());
		clean_view_windmill_pare.setAnimation(scaleAnim);
		scaleAnim.start();
		scaleAnim.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Spinning starts right away, while the gadget waits another 300 ms, so the
				// windmill turns briefly on its own first.
				startRotate();
				clean_view_windmill_pare.postDelayed(new Runnable() {
					@Override
					public void run() {
						scaleGadget();
					}
				}, 300);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationStart(Animation arg0) {
				clean_view_windmill_pare.setVisibility(View.VISIBLE);
			}});
	}
	private synchronized void scaleSmallCleanicon() {
		mCleanIcon.clearAnimation();
		// Shrinks the tapped launcher icon to a point; at the end the icon is set GONE and the
		// windmill growth follows. scaleBigScreen makes the icon visible again.
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);
		scaleAnim.setInterpolator(new AccelerateInterpolator());
		mCleanIcon.setAnimation(scaleAnim);
		scaleAnim.start();
		scaleAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				mCleanIcon.setVisibility(View.GONE);
				scaleBigCleanicon();
			}
		});
	}
	private synchronized void startRotate() {
		clean_view_windmill.clearAnimation();
		RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setInterpolator(new LinearInterpolator());
		// One full turn every 180 ms, repeated without end; only the clearAnimation call in
		// resetView stops it.
		rotateAnim.setDuration(180);
		rotateAnim.setRepeatCount(Animation.INFINITE);// 设置为循环动画
		rotateAnim.setRepeatMode(ScaleAnimation.RESTART);
		clean_view_windmill.setAnimation(rotateAnim);
		rotateAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {}
		});
		rotateAnim.start();
	}
	public void scaleGadget() {
		clean_view_gadget.clearAnimation();
		AnimationSet set = new AnimationSet(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				clean_view_gadget.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The windmill shrinks and the blur screen collapses at the same time; only the
				// screen collapse continues the chain.
				scaleSmallAnamition();
				scaleSmallScreen();
			}
		});
		// The pivot is the center of the parent, not of the gadget; the set shrinks the gadget to
		// 40 percent while fading it in over 1200 ms.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		AlphaAnimation alphaanimation = new AlphaAnimation(0, 1);
		set.addAnimation(animation);
		set.addAnimation(alphaanimation);
		set.setDuration(1200);
		set.setInterpolator(new AccelerateInterpolator());
		// Keeps the gadget at 40 percent size and full opacity after the set ends, until resetView
		// clears the animation.
		set.setFillAfter(true);
		clean_view_gadget.setAnimation(set);
		set.start();
	}
	private synchronized void scaleSmallAnamition() {
		clean_view_windmill_pare.clearAnimation();
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);
		scaleAnim.setInterpolator(new AccelerateInterpolator());
		clean_view_windmill_pare.setAnimation(scaleAnim);
		scaleAnim.start();
		scaleAnim.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Hiding the frame keeps it from reappearing at full size once the scale animation
				// no longer applies.
				clean_view_windmill_pare.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationStart(Animation arg0) {}
		});
	}
	public void scaleSmallScreen(){
		mBlurView.clearAnimation();
		// ABSOLUTE pivots are pixel offsets within the blur view; the icon's screen center is
		// used, for example (140, 340) for the icon above.
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE, mCurrentRect.centerX(), Animation.ABSOLUTE, mCurrentRect.centerY());
		scaleAnim.setDuration(350);
		scaleAnim.setInterpolator(new AccelerateInterpolator());
		scaleAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mBlurView.setVisibility(View.INVISIBLE);
				// The star appears only after the blur view has collapsed and is hidden.
				rotateStar();
			}
		});
		mBlurView.setAnimation(scaleAnim);
		scaleAnim.start();
	}
	public void rotateStar(){
		AnimationSet set = new AnimationSet(true);

		clean_view_point_view_star.clearAnimation();
		// The star grows to 80 percent of the icon-sized frame while turning half a turn; the
		// anticipate-overshoot interpolator makes it pull back first, then overshoot.
		ScaleAnimation animation = new ScaleAnimation(0.0f, 0.8f, 0.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		RotateAnimation rotateanimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(animation);
		set.addAnimation(rotateanimation);
		set.setDuration(350);
		set.setInterpolator(new AnticipateOvershootInterpolator());
		clean_view_point_view_star.setAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				clean_view_point_view_star.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				clean_view_point_view_star.setVisibility(View.INVISIBLE);
				scaleBigScreen();
			}
		});
		set.start();
	}
	
	public void scaleBigScreen() {
		mBlurView.clearAnimation();
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.ABSOLUTE, mCurrentRect.centerX(), Animation.ABSOLUTE, mCurrentRect.centerY());
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
		set.addAnimation(animation);
		set.addAnimation(alphaAnimation);
		set.setDuration(350);
		set.setInterpolator(new AnticipateOvershootInterpolator());
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mBlurView.setVisibility(View.VISIBLE);
				// The icon hidden by scaleSmallCleanicon comes back as the screen starts expanding
				// from its center.
				mCleanIcon.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				resetView();
				// Posting defers cleanEnd to a later message, so the container is removed from its
				// parent after this animation callback has returned.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						cleanEnd();
					}
				});
			}
		});
		mBlurView.setAnimation(set);
		set.start();
	}
	/**
	 * When the container is no longer attached, no dialog is shown, but isRuning is still cleared.
	 */
	public synchronized void cleanEnd() {
		if(null != getParent()){
			((ViewGroup)getParent()).removeView(this);
			if(null == mCleanDialog){
				// The dialog is created on first use and reused for later runs.
				mCleanDialog = new CleanDialog(getContext());
			}
			afterMem = CleanUtil.getAvailMemory(getContext());
			long result = afterMem - beforeMem;
			String tip="";
			// Integer division truncates: a gain of 104857600 gives 100, and any positive gain
			// under 1048576 is shown as 0MB.
			long mem_num=result/(1024*1024);
			String mem_num_str=Long.toString(mem_num);
			// No gain, or a loss in available memory, shows the plain message instead of a number.
			if(result<=0){
				tip = "" + "<font color=\"" + "#00bf12" + "\">"
						+ getContext().getString(R.string.clean_superb_now) + "</font>";
			} else if(0 < result && result < 50){
				tip = "<font color=\"" + "#00bf12" + "\">" + mem_num_str +"MB" + "</font>"
				      + getContext().getResources().getString(R.string.clean_ram_freed);
			} 
			else if(result > 50){
				tip = "<font color=\"" + "#00bf12" + "\">" + mem_num_str +"MB" + "</font>"
				      + getContext().getResources().getString(R.string.clean_ram_freed);
			}
			mCleanDialog.showCleanDialog(tip);
		}
		isRuning = false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Consumes every touch that reaches the overlay, so nothing beneath it reacts while the
		// animation runs.
		return true;
	}
}
