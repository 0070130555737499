package bg.bvn.kbctelugu;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * Host setup, not app code: describes the device's media to Robolectric (every sound lasts ten
 * seconds, so MediaPlayer.create gives a player), keeps the players that the app creates, and lets
 * the display's frames follow the clock that a run advances, as on a device.
 */
class Host {

	/** A 60 Hz display: one frame each time the clock passes 16 ms. */
	static final Duration FRAME = Duration.ofMillis(16);

	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	static void install() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(FRAME);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Lets millis pass on the host's clock, frame by frame, as on a device. From here on, a call
	 * that a device refuses, such as stopping a released player, throws as it does there (not set at
	 * creation, where Robolectric's own MediaPlayer.create would fail under it).
	 */
	static void pass(int millis) {
		for (MediaPlayer player : players) {
			shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		}
		for (int passed = 0; passed < millis; passed += FRAME.toMillis()) {
			shadowOf(Looper.getMainLooper()).idleFor(FRAME);
		}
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
