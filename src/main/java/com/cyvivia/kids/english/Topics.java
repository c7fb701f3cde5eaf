/*
 * Shows the topic grid and sends the child from it to the topic and trophy screens. onCreate first
 * reads every topic's stars and every trophy's state from the database into two maps and a running
 * total, then hands the grid an adapter that draws each cell from those maps. A tap on a cell
 * either opens a popup of that topic's screens or opens a trophy exam once the total reaches the
 * trophy's count. Every exit goes through open(), which clears close_app before leaving. onPause
 * stores close_app as exit_app, and onResume sets it back to true.
 */
package com.cyvivia.kids.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Shows Constantes.topics_name as a three-column grid. A topic cell shows its title, its picture
 * and the three stars of its exam; tapping it offers its learn screen, games and exam. A trophy
 * cell shows its picture and whether it is complete; it opens its exam once the stars earned over
 * all topics reach the trophy's count. The "vacio" cells are empty fillers.
 */
public class Topics extends Activity {

	// The trophies of topics_name, the stars each needs and its picture, by index
	private static final String[] trophies = {"bronze", "silver", "gold"};
	/**
	 * Read by the same index as trophies, so index 1, "silver", needs Constantes.silver_stars
	 * stars before its exam opens.
	 */
	private static final int[] trophies_stars = {Constantes.bronze_stars, Constantes.silver_stars, Constantes.gold_stars};
	/**
	 * The grid picture of each trophy, again by the index of trophies.
	 */
	private static final int[] trophies_image = {R.drawable.star_10, R.drawable.star_25, R.drawable.star_50};
	// The learn screen of each topic of topics_minigame1, by index
	private static final Class<?>[] learn_minigame1 = {Learn_Abc.class, Learn_Daysweek.class, Learn_Months.class, Learn_Seasons.class};

	/**
	 * The popup is anchored to this grid, which supplies the window it is shown over.
	 */
	private GridView gridview;
	private TextView tv_head;
	private Typeface mFont;
	/**
	 * The screen diagonal in pixels; every text size here is this value times a factor from
	 * Constantes.
	 */
	private double hypotenuse;
	/**
	 * True while this screen is in front (set in onResume) and false once open() starts leaving,
	 * so onPause can tell quitting from moving to another screen.
	 */
	private Boolean close_app;
	private SharedPreferences prefs;

	/* star1..star3 of each topic, whether each trophy is complete and the stars of all topics */
	private HashMap<String, int[]> estrellas = new HashMap<String, int[]>();
	/**
	 * Holds one entry per row of the Trophy table; a trophy with no row has no entry and is drawn
	 * as not complete.
	 */
	private HashMap<String, Boolean> trophies_complete = new HashMap<String, Boolean>();
	/**
	 * Counts the star columns equal to 1 over all Statistics rows, so rows (1,1,0) and (1,0,0)
	 * give 3.
	 */
	private int num_estrellas;

	/**
	 * load_ddbb must run before the adapter is set, because getView and the click listener read
	 * the maps and total it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topics);

		overridePendingTransition(R.anim.entrada, R.anim.salida);
		// Makes the volume keys change the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The same preference file the other screens read, holding isPremium and exit_app.
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		mFont = Typeface.createFromAsset(getAssets(), "fonts/quicksand.otf");
		hypotenuse = obtainsize.getHypotenusePixels(Topics.this);
		// The cell width is 0.95 of the screen width split over three columns; a 1080-pixel-wide
		// screen gives 1080 * 0.95 / 3 = 342 pixels.
		double width = obtainsize.getWidthPixels(Topics.this);
		// Three columns over 0.95 of the screen width, as in Learn
		int width_topic = (int) (width * 0.95 / 3);

		// The home button behaves like the back key and returns to Main.
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});

		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (hypotenuse * Constantes.textsize_head));
		tv_head.setTypeface(mFont);

		load_ddbb();

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new MyAdapter(width_topic));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes topics_name, and the same position indexes topics_num, so
				// both arrays must stay in the same order.
				String type = Constantes.topics_name[position];
				// -1 for any name that is not bronze, silver or gold.
				int trophy = Arrays.asList(trophies).indexOf(type);
				// Fillers are tested first, so a tap on an empty cell does nothing.
				if (type.startsWith("vacio")) {
					return;
				} else if (trophy == -1) {
					initiatePopupTopic(type, Constantes.topics_num[position]);
				} else if (num_estrellas >= trophies_stars[trophy]) {
					Intent intento = new Intent(Topics.this, Exam_trophy.class);
					intento.putExtra("type", type);
					open(intento);
				} else {
					// The toast tells how many stars this trophy needs.
					Toast.makeText(Topics.this, getString(R.string.stars_needed, trophies_stars[trophy]), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Premium users get the ad view removed from the layout, and no ad request is made for
		// them.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		if (!prefs.getBoolean("isPremium", false)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	/* Reads the stars of every topic and the state of every trophy */
	private void load_ddbb() {
		// A helper is opened for this one read, and both the database and the helper are closed at
		// the end.
		SQLiteHelper db1 = new SQLiteHelper(this, Constantes.db_name, null, Constantes.db_version);
		SQLiteDatabase db = db1.getReadableDatabase();

		Cursor c = db.rawQuery("SELECT topic, star1, star2, star3 FROM Statistics", null);
		while (c.moveToNext()) {
			// Columns 1 to 3 are star1 to star3, kept in that order for the three stars of the
			// cell.
			int[] stars = {c.getInt(1), c.getInt(2), c.getInt(3)};
			estrellas.put(c.getString(0), stars);
			for (int star : stars) {
				// Only a stored 1 counts as an earned star; any other value adds nothing.
				if (star == 1) num_estrellas++;
			}
		}
		c.close();

		c = db.rawQuery("SELECT trophy, complete FROM Trophy", null);
		while (c.moveToNext()) {
			// A trophy counts as complete only when its stored value is exactly 1.
			trophies_complete.put(c.getString(0), c.getInt(1) == 1);
		}
		c.close();
		db.close();
		db1.close();
	}

	/* Popup with the screens of one topic */
	private void initiatePopupTopic(String type, String num) {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_topic, null);
		// The popup covers the whole screen over a mostly opaque black background.
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xdf000000));
		// The popup is focusable so that it, and not the grid behind it, takes key input while
		// shown.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// The index into topics_minigame1 also picks the learn screen in learn_minigame1, so the
		// two arrays must list the topics in the same order.
		int minigame1 = Arrays.asList(Constantes.topics_minigame1).indexOf(type);
		if (minigame1 != -1) {
			// Alphabet, days, months and seasons: their own learn screen, the special game and its exam
			button(popupView, popupWindow, R.id.button_learn, screen(learn_minigame1[minigame1], type, num));
			// The game and the exam are the same screen; only the "exam" extra tells them apart.
			button(popupView, popupWindow, R.id.button_game1, screen(Minigame_special.class, type, num).putExtra("exam", false));
			button(popupView, popupWindow, R.id.button_exam, screen(Minigame_special.class, type, num).putExtra("exam", true));
			// These topics have a single game, so the other three game buttons are hidden.
			popupView.findViewById(R.id.button_game2).setVisibility(View.GONE);
			popupView.findViewById(R.id.button_game3).setVisibility(View.GONE);
			popupView.findViewById(R.id.button_game4).setVisibility(View.GONE);
		} else {
			// "numero" has its own learn screen, and every other topic uses the shared Learn
			// screen.
			Class<?> learn = type.equals("numero") ? Learn_Numbers.class : Learn.class;
			button(popupView, popupWindow, R.id.button_learn, screen(learn, type, num));
			// Three of the games are the same screen, chosen by the "minigame" extra "1", "4" or
			// "5"; the second game is a screen of its own.
			button(popupView, popupWindow, R.id.button_game1, screen(Minigames.class, type, num).putExtra("minigame", "1"));
			button(popupView, popupWindow, R.id.button_game2, screen(Minigame_2.class, type, num));
			button(popupView, popupWindow, R.id.button_game3, screen(Minigames.class, type, num).putExtra("minigame", "4"));
			button(popupView, popupWindow, R.id.button_game4, screen(Minigames.class, type, num).putExtra("minigame", "5"));
			button(popupView, popupWindow, R.id.button_exam, screen(Exam.class, type, num));
		}

		// Closing only dismisses the popup and stays on the grid.
		popupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation(gridview, Gravity.CENTER, 0, 0);
	}

	/**
	 * Every topic screen receives the same two extras: the topic name as "type" and its item count
	 * as "num".
	 */
	private Intent screen(Class<?> screen, String type, String num) {
		Intent intento = new Intent(Topics.this, screen);
		intento.putExtra("type", type);
		intento.putExtra("num", num);
		return intento;
	}

	/**
	 * Styles one popup button and binds it to a prepared intent; the popup is dismissed before
	 * leaving so it is not left attached to a finishing screen.
	 */
	private void button(View popupView, final PopupWindow popupWindow, int id, final Intent intento) {
		TextView button = (TextView) popupView.findViewById(id);
		button.setTypeface(mFont);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (hypotenuse * Constantes.textsize_medium));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				open(intento);
			}
		});
	}

	/* Leaves for another screen */
	private void open(Intent intento) {
		close_app = false;
		startActivity(intento);
		finish();
		overridePendingTransition(R.anim.entrada, R.anim.salida);
	}

	/**
	 * Main receives "envio" = "topics", which tells it that the user came back from this screen.
	 */
	private void back() {
		Intent intento = new Intent(Topics.this, Main.class);
		intento.putExtra("envio", "topics");
		open(intento);
	}

	/**
	 * Makes one cell per entry of topics_name. Cells are recycled, so getView sets every view it
	 * changes on each call.
	 */
	public class MyAdapter extends BaseAdapter {
		private LinearLayout.LayoutParams lp;

		public MyAdapter(int width_topic) {
			// Each cell is 1.2 times as tall as it is wide, so a 342-pixel cell is 410 pixels
			// tall.
			this.lp = new LinearLayout.LayoutParams(width_topic, (int) (width_topic * 1.2));
		}

		public int getCount() {
			return Constantes.topics_name.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View grid = convertView;
			if (grid == null) {
				// A layout is inflated only when there is no recycled cell to reuse.
				grid = getLayoutInflater().inflate(R.layout.topic_cell, parent, false);
			}
			String type = Constantes.topics_name[position];

			LinearLayout llnieto = (LinearLayout) grid.findViewById(R.id.llnieto);
			llnieto.setLayoutParams(lp);
			ImageView iv = (ImageView) grid.findViewById(R.id.iv);
			TextView tv = (TextView) grid.findViewById(R.id.tv);
			tv.setTypeface(mFont);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (hypotenuse * Constantes.textsize_small));
			ImageView[] stars = {(ImageView) grid.findViewById(R.id.star1), (ImageView) grid.findViewById(R.id.star2), (ImageView) grid.findViewById(R.id.star3)};

			// A filler shows nothing
			llnieto.setVisibility(type.startsWith("vacio") ? View.INVISIBLE : View.VISIBLE);
			if (type.startsWith("vacio")) return grid;

			// Resources are found by name in this package. For a topic such as "color", the
			// picture is drawable "color1" and the title is string "color0"; a trophy's title is
			// the string with its own name.
			String pkg = getApplicationContext().getPackageName();
			int trophy = Arrays.asList(trophies).indexOf(type);
			if (trophy != -1) {
				// Trophy: its picture, its name and one star lit once it is complete
				iv.setImageResource(trophies_image[trophy]);
				tv.setText(getResources().getIdentifier("string/" + type, "string", pkg));
				// Read null-safe, so a trophy missing from the table shows a grey star.
				Boolean complete = trophies_complete.get(type);
				// A trophy shows only the middle star, lit when it is complete.
				stars[0].setVisibility(View.GONE);
				stars[1].setImageResource(complete != null && complete ? R.drawable.star_lit : R.drawable.star_gris);
				stars[2].setVisibility(View.GONE);
			} else {
				iv.setImageResource(getResources().getIdentifier("drawable/" + type + "1", "drawable", pkg));
				tv.setText(getResources().getIdentifier("string/" + type + "0", "string", pkg));
				// A topic with no Statistics row has a null entry and shows three grey stars.
				int[] topic_stars = estrellas.get(type);
				for (int x = 0; x < stars.length; x++) {
					// Visibility is restored here because a recycled trophy cell may have its
					// first and last stars hidden.
					stars[x].setVisibility(View.VISIBLE);
					stars[x].setImageResource(topic_stars != null && topic_stars[x] == 1 ? R.drawable.star_lit : R.drawable.star_gris);
				}
			}
			return grid;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts and stops with the screen's visibility.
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
		// Arriving or returning to this screen resets exit_app to false and arms close_app again.
		close_app = true;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit_app", false);
		editor.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// exit_app is stored as true only when the screen is paused without leaving for another one
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes the value synchronously, so it is on disk before the screen moves on.
		editor.putBoolean("exit_app", close_app);
		editor.commit();
	}
}
