package com.brarezo.library;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Short sounds of the screens, all in one SoundPool.
 */
public final class SoundManager {

	private static SoundPool sPool;

	private SoundManager() {
	}

	/**
	 * @return the sound's id, for play and unload
	 */
	public static int load(Context context, int resId) {
		if (sPool == null) {
			sPool = new SoundPool.Builder()
					.setMaxStreams(4)
					.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_GAME)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.build())
					.build();
		}
		return sPool.load(context, resId, 1);
	}

	public static void play(int soundId) {
		if (sPool != null) {
			sPool.play(soundId, 1, 1, 1, 0, 1);
		}
	}

	public static void unload(int soundId) {
		if (sPool != null) {
			sPool.unload(soundId);
		}
	}
}
