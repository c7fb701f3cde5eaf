package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tormerix.Premium;

import java.util.ArrayList;
import java.util.Collections;

public class Main extends Activity implements OnTouchListener{

	private double hypotenuse;
	private int altura_ll_principal;
	private int anchura_ll_principal;
	
	private ImageView title, title2;
	private ImageView play, share, star, home, more, more_apps, landscape_portrait;
	private LinearLayout consent_policy;
	
	private SharedPreferences prefs;
	private boolean close_activity, close_app;
	
	/*animation_play*/
	private ArrayList<Integer> listAnimation = new ArrayList<Integer>();
	
	Point p;
	
	private void test() {
		prefs.edit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);

		overridePendingTransition(R.anim.entrada, R.anim.salida);
		
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		Integer maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(currentVolume<1)
			am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume/2, 0);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.ll_titulo);
		
		/*Home*/
		home = (ImageView)findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				initiatePopupExit();
			}
		});
		
		/*Share*/		
		share = (ImageView)findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
				// MapBuilder.createEvent().build() returns a Map of event fields and values
				// that are set and sent with the hit.
				easyTracker.send(MapBuilder
				  .createEvent("ui_action",     // Event category (required)
				               "button_press",  // Event action (required)
				               "button_share",   // Event label
				               null)            // Event value
				  .build()
				);
				
				startActivity(Intent.createChooser( createShareIntent(),""));
			}			
		});
		
		/*rate-google play*/
		star = (ImageView)findViewById(R.id.star);
		star.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
				// MapBuilder.createEvent().build() returns a Map of event fields and values
				// that are set and sent with the hit.
				easyTracker.send(MapBuilder
				  .createEvent("ui_action",     // Event category (required)
				               "button_press",  // Event action (required)
				               "button_rate",   // Event label
				               null)            // Event value
				  .build()
				);
					
				//rate-google play
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
		        startActivity(browserIntent);
		        
		     // Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
		        Editor editor = prefs.edit();
		        //Change prefs value
		        editor.putBoolean("rate_googlePlay", true);
		        // Commit the changes to the SharedPreferences file.
		        editor.commit();
		        
			}			
		});
		
		/*more apps*/
		more_apps = (ImageView)findViewById(R.id.more_apps);
		more_apps.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
				// MapBuilder.createEvent().build() returns a Map of event fields and values
				// that are set and sent with the hit.
				easyTracker.send(MapBuilder
				  .createEvent("ui_action",     // Event category (required)
				               "button_press",  // Event action (required)
				               "button_moreapps",   // Event label
				               null)            // Event value
				  .build()
				);
					
				//more apps
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:exampleapps"));
		        startActivity(browserIntent);
			}			
		});
		
		/*play*/
		play = (ImageView)findViewById(R.id.play);
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				final LinearLayout layout_principal = (LinearLayout)findViewById(R.id.llPrincipal);
				altura_ll_principal = layout_principal.getHeight();
				anchura_ll_principal = layout_principal.getWidth();
				 // Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
		        Editor editor = prefs.edit();
		        //Change prefs value
		        editor.putInt("altura_ll_principal", altura_ll_principal);
		        editor.putInt("anchura_ll_principal", anchura_ll_principal);
		        // Commit the changes to the SharedPreferences file.
		        editor.commit();
		        
				close_app = false;
				Intent intento = new Intent( Main.this, Topics.class);
				intento.putExtra("envio", "main");
				startActivity(intento);
				finish();	
				
			}			
		});
		
		
		title =(ImageView)findViewById(R.id.titulo);
		
		title.setOnTouchListener(this);
		title2 = (ImageView)findViewById(R.id.titulo2);
		title2.setOnTouchListener(this);
		
		hypotenuse =obtainsize.getHypotenusePixels(Main.this) ;
		
		
		/* Creamos el objeto Tipografia para aplicar a los objetos de texto la tipografia*/
		final Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");
		
	    close_activity = false;
	      
        //Launch Popup_rate after X sec
	    if(getIntent().getStringExtra("envio")!=null){
			
			if ((getIntent().getStringExtra("envio").equals("topics")) && (!prefs.getBoolean("rate_googlePlay", false))){
				
				new Handler().postDelayed(new Runnable(){
			        public void run() {
			        	if (!close_activity){
			           //Do something after 2,5 sec
			            initiatePopupRate();
			        	}
			        };			        
			    }, 2500);
				
			}

       }else{
			
			
				/**** animation play - bottom ****/   
			    animation_play();
			    
			    //analytics - estrellas
			    send_num_estrellas_analytics();
       }
		        
		   if (prefs.getBoolean("isPremium", false)){
				title2.setImageResource(R.drawable.titulo2_premium);
		   }else{
				title2.setImageResource(R.drawable.titulo2);
		   }
		     
		    // Look up the AdView as a resource and load a request.
		    AdView adView = (AdView)this.findViewById(R.id.adView);    
		    if (!prefs.getBoolean("isPremium", false)){
			    AdRequest adRequest = new AdRequest.Builder().build();		    	
			    adView.loadAd(adRequest);
		    }else{
		    	adView.setVisibility(View.GONE);
		    }
		    


		/*premium*/
		mHelper = new IabHelper(this);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isFailure()) show_error();
			}
		});
		findViewById(R.id.premium).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

		//Checkupdate
		checkupdate();
		
	 
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {	                
	    case R.id.titulo:
            switch (event.getAction())  {
               case MotionEvent.ACTION_DOWN: {	                
	                    close_app = false;
	                	Intent intento = new Intent( Main.this, Topics.class);
	    			    intento.putExtra("envio", "main");	    			   	
	    				startActivity(intento);
	    				finish();	
    				   return true;
               }	                
            }
	        break;
	    case R.id.titulo2:
            switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN: {
              		close_app = false;
                	Intent intento = new Intent( Main.this, Topics.class);
    			    intento.putExtra("envio", "main");
    				startActivity(intento);
    				finish();		
    				return true;
               }	                
            }
	        break;	           
	   	}
	   	return true;
	}
	
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		String link = "https://play.google.com/store/apps/details?id=" +getPackageName();
		shareIntent.putExtra(Intent.EXTRA_TEXT, ":-)  "+getResources().getString(R.string.app_name)+"  (-:\n"+link);
		shareIntent.setType("text/plain");
		return shareIntent;
	}

	
	private Intent createMailIntent(){
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@mail.example", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)); 
		intent.putExtra(Intent.EXTRA_TEXT, "Hi developer@mail.example , \n.....");
		intent.putExtra(Intent.EXTRA_EMAIL, "developer@mail.example");
		
		return intent;
	}
	
	
	/* Checked if an application is installed */
	private boolean isAppInstalled(String packageName) {
		
	    PackageManager pm = getApplicationContext().getPackageManager();  
	    boolean installed = false;
	    Intent mIntent = pm.getLaunchIntentForPackage(packageName);
		if (mIntent != null) { 
		    installed = true;
		} else {
			
		    installed = false;
		}    
	    return installed;
	}
	
	@SuppressWarnings("deprecation")
	private void initiatePopupExit() {

			//We need to get the instance of the LayoutInflater
			LayoutInflater layoutInflater = (LayoutInflater)getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.popup_exit, null);
			final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xdf000000));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			LinearLayout learnenglish_button = (LinearLayout)popupView.findViewById(R.id.learnenglish_button);
			LinearLayout learngerman_button = (LinearLayout)popupView.findViewById(R.id.learngerman_button);
			LinearLayout learnitalian_button = (LinearLayout)popupView.findViewById(R.id.learnitalian_button);
			LinearLayout learnspanishmexican_button = (LinearLayout)popupView.findViewById(R.id.learnspanishmexican_button);
			LinearLayout learnspanish_button = (LinearLayout)popupView.findViewById(R.id.learnspanish_button);
			LinearLayout learnfrench_button = (LinearLayout)popupView.findViewById(R.id.learnfrench_button);
			LinearLayout learnportuguese_button = (LinearLayout)popupView.findViewById(R.id.learnportuguese_button);
			
			/*List*/
			LinearLayout Linears[] = {learnenglish_button, learngerman_button, learnitalian_button, learnspanishmexican_button, learnspanish_button ,learnfrench_button, learnportuguese_button};
			final String[] packages = {
										 "com.exampleapps.english.kids.learn.game", //English
			 							 "com.exampleapps.learngerman", // German
			 							 "com.exampleapps.italian.kids.learn.game",  // Italian
			 							 "com.exampleapps.learnmexicanspanishfree.game",  //Mexican spanish
			 							 "com.exampleapps.learnspanish", //spanish
			 							 "com.exampleapps.learnfrenchfree.game",//french   
			 							 "com.exampleapps.learnportuguesefree.game" //Portuguese
			 							};   
			 
			
			 
			for(int i=0;i<packages.length;i++){
				Linears[i].setTag(packages[i]);			
				
				if(!(isAppInstalled(packages[i]))){
				     Linears[i].setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							/*Analytics*/
							String name_string = " ";
							if(v.getTag().toString().contains("italian")){
								name_string = "learnitalian";
							}else if(v.getTag().toString().contains("spanish") && !v.getTag().toString().contains("mexican")){
								name_string = "learnspanish";
							}else if(v.getTag().toString().contains("english")){
								name_string = "learnenglish";
							}else if(v.getTag().toString().contains("german")){
								name_string = "learngerman";
							}else if(v.getTag().toString().contains("french")){
								name_string = "learnfrench";
							}else if(v.getTag().toString().contains("portuguese")){
								name_string = "learnportuguese";
							}else if(v.getTag().toString().contains("mexican")){
								name_string = "learnspanishmexican";
							}
								
							EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
							easyTracker
							  .send(MapBuilder.createEvent("ui_action",     // Event category (required)
							                               "button_press",  // Event action (required)
							                               "button_exit_"+name_string,   // Event label
							                               null)            // Event value
							  .build()
							);
							
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +v.getTag().toString()));
							startActivity(browserIntent); 
							
							popupWindow.dismiss();
						}
					});				
							
				}else{			
					Linears[i].setBackgroundResource(R.drawable.shape_disable);	
					Linears[i].setEnabled(false);
					Linears[i].setClickable(false);
				}				
			}
			 
			 /* Creamos el objeto Tipografia para aplicar a los objetos de texto la tipografia*/
			TextView learnenglish_tv = (TextView) popupView.findViewById(R.id.learnenglish_tv);
			TextView learngerman_tv = (TextView) popupView.findViewById(R.id.learngerman_tv);
			TextView learnitalian_tv = (TextView) popupView.findViewById(R.id.learnitalian_tv);
			TextView learnmorekids_tv = (TextView) popupView.findViewById(R.id.learnspanishmexican_tv);
			TextView learnspanish_tv = (TextView) popupView.findViewById(R.id.learnspanish_tv);
			TextView learnfrench_tv = (TextView) popupView.findViewById(R.id.learnfrench_tv);
			TextView learnportuguese_tv = (TextView) popupView.findViewById(R.id.learnportuguese_tv);
		
			 
			final Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");			 
			learnenglish_tv.setTypeface(mFont);
			learngerman_tv.setTypeface(mFont);
			learnitalian_tv.setTypeface(mFont);
			learnmorekids_tv.setTypeface(mFont);
			learnspanish_tv.setTypeface(mFont);
			learnfrench_tv.setTypeface(mFont);
			learnportuguese_tv.setTypeface(mFont);
			 
			learnenglish_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
			learngerman_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
			learnitalian_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
			learnmorekids_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
			learnspanish_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
			learnfrench_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
			learnportuguese_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
					
			ImageView exit_button = (ImageView) popupView.findViewById(R.id.exit_button);
			exit_button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					//Analytics
					EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
					easyTracker
					  .send(MapBuilder.createEvent("ui_action",     // Event category (required)
					                               "button_press",  // Event action (required)
					                               "button_exit",   // Event label
					                               null)            // Event value
					  .build()
					);
					
					finish();  
					popupWindow.dismiss();
				}
			});
			
			popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			    
	}

	
	/*Popup_rate*/
	private void initiatePopupRate() {
				
			//We need to get the instance of the LayoutInflater
			LayoutInflater layoutInflater = (LayoutInflater)getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.popup_rate, null);
			final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xdf000000));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			TextView rate_googleplay_tv= (TextView) popupView.findViewById(R.id.rate_googleplay_tv);
			final Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");			 
			rate_googleplay_tv.setTypeface(mFont);
			rate_googleplay_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_medium));
			
			TextView rate = (TextView) popupView.findViewById(R.id.button_rate);
			rate.setTypeface(mFont);
			rate.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*Constantes.textsize_verybig));
			
			TextView no = (TextView) popupView.findViewById(R.id.button_no);
			no.setTypeface(mFont);
			no.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*0.035));
			
			TextView later = (TextView) popupView.findViewById(R.id.button_later);
			later.setTypeface(mFont);
			later.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(hypotenuse*0.035));
			
			//Analytics
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker
			  .send(MapBuilder.createEvent("ui_action",     // Event category (required)
			                               "show_popup_rate",  // Event action (required)
			                               "main",   // Event label
			                               null)            // Event value
			  .build()
			);
			
			rate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					//Analytics
					EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
					easyTracker
					  .send(MapBuilder.createEvent("ui_action",     // Event category (required)
					                               "button_press",  // Event action (required)
					                               "button_rateOK",   // Event label
					                               null)            // Event value
					  .build()
					);
					
					// Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
			        Editor editor = prefs.edit();
			        //Change prefs value
			        editor.putBoolean("rate_googlePlay", true);
			        // Commit the changes to the SharedPreferences file.
			        editor.commit();
			        
					//rate-google play
			        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
			        startActivity(browserIntent);
			        popupWindow.dismiss();
				}
			});
			 
			no.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					//Analytics
					EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
					easyTracker
					  .send(MapBuilder.createEvent("ui_action",     // Event category (required)
					                               "button_press",  // Event action (required)
					                               "button_rateNO",   // Event label
					                               null)            // Event value
					  .build()
					);
		

					// Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
			        Editor editor = prefs.edit();
			        //Change prefs value
			        editor.putBoolean("rate_googlePlay", true);
			        // Commit the changes to the SharedPreferences file.
			        editor.commit();
			        
					popupWindow.dismiss();
				}
			});
			
			later.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					//Analytics
					EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
					easyTracker
					  .send(MapBuilder.createEvent("ui_action",     // Event category (required)
					                               "button_press",  // Event action (required)
					                               "button_rateLATER",   // Event label
					                               null)            // Event value
					  .build()
					);
					
					popupWindow.dismiss();
				}
			});
					
			ImageView close = (ImageView) popupView.findViewById(R.id.close);
			close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					//Analytics
					EasyTracker easyTracker = EasyTracker.getInstance(Main.this);
					easyTracker
					  .send(MapBuilder.createEvent("ui_action",     // Event category (required)
					                               "button_press",  // Event action (required)
					                               "button_rateCLOSE",   // Event label
					                               null)            // Event value
					  .build()
					);
										
					popupWindow.dismiss();
				}
			});
			
			popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				
	}

	    
	/*Others*/	
	IabHelper mHelper;
    
    static final String SKU_PREMIUM = Premium.SKU;
  
    // request code for the purchase flow
    static final int RC_REQUEST = 1846657;
  
  
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                	show_error();
                    return;
                }
                
                // Do we have the premium upgrade?
                Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
                boolean mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));               
                if (!mIsPremium){
                	onUpgradeAppButtonClicked();
                }else{
                	updateUi();
                }
            }
    };
    
   
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
            	show_error();
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                show_error();
            	return;
            }            
            if (purchase.getSku().equals(SKU_PREMIUM)) { 
                updateUi();
            }
        }
    };
	   
	//Update UI
	public void updateUi() {
		title2.setImageResource(R.drawable.titulo2_premium);
	    
        AdView adView = (AdView)this.findViewById(R.id.adView); 
        adView.setVisibility(View.GONE);
        
		// Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
        Editor editor = prefs.edit();
        //Change prefs value
        editor.putBoolean("isPremium", true);
        // Commit the changes to the SharedPreferences file.
        editor.commit();
	}
	
	protected void show_error() {
		 Toast.makeText(Main.this, "Error", Toast.LENGTH_SHORT).show();		
	}
	
	
	//Launch the premium purchase flow
	public void onUpgradeAppButtonClicked() {
		String payload = "";
		mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, payload); 
	}	 
	     	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null) return;

    	// Pass on the activity result to the helper for handling
    	if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
    		// not handled, so handle it ourselves (here's where you'd
    		// perform any handling of activity results not related to in-app
    		// billing...
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    /**
     * Verifies the developer payload of a purchase; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {         
        String payload = p.getDeveloperPayload();        
        return true;
    }
	

	@Override
	public void onDestroy(){
		super.onDestroy();
		
    if (mHelper != null) {
        mHelper.dispose();
        mHelper = null;
    }
	}
	
	public void checkupdate(){
	}
	
	//OnBackPressed
	@Override
	public void onBackPressed() {
	    initiatePopupExit();
	}
	
	/*Analytics - number stars*/
	private void send_num_estrellas_analytics() {
		
		SQLiteHelper db1 = new SQLiteHelper(this, Constantes.db_name, null, Constantes.db_version);
		
	    SQLiteDatabase db = db1.getWritableDatabase(); //recibo la versión writable para poder escribir sobre el fichero
	    
	    Cursor c0 = db.rawQuery("SELECT * FROM Statistics WHERE star1=1 ", null);
	    Cursor c1 = db.rawQuery("SELECT * FROM Statistics WHERE star2=1 ", null);
	    Cursor c2 = db.rawQuery("SELECT * FROM Statistics WHERE star3=1 ", null);
		
	    //Nos aseguramos de que existe al menos un registro
	    int num_estrellas = 0;
	    if (c0.moveToFirst() || c1.moveToFirst() || c2.moveToFirst()) {
	    	num_estrellas = c0.getCount() + c1.getCount() + c2.getCount();
	    }
	    c0.close();
	    c1.close();
	    c2.close();
	    db.close();
	    db1.close();
	    
	    
		EasyTracker easyTracker;
		if (num_estrellas==0){
			  easyTracker = EasyTracker.getInstance(this);
			  easyTracker.send(MapBuilder.createEvent("num_estrellas",  "0", "0", 1l).build());
		}else{
			easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder.createEvent("num_estrellas",  String.valueOf(num_estrellas/10 + 1), String.valueOf(num_estrellas), 1l).build());
		}
	}
    
    private void animation_play() {   
    	listAnimation.add(R.anim.vibrate2);   
    	listAnimation.add(R.anim.bounce);
    	listAnimation.add(R.anim.rotate);
    	listAnimation.add(R.anim.together);
    	listAnimation.add(R.anim.salida);
    	listAnimation.add(R.anim.in_out);
    	listAnimation.add(R.anim.in_out2);

    	
    	Collections.shuffle(listAnimation);
    	final Animation animation_play = AnimationUtils.loadAnimation(
				getApplicationContext(), listAnimation.get(0));
		   
    	
    	new Handler().postDelayed(new Runnable(){
	        public void run() {
	        	if (!close_activity){
	    	     	//Do something after 1 sec
	    	        play.startAnimation(animation_play);
	        		}
	        };
	    }, 1000);

	}
    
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
	public void onResume() {
        super.onResume();
		close_app = true;
		  // Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
        Editor editor = prefs.edit();
        //Change prefs value
        editor.putBoolean("exit_app", false);
        // Commit the changes to the SharedPreferences file.
        editor.commit();
    }
    
    @Override
    protected void onPause() {
         super.onPause();
         close_activity = true;
         if (!close_app){
             // Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
             Editor editor = prefs.edit();
             //Change prefs value
             editor.putBoolean("exit_app", false);
             // Commit the changes to the SharedPreferences file.
             editor.commit();
        }else{
        	  // Get a SharedPreferences.Editor instance. Use SharedPreferences.edit() to get an instance
            Editor editor = prefs.edit();
            //Change prefs value
            editor.putBoolean("exit_app", true);
            // Commit the changes to the SharedPreferences file.
            editor.commit();
        } 
    }
}
