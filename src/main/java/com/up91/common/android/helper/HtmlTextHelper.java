/*
 * Puts HTML into a TextView, either as plain styled text or with each embedded image made
 * tappable. A tap opens a full-screen dialog at once, then a background task downloads and decodes
 * the image from its src and puts it into the dialog's image view; tapping that view closes the
 * dialog.
 */
package com.up91.common.android.helper;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up91.common.android.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows HTML in a TextView.
 */
public class HtmlTextHelper {
	public static void setHtmlText(TextView tv, String html) {
		tv.setText(Html.fromHtml(html));
	}

	/**
	 * Shows HTML whose images are tappable: an image shows as a placeholder in the text, and a tap
	 * opens it full size in a lightbox dialog (layout imagespan_lightbox), loaded from its src.
	 */
	public static void setHtmlTextAndImageLightBox(TextView tv, String html, final FragmentActivity activity) {
		// fromHtml returns a read-only Spanned; copying it into a builder lets click spans be
		// added while the image spans stay in place.
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
		for (ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
			final String src = image.getSource();
			// The click span covers exactly the image span's range, so only a tap on the image
			// opens the lightbox.
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					showLightBox(activity, src);
				}
			}, text.getSpanStart(image), text.getSpanEnd(image), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(text);
		// Without this movement method, taps on the click spans never reach onClick.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private static void showLightBox(FragmentActivity activity, final String src) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.imagespan_lightbox);
		final ImageView iv = (ImageView) dialog.findViewById(R.id.iv_image_span_lightbox);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					// A src that is not an absolute URL, or a failed download, throws here and
					// ends in the catch below, so the dialog stays empty.
					InputStream in = new URL(src).openStream();
					try {
						// decodeStream gives null for data it cannot decode, which onPostExecute
						// skips like a failure.
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					L.i(HtmlTextHelper.class, "image not loaded: " + src + " " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
