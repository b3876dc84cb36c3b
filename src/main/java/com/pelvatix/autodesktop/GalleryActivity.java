/*
 * Full-screen image pager for a car. It turns the comma-separated image ids in the "CarGalleryIds"
 * extra into one image URL each and shows them in a swipeable GalleryViewPager with a page
 * counter.
 */
package com.pelvatix.autodesktop;

import com.pelvatix.autodesktop.helpers.Utils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvatix.autodesktop.model.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class GalleryActivity extends BaseActivity {
	private GalleryViewPager mViewPager;
	private String[] galleryImages;
	private String[] urls;
	private TextView galleryFromText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenName="Gallery";
		setContentView(R.layout.gallerymain);
		if(getIntent().getExtras()!=null){
			galleryImages=getIntent().getExtras().getString("CarGalleryIds").split(",");
			urls =new String[galleryImages.length];
			for (int i = 0; i < galleryImages.length; i++) {
				// Each URL ends with the screen width saved by MainActivity, so ids "12,34" give
				// two URLs and the total label reads 2.
				urls[i] = Utils.address("http://backend.example/Public/Mobile/ImageService.svc/GetVehicleImageFromImageId/"+ galleryImages[i] + "/"+Global.WidthofScreen);
			}
		}
		List<String> res = new ArrayList<String>();  
		Collections.addAll(res, urls);
		galleryFromText = (TextView) findViewById(R.id.galleryfromindex);
		TextView galleryToText = (TextView) findViewById(R.id.gallerytoindex);
		// The from-index label is handed to the adapter together with the URL list.
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, res, galleryFromText);
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		galleryToText.setText(galleryImages.length + "");
		// Keeps three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
	}
	public void onGalleryFinishActivity(View mView){
		finish();
	}
}
