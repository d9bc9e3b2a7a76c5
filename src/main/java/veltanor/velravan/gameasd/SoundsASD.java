/*
 * Loads the win, fail and bonus sounds into a SoundPool and plays them at one persisted volume.
 * The constructor loads the three subclass resources in the order that matches the WIN, FAIL and
 * BONUS indexes. loadSound appends further sounds, and the index it returns is what playSound
 * takes.
 */
package veltanor.velravan.gameasd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;

import velravan.alexey.my_util.Storage;

import java.util.ArrayList;
import java.util.List;

public abstract class SoundsASD {
	public abstract int getBonusRes();
	public abstract int getFailRes();
	public abstract int getWinRes();
	public static int WIN = 0;
	public static int FAIL = 1;
	public static int BONUS = 2;
private SoundPool soundPool;
Context context;
List<Integer> allSounds = new ArrayList<Integer>();
private float volume;
@SuppressLint("NewApi")
public SoundsASD(ActivityASD0 mainActivity){
	context = mainActivity;
	// On first run this writes a default of 1, so the read below finds a stored value.
	if (!context.getSharedPreferences(Storage.FILE, Context.MODE_PRIVATE).contains("volume")){
		setVolume(1f);
	}
	volume = Storage.getFloat("volume", mainActivity);
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		AudioAttributes attr = new AudioAttributes.Builder() .setUsage(AudioAttributes.USAGE_GAME) .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION ).build();
	       soundPool = new SoundPool.Builder().setAudioAttributes(attr).setMaxStreams(2).build();
	} else {
		soundPool = new SoundPool(3, -1, 100);
	}

	allSounds.add(soundPool.load(mainActivity, getWinRes(), 5));
	allSounds.add(soundPool.load(mainActivity, getFailRes(), 5));
	allSounds.add(soundPool.load(mainActivity, getBonusRes(), 5));
}

public void playSound(final int sound){
	// The volume is captured at call time, so a later setVolume does not change a sound whose
	// thread is already started.
	final float leftVolume = volume;
	final float rightVolume = volume;
	try {
    Thread t = new Thread(new Runnable() {
        public void run() {
    	    soundPool.play(allSounds.get(sound), leftVolume, rightVolume,1, 0, 1.0f);
        }
    });
    t.start();
	} catch (Exception|Error e) {
		e.printStackTrace();		
	}
}
public int loadSound(int resId){
Integer s;	
	s = soundPool.load(context, resId, 5);
	allSounds.add(s);
	// Returns the position in the list, not the pool id, because playSound looks sounds up by that
	// position.
	return allSounds.indexOf(s);
}
public void setVolume(float d) {
	volume = d;
	Storage.setFloat("volume", context, d);
}
public float getVolume() {
	return volume;
}
}
