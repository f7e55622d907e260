/*
 * Checks under Robolectric that the video and article publish screens, opened with topic_id and
 * topic_title extras, parse the id into their private mTopicId field and show the title in a
 * visible label. It also checks that tapping the label's close button hides the label and sets the
 * id back to 0. Both tests build the host from the intent and run it through setup so its views
 * exist, then read the field by reflection.
 */
package com.calbedor.plugin.uchuang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.fragment.VideoPublishFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post started from a topic page (topic_id / topic_title extras) is attached to that topic. */
@RunWith(RobolectricTestRunner.class)
public class PublishFromTopicTest {

    /**
     * getDeclaredField looks only at the runtime class, so mTopicId must be declared there and not
     * in a superclass, or NoSuchFieldException fails the test.
     */
    private static int topicId(Object owner) throws Exception {
        Field f = owner.getClass().getDeclaredField("mTopicId");
        f.setAccessible(true);
        return f.getInt(owner);
    }

    @Test
    public void videoPublishScreenTakesTheTopic() throws Exception {
        // TRANSIT_TO 1282 is what has PlatformStubActivity host the VideoPublishFragment looked up
        // below. topic_id goes in as the string "42" and is expected back as the int 42.
        Intent intent = new Intent().putExtra(PlatformStubActivity.TRANSIT_TO, 1282)
                .putExtra("video_path", "/sdcard/v.mp4").putExtra("video_duration", 12).putExtra("cid", "1")
                .putExtra("topic_id", "42").putExtra("topic_title", "Topic");
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // and has built its view before it is looked up.
        PlatformStubActivity activity = Robolectric.buildActivity(PlatformStubActivity.class, intent).setup().get();
        VideoPublishFragment fragment = (VideoPublishFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.publish_video_container);
        assertEquals(42, topicId(fragment));
        View root = fragment.getView();
        assertEquals("Topic", ((TextView) root.findViewById(R.id.flag_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.publish_flag_ll).getVisibility());
        // Closing the label takes the post off the topic.
        root.findViewById(R.id.button_flag_close).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.publish_flag_ll).getVisibility());
        assertEquals(0, topicId(fragment));
    }

    @Test
    public void articlePublishScreenTakesTheTopic() throws Exception {
        // The article screen is an activity of its own, so only the two topic extras are needed,
        // and it holds mTopicId itself.
        Intent intent = new Intent().putExtra("topic_id", "42").putExtra("topic_title", "Topic");
        PublishArticleActivity activity = Robolectric.buildActivity(PublishArticleActivity.class, intent).setup().get();
        assertEquals(42, topicId(activity));
        assertEquals("Topic", ((TextView) activity.findViewById(R.id.flag_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.publish_flag_ll).getVisibility());
        activity.findViewById(R.id.button_flag_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.publish_flag_ll).getVisibility());
        assertEquals(0, topicId(activity));
    }
}
