package bg.bvn.kbctelugu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

	private InterstitialAd iad;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// for ad download code
		iad = new InterstitialAd(SplashActivity.this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		// After 5000 ms (5 s) it opens StartActivity and closes the splash, unless the splash was
		// left first. The interstitial is shown only if it finished loading within those 5
		// seconds; otherwise it is skipped.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				startActivity(new Intent(SplashActivity.this, StartActivity.class));
				finish();
				
				if(iad.isLoaded()){
					iad.show();
				}

				

			}
		}, 5000);

	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
