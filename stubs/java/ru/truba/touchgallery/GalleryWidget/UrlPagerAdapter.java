/*
 * Replacement for the touch gallery's UrlPagerAdapter: one page a URL, each showing the picture
 * loaded from its URL in the background; the optional text view shows the current page's number.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Each page is a plain ImageView that a background download fills in; unlike the touch gallery's
 * own pages, these pages offer no pinch zoom.
 */
public class UrlPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<String> urls;
	private final TextView pageNumber;
	private final Handler main = new Handler(Looper.getMainLooper());

	public UrlPagerAdapter(Context context, List<String> urls, TextView pageNumber) {
		this.context = context;
		this.urls = urls;
		this.pageNumber = pageNumber;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (pageNumber != null)
			pageNumber.setText(String.valueOf(position + 1));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setTag(urls.get(position));
		container.addView(image);
		final String url = urls.get(position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							image.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
