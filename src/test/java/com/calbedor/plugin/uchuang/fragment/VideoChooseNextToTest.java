/*
 * Checks what VideoChooseFragment does once the recorder returns a video, depending on the next_to
 * extra in its host's intent. A shared helper hosts the fragment in a plain FragmentActivity and
 * feeds onActivityResult a recorded-video intent. In fetch-result mode the host is expected to get
 * RESULT_OK with the path and duration and to finish. In publish mode it is expected to start
 * PlatformStubActivity for the publish screen and leave its result unset.
 */
package com.calbedor.plugin.uchuang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.calbedor.plugin.uchuang.activity.PlatformStubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video chooser takes its mode from the next_to extra that PlatformStubActivity.invokeChooseVideo sends. */
@RunWith(RobolectricTestRunner.class)
public class VideoChooseNextToTest {

    /** Hosts a chooser in an activity started with the given intent and hands it a recorded video. */
    private FragmentActivity chooseRecorded(Intent intent) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        VideoChooseFragment fragment = new VideoChooseFragment();
        // The fragment is added by tag with no container, so it gets no view. commitNow attaches
        // it synchronously, so it can take the result on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "choose").commitNow();
        // The recorder reports the length as total_time, and both modes are expected to pass it on
        // as video_duration.
        Intent data = new Intent().putExtra("video_path", "/sdcard/v.mp4").putExtra("total_time", 12);
        // Calls onActivityResult directly, as if the recorder screen had returned OK, with the
        // request code the fragment answers to.
        fragment.onActivityResult(VideoChooseFragment.REQUEST_CODE_VIDEO_RECORDER, Activity.RESULT_OK, data);
        return activity;
    }

    @Test
    public void fetchResultModeReturnsTheVideoToTheCaller() {
        Intent intent = new Intent().putExtra(PlatformStubActivity.TRANSIT_TO, 1281)
                .putExtra(VideoChooseFragment.KEY_NEXT_TO, VideoChooseFragment.NEXT_TO_FTECH_RESULT);
        FragmentActivity activity = chooseRecorded(intent);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/v.mp4", shadowOf(activity).getResultIntent().getStringExtra("video_path"));
        assertEquals(12, shadowOf(activity).getResultIntent().getIntExtra("video_duration", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publishModeOpensThePublishScreen() {
        Intent intent = new Intent().putExtra(PlatformStubActivity.TRANSIT_TO, 1281)
                .putExtra(VideoChooseFragment.KEY_NEXT_TO, VideoChooseFragment.NEXT_TO_PUBLISH_UI);
        FragmentActivity activity = chooseRecorded(intent);
        // Returns the intent the host passed to startActivity, or null if nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlatformStubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1282, next.getIntExtra(PlatformStubActivity.TRANSIT_TO, -1));
        assertEquals("/sdcard/v.mp4", next.getStringExtra("video_path"));
        // RESULT_CANCELED is the code an activity has until setResult is called, so this shows the
        // publish mode set no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
