/*
 * Shows a two-page help screen by swapping the background of one layout instead of opening new
 * screens. The first page shows helpbg1 with only the next button; next switches to helpbg2 and
 * reveals llx and the finish button, and finish leaves through the back handling.
 */
package bg.bvn.kbctelugu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HelpActivity extends Activity {

	LinearLayout ll2,llx;
	TextView next,finish;
	RelativeLayout relmain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_help);
		
		llx = (LinearLayout)findViewById(R.id.llx);
		relmain = (RelativeLayout)findViewById(R.id.relmain);
		ll2  = (LinearLayout)findViewById(R.id.ll2);
		next = (TextView)findViewById(R.id.next);
		finish = (TextView)findViewById(R.id.finish);
		
	    relmain.setBackgroundResource(R.drawable.helpbg1);
		
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Page two is one-way: nothing switches back to helpbg1 or hides finish again.
				relmain.setBackgroundResource(R.drawable.helpbg2);
				
				next.setVisibility(View.GONE);
				
				llx.setVisibility(View.VISIBLE);
				
				finish.setVisibility(View.VISIBLE);
				
			}
		});
		
		finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
