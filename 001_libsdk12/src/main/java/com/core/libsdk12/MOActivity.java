/*
 * Builds, entirely in code, a full-screen list of promoted apps taken from the shared AdIn
 * instance, and closes itself when that instance reports no loaded data or any step throws.
 * onCreate fetches the list, initView puts a title bar above a ListView, and AdapterItemList
 * creates one row per app, capped at twenty. Each row shows an icon loaded through Universal Image
 * Loader, the app title, five star images with a random number, and a Download button. ViewHolder
 * keeps a row's child views and its current position so recycled rows can be rebound and their
 * click handlers pass the right position to openAppStore.
 */
package com.core.libsdk12;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.libsdk12.AdIn.APP;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

public class MOActivity extends Activity {
	/**
	 * Both flags are constant false, so log never writes anything; output needs both switched to
	 * true.
	 */
	final boolean isDebug = false;
	final boolean isLogger = false;
	final String TAG = MOActivity.class.getSimpleName();
	AdIn adIn;
	ArrayList<APP> listApps;
	/**
	 * With 35 apps, getCount returns min(35, 20) = 20, so the last fifteen are never shown.
	 */
	static final int MAX_TOTAL_ITEMLIST = 20;
	private Activity activity;

	private void log(String msg) {
		if (isDebug) {
			if (isLogger)
				Log.e(TAG, msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			activity = this;
			adIn = AdIn.getInstansce(activity);
			listApps = adIn.getListApps();
			// A null list short-circuits before isEmpty is called; in this branch finish runs
			// without any content view being set.
			if (adIn.isLoaded() && listApps != null && !listApps.isEmpty()) {
				initView(activity);
			} else {
				log("not exist data to show more");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * setContentView is the last step, so if building throws, the activity finishes before
	 * anything is shown.
	 */
	private void initView(Context context) {
		try {
			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setOrientation(LinearLayout.VERTICAL);
			frameLayout.addView(layout);
			TextView title = new TextView(context);
			title.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			title.setText("More Games");
			title.setTypeface(title.getTypeface(), Typeface.BOLD);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			title.setTextColor(Color.GRAY);
			title.setBackgroundColor(Color.CYAN);
			layout.addView(title);
			ListView lvItemList = new ListView(context);
			lvItemList.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(lvItemList);
			lvItemList.setAdapter(new AdapterItemList(context, listApps));
			setContentView(frameLayout);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
			return;
		}

	}

	/**
	 * Static, so it holds no reference to the enclosing activity except the context passed in.
	 */
	static class AdapterItemList extends BaseAdapter {
		public AdapterItemList(Context context, ArrayList<APP> listApps) {
			this.context = context;
			this.listApps = listApps;
			// Icons are cached on disk but not in memory.
			options = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.cacheInMemory(false).build();
		}

		ArrayList<APP> listApps;
		DisplayImageOptions options;
		Context context;

		@SuppressWarnings("deprecation")
		private GradientDrawable getBackground() {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(20);
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setColor(Color.parseColor("#ff2675de"));
			return drawable;
		}

		@Override
		public int getCount() {
			
			// A null list counts as zero rows; 8 apps give 8 rows, 50 apps give 20.
			return Math.min(listApps != null ? listApps.size() : 0,
					MAX_TOTAL_ITEMLIST);
		}

		@Override
		public Object getItem(int position) {

			// Rows carry no item object or stable id; clicks identify the app only through
			// ViewHolder.position.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is built and its three listeners attached only when convertView is null;
			// a recycled row reuses both and only the binding below runs again.
			ViewHolder holder;
			View retval;
			try {
				if (convertView == null) {
					holder = new ViewHolder();
					LinearLayout layoutAll = new LinearLayout(context);
					layoutAll.setOrientation(LinearLayout.HORIZONTAL);
					layoutAll.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					layoutAll.setBackgroundColor(Color.WHITE);
					retval = layoutAll;
					holder.icon = new ImageView(context);

					int sizeHeightImage = Utils.convertDpToPixel(context, 60);
					holder.icon.setLayoutParams(new LinearLayout.LayoutParams(
							sizeHeightImage, sizeHeightImage));
					layoutAll.addView(holder.icon);

					LinearLayout layoutColInforAdd = new LinearLayout(context);
					layoutColInforAdd.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams paramsLayoutColInforAdd = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Weight 1 lets the text column take the width left between the icon and the
					// button, pushing the button to the right edge.
					paramsLayoutColInforAdd.weight = 1;
					layoutColInforAdd.setLayoutParams(paramsLayoutColInforAdd);
					layoutAll.addView(layoutColInforAdd);

					TextView title = new TextView(context);
					title.setTextColor(Color.DKGRAY);

					title.setTypeface(title.getTypeface(), Typeface.BOLD);
					title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					title.setPadding(10, 0, 0, 0);
					holder.title = title;
					layoutColInforAdd.addView(title,
							new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));

					LinearLayout lnLayoutDes = new LinearLayout(context);
					lnLayoutDes.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					lnLayoutDes.setOrientation(LinearLayout.HORIZONTAL);
					// The five stars are the same for every row and do not depend on any app data.
					for (int i = 0; i < 5; i++) {
						ImageView image = new ImageView(context);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								Utils.dpToPx(context, 10),
								Utils.dpToPx(context, 10));
						params.gravity = Gravity.CENTER_VERTICAL;
						image.setLayoutParams(params);
						image.setImageResource(android.R.drawable.btn_star_big_on);
						lnLayoutDes.addView(image);
					}
					TextView txtScore = new TextView(context);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_VERTICAL;
					txtScore.setLayoutParams(params);
					txtScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					lnLayoutDes.addView(txtScore);
					holder.des = txtScore;
					// These parameters replace the FrameLayout parameters set on lnLayoutDes
					// earlier.
					layoutColInforAdd.addView(lnLayoutDes,
							new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));

					FrameLayout fr1 = new FrameLayout(context);
					fr1.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					layoutAll.addView(fr1);
					Button buttonInstall = new Button(context);
					buttonInstall
							.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					buttonInstall.setText("Download");
					buttonInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					buttonInstall.setTextColor(Color.WHITE);
					GradientDrawable d = getBackground();
					// setBackground only exists from API 16, so older devices use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						buttonInstall.setBackgroundDrawable(d);
					} else {
						buttonInstall.setBackground(d);
					}
					fr1.addView(buttonInstall,
							new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT,
									Gravity.CENTER));

					// holder is reassigned in both branches and cannot be captured by the
					// listeners, so this final copy is what they read at click time.
					final ViewHolder rowHolder = holder;
					buttonInstall
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									AdIn.getInstansce(context).openAppStore(
											rowHolder.position);
								}
							});
					// The icon, the button and the whole row each open the store with the position
					// the row is bound to now, which the binding below updates on a recycled view.
					holder.icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AdIn.getInstansce(context)
									.openAppStore(rowHolder.position);

						}
					});
					layoutAll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AdIn.getInstansce(context).openAppStore(
									rowHolder.position);
						}
					});

					// The tag is how the recycled branch finds the holder; a view without it gives
					// a null holder and the binding throws.
					layoutAll.setTag(holder);
				} else {
					retval = convertView;
					holder = (ViewHolder) retval.getTag();
				}
				// Binding runs for fresh and recycled rows alike; position is below getCount, so
				// it is within the list.
				APP app = listApps.get(position);
				holder.position = position;
				holder.title.setText(app.title);

				// A new Random per bind, so the number (0 to 9999) changes every time a row is
				// rebound, for example after scrolling.
				int progress = new Random().nextInt(10000);
				holder.des.setText(" (" + progress + ")");
				ImageLoader.getInstance().displayImage(app.icon, holder.icon,
						options);
			} catch (Exception e) {
				// This placeholder has no ViewHolder tag, so if the list later passes it back as
				// convertView, binding fails again and yields another empty row.
				retval = new FrameLayout(context);
				e.printStackTrace();

			}

			return retval;
		}
	}

	/**
	 * Holds one row's child views; position is rewritten on every bind and read by the row's click
	 * listeners.
	 */
	private static class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView des;
		public int position;
	}
}
