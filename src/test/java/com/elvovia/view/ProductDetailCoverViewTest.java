/*
 * Drives ProductDetailCoverView inside a bare AppCompatActivity with a media list holding an image
 * and a video, then works the StdVideoView that the cover builds for the video. It checks the
 * player's path, thumbnail and duration label, starts playback and toggles fullscreen both ways.
 * It then checks that each player gets back its own position after a pause and resume, and that
 * releasing a paused player leaves its texture idle. The MediaInfo registered before setData is
 * what lets the shadow media player report a duration for the video.
 */
package com.elvovia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovia.R;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** J26: a product cover whose media include a video (the seed has none): the player page comes first and plays. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailCoverViewTest {

    @Test
    public void videoPagePlaysAndGoesFullscreen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProductDetailCoverView cover = new ProductDetailCoverView(host);
        host.setContentView(cover);
        String video = "http://127.0.0.1:9/files/intro.mp4";
        // The media framework's answer for the video: 95 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(95_000, 0));
        // setData takes the media as a JSON array string, and here the video is its second entry.
        cover.setData("[\"http://127.0.0.1:9/files/seed-p2001.png\",\"" + video + "\"]");
        // Idling the main looper for 100 ms runs the work the cover posts while it builds its
        // pages, before any view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        StdVideoView player = cover.findViewById(R.id.jz_video_view);
        assertNotNull(player);
        assertEquals(video, ((PLVideoTextureView) player.findViewById(R.id.pl_texture_view)).getVideoPath());
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());
        // The 95 000 ms from the MediaInfo is 95 s, which is 1 minute 35 seconds, shown
        // zero-padded as minutes and seconds.
        assertEquals("01:35", ((TextView) player.findViewById(R.id.videoDurationView)).getText().toString());

        // A click on the duration label is enough to start playback and hide the thumbnail.
        player.findViewById(R.id.videoDurationView).performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, player.thumbImageView.getVisibility());

        // Fullscreen moves the player onto the window, hides the status bar and turns the screen.
        View page = (View) player.getParent();
        // The decor view is taken before entering fullscreen, so the identity checks below compare
        // against the same window root.
        View decor = host.getWindow().getDecorView();
        player.findViewById(R.id.fullscreen).performClick();
        assertSame(decor, player.getParent());
        assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());

        // A second click on the same button leaves fullscreen: the player returns to its page, the
        // fullscreen flag is cleared and portrait is requested.
        player.findViewById(R.id.fullscreen).performClick();
        assertSame(page, player.getParent());
        assertNotSame(decor, player.getParent());
        assertEquals(0, host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());

        // Paused with the screen, each player comes back at its own position.
        StdVideoView other = new StdVideoView(host);
        // A second player on the same video shows that a saved position belongs to one player and
        // is not shared.
        other.setUp(video, 1, 1, 95);
        other.startVideoAuto();
        PLVideoTextureView texture = player.findViewById(R.id.pl_texture_view);
        // The two players are sought to different places (5000 and 9000), so resuming the first
        // one must give 5000 rather than the other's 9000.
        texture.seekTo(5000);
        ((PLVideoTextureView) other.findViewById(R.id.pl_texture_view)).seekTo(9000);
        player.goOnPlayOnPause();
        other.goOnPlayOnPause();
        player.goOnPlayOnResume();
        assertEquals(5000L, (long) player.getCurrentPosition());

        // Released while paused, the player stops.
        player.pause();
        // The player is paused before it is released, so this checks the release path from the
        // paused state.
        player.releaseAll();
        assertEquals(PlayerState.IDLE, texture.getPlayerState());
    }
}
