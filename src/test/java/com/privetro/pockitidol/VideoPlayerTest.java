/*
 * Checks the tag on VideoPlayerActivity's full-screen button. Two separate fresh launches each
 * start with "full", and an activity after recreate() carries "small".
 */
package com.privetro.pockitidol;

import static org.junit.Assert.assertEquals;

import com.privetro.pockitidol.views.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The video screen (views/VideoPlayerActivity). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Test
    public void eachLaunchInPortraitStartsWithTheFullScreenButton() {
        // Each launch is paused, stopped and destroyed before the next, so the second launch shows
        // that "full" is set anew every time.
        for (int i = 0; i < 2; i++) {
            ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
            assertEquals("full", player.get().findViewById(R.id.btn_player_full_screen).getTag());
            player.pause().stop().destroy();
        }
        // turned to landscape, the screen is made again and offers the way back
        ActivityController<VideoPlayerActivity> turned = Robolectric.buildActivity(VideoPlayerActivity.class).setup().recreate();
        // recreate() rebuilds the activity from its old instance; by the comment above, that is
        // the landscape case.
        assertEquals("small", turned.get().findViewById(R.id.btn_player_full_screen).getTag());
    }
}
