/*
 * Runs the home screen: a banner ad, buttons that open the game or help screens, panels showing
 * the stored total earning and player name, a sound toggle, and a popup with share, rate and
 * privacy links. State lives in the "kbcpref" preferences: "stsound" ("on"/"off", default "on")
 * gates the sounds, and "totalearning" and "playername" feed the panels. A panel opens by hiding
 * the main controls and showing one layout; its close button reverses this and then shows the
 * interstitial if loaded.
 */
package bg.bvn.kbctelugu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StartActivity extends Activity {

	ImageView totalearning, cheque, help, iv_Play, iv_Close, kbc_logo;
	ImageView iv_totalearningClose, sound;
	LinearLayout linearLayout1, linearLayout2;
	View winnerlayout, totalearninglayout;
	EditText tv_playername;
	TextView tv_playeramount, tv_TotalEarning;
	PopupWindow pwindow;
	String st;
	private InterstitialAd iad;
	// Releases each sound's player when it ends.
	final MediaPlayer.OnCompletionListener release = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};

	protected void onResume() {

		// Runs on every return to the foreground, creating and loading a fresh interstitial, so
		// after an ad has been shown a new one becomes available; the click handlers read iad and
		// rely on this having run.
		iad = new InterstitialAd(StartActivity.this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		super.onResume();
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_start);

		// for ad
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		sound = (ImageView) findViewById(R.id.sound);
		totalearning = (ImageView) findViewById(R.id.totalearning);
		cheque = (ImageView) findViewById(R.id.cheque);
		help = (ImageView) findViewById(R.id.help);
		iv_Play = (ImageView) findViewById(R.id.iv_Play);
		iv_Close = (ImageView) findViewById(R.id.iv_Close);
		iv_totalearningClose = (ImageView) findViewById(R.id.iv_tearningClose);
		kbc_logo = (ImageView) findViewById(R.id.kbc_logo);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		winnerlayout = findViewById(R.id.winnerlayout);
		totalearninglayout = findViewById(R.id.totalearninglayout);
		tv_playername = (EditText) findViewById(R.id.tv_playername);
		tv_playeramount = (TextView) findViewById(R.id.tv_playeramount);
		tv_TotalEarning = (TextView) findViewById(R.id.tv_TotalEarning);

		// startup sound, only while stsound is "on"
		if (getSharedPreferences("kbcpref", MODE_PRIVATE).getString("stsound", "on").equalsIgnoreCase("on")) {
			MediaPlayer mp1 = MediaPlayer.create(this, R.drawable.startupsound);
			mp1.setOnCompletionListener(release);
			mp1.start();
		}

		// pref and edit are final so the anonymous listeners can use them; every write in this
		// class goes through this one editor and commits synchronously.
		final SharedPreferences pref = getSharedPreferences("kbcpref", MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();
		// With the default "on" a fresh install shows sound_on; any stored value other than "on",
		// in any letter case, shows sound_off.
		st = pref.getString("stsound", "on");
		if (st.equalsIgnoreCase("on")) {
			sound.setImageResource(R.drawable.sound_on);
		} else {
			sound.setImageResource(R.drawable.sound_off);
		}

		sound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Re-read from preferences on each click so the icon and stored value flip
				// together: "on" becomes "off" silently, and anything else becomes "on" with a
				// click sound, which fits because sound is now on.
				st = pref.getString("stsound", "on");

				// for stopping or start music
				if (st.equalsIgnoreCase("on")) {
					sound.setImageResource(R.drawable.sound_off);
					edit.putString("stsound", "off");
					edit.commit();

				} else {
					MediaPlayer mpclick = MediaPlayer.create(StartActivity.this, R.drawable.button_press);
					mpclick.setOnCompletionListener(release);
					mpclick.start();

					sound.setImageResource(R.drawable.sound_on);
					edit.putString("stsound", "on");
					edit.commit();

				}

			}
		});

		totalearning.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pref.getString("stsound", "on").equalsIgnoreCase("on")) {
					MediaPlayer mpclick = MediaPlayer.create(StartActivity.this, R.drawable.button_press);
					mpclick.setOnCompletionListener(release);
					mpclick.start();
				}

				// The earning is stored as a string, default "0"; for example a stored "25000"
				// shows as "Your Total Earning = ", the R.string.Rs text, a space and 25000, with
				// no number formatting.
				String st = pref.getString("totalearning", "0");

				// Opening a panel hides these four main views; the matching close handler must
				// restore exactly the same views.
				linearLayout1.setVisibility(View.GONE);
				linearLayout2.setVisibility(View.GONE);
				kbc_logo.setVisibility(View.GONE);
				iv_Play.setVisibility(View.GONE);
				totalearninglayout.setVisibility(View.VISIBLE);
				tv_TotalEarning.setText("Your Total Earning = " + getResources().getString(R.string.Rs) + " " + st);
			}
		});

		iv_totalearningClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				linearLayout1.setVisibility(View.VISIBLE);
				linearLayout2.setVisibility(View.VISIBLE);
				kbc_logo.setVisibility(View.VISIBLE);
				iv_Play.setVisibility(View.VISIBLE);
				totalearninglayout.setVisibility(View.GONE);
				
				//add show at this point
				
				if(iad.isLoaded()){
					// Skipped silently when the ad has not finished loading; a shown ad is only
					// replaced when onResume runs again.
					iad.show();
				}
			}
		});

		cheque.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pref.getString("stsound", "on").equalsIgnoreCase("on")) {
					MediaPlayer mpclick = MediaPlayer.create(StartActivity.this, R.drawable.button_press);
					mpclick.setOnCompletionListener(release);
					mpclick.start();
				}

				linearLayout1.setVisibility(View.GONE);
				linearLayout2.setVisibility(View.GONE);
				kbc_logo.setVisibility(View.GONE);
				iv_Play.setVisibility(View.GONE);
				winnerlayout.setVisibility(View.VISIBLE);

				String st = pref.getString("totalearning", "0");

				tv_playeramount.setText(getResources().getString(R.string.Rs) + " " + st);

				// Default is null when no name was saved; whatever the player types here is stored
				// by iv_Close.
				String username = pref.getString("playername", null);
				tv_playername.setText(username);
			}
		});

		iv_Close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A blank field does not overwrite the stored name, so clearing it and closing
				// keeps the previous name; any non-empty text, even spaces, is saved.
				if (!tv_playername.getText().toString().equalsIgnoreCase("")) {
					edit.putString("playername", tv_playername.getText().toString());
					edit.commit();
				}

				linearLayout1.setVisibility(View.VISIBLE);
				linearLayout2.setVisibility(View.VISIBLE);
				kbc_logo.setVisibility(View.VISIBLE);
				iv_Play.setVisibility(View.VISIBLE);
				winnerlayout.setVisibility(View.GONE);
				
				//call add
				if(iad.isLoaded()){
					iad.show();
				}
				
			}
		});

		help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pref.getString("stsound", "on").equalsIgnoreCase("on")) {
					MediaPlayer mpclick = MediaPlayer.create(StartActivity.this, R.drawable.button_press);
					mpclick.setOnCompletionListener(release);
					mpclick.start();
				}

				// Help opens on top of this activity, which stays in the back stack, so finishing
				// HelpActivity returns here.
				startActivity(new Intent(StartActivity.this, HelpActivity.class));
				
				//show add
				
				if(iad.isLoaded()){
					iad.show();
				}

			}
		});

		iv_Play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pref.getString("stsound", "on").equalsIgnoreCase("on")) {
					MediaPlayer mpclick = MediaPlayer.create(StartActivity.this, R.drawable.button_press);
					mpclick.setOnCompletionListener(release);
					mpclick.start();
				}

				// GameActivity starts without finishing this screen, so coming back triggers
				// onResume and a new interstitial request.
				startActivity(new Intent(StartActivity.this, GameActivity.class));
				
				//show add here
				if(iad.isLoaded()){
					iad.show();
				}

			}
		});

		ImageView img_more = (ImageView) findViewById(R.id.more);
		img_more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// A new popup and content view are built on every tap, so the listeners below
				// refer to the popup just shown through the shared pwindow field.
				pwindow = new PopupWindow(StartActivity.this);
				pwindow.setBackgroundDrawable(new BitmapDrawable());
				LayoutInflater inflater = getLayoutInflater();
				View contentView = inflater.inflate(R.layout.pop_window, null);

				pwindow.setContentView(contentView);

				LinearLayout lltell_your_friend = (LinearLayout) contentView.findViewById(R.id.ll_tell);
				LinearLayout llRate = (LinearLayout) contentView.findViewById(R.id.ll_rate);
				LinearLayout llprivacy_policy = (LinearLayout) contentView.findViewById(R.id.ll_pp);

				lltell_your_friend.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");

						// The store link uses getPackageName, so it points at whatever package
						// this build is installed as.
						String shareBody = "Try this awesome application "
								+ getResources().getString(R.string.app_name)
								+ " .click the link to download now http://play.google.com/store/apps/details?id="
								+ getPackageName();
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

						startActivity(Intent.createChooser(sharingIntent, "Share using"));

						pwindow.dismiss();

					}
				});
				llRate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pwindow.dismiss();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
					}
				});
				llprivacy_policy.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pwindow.dismiss();
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://privacy.example/index.html")));

					}
				});

				// Focusable and outside-touchable together let the popup take key input and close
				// on a touch outside it.
				pwindow.setFocusable(true);

				pwindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				pwindow.setOutsideTouchable(true);

				// display the pop-up below the clicked view
				pwindow.showAsDropDown(v, 0, 20);

			}
		});

	}

}
