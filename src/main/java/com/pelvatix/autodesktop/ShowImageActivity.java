/*
 * Shows a customer's driving licence image full screen in a swipeable gallery pager when the
 * device is online, and only a network error when it is not.
 */
package com.pelvatix.autodesktop;

import com.pelvatix.autodesktop.helpers.Utils;
import android.os.Bundle;
import android.view.View;

import com.pelvatix.autodesktop.model.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ShowImageActivity extends BaseActivity {

	public GalleryViewPager imageView;
	/**
	 * Base address of the image service; showImage appends the customer id and the screen width.
	 */
	String imageUrl = Utils.address("https://backend.example/Public/Mobile/ImageService.svc/GetCustomerDrivingLicenseImage/");

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenName = "EnLarging Photo";
		setContentView(R.layout.show_fullimagea_ctivity);
		if (Global.getInstance().isConnected(ShowImageActivity.this)) {
			showImage();
		} else {
			showNetworkError();
		}
	}

	private void showImage() {

		imageView = (GalleryViewPager) findViewById(R.id.large_image2);
		// A single URL built from Global.customerId and Global.WidthofScreen, so the pager gets
		// one page.
		String url[] = {
				imageUrl + Global.customerId + "/" + Global.WidthofScreen, };
		final List<String> items = new ArrayList<String>();
		Collections.addAll(items, url);
		final UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, items, null);
		// Keeps up to three pages beside the current one loaded.
		imageView.setOffscreenPageLimit(3);
		imageView.setAdapter(pagerAdapter);

	}

	public void onBackAction(final View v) {
		finish();
	}

}
