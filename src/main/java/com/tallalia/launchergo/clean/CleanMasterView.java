/*
 * A launcher cell view for the cleaning shortcut: a progress background sized to the grid's icon
 * size, with a label under it. A run creates a CleanTask that holds the activity through a weak
 * reference and, through its listener, starts and stops the background's rotation. The label is
 * hidden when the view sits in the hotseat.
 */
package com.tallalia.launchergo.clean;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tallalia.launchergo.BubbleTextView;
import com.tallalia.launchergo.CellLayout;
import com.tallalia.launchergo.GridProfile;
import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.R;

import java.lang.ref.WeakReference;

public class CleanMasterView extends FrameLayout {

	private CleanProgressView clear_background;
	private BubbleTextView clear_icon_name;

	private Context mContext;

	public CleanMasterView(Context context) {
		super(context);
		mContext = context;
	}

	public CleanMasterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CleanMasterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a view placed in a CellLayout adjusts its label; any other parent leaves the label
		// as inflated.
		if(getParent() == null || !(getParent() instanceof CellLayout)){
			return;
		}
		if(((CellLayout)getParent()).isHotseat()){
			clear_icon_name.setVisibility(View.GONE);
		}else{
			clear_icon_name.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clear_background = findViewById(R.id.clear_background);
		clear_icon_name = findViewById(R.id.clear_icon_name);
		GridProfile gp = Launcher.getLauncher(getContext()).getGridProfile();
		LayoutParams lp = (LayoutParams) clear_background.getLayoutParams();
		lp.width = gp.iconSizePx;
		lp.height = gp.iconSizePx;
		clear_background.setLayoutParams(lp);
		LayoutParams lp1 = (LayoutParams) clear_icon_name.getLayoutParams();
		// Puts the label just below the icon; for example, a 144 px icon with 8 px padding gives a
		// 152 px top margin.
		lp1.topMargin = gp.iconSizePx + gp.iconDrawablePaddingPx;
	}
	public void click() {
		// Without an Activity context nothing runs, because the task takes an Activity reference.
		if(mContext instanceof Activity) {
			CleanTask cleanTask = new CleanTask(new WeakReference<Activity>((Activity) mContext));
			 cleanTask.setCleanListem(new CleanTask.CleanListem() {
					@Override
					public void onProgressUpdate(AppProcessInfo process) {
					}
					@Override
					public void onPostExecute(CleanResult result) {
						clear_background.endRotateAnimation();
					}
					@Override
					public void onPreExecute() {
						clear_background.startRotateAnimation();
					}

				});
			cleanTask.execute();
		}
	}
	public void cleanTask(){
		if(mContext == null) return;
		// Unlike click, this casts the context without a check, so it needs an Activity context.
		// It also never starts the rotation; it only stops it when the task finishes.
		CleanTask cleanTask = new CleanTask(new WeakReference<Activity>((Activity) mContext));
		cleanTask.setCleanListem(new CleanTask.CleanListem() {
			@Override
			public void onProgressUpdate(AppProcessInfo process) {
			}
			@Override
			public void onPostExecute(CleanResult result) {
				if (clear_background != null){
					clear_background.endRotateAnimation();
				}
			}

			@Override
			public void onPreExecute() {
			}

		});
		cleanTask.execute();
	}
	/**
	 * Stops the background rotation, and does nothing before the background view has been found.
	 */
	public void refresh(){
		if(clear_background != null){
			clear_background.endRotateAnimation();	
		}
	}
}
