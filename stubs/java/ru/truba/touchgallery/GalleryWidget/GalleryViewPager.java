/*
 * Replacement for the touch gallery's GalleryViewPager (not served by any registry here): a
 * ViewPager that pages through the adapter's pictures.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
