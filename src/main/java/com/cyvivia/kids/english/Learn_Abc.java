/*
 * Shows one alphabet-style topic as a grid of image-only cards and plays audio for the topic title
 * and for each tapped card. The launching Intent supplies a resource prefix and card count, and
 * drawables and raw clips are found by name from that prefix. One SoundPool holds the title clip
 * at index 0 and the card clips at 1..num. A randomly chosen animation, shared by all cards, locks
 * the grid while it runs. Cells are sized from the raw display width, and the adapter sets no
 * text. The close_app flag feeds the "exit_app" preference on pause.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class Learn_Abc extends Activity{
	
	private ImageView home;
	private GridView gridview;
	private TextView tv_head;
	private LinearLayout background_head;
	/**
	 * Card count from the Intent. sounds gets num+1 slots so that card tags 1..num index it
	 * directly.
	 */
	private int num;
	private double inches;
	private String type;
    /**
     * Set true in onResume and false by home or back just before finish; onPause copies its value
     * into "exit_app".
     */
    private Boolean close_app;
    
	SoundPool soundPool;
	int[] sounds;
	int sound_vacio;
	
	private Animation animation_sound;
	private ArrayList<Integer> listAnimation = new ArrayList<Integer>(); 
	private SharedPreferences prefs;
	
	@SuppressWarnings("deprecation")
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.learn_abc);
		
		
		overridePendingTransition(R.anim.entrada,R.anim.salida);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		prefs = this.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		
		Intent intento= getIntent();
		type = intento.getStringExtra("type");
		// parseInt throws NumberFormatException when "num" is missing or not numeric.
		num = Integer.parseInt(intento.getStringExtra("num"));
		
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/quicksand.otf");
			
		double width = obtainsize.getWidthPixels(Learn_Abc.this);
		
		DisplayMetrics displaymetrics  = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Only this display-metrics width sizes the cells; the obtainsize width is passed to the
		// adapter separately.
		int width_newversion =  displaymetrics.widthPixels;			
		
		// A quarter of 90% of the display width. For example, 1080 px gives 1080*0.9/4 = 243 px
		// per cell.
		int width_topic =(int) (width_newversion*0.9/4); 
		// Must be set before the adapter is created, because its constructor reads inches to pick
		// the cell height.
		inches = obtainsize.getinches(Learn_Abc.this);
		
		home = (ImageView)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				soundPool.release();	
				// Cleared before finishing so the following onPause stores exit_app false.
				close_app = false;
				Intent intento = new Intent(Learn_Abc.this,Topics.class);
				intento.putExtra("envio","learn");
		        startActivity(intento);
		        finish();
				overridePendingTransition(R.anim.entrada,R.anim.salida);
			}
		});
		
		double hypotenuse = obtainsize.getHypotenusePixels(Learn_Abc.this);
		
		tv_head = (TextView)findViewById(R.id.tv_head);
		// Needs a string resource named prefix+"0", matching the title sound at index 0.
		tv_head.setText(getResources().getIdentifier("string/"+type+"0","string", getApplicationContext().getPackageName()));
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_head));
		tv_head.setTypeface(mFont);
		
		background_head = (LinearLayout)findViewById(R.id.background_head);
		background_head.setBackgroundResource(R.drawable.shape_head_blue);
		
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new MyAdapter(Learn_Abc.this,width_topic,width,mFont,num,type));
		
		gridview.setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The card number comes from this view's tag, which the adapter puts on llhijo.
				LinearLayout ll = (LinearLayout)view;
				sing_letter(ll);
			}
		});
		
		listAnimation.add(R.anim.vibrate2);
		listAnimation.add(R.anim.bounce);
		listAnimation.add(R.anim.rotate);
		listAnimation.add(R.anim.together);
		listAnimation.add(R.anim.salida);
		listAnimation.add(R.anim.in_out);
		listAnimation.add(R.anim.in_out2);
		
		
		// After shuffling only element 0 is loaded, so every card on this screen runs the same
		// random animation.
		Collections.shuffle(listAnimation);
		
		animation_sound = AnimationUtils.loadAnimation(getApplicationContext(), listAnimation.get(0));
		animation_sound.setAnimationListener(new Animation.AnimationListener() {							
			@Override
			public void onAnimationStart(Animation animation) {
				// Disables the grid while the animation runs so repeated taps are ignored.
				disable_iv();
			}						
			@Override
			public void onAnimationRepeat(Animation animation) {}							
			@Override
			public void onAnimationEnd(Animation animation) {
				// Re-enables the grid 100 ms after the animation finishes.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						enabled_iv();
					}
				}, 100);						
			} 
		});	
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
		// Ads are requested only for non-premium users; premium users have the ad view removed
		// from layout.
		if(!prefs.getBoolean("isPremium", false)){
			    AdRequest request = new AdRequest.Builder().build();
			    adView.loadAd(request);
		} else{
	        adView.setVisibility(View.GONE);
		}
		
		load_sounds(type,num);
		sing_topic();
	}
	
	@SuppressWarnings("deprecation")
	private void load_sounds(String type,Integer num){
		// Up to five clips can sound at the same time.
		soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		sounds = new int[num+1];
		for (int x=0; x<num+1; x++){
			// Loads clips prefix0..prefix(num); slot 0 is the title and the rest follow the card
			// numbering.
			sounds[x] = soundPool.load(this,getResources().getIdentifier("raw/"+type+x,"raw", getApplicationContext().getPackageName()),0);
		}
		sound_vacio = soundPool.load(this, R.raw.vacio, 0);
	}
	
	private void sing_letter(final LinearLayout ll){
		ll.startAnimation(animation_sound);
		// The vacio clip plays immediately and the card's clip follows after 200 ms, indexed by
		// the tag set in getView.
		soundPool.play(sound_vacio,(float)1.0,(float)1.0,1,0,(float) 1.0); //sound vacio para comenzar con el sonido
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				soundPool.play(sounds[(Integer) ll.getTag()],(float)1.0,(float)1.0,1,0,(float) 1.0);
			}
		}, 200);					
		
	}
	
	private void sing_topic(){
		// Plays vacio, then after 500 ms plays the title clip stored at index 0.
		soundPool.play(sound_vacio,(float)1.0,(float)1.0,1,0,(float)1.0);//sound vacio para comenzar con los siguientes
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				soundPool.play(sounds[0],(float)1.0,(float)1.0,1,0,(float) 1.0);
			}
		}, 500);						
	}
		
	
	private void disable_iv(){
		gridview.setEnabled(false);
		gridview.setClickable(false);
	}
	
	private void enabled_iv(){
		gridview.setEnabled(true);
		gridview.setClickable(true);								
	}
	
	//google analytics
	@Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      // Also when the screen is destroyed without going back through the app, e.g. recreated
      soundPool.release();
    }
    
	
	public class MyAdapter extends BaseAdapter{
		private Context mContext;
		private Double mywidth;
		private Typeface mymFont;
		private Integer mynum;
		private String mytype;
		private int mywidth_topic;
		private LinearLayout.LayoutParams lp;

		public MyAdapter(Context c,int mywidth_topic,Double mywidth, Typeface mymFont, Integer mynum, String mytype) {
			mContext = c;
			this.mywidth = mywidth;
			this.mywidth_topic = mywidth_topic;
			this.mymFont = mymFont;
			this.mynum = mynum;		
			this.mytype = mytype;
			
			// Screens over 7 inches get square cells; smaller ones get cells 1.2 times as tall,
			// e.g. 243 px wide gives 291 px high.
			if (inches>7){
				this.lp =new LinearLayout.LayoutParams(this.mywidth_topic,(int) (this.mywidth_topic*1));
			} else{
				this.lp =new LinearLayout.LayoutParams(this.mywidth_topic,(int) (this.mywidth_topic*1.2));
			}
		}

		/**
		 * One cell per card; the title at index 0 has no cell.
		 */
		public int getCount() {
			return mynum;
		}


		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled views are reused, so the layout params, image and tag are set again on every
		 * call.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View grid;
			if (convertView == null) {  
		
				grid = new View(mContext);
				grid = getLayoutInflater().inflate(R.layout.mygrid_abc, parent, false);
				
			} 
			else{
				grid = convertView;
			}	
		
		    LinearLayout llhijo= (LinearLayout) grid.findViewById(R.id.llhijo);
		    LinearLayout llnieto= (LinearLayout) grid.findViewById(R.id.llnieto);	
		    llnieto.setLayoutParams(lp);		   
		    
		    ImageView iv = (ImageView) grid.findViewById(R.id.iv); 		
			
			// Cell n shows drawable prefix(n), starting from prefix1 at position 0.
			iv.setImageResource(getResources().getIdentifier("drawable/"+mytype+(position+1),"drawable",getApplicationContext().getPackageName()));
			
			// position+1 skips the title slot, so the tag indexes the matching sound.
			llhijo.setTag(position+1);
	 
			return grid;	
		}
	}

	@Override
	public void onBackPressed(){
    	soundPool.release();
    	close_app = false;    	
    	Intent intento_back = new Intent(Learn_Abc.this,Topics.class);
    	intento_back.putExtra("envio","learn");
        startActivity(intento_back);
        finish();
		overridePendingTransition(R.anim.entrada,R.anim.salida);
 	}
	
    @Override
    protected void onPause(){
     super.onPause();
     // Records exit_app false after home or back, and true for any other pause while close_app
     // stayed true.
     if (close_app==false){
        SharedPreferences.Editor editor = prefs.edit();  
        editor.putBoolean("exit_app",false);
        editor.commit(); //guardo los cambios
     } else{
         SharedPreferences.Editor editor = prefs.edit();  
         editor.putBoolean("exit_app",true);
         editor.commit(); //guardo los cambios
     }
    }

    @Override
    public void onResume(){     	
     super.onResume();
     // Reset on each resume, and exit_app is cleared at the same time.
     close_app = true;     	    	
     SharedPreferences.Editor editor = prefs.edit();  
     editor.putBoolean("exit_app",false);
     editor.commit(); //guardo los cambios	     	 
    }		
}
