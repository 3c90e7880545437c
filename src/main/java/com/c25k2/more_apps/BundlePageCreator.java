/*
 * Builds the view for one bundle page: a centred frame sized from the screen height and an
 * 800×1280 design, holding a background image with a progress spinner over it. The spinner is
 * removed and the page's buttons are laid over the background only after the background image has
 * loaded. Each button is an image placed and scaled from its design coordinates, and it opens its
 * link on tap when it has one. Callers take the finished tree from getView. removeAlert hides
 * alert labels kept in the alerts list, matched by name.
 */
package com.c25k2.more_apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c25k2.R;
import com.c25k2.utils.BitmapManager;

import java.util.ArrayList;

public class BundlePageCreator {

	/**
	 * Design size of a page. Button positions and sizes from the bundle data are in these units
	 * and are scaled by pageWidth/800 and pageHeight/1280.
	 */
	private final static int DEFAULT_PAGE_WIDTH = 800;
	private final static int DEFAULT_PAGE_HEIGHT = 1280;

	private FrameLayout parentLayout;
	private float pageWidth;
	private float pageHeight;

	private ArrayList<Alert> alerts;

	public BundlePageCreator(final Context context, final BitmapManager bitmapManager, int pageWidth, float pageHeight,
			final BundlePage bundlePage) {


		// Printeamos según la pantalla
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;

		// How far, in percent, the height falls below the design height. For example, a pageHeight
		// of 640 gives (1280-640)*100/1280 = 50.
		float percent = (DEFAULT_PAGE_HEIGHT - pageHeight) * 100 / DEFAULT_PAGE_HEIGHT;

		// The width shrinks by the same percent, so the page keeps the 800:1280 shape whatever
		// width was passed: 50 percent gives 800-400 = 400. A height above 1280 gives a negative
		// percent and a width above 800.
		this.pageWidth = DEFAULT_PAGE_WIDTH - ((DEFAULT_PAGE_WIDTH * percent) / 100);

		parentLayout = new FrameLayout(context);
		ViewGroup.LayoutParams pageContainerParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		parentLayout.setLayoutParams(pageContainerParams);

		final FrameLayout pageContainerLayout = new FrameLayout(context);

		FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
				(int) this.pageWidth, (int) this.pageHeight);
		parentParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		pageContainerLayout.setLayoutParams(parentParams);

		final ImageView imgBackground = new ImageView(context);
		imgBackground.setTag(bundlePage.getBackgroundUrl());

		LayoutInflater liBundlePage = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ProgressBar progressBar = (ProgressBar) liBundlePage.inflate(R.layout.item_progress_dialog, null);

		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		pageContainerLayout.addView(imgBackground, imgParams);
		pageContainerLayout.addView(progressBar, progressBarParams);

		// Buttons are created inside the load callback, so they appear only once the background is
		// shown. If the callback never runs, the spinner stays and the page has no buttons.
		bitmapManager.displayImage(bundlePage.getBackgroundUrl(), imgBackground, new BitmapManager.ImageManager() {

			@Override
			public void imageLoaded() {

				progressBar.setVisibility(View.GONE);

				for(int i=0; i < bundlePage.getButtons().size(); i++) {

					final BundleButton bundleButton = bundlePage.getButtons().get(i);

					ImageView imgView = new ImageView(context);

					// A button with a null or empty link gets no click listener and is only an
					// image.
					if(bundleButton.getLinkUrl() != null && bundleButton.getLinkUrl().length() > 0) {
						imgView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The link opens in whatever activity handles ACTION_VIEW for the
								// parsed URI.
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bundleButton.getLinkUrl())));
							}
						});
					}

					FrameLayout.LayoutParams params = getParamsRelativeToScreen(bundleButton.getPosX(),
							bundleButton.getPosY(), bundleButton.getWidth(), bundleButton.getHeight());

					// Buttons are added after the background and spinner, so each draws on top of
					// the background and of the buttons before it.
					pageContainerLayout.addView(imgView, params);
					imgView.setTag(bundleButton.getImageUrl());
					bitmapManager.displayImage(bundlePage.getButtons().get(i).getImageUrl(), imgView, null);
				}
			}
		});


		alerts = new ArrayList<BundlePageCreator.Alert>();

		// parentParams is reused here, which keeps the page at its scaled size and centred in the
		// full-screen parent.
		parentLayout.addView(pageContainerLayout, parentParams);
	}

	/**
	 * Maps a rectangle in 800×1280 design units to page pixels. With pageWidth 400 and pageHeight
	 * 640, posX 80, posY 200, width 200 and height 100 give leftMargin 40, topMargin 100 and a
	 * size of 100×50. The int casts truncate toward zero.
	 */
	private FrameLayout.LayoutParams getParamsRelativeToScreen(int posX, int posY, int width, int height) {

		float buttonWidth = width * pageWidth / DEFAULT_PAGE_WIDTH;
		float buttonHeight = height * pageHeight / DEFAULT_PAGE_HEIGHT;

		FrameLayout.LayoutParams parent = new FrameLayout.LayoutParams((int) buttonWidth, (int) buttonHeight);
		parent.topMargin = (int) (posY * pageHeight / DEFAULT_PAGE_HEIGHT);
		parent.leftMargin = (int) (posX * pageWidth / DEFAULT_PAGE_WIDTH);

		return parent;
	}

	public View getView() {
		return parentLayout;
	}

	/**
	 * Hides the label of every alert whose name equals appName, so all duplicates are hidden. When
	 * nothing matches, it does nothing.
	 */
	public void removeAlert(String appName) {

		for(int i=0; i < alerts.size(); i++) {
			if(alerts.get(i).getName().equals(appName))
				alerts.get(i).getTxtAlert().setVisibility(View.GONE);
		}
	}

	/**
	 * Pairs an app name with the TextView that shows its alert, so removeAlert can find the label
	 * by name.
	 */
	private class Alert {
		private String name;
		private TextView txtAlert;

		public Alert(String name, TextView txtAlert) {
			this.name = name;
			this.txtAlert = txtAlert;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public TextView getTxtAlert() {
			return txtAlert;
		}

		public void setTxtAlert(TextView txtAlert) {
			this.txtAlert = txtAlert;
		}
	}
}
