/*
 * Plays one of six looping reference notes, chosen by six toggle buttons that act as a radio
 * group, and tries to show a full-screen interstitial ad at random moments. onCreate loads an ad,
 * looks up the toggles and wires a listener to each. Checking a toggle unchecks the others, swaps
 * the shared mediaPlayer for that toggle's sound and starts it looping. Unchecking a toggle stops
 * the sound and may show the ad. The back key stops and releases the player and finishes the
 * activity, the volume keys change the music stream, and onPause and onResume pause and restart
 * the current note.
 */
package com.elvitro.acousticguitartuner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends Activity
{
	/**
	 * Shared by all six listeners, onKeyDown, onPause and onResume; each check releases the
	 * current instance and assigns a new one.
	 */
	private MediaPlayer   mediaPlayer;
	private AudioManager  audio;
	/**
	 * The toggles map to views as follows: primo uses ee, secondo a, terzo d, quarto g, quinto b
	 * and sesto e.
	 */
	private ToggleButton  primo;
	private ToggleButton  secondo;
	private ToggleButton  terzo;
	private ToggleButton  quarto;
	private ToggleButton  quinto;
	private ToggleButton  sesto;
	  // Monetize
		private InterstitialAd interstitial;
		/**
		 * Built once in onCreate and reused for every loadAd call, both from the listeners and
		 * from onPause.
		 */
		AdRequest adRequest;
		boolean isexitadshown=false;

		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        // Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");		
		adRequest = new AdRequest.Builder().build();		
		// Loading starts here so that displayInterstitial can find a ready ad; until a load
		// finishes, that method does nothing.
		interstitial.loadAd(adRequest); 
         
         audio         = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
         primo         = findViewById(R.id.ee);
         secondo       = findViewById(R.id.a);
         terzo         = findViewById(R.id.d);
         quarto       = findViewById(R.id.g);
         quinto         = findViewById(R.id.b);
         sesto          = findViewById(R.id.e);
         
         setTitle(R.string.app_name);
         
         // An empty player gives the first checked toggle something to release, and lets onPause
         // and the back key call isPlaying before any note is chosen, which then reports false.
         mediaPlayer = new MediaPlayer();
         
         // The six listeners share one pattern. The other toggles must be unchecked before the new
         // player is created. The toggle that was checked then runs its unchecked branch and stops
         // mediaPlayer while the field still holds the old note, which is then released. Unchecking a
         // toggle that is already unchecked fires no callback.
         primo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
     	 	{
	     		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	     	    {               	  	
	     	    	if(isChecked==true)
	     	    	{
	     	    		buttonView.setBackgroundResource(R.drawable.epressed);
	     	    		secondo.setChecked(false);
	     	    		terzo.setChecked(false);
	     	    		quarto.setChecked(false);
	     	    		quinto.setChecked(false);
	     	    		sesto.setChecked(false);

						// On the very first check, this releases the empty player created in
						// onCreate.
						mediaPlayer.release();
						// create returns a player that is already prepared, so start can follow
						// without a prepare call.
						mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.ee);
	     	 			mediaPlayer.setLooping(true);
	     	 			mediaPlayer.start();
						// Each chosen note triggers another ad request, so a fresh ad may be ready
						// for a later unchecked branch.
						interstitial.loadAd(adRequest);
	     	    	}
	     	    	// Switching notes unchecks the previous toggle, so moving from one string to
	     	    	// another also passes through this branch and may show the ad.
	     	    	if(isChecked==false)
	     	    	{
						Random rn = new Random();
						int range = 100;
						// nextInt(100) yields 0 to 99, and 40 of those values are below 40, so
						// about two in five uncheck events try to show the ad; for example, 39
						// shows it and 40 does not.
						int randomNum =  rn.nextInt(range);
						if (randomNum<40)displayInterstitial();
	     	    		buttonView.setBackgroundResource(R.drawable.e);
	     	    		// stop leaves the player stopped but not released; the next check or the
	     	    		// back key releases it.
	     	    		mediaPlayer.stop();
	        	   }  	 	
	     	 	} 
	   	 });
         
         // Same pattern as primo, with sound a and images apressed and a.
         secondo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
  	 	{
	     	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	     	{               	  	
	     		if(isChecked==true)
	     		{
	     			buttonView.setBackgroundResource(R.drawable.apressed);
	     			primo.setChecked(false);
	     			terzo.setChecked(false);
	     			quarto.setChecked(false);
	     			quinto.setChecked(false);
	     			sesto.setChecked(false);

					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.a);
	     		 	mediaPlayer.setLooping(true);
	     		 	mediaPlayer.start();
					interstitial.loadAd(adRequest);
	     		}
	     		if(isChecked==false)
	     		{
					Random rn = new Random();
					int range = 100;
					int randomNum =  rn.nextInt(range);
					if (randomNum<40)displayInterstitial();
	     			buttonView.setBackgroundResource(R.drawable.a);
	     			 mediaPlayer.stop();
	     		}	 	 	 	
	   	   	} 
	   	});
         
         // Same pattern, with sound d and images dpressed and d.
         terzo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
   	 	{
	     	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	     	{               	  	
	     		if(isChecked==true)
	     		{
	     			buttonView.setBackgroundResource(R.drawable.dpressed);
	     			primo.setChecked(false);
	     			secondo.setChecked(false);
	     			quarto.setChecked(false);
	     			quinto.setChecked(false);
	     			sesto.setChecked(false);

					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.d);
	     		 	mediaPlayer.setLooping(true);
	     		 	mediaPlayer.start();
					interstitial.loadAd(adRequest);
	     		}
	     		if(isChecked==false)
	     		{
					Random rn = new Random();
					int range = 100;
					int randomNum =  rn.nextInt(range);
					if (randomNum<40)displayInterstitial();
	     			buttonView.setBackgroundResource(R.drawable.d);
	     			mediaPlayer.stop();
	     		}                 	 	 	
	   	    } 
	   	});
         
        // Same pattern, with sound g and images gpressed and g.
        quarto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
  	 	{
	     	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	     	{               	  	
	     		if(isChecked==true)
	     		{
	     			buttonView.setBackgroundResource(R.drawable.gpressed);
	     			primo.setChecked(false);
	     			terzo.setChecked(false);
	     			secondo.setChecked(false);
	     			quinto.setChecked(false);
	     			sesto.setChecked(false);

					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.g);
	     		 	mediaPlayer.setLooping(true);
	     		 	mediaPlayer.start();
					interstitial.loadAd(adRequest);
	     		}
	     		if(isChecked==false)
	     		{
					Random rn = new Random();
					int range = 100;
					int randomNum =  rn.nextInt(range);
					if (randomNum<40)displayInterstitial();
	     			buttonView.setBackgroundResource(R.drawable.g);
	     			mediaPlayer.stop();
	     		}                 	 	 	
	   	    } 
	   	});
         
         // Same pattern, with sound b and images bpressed and b.
         quinto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
  	 	{
	     	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	     	{               	  	
	     		if(isChecked==true)
	     		{
	     			buttonView.setBackgroundResource(R.drawable.bpressed);
	     			primo.setChecked(false);
	     			terzo.setChecked(false);
	     			quarto.setChecked(false);
	     			secondo.setChecked(false);
	     			sesto.setChecked(false);

					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.b);
	     		 	mediaPlayer.setLooping(true);
	     		 	mediaPlayer.start();
					interstitial.loadAd(adRequest);
	     		}
	     		if(isChecked==false)
	     		{
					Random rn = new Random();
					int range = 100;
					int randomNum =  rn.nextInt(range);
					if (randomNum<40)displayInterstitial();
	     			buttonView.setBackgroundResource(R.drawable.b);
	     			mediaPlayer.stop();
	     		} 	 	 	
	   	    } 
	   	});
         
         
        // Same pattern, with sound e and images eepressed and ee, whereas primo pairs sound ee
        // with images epressed and e.
        sesto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
  	 	{
	     	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	     	{               	  	
	     		if(isChecked==true)
	     		{
	     			buttonView.setBackgroundResource(R.drawable.eepressed);
	     			primo.setChecked(false);
	     			secondo.setChecked(false);
	     			terzo.setChecked(false);
	     			quarto.setChecked(false);
	     			quinto.setChecked(false);

					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.e);
	     			mediaPlayer.setLooping(true);
	     			mediaPlayer.start();
					interstitial.loadAd(adRequest);
	     		}
	     		if(isChecked==false)
	     		{
					Random rn = new Random();
					int range = 100;
					int randomNum =  rn.nextInt(range);
					if (randomNum<40)displayInterstitial();
	     			buttonView.setBackgroundResource(R.drawable.ee);
	     			mediaPlayer.stop();
	     		}                 	 	 	
	   	    } 
	   	});      
	}
	
	/**
	 * Counts the device as online whenever the system reports any active network entry.
	 */
	private boolean isNetworkConnected()
	{
	      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	      return cm.getActiveNetworkInfo() != null;
	}
	
	
	/**
	 * Shows the interstitial only when isNetworkConnected is true; any exception from the check or
	 * the display is caught and dropped, so the caller never sees it.
	 */
	void showFullScreenad(String back)
	{

		try
		{


				if (isNetworkConnected())
				{
					displayInterstitial();
				}
			
		} catch (Exception e)
		{
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event acts, and held-key repeats are ignored. A playing note is
		// stopped, and the player is released either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)	
		{	
			// When a note is playing, it is stopped and finish is requested here, and the lines
			// below still run.
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
				finish();
			}
			// Release runs whether or not a note was playing, so the following onPause sees
			// isFinishing as true and leaves the released player alone.
			mediaPlayer.release();
			finish();
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			// Every key is consumed by the return below, so the volume keys are handled here on
			// the music stream, with the system volume panel shown.
			audio.adjustStreamVolume(
					AudioManager.STREAM_MUSIC, 
					 AudioManager.ADJUST_RAISE, 
					AudioManager.FLAG_SHOW_UI);
		}else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )
		{
			audio.adjustStreamVolume(
					AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_LOWER, 
					AudioManager.FLAG_SHOW_UI);
		
		}	
		
		// Returning true for every key code, including codes not matched above, marks each key
		// event as handled so the default handling does not run.
		return true;
		 
	}
	@Override
	protected void onPause() {
	super.onPause();
	// Asks the runtime to run garbage collection; the request is only a hint.
	System.gc();
		// A playing note pauses while the screen is away. After back the player is already released.
		if (!isFinishing() && mediaPlayer.isPlaying()) mediaPlayer.pause();
		// Each pause requests another ad, so one may be ready when the user returns.
		interstitial.loadAd(adRequest);
	}
	
	@Override
	protected void onResume() {
	super.onResume();
		// The checked toggle's note, paused in onPause, plays again.
		if (primo.isChecked() || secondo.isChecked() || terzo.isChecked() || quarto.isChecked()
				|| quinto.isChecked() || sesto.isChecked()) mediaPlayer.start();
	}

	@Override
	protected void onStart() {
	super.onStart();
	}
	/**
	 * Shows the ad only if a load has finished and otherwise does nothing, so the random checks
	 * and showFullScreenad can call it at any time.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();

		}
	}
	
	}
