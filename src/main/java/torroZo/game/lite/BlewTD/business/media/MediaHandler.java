package torroZo.game.lite.BlewTD.business.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import torroZo.game.lite.BlewTD.R;
import torroZo.game.lite.BlewTD.business.Utils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Plays the short sounds through a SoundPool and the map music through a MediaPlayer, both from
 * res/raw. Ids 1 to 13 are the fixed game sounds; a game adds its own from 14 up.
 */
public class MediaHandler {
	private SoundPool _soundPool;
	private SoundHandler _soundHandler = new SoundHandler(14);
	// sound id -> SoundPool sample id
	private HashMap<Integer, Integer> _sounds = new HashMap<Integer, Integer>();
	private MediaPlayer _mediaPlayer;
	private boolean _isMuted;
	private int _songName;
	private int _songTrackCount;
	private int _curTrack;

	public SoundHandler get_soundHandler() {
		return _soundHandler;
	}

	public boolean get_isMuted() {
		return _isMuted;
	}

	/**
	 * Makes the pool once and starts the game's ids again from 14.
	 */
	public void load(Context context) {
		if (_soundPool == null) {
			_soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		}
		_soundHandler = new SoundHandler(14);
	}

	/**
	 * 1 confirm, 2 next, 3 back or built, 4 build armed, 5 new wave, 6 life lost, 7 defeat,
	 * 8 victory, 9 no mana, 10 no energy, 11 skill not ready, 12 skill ready, 13 OK.
	 */
	public void addGameSounds(Context context) {
		for (int i = 1; i <= 13; i++) {
			addSound(context, i, "sound_game_" + Utils.zero_encode(i), 1);
		}
	}

	/**
	 * The file is res/raw/[name]; priority goes to the pool.
	 */
	public void addSound(Context context, int id, String name, int priority) {
		try {
			_sounds.put(id, _soundPool.load(context, R.raw.class.getDeclaredField(name).getInt(null), priority));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playSound(int id) {
		if (!_isMuted && _soundPool != null && _sounds.containsKey(id)) {
			_soundPool.play(_sounds.get(id), 1f, 1f, 1, 0, 1f);
		}
	}

	/**
	 * The music of a map is res/raw/music_[song]_[track], tracks 1 to trackCount.
	 */
	public void loadMusic(Context context, int songName, int trackCount) {
		_songName = songName;
		_songTrackCount = trackCount;
		_curTrack = 0;
		update(context, 0, 1);
	}

	/**
	 * Moves on to the next track as the waves go by: the first track at the start, the last one
	 * at the last wave.
	 */
	public void update(Context context, int curWave, int totalWaves) {
		int track = 1 + (curWave * _songTrackCount) / (totalWaves + 1);
		if (_songTrackCount > 0 && track != _curTrack) {
			_curTrack = track;
			stopMusic();
			try {
				_mediaPlayer = MediaPlayer.create(context, R.raw.class.getDeclaredField("music_" + Utils.zero_encode(_songName) + "_" + Utils.zero_encode(track)).getInt(null));
				_mediaPlayer.setLooping(true);
				if (!_isMuted) {
					_mediaPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the music and drops the sounds of the game; the fixed sounds stay for the menus.
	 */
	public void unload() {
		stopMusic();
		_songTrackCount = 0;
		Iterator<Integer> ids = _sounds.keySet().iterator();
		while (ids.hasNext()) {
			int id = ids.next();
			if (id > 13) {
				_soundPool.unload(_sounds.get(id));
				ids.remove();
			}
		}
	}

	/**
	 * Toggles: mutes when sound is on, unmutes when it is off.
	 */
	public void mute() {
		_isMuted = !_isMuted;
		if (_mediaPlayer != null) {
			if (_isMuted) {
				_mediaPlayer.pause();
			} else {
				_mediaPlayer.start();
			}
		}
	}

	private void stopMusic() {
		if (_mediaPlayer != null) {
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
	}
}
