/*
 * Shows a grid of the JPEG and PNG files in one image directory and opens the crop screen for the
 * tapped image. When the launching intent names a directory, its files are listed, sorted newest
 * first and filtered on the UI thread. Otherwise a worker thread scans the media store for image
 * directories, and a handler on the activity picks the first one found, loads its images and
 * titles the screen with its folder name. Both paths fill mPhotoAlbumImages, which is the list the
 * grid adapter shows and the item click indexes into.
 */
package com.calbedor.plugin.uchuang.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.mainlib.core.ActivityStack;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.PhotoAlbumDetailAdapter;
import com.calbedor.plugin.uchuang.bean.PhotoAlbumEntity;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.recorder.DiskHelper;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.view.AHDrawableLeftCenterTextView;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;

public class PhotoAlbumDetailActivity extends ActivityCollector implements View.OnClickListener {
	private static final String TAG = PhotoAlbumDetailActivity.class.getSimpleName();
	private RelativeLayout mIconBack;
	private TextView mPhotoAlbumDetailCancel;
	private AHDrawableLeftCenterTextView mAHDrawableLeftCenterTextView;
	private TextView mPhotoAlbumDetailTitle;
	private GridView mPhotoAlbumDetailGV;
	private PhotoAlbumDetailAdapter mPhotoAlbumDetailAdapter;

	/**
	 * Absolute paths of the images shown, in grid order. filterPng appends to it and item clicks
	 * read it by position, so it must stay the same list the adapter was given.
	 */
	private List<String> mPhotoAlbumImages;
	// 图库的某一个目录路径名
	private String mLocalImagDirName;
	// 图库的某一个目录路径
	private String mLocalPhotoPath;
	/**
	 * Set only once a directory has been chosen, either from the intent or by the handler. The
	 * adapter is given the image list only while this is non-null.
	 */
	private File mPhotoAlbumImageDir;
	/**
	 * Directories found by the media-store scan, one per distinct path and distinct folder name,
	 * in the order the cursor returns them. It is filled on the worker thread and read by the
	 * handler.
	 */
	private List<PhotoAlbumEntity> mPhotoAlbuemEntitys;
	/**
	 * Holds the activity only weakly, so a pending scan result does not keep a finished activity
	 * alive.
	 */
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * Static, so every instance shares it; the scan runnable runs on it.
	 */
	private static ExecutorService executorService = AHThreadPoolExecutor
			.getInstance();

	@Override
	public void onSkinChangedFragmentActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_photo_album_detial);
		// Page-view start is recorded here and again in onResume. onPause and onDestroy record the
		// matching end.
		PVHomeUtil.pvCheJiaHaoChoosePhotoVideoBeginPV();
		// The extras must be read before initData, which uses them to decide between listing a
		// given directory and scanning the media store.
		getIntentData();
		initView();
		initData();
		initEvent();

	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			mLocalPhotoPath = intent.getStringExtra("localUrl");
			mLocalImagDirName = intent.getStringExtra("localImageDirName");
		}
	}

	private void initView() {
		findViewById(R.id.common_top_bar_back_first)
				.setVisibility(View.GONE);
		mIconBack = (RelativeLayout) findViewById(R.id.icon_back_rl);
		mPhotoAlbumDetailTitle = (TextView) findViewById(R.id.common_top_bar_title);
		mPhotoAlbumDetailCancel = (TextView) findViewById(R.id.common_top_bar_right_first);
		mAHDrawableLeftCenterTextView = (AHDrawableLeftCenterTextView) findViewById(R.id.common_top_bar_back_second);

		mPhotoAlbumDetailGV = (GridView) findViewById(R.id.photo_album_detail_gv);
	}

	private void initData() {
		if (!TextUtils.isEmpty(mLocalImagDirName)) {
			mPhotoAlbumDetailTitle.setText(mLocalImagDirName);
		}
		mPhotoAlbumDetailCancel.setText("取消");
		mIconBack.setVisibility(View.VISIBLE);
		mPhotoAlbumImages = new ArrayList<>();
		mPhotoAlbuemEntitys = new ArrayList<>();
		// With no directory in the intent, the grid stays empty until the handler fills it after
		// the scan.
		if (!TextUtils.isEmpty(mLocalPhotoPath)) {
			mPhotoAlbumImageDir = new File(mLocalPhotoPath);
			File[] images = mPhotoAlbumImageDir.listFiles();
			if (images != null && images.length > 0) {
				List<File> files = Arrays.asList(images);
				// newest first
				Collections.sort(files, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						return Long.compare(rhs.lastModified(),
								lhs.lastModified());
					}
				});
				filterPng(files);
			}
		} else {
			getImages();
		}
		mPhotoAlbumDetailAdapter = new PhotoAlbumDetailAdapter(this);
		mPhotoAlbumDetailGV.setAdapter(mPhotoAlbumDetailAdapter);
		// When the intent path cannot be listed, listFiles returns null but the directory field is
		// still set, so the grid is given an empty list.
		if (mPhotoAlbumImageDir != null) {
			mPhotoAlbumDetailAdapter.setPhotoAlbumDetailData(mPhotoAlbumImages);
		}

	}

	private void initEvent() {
		mIconBack.setOnClickListener(this);
		mPhotoAlbumDetailCancel.setOnClickListener(this);
		mAHDrawableLeftCenterTextView.setOnClickListener(this);
		mPhotoAlbumDetailGV
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(PhotoAlbumDetailActivity.this,
								CropImageActivity.class);
						// The position indexes mPhotoAlbumImages directly, which holds because the
						// adapter was given this same list.
						intent.putExtra("localUrl",
								mPhotoAlbumImages.get(position));
						startActivity(intent);
					}
				});
	}

	/**
	 * Appends, without clearing, the absolute path of each file whose name ends in .png, .jpg or
	 * .jpeg, keeping the input order. The match is case-sensitive, so IMG.JPG is left out. It is
	 * public because the handler calls it on the activity.
	 */
	public void filterPng(List<File> list) {
		for (File path : list) {
			if (path.getAbsolutePath() != null) {
				if (path.getAbsolutePath().endsWith(".png")
						|| path.getAbsolutePath().endsWith(".jpg")
						|| path.getAbsolutePath().endsWith(".jpeg")) {
					mPhotoAlbumImages.add(path.getAbsolutePath());
				}
			}
		}
	}

	private void getImages() {
		// Without external storage the screen closes at once and no scan starts.
		if (!DiskHelper.isExistSDcard()) {
			CheJiaHaoCustomToast.makeTextShow(this, Toast.LENGTH_SHORT,
					"缺少SDCard");
			finish();
			return;
		}
		Runnable syncRunnable = new Runnable() {
			@Override
			public void run() {
				List<String> dirPaths = new ArrayList<>();
				List<String> albumNames = new ArrayList<>();
				String firstImage = null;
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = PhotoAlbumDetailActivity.this
						.getContentResolver();
				// Selects JPEG and PNG rows ordered by DATE_MODIFIED, ascending because no
				// direction is given.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				if (mCursor == null) {
					// A failed query still posts the message, so the handler runs with an empty
					// directory list and leaves the grid empty.
					mHandler.sendEmptyMessage(0x110);
					return;
				}
				while (mCursor.moveToNext()) {
					String path = mCursor
							.getString(mCursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
					if (path != null) {
						// The time stored on an entity is that of the first image the cursor
						// yields for its directory.
						long modtiyTime = mCursor
								.getLong(mCursor
										.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
						if (null == firstImage) {
							firstImage = path;
						}
						File parentFile = new File(path).getParentFile();
						if (null == parentFile) {
							continue;
						}
						String dirPath = parentFile.getAbsolutePath();
						// Directories whose path ends in Pictures are skipped, so their images are
						// never offered here.
						if (dirPath.endsWith("Pictures")) {
							continue;
						}
						PhotoAlbumEntity photoAlbumEntity = new PhotoAlbumEntity();
						File file = new File(dirPath);
						// list() returns null when the path is not a readable directory, so such
						// paths are dropped.
						if (null == file.list()) {
							continue;
						}
						// Each directory path is recorded once, and later images in the same
						// directory are ignored.
						if (dirPaths.contains(dirPath)) {
							continue;
						}
						dirPaths.add(dirPath);
						photoAlbumEntity.path = dirPath;
						if (file.getAbsoluteFile() != null
								&& file.getAbsoluteFile().getName() != null) {
							String albumName = file.getAbsoluteFile().getName();
							// A second directory with an existing folder name is dropped even
							// though its path differs. For /a/x/1.jpg followed by /b/x/2.jpg, only
							// /a/x is kept.
							if (albumNames.contains(albumName)) {
								continue;
							}
							albumNames.add(albumName);
							photoAlbumEntity.name = albumName;
						}
						photoAlbumEntity.modityTime = modtiyTime;
						mPhotoAlbuemEntitys.add(photoAlbumEntity);
					}
				}
				mCursor.close();
				// Message 0x110 carries no data; the handler reads the results straight from the
				// activity fields.
				mHandler.sendEmptyMessage(0x110);
			}
		};
		executorService.execute(syncRunnable);

	}

	@Override
	public void onResume() {
		super.onResume();
		PVHomeUtil.pvCheJiaHaoChoosePhotoVideoBeginPV();
	}



	@Override
	protected void onPause() {
		super.onPause();
		PVHomeUtil.pvCheJiaHaoChoosePhotoVideoEndPV();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes this screen and opens the album directory list afresh.
		case R.id.icon_back_rl:
			finish();
			Intent intent = new Intent(this, PhotoAlbumDirectoryActivity.class);
			startActivity(intent);
			break;
		// Cancel finishes every album detail screen on the shared activity stack, this one
		// included, and then every album directory screen, closing the whole picker.
		case R.id.common_top_bar_right_first:
			Stack<Activity> activityStacks = ActivityStack.getStack();
			if (activityStacks != null && activityStacks.size() > 0) {
				for (int i = 0; i < activityStacks.size(); i++) {
					Activity activity = activityStacks.get(i);
					if (activity != null
							&& (activity instanceof PhotoAlbumDetailActivity)) {
						activity.finish();
					}
				}
				for (int i = 0; i < activityStacks.size(); i++) {
					Activity activity = activityStacks.get(i);
					if (activity != null
							&& (activity instanceof PhotoAlbumDirectoryActivity)) {
						activity.finish();
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Drops a scan result still queued, so the handler does not touch the views of a
			// destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
		}
		PVHomeUtil.pvCheJiaHaoChoosePhotoVideoEndPV();
	}

	/**
	 * Bound to the looper of the thread that created the activity, so the view updates below run
	 * there rather than on the worker.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<Context> mReference;

		public MyHandler(Context context) {
			mReference = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PhotoAlbumDetailActivity photoAlbumDetailActivity = (PhotoAlbumDetailActivity) mReference
					.get();
			// Nothing is done if the activity has already been collected.
			if (photoAlbumDetailActivity != null) {
				if (photoAlbumDetailActivity.mPhotoAlbuemEntitys != null
						&& photoAlbumDetailActivity.mPhotoAlbuemEntitys.size() > 0) {
					// Only the first directory found is shown, which is the one holding the
					// earliest-modified image in query order.
					PhotoAlbumEntity photoAlbumEntity = photoAlbumDetailActivity.mPhotoAlbuemEntitys
							.get(0);
					if (photoAlbumEntity != null) {
						if (!TextUtils.isEmpty(photoAlbumEntity.name)) {
							photoAlbumDetailActivity.mPhotoAlbumDetailTitle
									.setText(photoAlbumEntity.name);
						}
						File[] images = new File(photoAlbumEntity.path)
								.listFiles();
						if (images != null && images.length > 0) {
							List<File> files = Arrays.asList(images);
							// newest first
							Collections.sort(files, new Comparator<File>() {
								@Override
								public int compare(File lhs, File rhs) {
									return Long.compare(rhs.lastModified(),
											lhs.lastModified());
								}
							});
							photoAlbumDetailActivity.filterPng(files);
						}
						// Recording the directory here makes the check below pass, so the freshly
						// filtered list reaches the adapter.
						photoAlbumDetailActivity.mLocalPhotoPath = photoAlbumEntity.path;
						photoAlbumDetailActivity.mPhotoAlbumImageDir = new File(
								photoAlbumEntity.path);
					}
				}

				if (photoAlbumDetailActivity.mPhotoAlbumImageDir != null) {
					photoAlbumDetailActivity.mPhotoAlbumDetailAdapter
							.setPhotoAlbumDetailData(photoAlbumDetailActivity.mPhotoAlbumImages);
				}
			}

		}
	}

}
