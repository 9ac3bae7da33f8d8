/*
 * Loads images from URL strings into an ImageView with Glide, either centre-cropped with
 * placeholder and error drawables, or cut into a circle. display checks the view, parses the
 * string into a URL and sends the load through GlideApp with a MyGlideUrl model, falling back to
 * the error drawable when parsing fails. CircleTransform is the BitmapTransformation that
 * displayCircle applies.
 */
package com.qx.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.qx.student.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import app.image.CacheStrategy;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageLoaderUtils {

	public static void display(Context context, ImageView imageView, String url) {
		// Uses the same drawable as both the placeholder and the error image.
		display(context, imageView, url, R.drawable.find_morentubiao, R.drawable.find_morentubiao);
	}

	public static void displayCircle(Context context, ImageView imageView, String url) {
		// Goes through Glide.with instead of GlideApp and sets no placeholder or error drawable.
		Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
	}

	public static void display(Context context, ImageView imageView, String url, int placeHolder, int error) {
		if (imageView == null) {
			throw new IllegalArgumentException("argument error");
		}

		URL imageUrl = null;
		try {
			// url must be an absolute URL with a known protocol. Otherwise the
			// MalformedURLException is printed, any pending load is cleared and the error
			// drawable is shown.
			imageUrl = new URL(url);
			MyGlideUrl myUrl = new MyGlideUrl(imageUrl);
			GlideApp.with(context)
					.load(myUrl)
					.centerCrop()
					.diskCacheStrategy(CacheStrategy.DEFAULT)
					.placeholder(placeHolder)
					.error(error)
					.into(imageView);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Clearing first cancels any request still bound to this view, so it cannot later
			// overwrite the error drawable set on the next line.
			GlideApp.with(context).clear(imageView);
			imageView.setImageResource(error);
		}

	}

	public static class CircleTransform extends BitmapTransformation {

		public CircleTransform(Context context) {
			super();
		}

		@Override
		public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
								   int outWidth, int outHeight) {
			return circleCrop(pool, toTransform);
		}

		private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
			if (source == null) return null;

			// Crops the centred square; for example, a 200x100 source gives size 100, x 50 and y
			// 0.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			// TODO this could be acquired from the pool too
			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

			// Reuses a pooled bitmap of that size when one is available, otherwise allocates a new
			// one.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			// Painting a circle of radius size/2 at the centre fills only pixels inside it with
			// the squared image; for size 100 that is centre (50, 50) and radius 50.
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

		}
	}


}
