/*
 * Keeps an in-memory, process-wide record of playback positions so a video can resume where it
 * stopped. Each entry is the text "id-position", with one entry per id, appended newest last and
 * capped at 20 by dropping the oldest.
 */
package com.calbedor.plugin.uchuang.video;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.util.StringHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlayRecorder {
	private List<String> playRecordList;
	private String connector;
	private static PlayRecorder mInstance;
	
	public static PlayRecorder getInstance(){
		if(mInstance == null){
			synchronized (PlayRecorder.class) {
				if(mInstance == null){
					mInstance = new PlayRecorder();
				}
			}
		}
		return mInstance;
	}
	private PlayRecorder() {
		playRecordList = new LinkedList<String>();
		connector = "-";
	}

	public void addProgress(String vId, int progress) {
		if (!TextUtils.isEmpty(vId)) {
			// Removing any old entry first keeps one entry per id and moves it to the tail as the
			// most recent.
			deleteProgress(vId);
			playRecordList.add(vId + connector + progress);
			// keep only the 20 most recent records
			if (playRecordList.size() > 20) {
				// Index 0 is the oldest because entries are appended at the end.
				playRecordList.remove(0);
			}
		}
	}

	public void deleteProgress(String vId) {
		deleteProgress(playRecordList, vId);
	}

	private void deleteProgress(List<String> vIdList, String vId) {
		if (!TextUtils.isEmpty(vId) && vIdList != null) {
			for (int i = 0; i < vIdList.size(); i++) {
				String data = vIdList.get(i);
				if (!TextUtils.isEmpty(data) && data.startsWith(vId + connector)) {
					vIdList.remove(i);
					// Step back so the element shifted into slot i is checked too.
					i--;
				}
			}
		}
	}

	public int getProgress(String vId) {
		if (!TextUtils.isEmpty(vId)) {
			for (String data : playRecordList) {
				if (!TextUtils.isEmpty(data) && data.startsWith(vId + connector)) {
					// For "42-3000" the split gives ["42","3000"] and 3000 is returned; "42-"
					// splits to ["42"] and yields 0.
					String[] temp = data.split(connector);
					int process = StringHelper.getInt(temp.length>1?temp[1]:"0", 0);
					return process;
				}
			}
		}
		return 0;
	}
}
