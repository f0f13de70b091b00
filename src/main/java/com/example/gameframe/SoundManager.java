/*
 * Singleton around a SoundPool that plays at most 4 streams at once, holding eight sounds indexed
 * by the Sound_ constants. init(Context) has to come before the first getInstance, because the
 * constructor loads the raw resources and the audio service through the static context. Playback
 * obeys MainActivity.isSound and uses the current music-stream volume divided by its maximum.
 */
package com.example.gameframe;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.example.view.MainActivity;

import free.game.hexapuzzle.block.puzzlegame.R;

public class SoundManager {

	public static final int Sound_Click = 0;
	public static final int Sound_Eliminate = 1;
	public static final int Sound_Fail = 2;
	public static final int Sound_Score = 3;
	public static final int Sound_Put=4;
	public static final int Sound_Start=5;
	public static final int Sound_Best=6;
	public static final int Sound_Btn=7;
	
	public static int Num_Sounds = 8;
	static Context context;
	private SoundPool soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,0);
	/**
	 * Maps each Sound_ constant to the sound ID returned by soundPool.load.
	 */
	private int[] sm=new int[Num_Sounds];
	
	
	static SoundManager instance;
	AudioManager mgr;
	float streamVolumeMax;
	float volume;
	
	public static SoundManager getInstance(){
		if(instance==null){
			instance=new SoundManager();
		}
		return instance;
	}
	
	public static void init(Context c){
		context = c;
	}
	
	public SoundManager(){
		sm[Sound_Click]=soundPool.load(context,R.raw.click,1);
		sm[Sound_Eliminate]=soundPool.load(context,R.raw.eliminate,1);
		sm[Sound_Fail]=soundPool.load(context,R.raw.fail,1);
		sm[Sound_Score]=soundPool.load(context, R.raw.score, 1);
		sm[Sound_Put]=soundPool.load(context, R.raw.put, 1);
		sm[Sound_Start]=soundPool.load(context, R.raw.start, 1);
		sm[Sound_Best]=soundPool.load(context, R.raw.best, 1);
		sm[Sound_Btn]=soundPool.load(context, R.raw.btn_press, 1);
		mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.e("-------->", "SoundManager");
		setVolume();
	}
	
	/**
	 * Plays the button sound with the old volume, or silent when sound is off, and only then
	 * recomputes volume. On the first call volume is still 0. For example, current 5 over max 15
	 * gives about 0.33.
	 */
	public void setVolume(){
		
		if(!MainActivity.isSound){
			soundPool.play(sm[Sound_Btn],0, 0, 1, 0, 1.0f);
		}else{
			soundPool.play(sm[Sound_Btn],volume, volume, 1, 0, 1.0f);
		}
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);  
		volume = streamVolumeCurrent / streamVolumeMax;  
	}

	//pool play
	public final void playSound(int sound) {
		playSound(sound,1);
	}
	
	/**
	 * Plays the sound once (loop 0) at normal rate with the given priority, and does nothing when
	 * sound is off.
	 */
	public final void playSound(int sound,int priority){
		if(MainActivity.isSound){
			soundPool.play(sm[sound],volume, volume, priority, 0, 1.0f);
		}
	}
	public final void cleanUp(){
		// After cleanup the instance can no longer play sounds, so getInstance makes a new one,
		// which needs init to have been called again.
		instance=null;
		sm=null;
		context = null;
		soundPool.release();
		soundPool=null;
		mgr=null;
	}
}
