package com.nd.up91.common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.Api;
import com.up91.common.android.helper.ToastHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the server (GET /version) for a newer version of the app; when the user accepts the
 * offer, downloads it with progress into the cache dir and hands it to the installer.
 */
public class AppUpdateHelper {
	/**
	 * MIME type under which the package installer accepts the downloaded file.
	 */
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private final Context mContext;

	private AppUpdateHelper(Context context) {
		mContext = context;
	}

	/** A helper for this screen; each call gets its own, so no screen is kept after it closes. */
	public static AppUpdateHelper getInstance(Context context) {
		return new AppUpdateHelper(context);
	}

	/**
	 * Asks the server for the latest version in the background and offers a newer one in a dialog.
	 *
	 * @param silent true (home start) says nothing unless a newer version exists; false (More's
	 *            "检测版本更新") also tells the user the app is up to date, or that the check failed
	 */
	public void update(final boolean silent) {
		// The request runs off the main thread; onPostExecute then shows toasts and dialogs on it,
		// so mContext has to be a screen that can show them.
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					return Api.get("/version");
				} catch (RuntimeException e) {
					// BizException or NetworkException: no answer to compare.
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject latest) {
				if (latest == null) {
					if (!silent) {
						ToastHelper.toast(mContext, R.string.update_app_failed);
					}
				} else if (latest.optInt("versionCode") > getVersionCode()) {
					offer(latest.optString("url"));
				} else if (!silent) {
					ToastHelper.toast(mContext, R.string.update_app_dlg_msg2);
				}
			}
		}.execute();
	}

	private int getVersionCode() {
		try {
			// The installed versionCode is compared with the server's.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}

	private void offer(final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_app_dlg_title1)
				.setMessage(R.string.update_app_dlg_msg1)
				.setPositiveButton(R.string.update_app_dlg_btn_p, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				})
				.setNegativeButton(R.string.update_app_dlg_btn_n, null)
				.show();
	}

	/** Downloads the apk with the layout download's bar (pb) and percentage (text), then installs it. */
	private void download(final String url) {
		View view = View.inflate(mContext, R.layout.download, null);
		final ProgressBar bar = (ProgressBar) view.findViewById(R.id.pb);
		final TextView percent = (TextView) view.findViewById(R.id.text);
		// The dialog is not cancelable, so the user cannot leave it while the download runs;
		// onPostExecute dismisses it on both outcomes.
		final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_app_begining)
				.setView(view)
				.setCancelable(false)
				.show();
		new AsyncTask<Void, Integer, File>() {
			@Override
			protected File doInBackground(Void... params) {
				// A fixed name means each download overwrites the last one instead of adding
				// another file to the cache.
				File file = new File(mContext.getCacheDir(), "p12.apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// This is -1 when the server sends no length; then no progress is published
					// and the bar stays at 0.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int done = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							// Percentage of the bytes received so far, e.g. 2048 of 8192 gives 25.
							publishProgress(done * 100 / total);
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					return file;
				} catch (IOException e) {
					// null tells onPostExecute to report the failure instead of installing.
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				bar.setProgress(values[0]);
				percent.setText(values[0] + "%");
			}

			@Override
			protected void onPostExecute(File file) {
				dialog.dismiss();
				if (file == null) {
					ToastHelper.toast(mContext, R.string.update_app_failed);
					return;
				}
				// A file:// Uri: nothing in the app provides a FileProvider (API 24+ would want one).
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
				// The installer runs in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}.execute();
	}
}
