/*
 * Inflates the view_banner layout as an ImageView with no parent and asks the shared ImageLoader
 * to fill it from url; the view is returned before the image has loaded.
 */
package com.king_tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torveLia.R;

/**
 * 轮播图的图片视图：由 Universal-Image-Loader 加载 url 所指的图片，调用前须先配置好 ImageLoader。
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
