/*
 * Shows one learning topic as a grid of picture-and-word cards and plays recorded audio for the
 * topic and for each tapped card. onCreate reads a resource prefix and a card count from the
 * launching Intent and sizes the header and cells from screen measurements. It then builds the
 * adapter, loads every clip into one SoundPool and plays the title sound. Resources are found by
 * name: the prefix plus 0 gives the header string and title sound, and the prefix plus 1..num
 * gives each card's drawable, string and sound. The close_app flag decides what onPause writes to
 * the shared "exit_app" preference.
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

public class Learn extends Activity{
	
	private ImageView home;
	private GridView gridview;
	private TextView tv_head;
	private LinearLayout background_head;
	/**
	 * Card count. It is also the highest sound index, since sounds holds num+1 entries.
	 */
	private int num;
	private String type;
	private double hypotenuse, inches;
    /**
     * True while the screen is resumed. The home button and the back key set it to false just
     * before finishing.
     */
    private Boolean close_app;
    
	SoundPool soundPool;
	/**
	 * Stream ids from soundPool.load: index 0 is the title sound, and indexes 1..num match the
	 * card tags set by the adapter.
	 */
	int[] sounds;
	int sound_vacio;
	
	/**
	 * One animation object shared by every card, picked at random once per onCreate.
	 */
	private Animation animation_sound;
	private ArrayList<Integer> listAnimation = new ArrayList<Integer>(); 
	private SharedPreferences prefs;
	

	@SuppressWarnings("deprecation")
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.learn);
		
		overridePendingTransition(R.anim.entrada,R.anim.salida);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		prefs = this.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		
		Intent intento= getIntent();
		type = intento.getStringExtra("type");
		// parseInt throws NumberFormatException if the "num" extra is missing or not an integer,
		// so the launching Intent must carry it as a decimal string.
		num = Integer.parseInt(intento.getStringExtra("num"));
		
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/quicksand.otf");
			
		double width = obtainsize.getWidthPixels(Learn.this);
		// Example: a 1080 px wide screen gives 1080*0.95/3 = 342 px per cell.
		int width_topic =(int) (width*0.95/3); //paso el ancho para el grid es 0.95 de toda la pantalla y hay 3 columnas
		hypotenuse = obtainsize.getHypotenusePixels(Learn.this);
		inches = obtainsize.getinches(Learn.this);
		
		home = (ImageView)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				soundPool.release();	
				// Cleared before finishing so the onPause that follows stores exit_app as false.
				close_app = false;
				Intent intento = new Intent(Learn.this,Topics.class);
				intento.putExtra("envio","learn");
		        startActivity(intento);
		        finish();
				overridePendingTransition(R.anim.entrada,R.anim.salida);
			}
		});
		
		tv_head = (TextView)findViewById(R.id.tv_head);
		// The header needs a string resource named prefix+"0"; the title sound uses the same index
		// 0.
		tv_head.setText(getResources().getIdentifier("string/"+type+"0","string", getApplicationContext().getPackageName()));
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_head));
		tv_head.setTypeface(mFont);
		
		background_head = (LinearLayout)findViewById(R.id.background_head);
		background_head.setBackgroundResource(R.drawable.shape_head_blue);
		
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new MyAdapter(Learn.this,width_topic,width,mFont,num,type));
		
		gridview.setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// sing_letter reads the card number from this view's tag, which the adapter sets
				// on llhijo.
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
		
		// Only element 0 is used after shuffling, so one of the seven animations is chosen at
		// random for this screen's lifetime.
		Collections.shuffle(listAnimation);
		
		animation_sound = AnimationUtils.loadAnimation(getApplicationContext(), listAnimation.get(0));
		animation_sound.setAnimationListener(new Animation.AnimationListener() {							
			@Override
			public void onAnimationStart(Animation animation) {
				// Disabling the grid makes taps on other cards be ignored while a card animates.
				disable_iv();
			}							
			@Override
			public void onAnimationRepeat(Animation animation) {}							
			@Override
			public void onAnimationEnd(Animation animation) {
				// The grid becomes tappable again 100 ms after the animation ends, not at the
				// moment it ends.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						enabled_iv();
					}
				}, 100);						
			} 
		});	
		
		AdView adView = (AdView)this.findViewById(R.id.adView);	
		// Ads are requested only when "isPremium" is absent or false; otherwise the ad view is
		// removed from layout.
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
		// At most five streams play at once.
		soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		// There are num+1 slots. For example, num 10 loads raw resources prefix0 through prefix10,
		// with slot 0 as the title.
		sounds = new int[num+1];
		for (int x=0; x<num+1; x++){
			sounds[x] = soundPool.load(this,getResources().getIdentifier("raw/"+type+x,"raw", getApplicationContext().getPackageName()),0);
		}
		sound_vacio = soundPool.load(this, R.raw.vacio, 0);
	}
	
	private void sing_letter(final LinearLayout ll){
		ll.startAnimation(animation_sound);
		// Plays the vacio clip first, then the card's own sound 200 ms later on the main thread,
		// indexed directly by the view's tag.
		soundPool.play(sound_vacio,(float)1.0,(float)1.0,1,0,(float) 1.0); //sound vacio para comenzar con el sonido
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {				
				soundPool.play(sounds[(Integer) ll.getTag()],(float)1.0,(float)1.0,1,0,(float) 1.0);
			}
		}, 200);					
		
	}
	
	private void sing_topic(){
		// Uses the same two-step pattern as sing_letter, but with a 500 ms gap before the title
		// sound at index 0.
		soundPool.play(sound_vacio,(float)1.0,(float)1.0,1,0,(float)1.0);//sound vacio para comenzar con los siguientes
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				soundPool.play(sounds[0],(float)1.0,(float)1.0,1,0,(float) 1.0);
			}
		}, 500);						
	}
		
	
	/**
	 * Called from the animation listener, so the grid is locked for exactly the span of the shared
	 * animation.
	 */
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
    
	
	/**
	 * Supplies num cells, each filled by name from the topic prefix and sized from the outer
	 * screen measurements.
	 */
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
			
			// Reads the outer inches field, so that field must be set before the adapter is built.
			// Screens over 7 inches get square cells; smaller ones get cells 1.2 times as tall,
			// e.g. 342 px wide gives 410 px high.
			if (inches>7){
				this.lp =new LinearLayout.LayoutParams(this.mywidth_topic,(int) (this.mywidth_topic*1));
			} else{
				this.lp =new LinearLayout.LayoutParams(this.mywidth_topic,(int) (this.mywidth_topic*1.2));
			}
		}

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
		 * Reuses convertView when given, so every property set below is reapplied on each call.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View grid;
			if (convertView == null) {  
		
				grid = new View(mContext);
				grid = getLayoutInflater().inflate(R.layout.mygrid, parent, false);
				
			} 
			else{
				grid = convertView;
			}	
		
		    LinearLayout llhijo= (LinearLayout) grid.findViewById(R.id.llhijo);
		    LinearLayout llnieto= (LinearLayout) grid.findViewById(R.id.llnieto);	
		    llnieto.setLayoutParams(lp);		   
		    
		    ImageView iv = (ImageView) grid.findViewById(R.id.iv); 
			TextView tv = (TextView) grid.findViewById(R.id.tv);
			
			// Position 0 shows drawable and string prefix1, so cell n uses resource number n.
			iv.setImageResource(getResources().getIdentifier("drawable/"+mytype+(position+1),"drawable",getApplicationContext().getPackageName()));
			tv.setText(getResources().getIdentifier("string/"+mytype+(position+1),"string",getApplicationContext().getPackageName()));
			
			// The tag is position+1 so it indexes sounds past the title sound at 0.
			llhijo.setTag(position+1);
			
			tv.setTypeface(mymFont);
			// Text size scales with the full screen width, not with the cell width.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(mywidth*Constantes.textsize_grid));
	 
			return grid;	
		}
	}

	@Override
	public void onBackPressed(){
    	soundPool.release();
    	close_app = false;    	
    	Intent intento_back = new Intent(Learn.this,Topics.class);
    	intento_back.putExtra("envio","learn");
        startActivity(intento_back);
        finish();
		overridePendingTransition(R.anim.entrada,R.anim.salida);
 	}
	
    @Override
    protected void onPause(){
     super.onPause();
     // Writes exit_app true when the screen is paused while close_app is still true from onResume,
     // and false after leaving through home or back.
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
     // Reset on every resume so that a later pause not caused by home or back records exit_app as
     // true.
     close_app = true;     	    	
     SharedPreferences.Editor editor = prefs.edit();  
     editor.putBoolean("exit_app",false);
     editor.commit(); //guardo los cambios	     	 
    }		
}
