/*
 * Drives the quiz screen end to end under Robolectric: each test opens the home screen, taps Play
 * to build the game activity, then advances the main looper with Host.pass so the intro panel, the
 * question countdown, answer blinks and sounds unfold on their timings. Helpers map letters to
 * option views, find the right and wrong options from the current question's Answer, and read a
 * view's text, visibility or the drawable resource behind it. Tests cover the prize ladder,
 * endings by a wrong answer, a timeout or quitting, each lifeline, and what lands in the kbcpref
 * preferences. setUp must run Host.install before any activity is built, and tearDown cancels the
 * game's timer and clears animations so that nothing from one test runs on into the next.
 */
package bg.bvn.kbctelugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.TimerTask;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Toast text expected on a second tap of any lifeline.
	 */
	static final String USED = "You have already used this lifeline";
	/**
	 * Prize labels indexed by the count of right answers: index 0 means nothing won and index 12
	 * is the top prize. prize() prefixes them with the currency string, while tvTotalIncome shows
	 * them bare.
	 */
	static final String[] PRIZES = { "0", "5000", "10,000", "20,000", "40,000", "80,000", "1,60,000", "3,20,000",
			"6,40,000", "12,50,000", "25,00,000", "50,00,000", "1 CRORE" };

	/**
	 * Same preference file the app uses. Tests read totalearning and playername from it, and it
	 * starts each test empty, so an absent key reads as null.
	 */
	SharedPreferences pref;
	StartActivity home;
	/**
	 * Null until play() runs; tearDown checks it so that tests which never open a game still pass.
	 */
	GameActivity game;

	@Before
	public void setUp() {
		// Must come before setupActivity, because the home screen already creates a player for its
		// startup sound and Host only records players created after its listener is set.
		Host.install();
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("kbcpref", Activity.MODE_PRIVATE);
		home = Robolectric.setupActivity(StartActivity.class);
	}

	@After
	public void tearDown() {
		if (game != null) {
			// Stops the game's timer so that its scheduled tasks, such as the countdown, don't
			// keep firing after the test.
			game.timer.cancel();
		}
		// Drops any nineoldandroids animations still registered, so that none carry into the next
		// test.
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
	}

	/** Taps Play on the home screen and opens the game that it starts. */
	void play() {
		// Under Robolectric the tap only records the intent, so the game is built from that intent
		// to receive whatever the home screen passed in it.
		home.findViewById(R.id.iv_Play).performClick();
		game = Robolectric.buildActivity(GameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	int shown(int id) {
		return game.findViewById(id).getVisibility();
	}

	/**
	 * ImageViews are checked by their drawable and other views by their background.
	 * getCreatedFromResId gives the resource the drawable was loaded from, so the result compares
	 * with R.drawable constants.
	 */
	static int image(View view) {
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
				.getCreatedFromResId();
	}

	/**
	 * Letters map by their position in "ABCD", ignoring case; a letter outside A–D gives index -1
	 * and throws ArrayIndexOutOfBoundsException.
	 */
	TextView option(String letter) {
		return new TextView[] { game.tv_optiona, game.tv_optionb, game.tv_optionc, game.tv_optiond }["ABCD"
				.indexOf(letter.toUpperCase())];
	}

	/**
	 * The option whose letter matches the current question's Answer; for example, Answer "c" gives
	 * tv_optionc.
	 */
	TextView right() {
		return option(game.obj.Answer);
	}

	/** The wrong options of the current question, in order. */
	TextView wrong(int nth) {
		// Removing the right letter leaves the other three in order. With Answer "b", letters is
		// "ACD", so wrong(0) is A and wrong(1) is C.
		String letters = "ABCD".replace(game.obj.Answer.toUpperCase(), "");
		return option(letters.substring(nth, nth + 1));
	}

	/** Taps an option and lets its blink play out. */
	void answer(TextView option) {
		option.performClick();
		// 2000 ms covers the blink after a tap, after which the game has moved on to the next
		// question or the result panel.
		Host.pass(2000);
	}

	String prize(int count) {
		// count is the number of right answers, from 0 to 12.
		return game.getString(R.string.Rs) + " " + PRIZES[count];
	}

	@Test
	public void playLoadsTheQuestionsAndShowsTheFirstAfterSevenSeconds() {
		play();
		// At least 15 questions are loaded, more than the 13 a full game answers.
		assertTrue(game.QuesAnslist.size() >= 15);
		assertEquals("Loading . . .", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, shown(R.id.lluserincome));
		assertTrue(game.lluserincome.getAnimation() instanceof TranslateAnimation);
		assertEquals(View.INVISIBLE, shown(R.id.tv_question));
		assertFalse(game.iv_5050.isEnabled());

		// The intro lasts 7 seconds; after it the question, its four lettered options and a
		// 30-second timer appear, and all five lifelines become tappable.
		Host.pass(7000);
		assertEquals(View.VISIBLE, shown(R.id.tv_question));
		assertEquals(game.obj.QuestionName.trim(), text(R.id.tv_question));
		assertEquals("A. " + game.obj.OptionA.trim(), text(R.id.tv_optiona));
		assertEquals("B. " + game.obj.OptionB.trim(), text(R.id.tv_optionb));
		assertEquals("C. " + game.obj.OptionC.trim(), text(R.id.tv_optionc));
		assertEquals("D. " + game.obj.OptionD.trim(), text(R.id.tv_optiond));
		assertEquals("telugufont.ttf", shadowOf(game.tv_question.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(game.tv_question.getTypeface(), game.tv_optiond.getTypeface());
		assertEquals("30", text(R.id.iv_timer));
		for (View lifeline : new View[] { game.iv_5050, game.iv_videoans, game.iv_audience, game.iv_flipques, game.iv_doubleans }) {
			assertTrue(lifeline.isEnabled());
		}
		// Exactly one tick player has been started or has completed.
		assertEquals(1, Host.started(R.drawable.tick_tick));
	}

	@Test
	public void rightAnswersClimbTheLadderToOneCrore() {
		play();
		// Thirteen rounds, where right counts the answers already given correctly, so each round
		// shows question right+1 and pays PRIZES[right] so far.
		for (int right = 0; right <= 12; right++) {
			assertEquals(View.VISIBLE, shown(R.id.lluserincome));
			Host.pass(7000);
			// The first four questions get 30 seconds; from the fifth on, they get 60.
			assertEquals(right < 4 ? "30" : "60", text(R.id.iv_timer));
			assertEquals(right == 12 ? "Last Question" : "Current Question Number : " + (right + 1), text(R.id.tvCurrentQuestion));
			assertEquals("Total Earning : " + PRIZES[right], text(R.id.tvTotalIncome));
			if (right > 0) {
				// Prize-ladder markers a1 to a12. After three right answers, for example, marker
				// a3 must show a3_active.
				int marker = game.getResources().getIdentifier("a" + right, "id", game.getPackageName());
				int active = game.getResources().getIdentifier("a" + right + "_active", "drawable", game.getPackageName());
				assertEquals(active, image(game.findViewById(marker)));
			}
			// By 11 seconds into the round the income panel is gone and the options can be tapped.
			Host.pass(4000);
			assertEquals(View.GONE, shown(R.id.lluserincome));
			TextView option = right();
			option.performClick();
			// The green highlight appears at once on the tap, before the 2000 ms blink runs.
			assertEquals(R.drawable.greenimage, image(option));
			Host.pass(2000);
		}
		assertEquals(View.VISIBLE, shown(R.id.winnerlayout));
		assertEquals(prize(12), text(R.id.tv_playeramount));
		// The top prize is stored as plain digits, with no separators.
		assertEquals("10000000", pref.getString("totalearning", null));
	}

	@Test
	public void aWrongAnswerShowsTheRightOneAndEndsTheGame() {
		play();
		Host.pass(7000);
		TextView wrong = wrong(0);
		wrong.performClick();
		// The wrong pick turns red and the right one green at once, but the result panel waits for
		// the blink to end.
		assertEquals(R.drawable.redimage, image(wrong));
		assertEquals(R.drawable.greenimage, image(right()));
		assertEquals(View.GONE, shown(R.id.winnerlayout));

		Host.pass(2000);
		assertEquals(View.VISIBLE, shown(R.id.winnerlayout));
		assertEquals(View.GONE, shown(R.id.lltop));
		assertEquals(prize(0), text(R.id.tv_playeramount));
		// With no right answer nothing is added, so totalearning stays absent.
		assertNull(pref.getString("totalearning", null));
	}

	@Test
	public void theCountdownReachingZeroEndsTheGameWithThePrizeReached() throws InterruptedException {
		play();
		Host.pass(7000);
		answer(right());
		Host.pass(7000);
		// Setting anscnt to 1 jumps the countdown to its last second, so the test need not wait
		// out the full 30 seconds.
		game.anscnt = 1; // the last second of the countdown
		// The countdown runs on the timer's own thread, so each try sleeps in real time and then
		// runs the main looper for what the timer posted, giving up after 100 tries (about 5 s).
		for (int tries = 0; tries < 100 && shown(R.id.winnerlayout) != View.VISIBLE; tries++) {
			Thread.sleep(50);
			Host.pass(16);
		}
		assertEquals("0", text(R.id.iv_timer));
		assertEquals(View.VISIBLE, shown(R.id.winnerlayout));
		// One right answer before the timeout pays prize(1).
		assertEquals(prize(1), text(R.id.tv_playeramount));
	}

	@Test
	public void fiftyFiftyHidesTwoWrongOptions() {
		play();
		Host.pass(7000);
		game.iv_5050.performClick();
		// lifeline1_can is the drawable of a spent 50-50.
		assertEquals(R.drawable.lifeline1_can, image(game.iv_5050));
		assertEquals(View.VISIBLE, right().getVisibility());
		// Counts the GONE options among all four: exactly two must be hidden, and the right one
		// must stay visible.
		int hidden = 0;
		for (String letter : new String[] { "A", "B", "C", "D" }) {
			hidden += option(letter).getVisibility() == View.GONE ? 1 : 0;
		}
		assertEquals(2, hidden);
	}

	@Test
	public void eachLifelineWorksOnce() {
		play();
		Host.pass(7000);
		// A lifeline's first tap spends it; a second tap must add exactly one toast, the USED
		// message.
		for (ImageView lifeline : new ImageView[] { game.iv_5050, game.iv_videoans, game.iv_audience, game.iv_flipques, game.iv_doubleans }) {
			lifeline.performClick();
			int toasts = ShadowToast.shownToastCount();
			lifeline.performClick();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(USED, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void answerLifelineShowsTheRightLetter() {
		play();
		Host.pass(7000);
		// The answer lifeline hides the top area and reuses the earnings panel, titled
		// answer_title, to show the right letter in capitals.
		game.iv_videoans.performClick();
		assertEquals(View.GONE, shown(R.id.lltop));
		assertEquals(View.VISIBLE, shown(R.id.totalearninglayout));
		assertEquals(R.drawable.answer_title, image(game.iv3));
		assertEquals("Correct Answer : " + game.obj.Answer.toUpperCase(), text(R.id.tv_TotalEarning));

		game.iv_tearningClose.performClick();
		assertEquals(View.VISIBLE, shown(R.id.lltop));
		assertEquals(View.GONE, shown(R.id.totalearninglayout));
	}

	@Test
	public void audiencePollFavoursTheRightOption() {
		play();
		Host.pass(7000);
		game.iv_audience.performClick();
		// The question, the answers, quit and two lifelines are hidden while the poll shows.
		for (int id : new int[] { R.id.relquestion, R.id.llquestionans, R.id.iv_quit, R.id.iv_5050, R.id.iv_doubleans }) {
			assertEquals(View.GONE, shown(id));
		}
		assertEquals(View.VISIBLE, shown(R.id.audiencepolllayout));
		// The thumb labels stay invisible until the poll sound ends.
		assertEquals(View.INVISIBLE, shown(R.id.tv_thumb1));
		List<BarModel> bars = ((BarChart) game.findViewById(R.id.barchart)).getData();
		assertEquals(4, bars.size());
		int rightBar = "ABCD".indexOf(game.obj.Answer.toUpperCase());

		// Host.install gives every sound a length of 10000 ms, so passing that much time completes
		// the poll sound.
		Host.pass(10000); // the poll sound ends
		int[] thumbs = { R.id.tv_thumb1, R.id.tv_thumb2, R.id.tv_thumb3, R.id.tv_thumb4 };
		int[] results = { R.id.tv_res1, R.id.tv_res2, R.id.tv_res3, R.id.tv_res4 };
		for (int bar = 0; bar < 4; bar++) {
			int value = (int) bars.get(bar).getValue();
			// The right option's bar must be between 50 and 60, and each other bar between 10 and
			// 40; the value is the failure message.
			assertTrue(value + "", bar == rightBar ? value >= 50 && value <= 60 : value >= 10 && value <= 40);
			assertEquals(View.VISIBLE, shown(thumbs[bar]));
			assertEquals("" + value, text(thumbs[bar]));
			assertEquals(value + "%", text(results[bar]));
		}

		// back closes the poll and restores the question and the lifelines.
		game.back.performClick();
		assertEquals(View.GONE, shown(R.id.audiencepolllayout));
		assertEquals(View.VISIBLE, shown(R.id.relquestion));
		assertEquals(View.VISIBLE, shown(R.id.iv_5050));
	}

	@Test
	public void flipStopsTheCountdownAndLoadsAnotherQuestionAtTheSameLevel() {
		play();
		Host.pass(7000);
		// Keeps the first question's countdown task and tick player, to check them after the flip.
		TimerTask countdown = game.mTimerTask2;
		MediaPlayer tick = game.mptimer;
		game.iv_flipques.performClick();
		assertEquals("Your question is flipped", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.lifeline4_can, image(game.iv_flipques));
		// TimerTask.cancel returns false for a task that was already cancelled, so this proves the
		// flip stopped the countdown; END is the state of a released player.
		assertFalse("already cancelled", countdown.cancel());
		assertEquals(State.END, shadowOf(tick).getState());

		Host.pass(7000);
		// After another 7 seconds a new countdown is running, while the question number stays 1
		// and the timer restarts at 30.
		assertNotSame(countdown, game.mTimerTask2);
		assertEquals("Current Question Number : 1", text(R.id.tvCurrentQuestion));
		assertEquals(game.obj.QuestionName.trim(), text(R.id.tv_question));
		assertEquals("30", text(R.id.iv_timer));
	}

	@Test
	public void doubleAnswerGivesASecondPickAfterAWrongOne() {
		play();
		Host.pass(7000);
		game.iv_doubleans.performClick();
		assertEquals("Now You can answer 2 time", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.lifeline5_can, image(game.iv_doubleans));

		// A first wrong pick does not end the game: the right option keeps its plain ansimage and
		// stays tappable.
		answer(wrong(0));
		assertEquals(View.GONE, shown(R.id.winnerlayout));
		assertEquals(R.drawable.ansimage, image(right()));
		assertTrue(right().isEnabled());

		// A second wrong pick ends the game with no prize and marks the right option green.
		answer(wrong(1));
		assertEquals(R.drawable.greenimage, image(right()));
		assertEquals(View.VISIBLE, shown(R.id.winnerlayout));
		assertEquals(prize(0), text(R.id.tv_playeramount));
	}

	@Test
	public void doubleAnswerSpentOnARightPickLeavesLaterMissesFinal() {
		play();
		Host.pass(7000);
		game.iv_doubleans.performClick();
		answer(right());
		Host.pass(7000);
		assertEquals("Current Question Number : 2", text(R.id.tvCurrentQuestion));

		// The double answer was used up on question 1, so a single wrong pick on question 2 ends
		// the game with prize(1).
		answer(wrong(0));
		assertEquals(R.drawable.greenimage, image(right()));
		assertEquals(View.VISIBLE, shown(R.id.winnerlayout));
		assertEquals(prize(1), text(R.id.tv_playeramount));
	}

	@Test
	public void quitAsksFirstThenEndsWithThePrizeReached() {
		play();
		Host.pass(7000);
		answer(right());
		Host.pass(7000);
		// Quit opens a confirm panel in place of the top area; cancel restores it.
		game.iv_quit.performClick();
		assertEquals(View.GONE, shown(R.id.lltop));
		assertEquals(View.VISIBLE, shown(R.id.quitlayout));
		game.iv_cancel.performClick();
		assertEquals(View.VISIBLE, shown(R.id.lltop));
		assertEquals(View.GONE, shown(R.id.quitlayout));

		game.iv_quit.performClick();
		// The countdown is read after the second Quit tap, before OK, to prove that OK cancels it.
		TimerTask countdown = game.mTimerTask2;
		game.iv_ok.performClick();
		assertFalse("already cancelled", countdown.cancel());
		assertEquals(View.GONE, shown(R.id.quitlayout));
		assertEquals(View.VISIBLE, shown(R.id.winnerlayout));
		assertEquals(prize(1), text(R.id.tv_playeramount));
		// One right answer pays 5000, stored as digits.
		assertEquals("5000", pref.getString("totalearning", null));
	}

	@Test
	public void quittingOrGoingBackBeforeTheQuestionOrDuringTheBlinkEndsTheGameCleanly() {
		play();
		// 3000 ms is still within the 7-second intro, before any countdown starts.
		Host.pass(3000);
		game.iv_quit.performClick();
		game.iv_ok.performClick();
		assertEquals(View.VISIBLE, shown(R.id.winnerlayout));
		assertEquals(prize(0), text(R.id.tv_playeramount));
		Host.pass(5000);
		// Past the 7-second mark, no countdown may have been scheduled after quitting.
		assertNull("no countdown after quitting", game.mTimerTask2);

		// Each play() taps Play on the same home screen and replaces game with a new activity.
		play();
		Host.pass(3000);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		Host.pass(5000);
		assertNull("no countdown after going back", game.mTimerTask2);

		play();
		Host.pass(7000);
		right().performClick();
		game.onBackPressed(); // during the blink, once the right answer released the tick
		assertTrue(game.isFinishing());
	}

	@Test
	public void theResultPanelStoresTheNameAndTheHomeScreenShowsTheNewTotal() {
		// With 5000 already stored, winning 5000 more must make the home screen show 10000.
		pref.edit().putString("totalearning", "5000").commit();
		play();
		Host.pass(7000);
		answer(right());
		Host.pass(7000);
		answer(wrong(0));
		// The name field starts empty when no name has been stored.
		assertEquals("", text(R.id.tv_playername));
		((TextView) game.findViewById(R.id.tv_playername)).setText("Sita");
		// Close stores the typed name and finishes the game.
		game.iv_Close.performClick();
		assertEquals("Sita", pref.getString("playername", null));
		assertTrue(game.isFinishing());

		home.findViewById(R.id.totalearning).performClick();
		assertEquals("Your Total Earning = " + home.getString(R.string.Rs) + " 10000",
				((TextView) home.findViewById(R.id.tv_TotalEarning)).getText().toString());
	}

	@Test
	public void theResultPanelKeepsTheStoredNameWhenTheFieldIsEmpty() {
		pref.edit().putString("playername", "Ravi").commit();
		play();
		Host.pass(7000);
		game.iv_quit.performClick();
		game.iv_ok.performClick();
		// The result panel is prefilled with the stored name.
		assertEquals("Ravi", text(R.id.tv_playername));
		((TextView) game.findViewById(R.id.tv_playername)).setText("");
		// Closing with an empty field leaves the stored name as it was.
		game.iv_Close.performClick();
		assertEquals("Ravi", pref.getString("playername", null));
	}

	@Test
	public void theResultPanelPaysThePrizeForEachCountOfRightAnswers() {
		// The prize for each count, in digits, matches PRIZES without separators. total sums them,
		// because each showresultdialog call adds its prize to totalearning.
		long[] amounts = { 0, 5000, 10000, 20000, 40000, 80000, 160000, 320000, 640000, 1250000, 2500000, 5000000, 10000000 };
		play();
		long total = 0;
		for (int count = 0; count <= 12; count++) {
			// Sets the count and calls showresultdialog directly, instead of playing through the
			// questions.
			game.rightanscnt = count;
			game.showresultdialog();
			total += amounts[count];
			assertEquals(prize(count), text(R.id.tv_playeramount));
			// Count 0 adds nothing, so on the first pass the key is still absent.
			assertEquals(count == 0 ? null : "" + total, pref.getString("totalearning", null));
		}
	}

	@Test
	public void soundSwitchedOffAtHomeSilencesTheGame() {
		// Switching sound off on the home screen must keep the game from playing both the tick and
		// the right-answer sound.
		home.findViewById(R.id.sound).performClick();
		play();
		Host.pass(7000);
		assertEquals(0, Host.started(R.drawable.tick_tick));
		answer(right());
		assertEquals(0, Host.started(R.drawable.right_answer));
	}
}
