package bg.bvn.kbctelugu;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * Host setup, not app code: describes the device's media to Robolectric (every sound lasts half a
 * second, so MediaPlayer.create gives a player) and keeps the players that the app creates.
 */
class HostMedia {

	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	static void install() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** How many players of the sound resId have been started. */
	static int started(int resId) {
		int count = 0;
		for (MediaPlayer player : players) {
			ShadowMediaPlayer shadow = shadowOf(player);
			if (shadow.getSourceResId() == resId
					&& (shadow.getState() == State.STARTED || shadow.getState() == State.PLAYBACK_COMPLETED)) {
				count++;
			}
		}
		return count;
	}
}
