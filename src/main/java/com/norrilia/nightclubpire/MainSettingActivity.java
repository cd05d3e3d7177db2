/*
 * Shows the size of the app's cache directory and empties it on tap. showCacheSize sums file
 * lengths recursively through getFileSize and formats the total. The clear handler deletes each
 * entry under the cache directory depth-first, then recomputes the size.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilia.nightclubpire.systemstatus.SystemStatus;

import java.io.File;

/*
* 设置：显示并清除缓存
* */
public class MainSettingActivity extends Activity implements View.OnClickListener{
	private ImageView back_img;
	private LinearLayout ll_clear;
	private TextView tv_cache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_setting);
		back_img=(ImageView) findViewById(R.id.back_img);
		ll_clear=(LinearLayout) findViewById(R.id.ll_clear);
		tv_cache=(TextView) findViewById(R.id.tv_cache);
		back_img.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
		showCacheSize();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.ll_clear:
			// Only the children are deleted, so the cache directory itself stays in place for
			// later writes.
			File[] files = getCacheDir().listFiles();
			if (files != null) {
				for (File file : files) {
					clearFile(file);
				}
			}
			showCacheSize();
			break;

		default:
			break;
		}
	}

	//缓存大小(Volley的缓存也在这个目录里)
	private void showCacheSize() {
		long size = getFileSize(getCacheDir());
		// Below 1 MiB the size is shown in KB, otherwise in MB: 512,000 bytes shows as 500.00KB
		// and 1,572,864 bytes as 1.50MB.
		if (size < 1024 * 1024) {
			tv_cache.setText(String.format("%.2fKB", size / 1024f));
		} else {
			tv_cache.setText(String.format("%.2fMB", size / 1024f / 1024f));
		}
	}

	private long getFileSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when the path cannot be listed, and such a path counts as 0
		// bytes.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	private void clearFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				clearFile(f);
			}
		}
		// Children are removed first because File.delete fails on a non-empty directory; the
		// boolean it returns is not checked.
		file.delete();
	}
}
