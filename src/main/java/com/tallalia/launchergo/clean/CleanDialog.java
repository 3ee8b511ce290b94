/*
 * Builds a title-less dialog once, pinned near the top of the screen, and shows a given HTML
 * message in it for a fixed time; CleanContainer creates it and calls showCleanDialog with the
 * result text.
 */
package com.tallalia.launchergo.clean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.chymmy.appupdater.util.DensityUtil;
import com.tallalia.launchergo.R;

public class CleanDialog {
	
	private static final String TAG = "CleanDialog";

	private Dialog cleanDialog;
	private TextView tv_clear_master;
	private TextView tv_clear_master2;
	private Animation animation;
	private Context context;
	private View view;
	
	public CleanDialog (Context context){
		this.context = context;
		initView();
	}
	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.clean_dialog, null);
		cleanDialog = new Dialog(context,R.style.innjoo_widgets_dialog);
		cleanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		tv_clear_master = view.findViewById(R.id.tv_clear_master);
		tv_clear_master2 = view.findViewById(R.id.tv_clear_master2);
		Window dialogWindow = cleanDialog.getWindow();  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        lp.gravity = Gravity.TOP; 
        // With gravity TOP, y is an offset down from the top edge, here 50 dp converted to pixels.
        lp.y = DensityUtil.dp2px(50, context);
        dialogWindow.setAttributes(lp); 
        cleanDialog.setContentView(view);
        cleanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}
	/**
	 * The string is parsed as HTML so the font color tags built by CleanContainer apply. Each call
	 * schedules its own dismiss 1500 ms later, so a second show within that time is closed early
	 * by the first call's dismiss.
	 */
	public synchronized void showCleanDialog(String result){
		if(null != cleanDialog ){
			tv_clear_master.setText(Html.fromHtml(result));
			cleanDialog.show();
			tv_clear_master.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(null != cleanDialog) {
						cleanDialog.dismiss();
					}
				}
			}, 1500);
		}
	}
	/**
	 * Loads the enter animation on the first call and returns the cached instance afterwards.
	 */
	private Animation getAnimation(){
		if(animation == null){
			animation = AnimationUtils.loadAnimation(context,R.anim.clean_dialog_enter);
		}
		return animation;
	}
}
