/*
 * Checks the splash screen's timed hand-off: SplashActivity must start StartActivity once 5000 ms
 * pass on the main looper, and finish itself. If back is pressed and the activity is destroyed
 * before then, it must start nothing.
 */
package bg.bvn.kbctelugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensTheHomeScreenAfterFiveSeconds() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// At 4900 ms nothing has started; the next 100 ms reaches the 5000 ms mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		splash.get().onBackPressed();
		// Destroyed after back at 2000 ms; the following 5000 ms runs past the original deadline,
		// so any pending start would have shown up.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
