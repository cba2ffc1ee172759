/*
 * Builds and runs a promotion panel for one app taken from AdIn, shown as an exit prompt or as a
 * pause screen depending on mAdHouseType. init() measures the display, builds a portrait or
 * landscape view tree in code and installs it with setContentView. It keeps references to the
 * title, rating count, icon and promo image views, and rebuilds only when the device orientation
 * differs from the one it was built for. fillData() posts a runnable to a Handler that writes the
 * current app's title, a random rating count and two images into whichever views were built last.
 * show() rebuilds if needed and fills the views, while dismiss() asks AdIn again for an app so the
 * views are filled before the following show.
 */
package com.core.libsdk12;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

/**
 * Relies on ExitAdBase for mContext, mAdHouseType, show(), dismiss() and setContentView(). Every
 * view is created in code, with sizes scaled from the screen's pixel dimensions.
 */
public class ExitAdHouse extends ExitAdBase {

	/**
	 * Set true by show() and false by dismiss(), and returned by isShowAd(), so it reflects only
	 * calls made through this class.
	 */
	private boolean isVisible;

	/**
	 * True once a view tree has been built for mOrientation. init() clears it when the orientation
	 * has changed or when a build throws, which forces a rebuild.
	 */
	private boolean isInited = false;

	/**
	 * App currently promoted. fillData() and the download listeners read it, init() and
	 * cacheData() replace it, and it is null when AdIn returns nothing.
	 */
	AdIn.APP mApp;

	/**
	 * Orientation the current view tree was built for. init() compares it with the live
	 * configuration to detect a rotation.
	 */
	private int mOrientation;
	/**
	 * Screen size in pixels from getDisplayMetrics(). Both are 0 when mContext is not an Activity,
	 * and then every size customSizeScreen() derives is 0 as well.
	 */
	private int widthPhone;
	private int heightPhone;

	/**
	 * Each layout build creates these four views anew, and they are the only views fillData()
	 * writes to. A rebuild therefore redirects later fills to the new views.
	 */
	private TextView titleTextView;
	private ImageView imagePromote;
	private ImageView icon;
	private TextView countRate;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;

	/**
	 * Created in init() on the thread that runs it. fillData() posts its view updates through it,
	 * so init() must have succeeded before any fill.
	 */
	private Handler mHandler;

	/**
	 * Pixel sizes computed by customSizeScreen() for the gray frame, the white card drawn inside
	 * it and the close icon.
	 */
	private int widthBackground;
	private int heightBackground;
	private int widthClose;
	private int heightClose;
	private int widthViewPager;
	private int heightViewPager;

	/**
	 * Set only in the landscape branch of customSizeScreen(), so after a portrait build they keep
	 * their previous value, which is 0 at first.
	 */
	private int heightText;
	private int heightIcon;

	/**
	 * Java runs field initializers after the super constructor and before init() here, so the
	 * click listener fields already exist when the layout attaches them.
	 */
	public ExitAdHouse(Context context, AdHouseType adHouseType) {
		super(context, adHouseType);
		init();
	}

	/**
	 * Asks AdIn again for an app and posts it into the current views only when one is returned. A
	 * null result sets mApp to null and leaves the views showing the earlier app's data.
	 */
	private void cacheData() {
		try {
			mApp = AdIn.getInstansce(mContext).getAppPromote();
			if (mApp != null) {
				fillData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks proportions from the pixel dimensions, not from mOrientation, and integer division
	 * truncates each value. For 720x1280 (width <= height) the background is 720*565/640 = 635 by
	 * 1280*754/960 = 1005, the card 601 by 950 and the close icon 56 square. For 1280x720
	 * everything scales from the height: background 450 by 668, card 396 by 648, close 56,
	 * heightText 56, heightIcon 720*250/640 = 281.
	 */
	private void customSizeScreen() {
		if (widthPhone <= heightPhone) {
			widthBackground = widthPhone * 565 / 640;
			heightBackground = heightPhone * 754 / 960;

			widthClose = widthPhone * 50 / 640;
			heightClose = widthPhone * 50 / 640;

			widthViewPager = widthPhone * 535 / 640;
			heightViewPager = heightPhone * 713 / 960;
		} else {
			widthBackground = heightPhone * 400 / 640;
			heightBackground = heightPhone * 594 / 640;

			widthViewPager = heightPhone * 352 / 640;
			heightViewPager = heightPhone * 576 / 640;

			widthClose = heightPhone * 50 / 640;
			heightClose = heightPhone * 50 / 640;

			heightText = heightPhone * 50 / 640;
			heightIcon = heightPhone * 250 / 640;
		}
	}

	/**
	 * Posts the update instead of setting views directly, so it runs on the Handler's thread and
	 * reads mApp and the view fields at run time, not at post time. If mApp is null, the first
	 * read of one of its fields throws inside the try and is caught, and every update after that
	 * point is skipped.
	 */
	private void fillData() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (titleTextView != null) {
						titleTextView.setText(mApp.title);
					}
					if (countRate != null) {
						// The rating count is a fresh random number from 0 to 9999 on every fill,
						// shown as " (4821)" for example. It does not come from mApp.
						int s = new Random().nextInt(10000);
						countRate.setText(" (" + s + ")");
					}
					if (icon != null) {
						// Universal Image Loader loads the image asynchronously and sets it on the
						// view when it arrives, using the options from getDisplayImageOptions().
						imageLoader.displayImage(mApp.icon, icon,
								displayImageOptions);
					}
					if (imagePromote != null) {
						imageLoader.displayImage(mApp.promote, imagePromote,
								displayImageOptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each call returns a new rounded rectangle with a 20-pixel corner radius. In the exit rows
	 * one returned instance is set on both the Rate and More buttons, so those two share it.
	 */
	private static GradientDrawable getBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(20);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(Color.parseColor("#ff2675de"));

		return drawable;
	}

	/**
	 * Images go into the loader's disk cache only, not its memory cache.
	 */
	private static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).build();
	}

	/**
	 * Casts context to Activity to read the default display's metrics. If the cast or lookup
	 * fails, the exception is printed and a fresh DisplayMetrics with zero width and height is
	 * returned.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		try {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return displayMetrics;
	}

	/**
	 * Returns a Configuration orientation constant. init() builds the portrait layout only for
	 * ORIENTATION_PORTRAIT and treats every other value as landscape.
	 */
	private int getOrientationDevice() {
		return mContext.getResources().getConfiguration().orientation;
	}

	/**
	 * Builds the white portrait card: the promo image on top, then a row with the icon and a
	 * column of title, five stars and the rating count, then a full-width download button. It
	 * assigns imagePromote, icon, titleTextView and countRate, which fillData() fills later.
	 */
	private View getViewPager() {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		// Image promote
		imagePromote = new ImageView(mContext);
		// With weight 1 and MATCH_PARENT height, the image takes whatever height the info row and
		// button below leave over.
		LinearLayout.LayoutParams paramsImagePromote = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		imagePromote.setLayoutParams(paramsImagePromote);
		// CENTER_CROP fills the whole box and crops the overflow, so promo images of any aspect
		// ratio keep the card's shape.
		imagePromote.setScaleType(ScaleType.CENTER_CROP);
		layout.addView(imagePromote);

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = Utils.convertDpToPixel(mContext, 10);
		paramsLinear.setMargins(margin, margin, margin, margin);
		linearLayout.setLayoutParams(paramsLinear);
		// Icon
		icon = new ImageView(mContext);
		int sizePixel;
		// The icon side is 80dp in portrait and 60dp otherwise. The title, stars and count below
		// shrink in the same way.
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			sizePixel = Utils.convertDpToPixel(mContext, 80);
		} else {
			sizePixel = Utils.convertDpToPixel(mContext, 60);
		}
		LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(
				sizePixel, sizePixel);
		icon.setLayoutParams(paramsIcon);
		icon.setScaleType(ScaleType.CENTER_CROP);
		linearLayout.addView(icon);
		// end icon
		// title

		LinearLayout linearLayoutSmallIcon = new LinearLayout(mContext);
		linearLayoutSmallIcon.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsSmallInfo = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallInfo.gravity = Gravity.CENTER;
		paramsSmallInfo.leftMargin = Utils.convertDpToPixel(mContext, 10);
		linearLayoutSmallIcon.setLayoutParams(paramsSmallInfo);

		titleTextView = new TextView(mContext);
		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextView.setLayoutParams(paramsTitle);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		} else {
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}
		linearLayoutSmallIcon.addView(titleTextView);

		// star
		LinearLayout linearStar = new LinearLayout(mContext);
		linearStar.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearStar.setOrientation(LinearLayout.HORIZONTAL);

		// Five fixed star drawables. This rating display never depends on mApp.
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams paramsImage;
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				paramsImage = new LinearLayout.LayoutParams(
						Utils.dpToPx(mContext, 15), Utils.dpToPx(mContext, 15));
			} else {
				paramsImage = new LinearLayout.LayoutParams(
						Utils.dpToPx(mContext, 10), Utils.dpToPx(mContext, 10));
			}
			paramsImage.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(paramsImage);
			imageView.setImageResource(android.R.drawable.btn_star_big_on);
			linearStar.addView(imageView);
		}
		// count rate
		countRate = new TextView(mContext);
		LinearLayout.LayoutParams paramCount = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramCount.gravity = Gravity.CENTER_VERTICAL;
		countRate.setLayoutParams(paramCount);
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
			countRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		else {
			countRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}
		linearStar.addView(countRate);
		// end count rate
		// end star
		linearLayoutSmallIcon.addView(linearStar);
		linearLayout.addView(linearLayoutSmallIcon);
		layout.addView(linearLayout);

		// button Download
		Button btnDownload = new Button(mContext);
		LinearLayout.LayoutParams paramsBtnDownload = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBtnDownload.gravity = Gravity.CENTER;
		int margin1;
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			margin1 = Utils.dpToPx(mContext, 15);
		} else {
			margin1 = Utils.dpToPx(mContext, 10);
		}
		paramsBtnDownload.setMargins(margin1, margin1, margin1, margin1);
		btnDownload.setLayoutParams(paramsBtnDownload);
		btnDownload.setTextColor(Color.WHITE);
		btnDownload.setText("Download For Free");
		GradientDrawable gd = getBackground();
		// setBackground exists only from API 16 (JELLY_BEAN) onward, so older releases use
		// setBackgroundDrawable instead. The same check appears on every button below.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			btnDownload.setBackgroundDrawable(gd);
		} else {
			btnDownload.setBackground(gd);
		}
		layout.addView(btnDownload);
		// end button download

		// listener for click
		btnDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mApp is read at click time, so the button follows whichever app cacheData() last
				// loaded. With no app loaded, the click does nothing.
				if (mApp != null)
					Utils.openStore(mContext, mApp.link);
			}
		});
		// end onclick
		return layout;
	}

	/**
	 * Landscape card holding only the promo image and a download button. initViewHorizontal()
	 * creates the icon, title and count views in its side panel, so all four fill targets are
	 * still set.
	 */
	private View getViewPagerHorizontal() {

		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		// Image promote
		imagePromote = new ImageView(mContext);
		LinearLayout.LayoutParams paramsImagePromote = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		imagePromote.setLayoutParams(paramsImagePromote);
		imagePromote.setScaleType(ScaleType.CENTER_CROP);
		layout.addView(imagePromote);

		// button Download
		Button btnDownload = new Button(mContext);
		LinearLayout.LayoutParams paramsBtnDownload = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBtnDownload.gravity = Gravity.CENTER;
		int margin1;
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			margin1 = Utils.dpToPx(mContext, 15);
		} else {
			margin1 = Utils.dpToPx(mContext, 10);
		}
		paramsBtnDownload.setMargins(margin1, margin1, margin1, margin1);
		btnDownload.setLayoutParams(paramsBtnDownload);
		btnDownload.setTextColor(Color.WHITE);
		btnDownload.setText("Download For Free");
		GradientDrawable gd = getBackground();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			btnDownload.setBackgroundDrawable(gd);
		} else {
			btnDownload.setBackground(gd);
		}
		layout.addView(btnDownload);
		// end button download

		// listener for click
		btnDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mApp != null)
					Utils.openStore(mContext, mApp.link);
			}
		});
		// end onclick
		return layout;
	}

	/**
	 * Counts the retries init() has made after exceptions. It is never reset, so across this
	 * object's life at most two retries happen, and later failures go straight to the fallback
	 * dialog.
	 */
	int countInit = 0;

	/**
	 * Builds the layout at most once per orientation. When a tree exists, it is kept only if the
	 * live orientation still equals mOrientation. On a rebuild the app, Handler, image loader and
	 * screen size are all read again. Any exception clears isInited and calls init() again, which
	 * is how a failed build is retried.
	 */
	private void init() {
		try {
			if (isInited) {
				// A rotation since the last build makes this false, which falls through to a full
				// rebuild for the new orientation.
				isInited = mOrientation == getOrientationDevice();
			}
			if (!isInited) {
				mApp = AdIn.getInstansce(mContext).getAppPromote();
				mHandler = new Handler();
				imageLoader = ImageLoader.getInstance();
				displayImageOptions = getDisplayImageOptions();
				mOrientation = getOrientationDevice();
				widthPhone = getDisplayMetrics(mContext).widthPixels;
				heightPhone = getDisplayMetrics(mContext).heightPixels;
				// The layout choice follows the configuration orientation, while
				// customSizeScreen() picks its proportions from pixel width and height. The two
				// normally agree.
				if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
					initViewVertical();
				} else {
					initViewHorizontal();
				}
				// Set only after the whole tree is installed, so a build that throws partway is
				// redone on the next call.
				isInited = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isInited = false;
			// Counting from 0, failures at counts 0 and 1 retry, which gives three attempts in all
			// from the first call. The third failure shows the default dialog.
			if (countInit < 2) {
				// count the attempt before retrying so repeated failures stop
				countInit++;
				init();
			} else {
				showExitDefault();
			}
		}

	}

	/**
	 * Fallback used when the ad layout cannot be built: a plain AlertDialog whose Exit button
	 * calls Utils.exitApp and whose NO button only closes the dialog.
	 */
	private void showExitDefault() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Are You Exit?");

		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				Utils.exitApp(mContext);
			}
		});

		builder.setNegativeButton("NO", null);
		builder.show();
	}

	/**
	 * Landscape layout: a horizontal root split between the framed card and a side panel. The
	 * panel holds the close icon at its top right, a suggestion line heightText tall, and the icon
	 * (heightIcon square) with the title and stars under it. The type-specific controls come last.
	 */
	@SuppressLint("NewApi")
	private void initViewHorizontal() {
		customSizeScreen();
		View viewPager = getViewPagerHorizontal();

		LinearLayout linearRoot = new LinearLayout(mContext);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearRoot.setBackgroundColor(Color.parseColor("#e8000000"));

		FrameLayout frameLayoutView = new FrameLayout(mContext);
		LinearLayout.LayoutParams paramsFrame = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsFrame.gravity = Gravity.CENTER;
		// Both halves of the root row carry weight 10, so the framed card and the side panel share
		// the row's width equally.
		paramsFrame.weight = 10;
		frameLayoutView.setLayoutParams(paramsFrame);

		FrameLayout frameLayoutBorder = new FrameLayout(mContext);
		FrameLayout.LayoutParams paramsBorder = new FrameLayout.LayoutParams(
				widthBackground, heightBackground);
		paramsBorder.gravity = Gravity.CENTER;
		frameLayoutBorder.setLayoutParams(paramsBorder);

		// The gray block is as large as the frame, and the white card added after it is smaller
		// and drawn on top. The gray therefore shows as a border, for example 450x668 around
		// 396x648 on a 720-pixel-high screen.
		ImageView imageBorder = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				widthBackground, heightBackground);
		params.gravity = Gravity.CENTER;
		params.setMargins(0, 0, 0, 0);
		imageBorder.setBackgroundColor(Color.DKGRAY);
		imageBorder.setLayoutParams(params);
		frameLayoutBorder.addView(imageBorder);
		frameLayoutView.addView(frameLayoutBorder);

		FrameLayout.LayoutParams paramsListAd = new FrameLayout.LayoutParams(
				widthViewPager, heightViewPager);
		paramsListAd.gravity = Gravity.CENTER;
		viewPager.setLayoutParams(paramsListAd);
		viewPager.setBackgroundColor(Color.WHITE);
		frameLayoutView.addView(viewPager);
		// end init adlist
		linearRoot.addView(frameLayoutView);

		// end viewPage

		FrameLayout frameLayoutButtonClose = new FrameLayout(mContext);
		LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsLinear.gravity = Gravity.CENTER;
		paramsLinear.weight = 10;
		frameLayoutButtonClose.setLayoutParams(paramsLinear);
		// button close
		ImageView buttonClose = new ImageView(mContext);
		FrameLayout.LayoutParams paramsClose = new FrameLayout.LayoutParams(
				widthClose, heightClose);
		paramsClose.gravity = Gravity.RIGHT | Gravity.TOP;
		buttonClose.setLayoutParams(paramsClose);
		buttonClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		buttonClose.setOnClickListener(clickListenerClose);
		frameLayoutButtonClose.addView(buttonClose);
		// end button close
		
		LinearLayout linearInfo = new LinearLayout(mContext);
		linearInfo.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsInfo=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		linearInfo.setLayoutParams(paramsInfo);

		// Text "You may Like this Game"
		RelativeLayout rlSuggest=new RelativeLayout(mContext);
		LinearLayout.LayoutParams paramsRlSuggest=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightText);
		paramsRlSuggest.gravity=Gravity.CENTER_HORIZONTAL;
		rlSuggest.setLayoutParams(paramsRlSuggest);
		
		TextView txtSuggestGame=new TextView(mContext);
		RelativeLayout.LayoutParams paramsTxtSuggest=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTxtSuggest.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsTxtSuggest.addRule(RelativeLayout.CENTER_VERTICAL);
		Log.d("test", "heightText: "+heightText);
		txtSuggestGame.setTextColor(Color.WHITE);
		txtSuggestGame.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		txtSuggestGame.setLayoutParams(paramsTxtSuggest);
		txtSuggestGame.setText("You may like this game");
		rlSuggest.addView(txtSuggestGame);
		linearInfo.addView(rlSuggest);
		//end text
		
		//rl info to show icon , like, download
		RelativeLayout relativeLayoutInfo=new RelativeLayout(mContext);
		LinearLayout.LayoutParams paramsRlInfo=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 makes this area take the panel height left over by the suggestion line and the
		// controls added below it.
		paramsRlInfo.weight=1;
		paramsRlInfo.gravity=Gravity.CENTER;
		relativeLayoutInfo.setLayoutParams(paramsRlInfo);
		
		// icon
		icon = new ImageView(mContext);
		RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(
				heightIcon, heightIcon);
		// The icon is centred in the area while the title column is pinned to its bottom edge.
		paramsIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon.setLayoutParams(paramsIcon);
		icon.setScaleType(ScaleType.CENTER_CROP);
		relativeLayoutInfo.addView(icon, paramsIcon);
		// end icon

		LinearLayout linearSmallIcon = new LinearLayout(mContext);
		linearSmallIcon.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams paramsSmallIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsSmallIcon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramsSmallIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linearSmallIcon.setLayoutParams(paramsSmallIcon);
		relativeLayoutInfo.addView(linearSmallIcon);

		//title
		titleTextView = new TextView(mContext);
		LinearLayout.LayoutParams paramsTextTitle= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextView.setLayoutParams(paramsTextTitle);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		linearSmallIcon.addView(titleTextView);

		LinearLayout linearStar = new LinearLayout(mContext);
		linearStar.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearStar.setOrientation(LinearLayout.HORIZONTAL);
		linearSmallIcon.addView(linearStar);

		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
					Utils.dpToPx(mContext, 10), Utils.dpToPx(mContext, 15));
			paramsImage.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(paramsImage);
			imageView.setImageResource(android.R.drawable.btn_star_big_on);
			linearStar.addView(imageView);
		}
		// count rate
		countRate = new TextView(mContext);
		LinearLayout.LayoutParams paramCount = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramCount.gravity = Gravity.CENTER_VERTICAL;
		countRate.setLayoutParams(paramCount);
		countRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		linearStar.addView(countRate);
		// end count rate
		linearInfo.addView(relativeLayoutInfo);
		//end relativeInfo
		
		if(mAdHouseType==AdHouseType.ADHOUSE_EXIT){
			//text exit?
			RelativeLayout rlText=new RelativeLayout(mContext);
			LinearLayout.LayoutParams paramsRlTxt=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightText);
			paramsRlTxt.gravity=Gravity.CENTER_HORIZONTAL;
			rlText.setLayoutParams(paramsRlSuggest);
			
			TextView txtSelectExit=new TextView(mContext);
			RelativeLayout.LayoutParams paramsTxtSelectExit=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsTxtSelectExit.addRule(RelativeLayout.CENTER_HORIZONTAL);
			paramsTxtSelectExit.addRule(RelativeLayout.CENTER_VERTICAL);
			
			txtSelectExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			txtSelectExit.setTextColor(Color.WHITE);
			
			txtSelectExit.setLayoutParams(paramsTxtSelectExit);
			txtSelectExit.setText("Do you want to exit ?");
			rlText.addView(txtSelectExit);
			linearInfo.addView(rlText);
			//end text exit?
			
			//begin button select exit
			LinearLayout linearButton = new LinearLayout(mContext);
			linearButton.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramButton = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			int margin = Utils.dpToPx(mContext, 10);
			paramButton.setMargins(margin, margin, margin, margin);
			paramButton.gravity = Gravity.CENTER;
			linearButton.setLayoutParams(paramButton);
			
			TextView txtQuit = new TextView(mContext);
			LinearLayout.LayoutParams paramsTxtQuit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsTxtQuit.gravity = Gravity.CENTER;
			paramsTxtQuit.weight = 9;
			txtQuit.setLayoutParams(paramsTxtQuit);
			txtQuit.setTextColor(Color.parseColor("#ff888888"));
			txtQuit.setText("Quit");
			txtQuit.setOnClickListener(clickListenerQuit);
			linearButton.addView(txtQuit);

			Button btnRate = new Button(mContext);
			LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			paramsBtn.leftMargin = Utils.dpToPx(mContext, 15);
			paramsBtn.gravity = Gravity.CENTER;
			paramsBtn.weight = 20;
			btnRate.setLayoutParams(paramsBtn);
			btnRate.setTextColor(Color.WHITE);
			btnRate.setText("Rate");
			GradientDrawable gd = getBackground();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnRate.setBackgroundDrawable(gd);
			} else {
				btnRate.setBackground(gd);
			}
			btnRate.setOnClickListener(clickListenerRate);
			linearButton.addView(btnRate);

			Button btnMore = new Button(mContext);
			LinearLayout.LayoutParams paramsBtnMore = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			paramsBtnMore.leftMargin = Utils.dpToPx(mContext, 15);
			paramsBtnMore.gravity = Gravity.CENTER;
			paramsBtnMore.weight = 20;
			btnMore.setLayoutParams(paramsBtnMore);
			btnMore.setTextColor(Color.WHITE);
			btnMore.setText("More");

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnMore.setBackgroundDrawable(gd);
			} else {
				btnMore.setBackground(gd);
			}

			btnMore.setOnClickListener(clickListenerMore);
			linearButton.addView(btnMore);

			linearInfo.addView(linearButton);
		}else if(mAdHouseType==AdHouseType.ADHOUSE_PAUSE){
			//button download like
			LinearLayout linearDownload=new LinearLayout(mContext);
			linearDownload.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsDownload= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			int margin = Utils.dpToPx(mContext, 10);
			paramsDownload.setMargins(margin, margin, margin, margin);
			paramsDownload.gravity = Gravity.CENTER;
			linearDownload.setLayoutParams(paramsDownload);
			
			Button btnDownload = new Button(mContext);
			LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramsBtn.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			paramsBtn.setMargins(margin, 0, margin, 0);
			btnDownload.setLayoutParams(paramsBtn);
			btnDownload.setTextColor(Color.WHITE);
			btnDownload.setText("Download Now");
			btnDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			GradientDrawable gd = getBackground();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnDownload.setBackgroundDrawable(gd);
			} else {
				btnDownload.setBackground(gd);
			}
			btnDownload.setOnClickListener(clickListenerDownload);
			linearDownload.addView(btnDownload);
			linearInfo.addView(linearDownload);
		}
		//end info
		frameLayoutButtonClose.addView(linearInfo,paramsInfo);
		//end frame layout close
		
		linearRoot.addView(frameLayoutButtonClose);
		// Replaces the dialog's content, so a layout rebuilt after a rotation takes the place of
		// the old one. init() only rebuilds when isInited is false.
		setContentView(linearRoot, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Opens the store for the host app's own package name, not for the promoted app.
	 */
	private OnClickListener clickListenerRate = new View.OnClickListener() {
		public void onClick(View v) {
			Utils.openStore(mContext, mContext.getPackageName());
		};
	};

	/**
	 * Leaves the app through Utils.exitApp. The Quit text in both layouts uses it.
	 */
	private OnClickListener clickListenerQuit = new OnClickListener() {
		public void onClick(View v) {
			Utils.exitApp(mContext);
		}
	};

	/**
	 * Calls the overridden dismiss(), so closing also clears isVisible and reloads the promoted
	 * app.
	 */
	private OnClickListener clickListenerClose = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Starts MOActivity with an explicit Intent built from mContext.
	 */
	private OnClickListener clickListenerMore = new OnClickListener() {
		public void onClick(View v) {
			mContext.startActivity(new Intent(mContext, MOActivity.class));
		}
	};

	/**
	 * Follows the same rule as the card's download button: it reads mApp at click time and ignores
	 * the click when no app is loaded.
	 */
	private OnClickListener clickListenerDownload = new OnClickListener() {
		public void onClick(View v) {
			if (mApp != null)
				Utils.openStore(mContext, mApp.link);
		};
	};

	/**
	 * Portrait layout, stacked top to bottom: a header whose text depends on mAdHouseType, then a
	 * blue-backed frame holding the gray border, the white card and the close icon, then the exit
	 * buttons or the download button. Only the two known AdHouseType values add header text and
	 * bottom controls.
	 */
	@SuppressLint("NewApi")
	private void initViewVertical() {
		customSizeScreen();
		View viewPager = getViewPager();

		LinearLayout linearRoot = new LinearLayout(mContext);
		linearRoot.setOrientation(LinearLayout.VERTICAL);
		linearRoot.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearRoot.setBackgroundColor(Color.parseColor("#e8000000"));

		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams paramLinearText = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramLinearText.gravity = Gravity.CENTER_HORIZONTAL;
		paramLinearText.topMargin = Utils.dpToPx(mContext, 15);
		paramLinearText.bottomMargin = Utils.dpToPx(mContext, 15);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setLayoutParams(paramLinearText);
		if (mAdHouseType == AdHouseType.ADHOUSE_EXIT) {
			textView.setText("Do you want to exit ?");
		} else if (mAdHouseType == AdHouseType.ADHOUSE_PAUSE) {
			textView.setText("You may like this game");
		}

		linearRoot.addView(textView);

		// viewPager
		FrameLayout frameLayoutView = new FrameLayout(mContext);
		LinearLayout.LayoutParams paramsFrame = new LinearLayout.LayoutParams(
				widthBackground, heightBackground);
		paramsFrame.gravity = Gravity.CENTER_HORIZONTAL;
		frameLayoutView.setLayoutParams(paramsFrame);
		// init border
		FrameLayout frameLayoutBorder = new FrameLayout(mContext);
		FrameLayout.LayoutParams paramsBorder = new FrameLayout.LayoutParams(
				widthBackground, heightBackground);
		paramsBorder.gravity = Gravity.CENTER;
		frameLayoutBorder.setLayoutParams(paramsBorder);
		frameLayoutView.setBackgroundColor(Color.BLUE);

		frameLayoutView.addView(frameLayoutBorder);

		ImageView imageBorder = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				widthBackground, heightBackground);
		params.gravity = Gravity.CENTER;
		params.setMargins(Utils.convertDpToPixel(mContext, 1),
				Utils.convertDpToPixel(mContext, 1),
				Utils.convertDpToPixel(mContext, 1),
				Utils.convertDpToPixel(mContext, 1));
		imageBorder.setBackgroundColor(Color.DKGRAY);
		imageBorder.setLayoutParams(params);
		frameLayoutBorder.addView(imageBorder);

		// init viewPager
		FrameLayout.LayoutParams paramsListAd = new FrameLayout.LayoutParams(
				widthViewPager, heightViewPager);
		paramsListAd.gravity = Gravity.CENTER;
		viewPager.setLayoutParams(paramsListAd);
		viewPager.setBackgroundColor(Color.WHITE);

		frameLayoutView.addView(viewPager);
		// end init adlist

		// button close
		ImageView buttonClose = new ImageView(mContext);
		FrameLayout.LayoutParams paramsClose = new FrameLayout.LayoutParams(
				widthClose, heightClose);
		paramsClose.gravity = Gravity.RIGHT | Gravity.TOP;
		buttonClose.setLayoutParams(paramsClose);
		buttonClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		frameLayoutView.addView(buttonClose);
		buttonClose.setOnClickListener(clickListenerClose);

		// end button close
		linearRoot.addView(frameLayoutView);
		// end viewPager

		if (mAdHouseType == AdHouseType.ADHOUSE_EXIT) {
			// The same Quit, Rate and More row as the landscape exit panel. Here it has
			// MATCH_PARENT height, so it fills the space the header and frame leave.
			LinearLayout linearButton = new LinearLayout(mContext);
			linearButton.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramButton = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int margin = Utils.dpToPx(mContext, 10);
			paramButton.setMargins(margin, margin, margin, margin);
			paramButton.gravity = Gravity.CENTER;
			linearButton.setLayoutParams(paramButton);

			TextView txtQuit = new TextView(mContext);
			LinearLayout.LayoutParams paramsTxtQuit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsTxtQuit.gravity = Gravity.CENTER;
			paramsTxtQuit.weight = 9;
			txtQuit.setLayoutParams(paramsTxtQuit);
			txtQuit.setTextColor(Color.parseColor("#ff888888"));
			txtQuit.setText("Quit");
			txtQuit.setOnClickListener(clickListenerQuit);
			linearButton.addView(txtQuit);

			Button btnRate = new Button(mContext);
			LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			paramsBtn.leftMargin = Utils.dpToPx(mContext, 15);
			paramsBtn.gravity = Gravity.CENTER;
			paramsBtn.weight = 20;
			btnRate.setLayoutParams(paramsBtn);
			btnRate.setTextColor(Color.WHITE);
			btnRate.setText("Rate");
			GradientDrawable gd = getBackground();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnRate.setBackgroundDrawable(gd);
			} else {
				btnRate.setBackground(gd);
			}
			btnRate.setOnClickListener(clickListenerRate);
			linearButton.addView(btnRate);

			Button btnMore = new Button(mContext);
			LinearLayout.LayoutParams paramsBtnMore = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			paramsBtnMore.leftMargin = Utils.dpToPx(mContext, 15);
			paramsBtnMore.gravity = Gravity.CENTER;
			paramsBtnMore.weight = 20;
			btnMore.setLayoutParams(paramsBtnMore);
			btnMore.setTextColor(Color.WHITE);
			btnMore.setText("More");

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnMore.setBackgroundDrawable(gd);
			} else {
				btnMore.setBackground(gd);
			}

			btnMore.setOnClickListener(clickListenerMore);
			linearButton.addView(btnMore);

			linearRoot.addView(linearButton);
		} else if (mAdHouseType == AdHouseType.ADHOUSE_PAUSE) {
			// button download like
			LinearLayout linearDownload = new LinearLayout(mContext);
			linearDownload.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams paramsDownload = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Portrait pause margins are 5dp, against 10dp in the landscape panel.
			int margin = Utils.dpToPx(mContext, 5);
			paramsDownload.setMargins(margin, margin, margin, margin);
			paramsDownload.gravity = Gravity.CENTER;
			linearDownload.setLayoutParams(paramsDownload);

			Button btnDownload = new Button(mContext);
			LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			paramsBtn.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			paramsBtn.setMargins(margin, 0, margin, 0);
			btnDownload.setLayoutParams(paramsBtn);
			btnDownload.setTextColor(Color.WHITE);
			btnDownload.setText("Download Now");
			btnDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			GradientDrawable gd = getBackground();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnDownload.setBackgroundDrawable(gd);
			} else {
				btnDownload.setBackground(gd);
			}
			btnDownload.setOnClickListener(clickListenerDownload);
			linearDownload.addView(btnDownload);
			linearRoot.addView(linearDownload);

		}
		setContentView(linearRoot, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Used by show(). Unlike cacheData(), it does not reload mApp from AdIn and does not check it
	 * for null.
	 */
	private void loadData() {
		fillData();
	}

	/**
	 * Closing clears isVisible and immediately asks AdIn for an app again through cacheData(), so
	 * the views already hold that app's data before the next show().
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		isVisible = false;
		cacheData();
	}

	/**
	 * Public alias for dismiss().
	 */
	public void hideAd() {
		dismiss();
	}

	/**
	 * Returns the flag kept by this class's show() and dismiss().
	 */
	public boolean isShowAd() {
		return isVisible;
	}

	/**
	 * Prepares the panel without showing it: builds or rebuilds the layout if needed, then fetches
	 * an app and fills the views. Exceptions from either step are printed and swallowed.
	 */
	public void loadAd() {
		try {
			init();
			cacheData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadAd(), so a refresh also fetches a new app from AdIn.
	 */
	public void refreshAd() {
		loadAd();
	}

	/**
	 * Shows first and calls init() afterwards, so a rotation since the last build replaces the
	 * content while the panel is already showing. loadData() then fills the views with the current
	 * mApp without fetching it again.
	 */
	@Override
	public void show() {
		super.show();
		init();
		isVisible = true;
		loadData();
	}

	/**
	 * Public alias for show().
	 */
	public void showAd() {
		show();
	}
}
