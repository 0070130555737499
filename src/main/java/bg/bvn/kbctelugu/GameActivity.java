/*
 * Runs a quiz round as a ladder of prize steps, with a countdown for each question, five lifelines
 * that can each be used once, and a stored running total of winnings. onCreate binds the views,
 * reads the sound setting and loads the questions from MyDatabaseHelper, then calls setques.
 * setques picks a random question, slides the income panel and, after a 7000 ms delay, fills in
 * the options and starts a one-second TimerTask that posts each tick to the main Handler. onClick
 * handles option taps and lifelines; an option tap colours the choice green or red and calls
 * checkresult, whose blink animation end either moves up a step through setques, re-enables the
 * options for a second try, or calls showresultdialog, which adds the prize to the stored total.
 * The tick player mptimer, the task mTimerTask2 and the flag istimercancel are shared by all these
 * paths and have to be stopped together.
 */
package bg.bvn.kbctelugu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;

/**
 * Single screen of the game, which is also the click listener for every option, lifeline and
 * overlay button registered in onCreate.
 */
public class GameActivity extends Activity implements View.OnClickListener {
    /**
     * Created in onCreate and used only there, to fetch the question list.
     */
    MyDatabaseHelper dbhelper;
    /**
     * Replaced in onCreate by the list from getQuesAns; setques draws a random index from it for
     * each question.
     */
    ArrayList<QuesAns> QuesAnslist = new ArrayList<QuesAns>();
	/**
	 * iv_timer is a TextView that shows the seconds left; tv_thumb and tv_res labels carry the
	 * audience poll numbers for options A to D.
	 */
	TextView tvCurrentQuestion,tvTotalIncome,tv_TotalEarning,tv_question,tv_optiona,iv_timer,tv_optionb,tv_optionc,tv_optiond,tv_thumb1,tv_thumb2,tv_thumb3,tv_thumb4,tv_res1,tv_res2,tv_res3,tv_res4,tv_playeramount;
	EditText tv_playername;
	/**
	 * iv_status1 to iv_status12 are the prize ladder images; setques highlights exactly one of
	 * them for rightanscnt values 1 to 12.
	 */
	ImageView iv_quit,back,iv_Close,iv_5050,iv3,iv_tearningClose,iv_videoans,iv_audience,iv_flipques,iv_doubleans,iv_cancel,iv_ok,iv_status1 ,iv_status2 ,iv_status3 ,iv_status4 ,iv_status5 ,iv_status6 ,iv_status7 ,iv_status8 ,iv_status9 ,iv_status10 ,iv_status11 ,iv_status12 ;
    LinearLayout llans1,llans2,lluserincome,llquestionans,lltop;
    RelativeLayout relquestion;
    String strightans=null;
    /**
     * Result of the latest option tap; the animation end in checkresult reads it to choose between
     * the next question and the end of the game.
     */
    boolean rightans=false;
    /**
     * Built as a field, so it belongs to the main thread; the countdown task posts through it so
     * that the views are only touched on the UI thread.
     */
    Handler handler=new Handler();
    /**
     * One Timer thread runs every countdown task; cancelling a single TimerTask leaves the Timer
     * usable for the next question.
     */
    Timer timer=new Timer();
    /**
     * anscnt is the seconds left (30 while rightanscnt is below 4, then 60); rightanscnt is the
     * count of correct answers, from 0 up to 12, and selects the ladder image, the labels and the
     * prize; doubleanscnt counts taps in double-answer mode, starting at 1, and any value above 2
     * means that mode is spent.
     */
    int Timerem=1,Timemin=0,anscnt=30,rightanscnt=0,doubleanscnt=1;
    TimerTask mTimerTask;
    /**
     * Countdown of the current question; it is null until the first 7000 ms delay has run and is
     * replaced on every later start.
     */
    TimerTask mTimerTask2;
    boolean isanswered;
    /**
     * mp plays the right or wrong answer sound; mptimer is the looping tick of the current
     * question, created in setques and released on each exit path.
     */
    MediaPlayer mp,mptimer;
    /**
     * Lifeline-used flags; they are only ever set to true here, so each lifeline works once per
     * activity. ldoubleans also means double-answer mode is on.
     */
    boolean liv_5050,lvideoans,laudience,lflipques,ldoubleans;
    /**
     * issound comes from the stsound preference; istimercancel is true once mptimer and
     * mTimerTask2 of the current question have been stopped.
     */
    boolean issound,istimercancel;
    int nCounter;

    /**
     * Question on screen; its Answer letter is compared case-insensitively with A, B, C and D by
     * every answer check and lifeline.
     */
    QuesAns obj;
     /**
      * Overlay panels shown over the game: final result, audience poll, revealed answer, and quit
      * confirmation.
      */
     View winnerlayout, audiencepolllayout, totalearninglayout, quitlayout;
    String username;
    /**
     * Full-screen ad that is shown, if already loaded, when the answer, poll or quit panels close
     * and when the result appears.
     */
    private InterstitialAd iad;

    /**
     * Builds and starts loading a new interstitial on every resume, so that the ad shown later is
     * the most recently requested one.
     */
    @Override
    protected void onResume() {
    	iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
    	
        super.onResume();
    }
    /**
     * Binds all views, registers this activity as their click listener, and starts the first
     * question if the database returned any.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
    	
		// Banner ad at the layout's adView, loaded once per creation.
		AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);

        tvCurrentQuestion = (TextView) findViewById(R.id.tvCurrentQuestion);
        tvTotalIncome = (TextView) findViewById(R.id.tvTotalIncome);
        tv_TotalEarning = (TextView) findViewById(R.id.tv_TotalEarning);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_optiona = (TextView) findViewById(R.id.tv_optiona);
        tv_optionb = (TextView) findViewById(R.id.tv_optionb);
        tv_optionc = (TextView) findViewById(R.id.tv_optionc);
        tv_optiond = (TextView) findViewById(R.id.tv_optiond);
        iv_timer = (TextView) findViewById(R.id.iv_timer);
        iv_quit = (ImageView) findViewById(R.id.iv_quit);
        iv_5050 = (ImageView) findViewById(R.id.iv_5050);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv_videoans = (ImageView) findViewById(R.id.iv_videoans);
        iv_audience = (ImageView) findViewById(R.id.iv_audience);
        iv_flipques = (ImageView) findViewById(R.id.iv_flipques);
        iv_doubleans = (ImageView) findViewById(R.id.iv_doubleans);
        iv_tearningClose = (ImageView) findViewById(R.id.iv_tearningClose);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_ok = (ImageView) findViewById(R.id.iv_ok);
        llans1 = (LinearLayout) findViewById(R.id.llans1);
        llans2 = (LinearLayout) findViewById(R.id.llans2);
        lluserincome = (LinearLayout) findViewById(R.id.lluserincome);
        llquestionans = (LinearLayout) findViewById(R.id.llquestionans);
        lltop = (LinearLayout) findViewById(R.id.lltop);
        iv_status1 = (ImageView) findViewById(R.id.a1);
        iv_status2 = (ImageView) findViewById(R.id.a2);
        iv_status3 = (ImageView) findViewById(R.id.a3);
        iv_status4 = (ImageView) findViewById(R.id.a4);
        iv_status5 = (ImageView) findViewById(R.id.a5);
        iv_status6 = (ImageView) findViewById(R.id.a6);
        iv_status7 = (ImageView) findViewById(R.id.a7);
        iv_status8 = (ImageView) findViewById(R.id.a8);
        iv_status9 = (ImageView) findViewById(R.id.a9);
        iv_status10 = (ImageView) findViewById(R.id.a10);
        iv_status11 = (ImageView) findViewById(R.id.a11);
        iv_status12 = (ImageView) findViewById(R.id.a12);

        winnerlayout = findViewById(R.id.winnerlayout);
        audiencepolllayout = findViewById(R.id.audiencepolllayout);
        totalearninglayout = findViewById(R.id.totalearninglayout);
        quitlayout = findViewById(R.id.quitlayout);
        tv_playername = (EditText) findViewById(R.id.tv_playername);
        tv_playeramount = (TextView) findViewById(R.id.tv_playeramount);

        iv_Close = (ImageView) findViewById(R.id.iv_Close);

        tv_thumb1 = (TextView) findViewById(R.id.tv_thumb1);
        tv_thumb2 = (TextView) findViewById(R.id.tv_thumb2);
        tv_thumb3 = (TextView) findViewById(R.id.tv_thumb3);
        tv_thumb4 = (TextView) findViewById(R.id.tv_thumb4);

        tv_res1 = (TextView) findViewById(R.id.tv_res1);
        tv_res2 = (TextView) findViewById(R.id.tv_res2);
        tv_res3 = (TextView) findViewById(R.id.tv_res3);
        tv_res4 = (TextView) findViewById(R.id.tv_res4);

        back = (ImageView) findViewById(R.id.back);

        relquestion = (RelativeLayout) findViewById(R.id.relquestion);

        // Same preference file that showresultdialog and the close button write to.
        SharedPreferences pref = getSharedPreferences("kbcpref", MODE_PRIVATE);
        pref.edit();

		
		username = pref.getString("playername", null);

        // A missing key counts as "on"; any other stored value, compared case-insensitively, turns
        // every sound in this screen off.
        String stsound = pref.getString("stsound", "on");

        if(stsound.equalsIgnoreCase("on")){
        	issound=true;
        }else{
        	issound=false;
        }
        
        
        // Custom font from the assets folder, applied only to the question and the four options.
        Typeface telugufont = Typeface.createFromAsset(getAssets(), "telugufont.ttf");
        tv_question.setTypeface(telugufont);
        tv_optiona.setTypeface(telugufont);
        tv_optionb.setTypeface(telugufont);
        tv_optionc.setTypeface(telugufont);
        tv_optiond.setTypeface(telugufont);
        
        
        
//set listener
        tv_optiona.setOnClickListener(this);
        tv_optionb.setOnClickListener(this);
        tv_optionc.setOnClickListener(this);
        tv_optiond.setOnClickListener(this);
        iv_quit.setOnClickListener(this);
        iv_5050.setOnClickListener(this);
        iv_videoans.setOnClickListener(this);
        iv_audience.setOnClickListener(this);
        iv_flipques.setOnClickListener(this);
        iv_doubleans.setOnClickListener(this);
        iv_Close.setOnClickListener(this);
        back.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        iv_tearningClose.setOnClickListener(this);

//lifeline button disable
        iv_5050.setEnabled(false);
        iv_videoans.setEnabled(false);
        iv_audience.setEnabled(false);
        iv_flipques.setEnabled(false);
        iv_doubleans.setEnabled(false);
        // If the list is empty setques is never called: lifelines stay disabled and no question
        // appears.
        dbhelper = new MyDatabaseHelper(this);
        QuesAnslist = dbhelper.getQuesAns();
        Log.e("total ques", QuesAnslist.size()+"-");

        if(QuesAnslist.size()>0){
        	setques();
        }
        
		// Shown after setques has returned, while its 7000 ms delay is still running.
		Toast.makeText(this, "Loading . . .", Toast.LENGTH_SHORT).show();

    }
    /**
     * Starts a question: resets option colours, updates the ladder, slides the income panel in and
     * out, picks a random question and schedules the delayed start that shows the text and starts
     * the countdown. It is called from onCreate, from the flip lifeline, and from checkresult
     * after a correct answer.
     */
    public void setques(){

    	// Removes the green or red marking left by the previous question.
    	tv_optiona.setBackgroundResource(R.drawable.ansimage);
		tv_optionb.setBackgroundResource(R.drawable.ansimage);
		tv_optionc.setBackgroundResource(R.drawable.ansimage);
		tv_optiond.setBackgroundResource(R.drawable.ansimage);
		
		Log.e("rightanscnt", rightanscnt+"-");
		
		// The first question's labels are set at once; for later questions the delayed runnable
		// sets them, so during the 7000 ms wait the labels still show the previous step.
		if(rightanscnt==0){
			tvCurrentQuestion.setText("Current Question Number : 1");
			tvTotalIncome.setText("Total Earning : 0");
		}

		
		// TranslateAnimation takes absolute pixel offsets. On a 1080 px wide screen
		// pckagerightside is 1080*4/100 = 43, so the panel moves from 1080 to 43 over 5000 ms and
		// then back from 43 to 1080.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
//income panel slides in from the right edge, then back out
		int pckagerightside = (width*4)/100;
		TranslateAnimation animate = new TranslateAnimation(width,pckagerightside,0,0);
		TranslateAnimation animate2 = new TranslateAnimation(pckagerightside,width,0, 0);
		animate2.setDuration(5000);
		animate.setDuration(5000); // duration in ms
		lluserincome.setVisibility(View.VISIBLE);
		lluserincome.startAnimation(animate);
	    
		// rightanscnt n highlights ladder image n and sets the other eleven to normal; 0 matches
		// no case and leaves the images as they are.
		switch(rightanscnt){
	    case 1:
			iv_status1.setImageResource(R.drawable.a1_active);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 2:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_active);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 3:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_active);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 4:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_active);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 5:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_active);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 6:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_active);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 7:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_active);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 8:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_active);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 9:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_active);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 10:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_active);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 11:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_active);
			iv_status12.setImageResource(R.drawable.a12_normal);
			break;
		case 12:
			iv_status1.setImageResource(R.drawable.a1_normal);
			iv_status2.setImageResource(R.drawable.a2_normal);
			iv_status3.setImageResource(R.drawable.a3_normal);
			iv_status4.setImageResource(R.drawable.a4_normal);
			iv_status5.setImageResource(R.drawable.a5_normal);
			iv_status6.setImageResource(R.drawable.a6_normal);
			iv_status7.setImageResource(R.drawable.a7_normal);
			iv_status8.setImageResource(R.drawable.a8_normal);
			iv_status9.setImageResource(R.drawable.a9_normal);
			iv_status10.setImageResource(R.drawable.a10_normal);
			iv_status11.setImageResource(R.drawable.a11_normal);
			iv_status12.setImageResource(R.drawable.a12_active);
			break;
		}
		
		
		
		// Chains the two slides: the end of the slide-in starts the slide-out, whose end hides the
		// panel.
		animate.setAnimationListener(new Animation.AnimationListener() {
		  @Override
		  public void onAnimationStart(Animation arg0) {
		  }
		  @Override
		  public void onAnimationRepeat(Animation arg0) {
		  }
		  @Override
		  public void onAnimationEnd(Animation arg0) {
		    lluserincome.startAnimation(animate2);
		  }
		});
		
		animate2.setAnimationListener(new Animation.AnimationListener() {
			  @Override
			  public void onAnimationStart(Animation arg0) {
			  }
			  @Override
			  public void onAnimationRepeat(Animation arg0) {
			  }
			  @Override
			  public void onAnimationEnd(Animation arg0) {
				  lluserincome.setVisibility(View.GONE);
			  }
			});
		
		
    	// Cleared for the new question; a tap or a timeout sets it again.
    	isanswered=false;
		Random r = new Random();
		// nextInt(size) gives an index from 0 to size-1. Each pick is independent, so the same
		// question can come up again. An empty list makes nextInt throw IllegalArgumentException,
		// which is why onCreate calls setques only when size > 0.
		int i1 = r.nextInt(QuesAnslist.size());
		obj = QuesAnslist.get(i1);

		// Each question gets a new looping tick player, because the exit paths release the
		// previous one and a released MediaPlayer cannot be started again. istimercancel is
		// cleared for it.
		mptimer = MediaPlayer.create(GameActivity.this, R.drawable.tick_tick);
		mptimer.setLooping(true);
		istimercancel=false;
		
		// The text is filled in, the lifelines enabled and the countdown started only after 7000
		// ms, after the 5000 ms income slide-in has played. Quitting or leaving removes it.
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Lifelines become usable only once the question is on screen; checkresult
            	// disables them again after a tap.
            	iv_5050.setEnabled(true);
            	iv_videoans.setEnabled(true);
            	iv_audience.setEnabled(true);
            	iv_flipques.setEnabled(true);
            	iv_doubleans.setEnabled(true);
            	
            	
            	// For rightanscnt n the label shows question n+1 and the prize of ladder step n
            	// already won; for example 3 gives question 4 and 20,000, and 12 gives Last
            	// Question with 1 CRORE.
            	switch (rightanscnt) {
				case 1:
					tvCurrentQuestion.setText("Current Question Number : 2");
					tvTotalIncome.setText("Total Earning : 5000");
					break;
				case 2:
					tvCurrentQuestion.setText("Current Question Number : 3");
					tvTotalIncome.setText("Total Earning : 10,000");
					break;
				case 3:
					tvCurrentQuestion.setText("Current Question Number : 4");
					tvTotalIncome.setText("Total Earning : 20,000");
					break;
				case 4:
					tvCurrentQuestion.setText("Current Question Number : 5");
					tvTotalIncome.setText("Total Earning : 40,000");
					break;
				case 5:
					tvCurrentQuestion.setText("Current Question Number : 6");
					tvTotalIncome.setText("Total Earning : 80,000");
					break;
				case 6:
					tvCurrentQuestion.setText("Current Question Number : 7");
					tvTotalIncome.setText("Total Earning : 1,60,000");
					break;
				case 7:
					tvCurrentQuestion.setText("Current Question Number : 8");
					tvTotalIncome.setText("Total Earning : 3,20,000");
					break;
				case 8:
					tvCurrentQuestion.setText("Current Question Number : 9");
					tvTotalIncome.setText("Total Earning : 6,40,000");
					break;
				case 9:
					tvCurrentQuestion.setText("Current Question Number : 10");
					tvTotalIncome.setText("Total Earning : 12,50,000");
					break;
				case 10:
					tvCurrentQuestion.setText("Current Question Number : 11");
					tvTotalIncome.setText("Total Earning : 25,00,000");
					break;
				case 11:
					tvCurrentQuestion.setText("Current Question Number : 12");
					tvTotalIncome.setText("Total Earning : 50,00,000");
					break;
				case 12:
					tvCurrentQuestion.setText("Last Question");
					tvTotalIncome.setText("Total Earning : 1 CRORE");
					break;

				default:
					break;
				}


            	tv_question.setVisibility(View.VISIBLE);
            	llans1.setVisibility(View.VISIBLE);
            	llans2.setVisibility(View.VISIBLE);

//set question answer to textview
                tv_question.setText(obj.QuestionName.trim());

                tv_optiona.setText("A. "+obj.OptionA.trim());

                tv_optionb.setText("B. "+obj.OptionB.trim());

                tv_optionc.setText("C. "+obj.OptionC.trim());

                tv_optiond.setText("D. "+obj.OptionD.trim());

                strightans=obj.Answer;
              //set option answer visible
                tv_optiona.setEnabled(true);
                tv_optionb.setEnabled(true);
                tv_optionc.setEnabled(true);
                tv_optiond.setEnabled(true);
                
                tv_optiona.setVisibility(View.VISIBLE);
            	tv_optionb.setVisibility(View.VISIBLE);
            	tv_optionc.setVisibility(View.VISIBLE);
            	tv_optiond.setVisibility(View.VISIBLE);
            	
            	// Time limit: 30 s while rightanscnt is 0 to 3, 60 s from 4 on; the value is set
            	// both here and on every stop.
            	if(rightanscnt<4){
            		anscnt=30;
            		iv_timer.setText("30");
            	}else{
            		anscnt=60;
            		iv_timer.setText("60");
            	}
            	//timer start
            	try{
            		if(issound){
            			mptimer.start();
            		}
            	}catch(Exception e){
            		
            	}
        		// Runs on the Timer thread and only posts to the handler, so every change to views
        		// and fields happens on the main thread.
        		mTimerTask2 = new TimerTask() {
        		    public void run() {

        		        handler.post(new Runnable() {
        		            public void run() {
        		            	// Shows the value before it counts down: from 30 the label reads
        		            	// 30, 29, …, 0, which is 31 ticks, and the timeout acts on the
        		            	// tick that shows 0.
        		            	iv_timer.setText(String.valueOf(anscnt));
        		            	if(anscnt==0){
		            	    		Log.e("isanswered",isanswered+"-");
		            				// Timeout ends the game at once: it marks the tick as stopped
		            				// so that no other path stops it again, and pays the prize of
		            				// the current rightanscnt.
		            				isanswered=true;
		            				istimercancel=true;
		            				mTimerTask2.cancel();
		            				mptimer.stop();
		            				mptimer.release();
		            				showresultdialog();
        		            	}else{
        		            		anscnt--;
        		            	}
        		            }
        		        });
        		    }

        		};
        		// First tick with no delay, then one every 1000 ms until the task is cancelled.
        		timer.schedule(mTimerTask2, 0, 1000); //1000 is time in milisecond
            }
        }, 7000);

    }
    @Override
    public void onClick(View v) {
    	
    	// Each lifeline case plays a new click sound when sound is on, then acts only if its
    	// used-flag is still false and otherwise shows a toast.
    	switch (v.getId()) {
		// Opens the quit confirmation; the countdown keeps running while it is shown.
		case R.id.iv_quit:
			if(issound){
				MediaPlayer mpclick = MediaPlayer.create(GameActivity.this, R.drawable.internalbutton_press);
        		mpclick.start();
            }
			lltop.setVisibility(View.GONE);
			quitlayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_5050:


			if(issound){
				MediaPlayer mpclick = MediaPlayer.create(GameActivity.this, R.drawable.internalbutton_press);
        		mpclick.start();
            }
			// Hides two wrong options: an answer of A or B hides C and D, one of C or D hides A
			// and B. An Answer that matches none of the four letters hides nothing.
			if(!liv_5050){
				liv_5050=true;
				iv_5050.setImageResource(R.drawable.lifeline1_can);
        		
				if("A".equalsIgnoreCase(obj.Answer)){
        			tv_optionc.setVisibility(View.GONE);
    				tv_optiond.setVisibility(View.GONE);
        		}else 	if("B".equalsIgnoreCase(obj.Answer)){
        			tv_optionc.setVisibility(View.GONE);
    				tv_optiond.setVisibility(View.GONE);
        		}else 	if("C".equalsIgnoreCase(obj.Answer)){
        			tv_optiona.setVisibility(View.GONE);
    				tv_optionb.setVisibility(View.GONE);
        		}else if("D".equalsIgnoreCase(obj.Answer)){
        			tv_optiona.setVisibility(View.GONE);
    				tv_optionb.setVisibility(View.GONE);
        		}
			}else{
				Toast.makeText(GameActivity.this, "You have already used this lifeline", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_videoans:
			if(issound){
				MediaPlayer mpclick = MediaPlayer.create(GameActivity.this, R.drawable.internalbutton_press);
        		mpclick.start();
            }
			// Reveals the answer letter in the earnings panel; stans is set only when Answer
			// matches one of A to D.
			if(!lvideoans){
				lvideoans=true;
				iv_videoans.setImageResource(R.drawable.lifeline2_can);


				String stans=null;
        		
        		if("A".equalsIgnoreCase(obj.Answer)){
        			stans="A";
        		}else 	if("B".equalsIgnoreCase(obj.Answer)){
        			stans="B";
        		}else 	if("C".equalsIgnoreCase(obj.Answer)){
        			stans="C";
        		}else if("D".equalsIgnoreCase(obj.Answer)){
        			stans="D";
        		}
    			lltop.setVisibility(View.GONE);
    			iv3.setImageResource(R.drawable.answer_title);
    			totalearninglayout.setVisibility(View.VISIBLE);

    			tv_TotalEarning.setText("Correct Answer : "+stans);
			}else{
				Toast.makeText(GameActivity.this, "You have already used this lifeline", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_audience:
			if(issound){
				MediaPlayer mpclick = MediaPlayer.create(GameActivity.this, R.drawable.internalbutton_press);
        		mpclick.start();
            }
			// Replaces the question area and all top buttons with the poll panel until back is
			// pressed.
			if(!laudience){
				laudience=true;
				iv_audience.setImageResource(R.drawable.lifeline3_can);

				iv_quit.setVisibility(View.GONE);
				iv_5050.setVisibility(View.GONE);
				iv_videoans.setVisibility(View.GONE);
				iv_audience.setVisibility(View.GONE);
				iv_flipques.setVisibility(View.GONE);
				iv_doubleans.setVisibility(View.GONE);

				relquestion.setVisibility(View.GONE);
				llquestionans.setVisibility(View.GONE);

				audiencepolllayout.setVisibility(View.VISIBLE);


				BarChart mBarChart = (BarChart) findViewById(R.id.barchart);
				
				mBarChart.setLegendColor(Color.GREEN);
				mBarChart.setLegendTextSize(1.0f);
				mBarChart.startAnimation();

				// nextInt(11)+50 gives 50 to 60 and nextInt(31)+10 gives 10 to 40. The four values
				// are drawn on their own and need not add up to 100; for answer B they can be 40,
				// 55, 40, 40, which adds up to 175.
				Random r = new Random();
				int i1 = 0,i2=0,i3=0,i4=0;
				
				// correct option gets 50-60 %, others 10-40 %
				if("A".equalsIgnoreCase(obj.Answer)){
					i1 = r.nextInt((60+1) - 50) + 50;
				}else{
					i1 = r.nextInt((40+1)  - 10) + 10;
				}
				Log.e("i1", i1+"-");
			
				if("B".equalsIgnoreCase(obj.Answer)){
					i2 = r.nextInt((60+1) - 50) + 50;
				}else{
					i2 = r.nextInt((40+1)  - 10) + 10;
				}
				Log.e("i2", i2+"-");
				
				if("C".equalsIgnoreCase(obj.Answer)){
					i3 = r.nextInt((60+1) - 50) + 50;
				}else{
					i3 = r.nextInt((40+1)  - 10) + 10;
				}
				Log.e("i3", i3+"-");

				if("D".equalsIgnoreCase(obj.Answer)){
					i4 = r.nextInt((60+1) - 50) + 50;
				}else{
					i4 = r.nextInt((40+1)  - 10) + 10;
				}
				mBarChart.addBar(new BarModel("A", i1, Color.BLUE));
				mBarChart.addBar(new BarModel("B", i2, Color.BLUE));
				mBarChart.addBar(new BarModel("C", i3, Color.BLUE));
				mBarChart.addBar(new BarModel("D", i4, Color.BLUE));
				Log.e("i4", i4+"-");
				
				// Final copies, so that the completion listener can read the drawn values.
				final int shown1= i1,shown2=i2,shown3 = i3,shown4 = i4;

				final MediaPlayer mp1 = MediaPlayer.create(GameActivity.this, R.drawable.audiencepoll);
    			if(!issound){
    				mp1.setVolume(0, 0);
    			}
    			mp1.start();
				// The thumbs and percentage labels are filled in only when the poll sound reaches
				// its end, muted when the sound is off.
				mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					   public void onCompletion(MediaPlayer arg0) {
			            	tv_thumb1.setVisibility(View.VISIBLE);
			            	tv_thumb2.setVisibility(View.VISIBLE);
			            	tv_thumb3.setVisibility(View.VISIBLE);
			            	tv_thumb4.setVisibility(View.VISIBLE);
			            	
			            	tv_thumb1.setText(""+shown1+"");
			            	tv_thumb2.setText(""+shown2+"");
			            	tv_thumb3.setText(""+shown3+"");
			            	tv_thumb4.setText(""+shown4+"");
			            	
			            	tv_res1.setText(""+shown1+"%");
			            	tv_res2.setText(""+shown2+"%");
			            	tv_res3.setText(""+shown3+"%");
			            	tv_res4.setText(""+shown4+"%");
					   }
					});
				
			}else{
				Toast.makeText(GameActivity.this, "You have already used this lifeline", Toast.LENGTH_SHORT).show();
			}
			break;
		// Abandons the current question: stops its tick and countdown, then setques draws a new
		// question at the same rightanscnt, with a new slide and 7000 ms wait. The pick is random,
		// so the same question can be drawn again.
		case R.id.iv_flipques:
			if(issound){
				MediaPlayer mpclick = MediaPlayer.create(GameActivity.this, R.drawable.internalbutton_press);
        		mpclick.start();
            }
			if(!lflipques){
				lflipques=true;
				iv_flipques.setImageResource(R.drawable.lifeline4_can);
				
				mptimer.stop();
				mptimer.release();
				mTimerTask2.cancel();
				
				if(rightanscnt<4){
					anscnt=30;
				}else{
					anscnt=60;
				}
				
				
				Toast.makeText(GameActivity.this, "Your question is flipped", Toast.LENGTH_SHORT).show();
 				setques();
			}else{
				Toast.makeText(GameActivity.this, "You have already used this lifeline", Toast.LENGTH_SHORT).show();
			}
			break;
		// Only turns on double-answer mode; the option cases and checkresult use ldoubleans and
		// doubleanscnt to allow a second tap.
		case R.id.iv_doubleans:
			if(issound){
				MediaPlayer mpclick = MediaPlayer.create(GameActivity.this, R.drawable.internalbutton_press);
        		mpclick.start();
            }
			if(!ldoubleans){
				ldoubleans=true;
				iv_doubleans.setImageResource(R.drawable.lifeline5_can);
 				Toast.makeText(GameActivity.this, "Now You can answer 2 time", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(GameActivity.this, "You have already used this lifeline", Toast.LENGTH_SHORT).show();
			}
			break;
		// Every option case follows the same pattern: disable all four options, mark the tapped
		// one green or red, stop or keep the countdown, then let checkresult blink it and decide
		// what comes next.
		case R.id.tv_optiona:
			
			
			isanswered=true;
			boolean iswrong=false;
			Log.e("dca1", doubleanscnt+"-");
			// Double-answer tap while taps remain: the first tap moves doubleanscnt from 1 to 2. A
			// right answer sets it to 3, so the mode counts as spent from then on.
			if(ldoubleans && doubleanscnt<=2){
				doubleanscnt++;
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);
				// Right answer: the tick and countdown stop now and anscnt goes back to the limit
				// for the current step.
				if("A".equalsIgnoreCase(obj.Answer)){
					doubleanscnt=3;
					ldoubleans=true;
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong=false;
            		tv_optiona.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			// Wrong answer in double mode (ldoubleans true) leaves the tick and countdown
        			// running, so the second try uses the time that is left.
        			iswrong=true;
        			tv_optiona.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}else{
				// Normal tap, also used for every tap after double mode is spent (doubleanscnt 3).
				if(doubleanscnt>=2){
					ldoubleans=true;
				}
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);
        		if("A".equalsIgnoreCase(obj.Answer)){
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong=false;
            		tv_optiona.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			iswrong=true;
        			tv_optiona.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			// With double mode spent, ldoubleans is still true, so the tick is not stopped
        			// here; checkresult's animation end stops it, guarded by istimercancel.
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}
			Log.e("dca2", doubleanscnt+"-");
			
			//show animation
            checkresult(1,iswrong);
			break;
			
		// Same flow as option A, with B as the letter and 2 passed to checkresult.
		case R.id.tv_optionb:
			isanswered=true;
			boolean iswrong2=false;
			Log.e("dcb1", doubleanscnt+"-");
			if(ldoubleans && doubleanscnt<=2){
				doubleanscnt++;
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);

				if("B".equalsIgnoreCase(obj.Answer)){
					doubleanscnt=3;
					ldoubleans=true;
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong2=false;
            		tv_optionb.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			iswrong2=true;
        			tv_optionb.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}else{
				if(doubleanscnt>=2){
					ldoubleans=true;
				}
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);
        		if("B".equalsIgnoreCase(obj.Answer)){
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong2=false;
            		tv_optionb.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			iswrong2=true;
        			tv_optionb.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}
			Log.e("dcb2", doubleanscnt+"-");
			
			//show animation
			checkresult(2,iswrong2);
			break;
		// Same flow as option A, with C as the letter and 3 passed to checkresult.
		case R.id.tv_optionc:
			isanswered=true;
			boolean iswrong3=false;
			Log.e("dcc1", doubleanscnt+"-");
			if(ldoubleans && doubleanscnt<=2){
				doubleanscnt++;
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);

				if("C".equalsIgnoreCase(obj.Answer)){
					doubleanscnt=3;
					ldoubleans=true;
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong3=false;
            		tv_optionc.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			iswrong3=true;
        			tv_optionc.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}else{
				if(doubleanscnt>=2){
					ldoubleans=true;
				}
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);
        		if("C".equalsIgnoreCase(obj.Answer)){
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong3=false;
            		tv_optionc.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			iswrong3=true;
        			tv_optionc.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}
			Log.e("dcc2", doubleanscnt+"-");
			
			//show animation
            checkresult(3,iswrong3);
			break;
			
		// Same flow as option A, with D as the letter and 4 passed to checkresult.
		case R.id.tv_optiond:
			isanswered=true;
			boolean iswrong4=false;
			Log.e("dcd1", doubleanscnt+"-");
			if(ldoubleans && doubleanscnt<=2){
				doubleanscnt++;
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);

				if("D".equalsIgnoreCase(obj.Answer)){
					doubleanscnt=3;
					ldoubleans=true;
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong4=false;
            		tv_optiond.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			iswrong4=true;
        			tv_optiond.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}else{
				if(doubleanscnt>=2){
					ldoubleans=true;
				}
				tv_optiona.setEnabled(false);
        		tv_optionb.setEnabled(false);
        		tv_optionc.setEnabled(false);
        		tv_optiond.setEnabled(false);
        		if("D".equalsIgnoreCase(obj.Answer)){
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.right_answer);
        			if(issound){
        				mp.start();
        			}
            		iswrong4=false;
            		tv_optiond.setBackgroundResource(R.drawable.greenimage);

					rightans=true;

					mptimer.stop();
					mptimer.release();
					mTimerTask2.cancel();
					istimercancel=true;
					if(rightanscnt<4){
						anscnt=30;
					}else{
						anscnt=60;
					}
            	}else{
            		mp = MediaPlayer.create(GameActivity.this, R.drawable.fail_answer);
        			if(issound){
        				mp.start();
        			}
        			iswrong4=true;
        			tv_optiond.setBackgroundResource(R.drawable.redimage);

					rightans=false;
        			if(!ldoubleans){
						istimercancel=true;
						mptimer.stop();
						mptimer.release();
						mTimerTask2.cancel();
						if(rightanscnt<4){
							anscnt=30;
						}else{
							anscnt=60;
						}
        			}
            		
            	}
			}
			Log.e("dcd2", doubleanscnt+"-");
			
			//show animation
            checkresult(4,iswrong4);
			break;
		// Closes the revealed-answer panel opened by the answer lifeline and brings back the top
		// bar.
		case R.id.iv_tearningClose:
			lltop.setVisibility(View.VISIBLE);
			totalearninglayout.setVisibility(View.GONE);

			//admob full view ad
	        if(iad.isLoaded()){
	        	iad.show();
	        }
			break;
		// Leaves the poll: brings back every control and the question area that the audience
		// lifeline hid.
		case R.id.back:
			audiencepolllayout.setVisibility(View.GONE);

			lltop.setVisibility(View.VISIBLE);
			iv_quit.setVisibility(View.VISIBLE);
			iv_5050.setVisibility(View.VISIBLE);
			iv_videoans.setVisibility(View.VISIBLE);
			iv_audience.setVisibility(View.VISIBLE);
			iv_flipques.setVisibility(View.VISIBLE);
			iv_doubleans.setVisibility(View.VISIBLE);

			relquestion.setVisibility(View.VISIBLE);
			llquestionans.setVisibility(View.VISIBLE);

			//admob full view ad
	        if(iad.isLoaded()){
	        	iad.show();
	        }
			
			break;
		// Returns from the quit confirmation to the game; the countdown has kept running
		// meanwhile.
		case R.id.iv_cancel:
			lltop.setVisibility(View.VISIBLE);
			quitlayout.setVisibility(View.GONE);

			//admob full view ad
	        if(iad.isLoaded()){
	        	iad.show();
	        }
			break;
		case R.id.iv_ok:
			// Stop the countdown and tick player, and remove a start still pending in the first
			// 7000 ms (mTimerTask2 is null until then), before showing the result, so a timeout
			// cannot call showresultdialog as well.
			istimercancel=true;
			if(mTimerTask2!=null){
				mTimerTask2.cancel();
			}
			handler.removeCallbacksAndMessages(null);
			if(mptimer!=null){
				mptimer.stop();
				mptimer.release();
			}

			quitlayout.setVisibility(View.GONE);
			showresultdialog();
			//admob full view ad
	        if(iad.isLoaded()){
	        	iad.show();
	        }
			break;
		// Saves the name typed on the result panel when it is not empty; an empty field keeps the
		// stored name. Then the activity is left through onBackPressed.
		case R.id.iv_Close:
			if(tv_playername.getText().toString().equalsIgnoreCase("")){
			}else{
				SharedPreferences pref = getSharedPreferences("kbcpref", MODE_PRIVATE);
		        SharedPreferences.Editor edit = pref.edit(); 
				edit.putString("playername", tv_playername.getText().toString());
				edit.commit();
			}
			onBackPressed();
			break;
		}
    	
    }
    
    /**
     * Blinks the tapped option, reveals the right option when no second try remains, and acts when
     * the blink ends. It reads rightans, ldoubleans and doubleanscnt exactly as the option case in
     * onClick left them, so onClick must set them before it calls this.
     */
    void checkresult(int option,boolean iswrong){

		// No lifeline can be used between the tap and the next question or the result.
		iv_5050.setEnabled(false);
		iv_videoans.setEnabled(false);
		iv_audience.setEnabled(false);
		iv_flipques.setEnabled(false);
		iv_doubleans.setEnabled(false);
		// One Animation instance serves both the tapped and the revealed option, so the listener
		// below fires once when it ends.
		final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

		switch (option) {
		case 1:
			tv_optiona.startAnimation(animation);
			break;
		case 2:
			tv_optionb.startAnimation(animation);
			break;
		case 3:
			tv_optionc.startAnimation(animation);
			break;
		case 4:
			tv_optiond.startAnimation(animation);
			break;

		default:
			break;
		}
		
		if(iswrong){
			// The right option is shown only when no second try remains: normal mode, or double
			// mode with doubleanscnt above 2.
			if((ldoubleans && doubleanscnt>2) || !ldoubleans){
				//correct option answer
				if("A".equalsIgnoreCase(obj.Answer)){
					tv_optiona.setBackgroundResource(R.drawable.greenimage);
					tv_optiona.startAnimation(animation);
				}else if("B".equalsIgnoreCase(obj.Answer)){
					tv_optionb.setBackgroundResource(R.drawable.greenimage);
					tv_optionb.startAnimation(animation);
				}else if("C".equalsIgnoreCase(obj.Answer)){
					tv_optionc.setBackgroundResource(R.drawable.greenimage);
					tv_optionc.startAnimation(animation);
				}else if("D".equalsIgnoreCase(obj.Answer)){
					tv_optiond.setBackgroundResource(R.drawable.greenimage);
					tv_optiond.startAnimation(animation);
				}
			}
		}
		
		animation.setAnimationListener(new Animation.AnimationListener() {

		    @Override
		    public void onAnimationStart(Animation anim) {
		    }

		    @Override
		    public void onAnimationRepeat(Animation anim) {
		    }

		    @Override
		    public void onAnimationEnd(Animation anim) {
	    		// All results are handled only after the blink, so the green or red marking stays
	    		// visible for its full length.
	    		if(rightans){
	    			if(ldoubleans){
	    				ldoubleans=true;
	    			}
	    			
	    			// Below 12 the game moves one step up. From 11 a right answer gives 12, and
	    			// setques then shows the question labelled Last Question; a right answer there
	    			// (rightanscnt 12) leads to the result.
	    			if(rightanscnt<12){
	    				rightanscnt++;
	    				setques();
	    			}else{
	    				// istimercancel records that the answer or a timeout already stopped and
	    				// released the tick player, so it is not stopped again.
	    				if(!istimercancel){
							istimercancel=true;
							mptimer.stop();
							mptimer.release();
							mTimerTask2.cancel();
	    				}
	    				showresultdialog();
	    			}
	    		}else{
	    			Log.e("doubleanscnt", doubleanscnt+"-");
	    			if(!ldoubleans){
	    				if(!istimercancel){
							istimercancel=true;
							mptimer.stop();
							mptimer.release();
							mTimerTask2.cancel();
	    				}
	    				showresultdialog();
	    			}else{
	    				if(doubleanscnt>2){
		    				if(!istimercancel){
								istimercancel=true;
								mptimer.stop();
								mptimer.release();
								mTimerTask2.cancel();
		    				}
	    					showresultdialog();
	    				}else{
	    					ldoubleans=true;
		    				tv_optiona.setEnabled(true);
		            		tv_optionb.setEnabled(true);
		            		tv_optionc.setEnabled(true);
		            		tv_optiond.setEnabled(true);
	    				}
	    			}
	    		}
		    }
		});
    
    }
    
    /**
     * Shows the result panel for the current rightanscnt and adds that step's prize to the running
     * total stored in preferences. It is called on a timeout, on confirmed quit, after a final
     * wrong answer and after the right answer at step 12.
     */
    void showresultdialog(){
    	Log.e("in","showresultdialog");

    	Log.e("rightanscnt", rightanscnt+"-");
    	lltop.setVisibility(View.GONE);

    	SharedPreferences pref = getSharedPreferences("kbcpref", MODE_PRIVATE);
    	SharedPreferences.Editor edit = pref.edit();
    	
    	// Fills the name field with the stored name; it is null when nothing has been saved yet.
    	String name=pref.getString("playername",null);
    	tv_playername.setText(name);
    	

    	// The total is stored as a decimal string, "0" by default, and is parsed as a long. For
    	// example, a stored "15000" with rightanscnt 2 becomes "25000".
    	String st=pref.getString("totalearning","0");
    	long oldincome=Long.parseLong(st);
    	// Prize per step, in the same Indian digit grouping as the labels: 5000, 10000, 20000,
    	// 40000, 80000, 160000, 320000, 640000, 1250000, 2500000, 5000000 and 10000000 for steps 1
    	// to 12. commit writes it synchronously. Step 0 shows Rs 0 and writes nothing.
    	switch (rightanscnt) {
		case 1:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 5000");
			oldincome=oldincome+5000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
			
		case 2:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 10,000");
			oldincome=oldincome+10000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 3:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 20,000");
			oldincome=oldincome+20000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 4:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 40,000");
			oldincome=oldincome+40000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 5:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 80,000");
			oldincome=oldincome+80000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 6:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 1,60,000");
			oldincome=oldincome+160000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 7:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 3,20,000");
			oldincome=oldincome+320000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 8:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 6,40,000");
			oldincome=oldincome+640000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 9:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 12,50,000");
			oldincome=oldincome+1250000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 10:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 25,00,000");
			oldincome=oldincome+2500000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 11:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 50,00,000");
			oldincome=oldincome+5000000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;
		case 12:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 1 CRORE");
			oldincome=oldincome+10000000;
			edit.putString("totalearning", oldincome+"");
			edit.commit();
			break;

		default:
			tv_playeramount.setText(getResources().getString(R.string.Rs)+" 0");
			break;
		}

    	// The close button on this panel saves the name and leaves the activity.
    	winnerlayout.setVisibility(View.VISIBLE);
    	
    }

    /**
     * Leaving the screen, by the system back key or by the close button, finishes the activity and
     * stops the pending start, the countdown and the tick.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// A start still pending in the 7000 ms delay is removed. Stop only if no other path
    	// already did. mTimerTask2 stays null until the first 7000 ms delay has passed, hence the
    	// null checks.
    	handler.removeCallbacksAndMessages(null);
    	if(!istimercancel){
	    	if(mTimerTask2!=null){
	    		mTimerTask2.cancel();
	    	}
	    	if(mptimer!=null){
	    		mptimer.stop();
	    		mptimer.release();
	    	}
    	}
    	finish();
    }
}
