/*
 * Lists the device's image directories, each with a cover image, a second preview and an image
 * count, and opens the detail grid for the tapped one. A worker thread walks the media store's
 * JPEG and PNG rows and keeps one entry per new directory that holds at least one matching file.
 * It then posts a message, and the handler hands the collected list to the list adapter. Row
 * positions index that same list when a directory is opened.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.PhotoAlbumAdapter;
import com.calbedor.plugin.uchuang.bean.AlbumImageEntity;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.recorder.DiskHelper;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 相册目录界面
 */

public class PhotoAlbumDirectoryActivity extends ActivityCollector implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView mPhotoAlbumTitle;
	private TextView mPhoteAlbumCancel;
	private ListView mPhotoAlbumDirectoryListView;
	/**
	 * Directory paths already handled during the scan. It is set to null once the scan ends.
	 */
	private HashSet<String>  mDirPaths = new HashSet<>();
	private PhotoAlbumAdapter mPhotoAlbumAdapter;
	/**
	 * Built on the worker thread and passed to the adapter by the handler, so list rows and this
	 * list share positions.
	 */
	private List<AlbumImageEntity> mAlbumImageEntitys = new ArrayList<>();
	private MyHandler mHandler = new MyHandler(this);
	private static ExecutorService executorService = AHThreadPoolExecutor
			.getInstance();

	@Override
	public void onSkinChangedFragmentActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_photo_album_directory);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		findViewById(R.id.common_top_bar_back_first)
				.setVisibility(View.GONE);
		mPhotoAlbumTitle = (TextView) findViewById(R.id.common_top_bar_title);
		mPhoteAlbumCancel = (TextView) findViewById(R.id.common_top_bar_right_first);
		mPhotoAlbumDirectoryListView = (ListView) findViewById(R.id.photo_album_directory_listview);
	}

	private void initData() {
		mPhotoAlbumTitle.setText("照片");
		mPhoteAlbumCancel.setText("取消");
		mPhotoAlbumAdapter = new PhotoAlbumAdapter(this);
		mPhotoAlbumDirectoryListView.setAdapter(mPhotoAlbumAdapter);
		// The scan starts only once, from onCreate.
		getImages();
	}

	private void initEvent() {
		mPhoteAlbumCancel.setOnClickListener(this);
		mPhotoAlbumDirectoryListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_bar_right_first:
			finish();
			break;
		}
	}

	private void getImages() {
		if (!DiskHelper.isExistSDcard()) {
			CheJiaHaoCustomToast.makeTextShow(this, Toast.LENGTH_SHORT,
					"缺少SDCard");
			finish();
			return;
		}
		Runnable syncRunnable = new Runnable() {
			@Override
			public void run() {
				String firstImage = null;
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = PhotoAlbumDirectoryActivity.this
						.getContentResolver();
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				if (mCursor == null) {
					mHandler.sendEmptyMessage(0x110);
					return;
				}
				while (mCursor.moveToNext()) {
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					if (path != null) {
						if (null == firstImage) {
							firstImage = path;
						}
						File parentFile = new File(path).getParentFile();
						if (null == parentFile) {
							continue;
						}
						String dirPath = parentFile.getAbsolutePath();
						// Folders whose path ends in Pictures are left out of the list.
						if (dirPath.endsWith("Pictures")) {
							continue;
						}
						File file = new File(dirPath);
						if (null == file.list()) {
							continue;
						}
						// Each directory appears at most once, keyed by its absolute path.
						if (mDirPaths.contains(dirPath)) {
							continue;
						}
						mDirPaths.add(dirPath);
						// Counts come from the directory listing, not from the media store. For a
						// folder holding a.jpg, b.png and notes.txt, the count is 2.
						List<String> mlocallist =Arrays.asList(file.list());
						mlocallist = filterPng(mlocallist);
						if(mlocallist.size()== 0){
							continue;
						}
						AlbumImageEntity imageData = new AlbumImageEntity();
						imageData.setDir(dirPath);
						if (file.getAbsoluteFile() != null
								&& file.getAbsoluteFile().getName() != null) {
							imageData.setDirName(file.getAbsoluteFile()
									.getName());
						}
						// The second preview is the second matching name in listing order, so a
						// folder with one image gets none.
						if (mlocallist.size() >= 2) {
							imageData
									.setSecondImagePath(dirPath + "/"+ mlocallist.get(1));
						}else{
							imageData.setSecondImagePath(null);
						}
						imageData.setCount(mlocallist.size());
						// The cover is the image of the row that first revealed the directory,
						// which is its earliest-modified image in query order.
						imageData.setFirstImagePath(path);
						mAlbumImageEntitys.add(imageData);
					}
				}
				mCursor.close();
				// Dropped after the scan because it is needed only to skip repeated directories.
				mDirPaths = null;
				mHandler.sendEmptyMessage(0x110);
			}
		};
		executorService.execute(syncRunnable);

	}

	/**
	 * Returns a new list of the names ending in .png, .jpg or .jpeg, in input order. The input
	 * list is not changed, and the match is case-sensitive.
	 */
	public  List<String>  filterPng(List<String> list){
		List<String> paths = new ArrayList<>();
		for(String path:list){
			if(path.endsWith(".png") || path.endsWith(".jpg")|| path.endsWith(".jpeg")){
				paths.add(path);
			}
		}
		return paths;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Removes a pending scan result so the adapter is not updated after the activity is
			// destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PhotoAlbumDetailActivity.class);
		// With no albums the intent carries no extras, so the detail screen falls back to its own
		// media-store scan.
		if (mAlbumImageEntitys != null && mAlbumImageEntitys.size() > 0) {
			AlbumImageEntity albumImageEntity = mAlbumImageEntitys
					.get(position);
			if (albumImageEntity != null) {
				intent.putExtra("localUrl", albumImageEntity.getDir());
				intent.putExtra("localImageDirName",
						albumImageEntity.getDirName());
			}
		}
		startActivityForResult(intent, 200);
	}

	private static class MyHandler extends Handler {
		private WeakReference<Context> mReference;

		public MyHandler(Context context) {
			mReference = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.what is not checked, so any message refreshes the adapter with the collected
			// list.
			super.handleMessage(msg);
			PhotoAlbumDirectoryActivity albumImageViewActivity = (PhotoAlbumDirectoryActivity) mReference
					.get();
			if (albumImageViewActivity != null) {
				albumImageViewActivity.mPhotoAlbumAdapter
						.setAlbumImageEntitys(albumImageViewActivity.mAlbumImageEntitys);
			}
		}
	}

}
