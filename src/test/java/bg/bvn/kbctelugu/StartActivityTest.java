/*
 * Exercises the home screen under Robolectric: each test builds a StartActivity, taps its views
 * and checks visibility, drawables, the kbcpref preferences and the intents it starts. Helpers
 * read a view's visibility, text or drawable resource, and assertHome checks the main home views
 * together, since any open panel hides them. setUp runs Host.install before any activity exists,
 * so Host.started can count the players the screen creates.
 */
package bg.bvn.kbctelugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Tests seed totalearning and playername here before building the home screen, so that it
	 * picks them up.
	 */
	SharedPreferences pref;

	@Before
	public void setUp() {
		Host.install();
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("kbcpref", Activity.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new home screen through create and resume, so it rereads the preferences
	 * and may play its startup sound.
	 */
	StartActivity home() {
		return Robolectric.setupActivity(StartActivity.class);
	}

	static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Needs an ImageView; getCreatedFromResId gives the drawable's source resource, to compare
	 * with R.drawable.
	 */
	static int image(Activity activity, int id) {
		return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The two layouts, the logo and Play share one visibility: GONE while a panel is open and
	 * VISIBLE after it closes.
	 */
	void assertHome(StartActivity home, int visibility) {
		for (int id : new int[] { R.id.linearLayout1, R.id.linearLayout2, R.id.kbc_logo, R.id.iv_Play }) {
			assertEquals(visibility, shown(home, id));
		}
	}

	@Test
	public void soundSwitchFlipsTheStoredValueAndClicksOnlyWhenSwitchingOn() {
		StartActivity home = home();
		assertEquals(R.drawable.sound_on, image(home, R.id.sound));
		// Sound starts on, so the first home screen plays startupsound once.
		assertEquals(1, Host.started(R.drawable.startupsound));

		home.findViewById(R.id.sound).performClick();
		assertEquals("off", pref.getString("stsound", null));
		assertEquals(R.drawable.sound_off, image(home, R.id.sound));
		// Switching off plays no click.
		assertEquals(0, Host.started(R.drawable.button_press));
		home(); // opened again with sound off: no startup sound
		// The count is still 1, so the second home screen played no startup sound.
		assertEquals(1, Host.started(R.drawable.startupsound));

		home.findViewById(R.id.sound).performClick();
		assertEquals("on", pref.getString("stsound", null));
		assertEquals(R.drawable.sound_on, image(home, R.id.sound));
		// Switching back on plays the click once.
		assertEquals(1, Host.started(R.drawable.button_press));
		Host.pass(10000); // the click sound ends and its player is released
		// Every button_press player must have reached END, the state of a released player.
		for (MediaPlayer player : Host.players) {
			if (shadowOf(player).getSourceResId() == R.drawable.button_press) {
				assertEquals(State.END, shadowOf(player).getState());
			}
		}
	}

	@Test
	public void earningsPanelShowsTheStoredTotal() {
		StartActivity home = home();
		home.findViewById(R.id.totalearning).performClick();
		assertHome(home, View.GONE);
		assertEquals(View.VISIBLE, shown(home, R.id.totalearninglayout));
		// With nothing stored, the total shows 0.
		assertEquals("Your Total Earning = " + home.getString(R.string.Rs) + " 0", text(home, R.id.tv_TotalEarning));

		home.findViewById(R.id.iv_tearningClose).performClick();
		assertHome(home, View.VISIBLE);
		assertEquals(View.GONE, shown(home, R.id.totalearninglayout));

		// Stored after the first viewing; reopening the panel must read the preference again and
		// not reuse an earlier value.
		pref.edit().putString("totalearning", "35000").commit();
		home.findViewById(R.id.totalearning).performClick();
		assertEquals("Your Total Earning = " + home.getString(R.string.Rs) + " 35000", text(home, R.id.tv_TotalEarning));
	}

	@Test
	public void chequeShowsTheTotalAndStoresATypedName() {
		// Seeded before home() so the cheque shows these values.
		pref.edit().putString("totalearning", "5000").putString("playername", "Ravi").commit();
		StartActivity home = home();
		home.findViewById(R.id.cheque).performClick();
		assertHome(home, View.GONE);
		assertEquals(View.VISIBLE, shown(home, R.id.winnerlayout));
		assertEquals(home.getString(R.string.Rs) + " 5000", text(home, R.id.tv_playeramount));
		assertEquals("Ravi", text(home, R.id.tv_playername));

		((TextView) home.findViewById(R.id.tv_playername)).setText("Sita");
		// Close saves the typed name and brings the home views back.
		home.findViewById(R.id.iv_Close).performClick();
		assertEquals("Sita", pref.getString("playername", null));
		assertHome(home, View.VISIBLE);
		assertEquals(View.GONE, shown(home, R.id.winnerlayout));
	}

	@Test
	public void chequeWithAnEmptyNameKeepsTheStoredOne() {
		pref.edit().putString("playername", "Ravi").commit();
		StartActivity home = home();
		home.findViewById(R.id.cheque).performClick();
		((TextView) home.findViewById(R.id.tv_playername)).setText("");
		// Closing with an empty name leaves the stored one.
		home.findViewById(R.id.iv_Close).performClick();
		assertEquals("Ravi", pref.getString("playername", null));
	}

	@Test
	public void helpShowsTwoPagesAndFinishLeavesIt() {
		StartActivity home = home();
		home.findViewById(R.id.help).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Help is built from the intent the home screen started, since Robolectric only records
		// that intent.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		View page = help.findViewById(R.id.relmain);
		assertEquals(R.drawable.helpbg1, shadowOf(page.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, shown(help, R.id.next));
		assertEquals(View.GONE, shown(help, R.id.llx));
		assertEquals(View.GONE, shown(help, R.id.finish));

		// Next switches the same page view to the second background and swaps next for finish and
		// llx.
		help.findViewById(R.id.next).performClick();
		assertEquals(R.drawable.helpbg2, shadowOf(page.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, shown(help, R.id.next));
		assertEquals(View.VISIBLE, shown(help, R.id.llx));
		assertEquals(View.VISIBLE, shown(help, R.id.finish));

		help.findViewById(R.id.finish).performClick();
		assertTrue(help.isFinishing());
		// Finish closes only the help screen; home stays open.
		assertFalse(home.isFinishing());
	}

	@Test
	public void moreOpensThePopupWhoseEntriesShareRateAndShowThePolicy() {
		StartActivity home = home();
		String store = "http://play.google.com/store/apps/details?id=bg.bvn.kbctelugu";

		// The share entry must start a chooser that wraps a plain-text send whose body names the
		// app and includes its store page.
		Intent chooser = pick(home, R.id.ll_tell);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String body = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains(home.getString(R.string.app_name)) && body.contains(store));

		// The rate and policy entries open view intents at fixed addresses.
		Intent rate = pick(home, R.id.ll_rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(store, rate.getDataString());

		Intent policy = pick(home, R.id.ll_pp);
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("http://privacy.example/index.html", policy.getDataString());
	}

	/** Opens "more", taps one entry, checks that the popup closed, and gives the intent started. */
	Intent pick(StartActivity home, int entry) {
		home.findViewById(R.id.more).performClick();
		// The latest popup known to the application is the one that "more" just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(entry).performClick();
		// Tapping an entry must also dismiss the popup.
		assertFalse(popup.isShowing());
		return shadowOf(home).getNextStartedActivity();
	}
}
