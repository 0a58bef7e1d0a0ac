package torroZo.game.lite.BlewTD.service;

import android.content.Context;

import torroZo.game.lite.BlewTD.business.gameSettings.GameResult;
import torroZo.game.lite.BlewTD.townBusiness.offenseLine.OffenseGameResult;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * What the app keeps in its private files: the registered user name and the last game and duel
 * results not yet saved on the server. Saving null deletes the file; a missing file loads null.
 */
public class DataService {
	private static final String USERNAME_FILE = "username";
	private static final String GAME_RESULTS_FILE = "lastGameResults";
	private static final String DUEL_GAME_RESULTS_FILE = "lastDuelGameResults";
	
	public static void saveUsername(String userName, Context context) {
		save(USERNAME_FILE, userName, context);
	}
	
	public static String loadUsername(Context context) {
		return (String) load(USERNAME_FILE, context);
	}
	
	public static void saveLastGameResults(GameResult gameResult, Context context) {
		save(GAME_RESULTS_FILE, gameResult, context);
	}
	
	public static GameResult loadLastGameResults(Context context) {
		return (GameResult) load(GAME_RESULTS_FILE, context);
	}
	
	public static void saveLastDuelGameResults(OffenseGameResult duelGameResult, Context context) {
		save(DUEL_GAME_RESULTS_FILE, duelGameResult, context);
	}
	
	public static OffenseGameResult loadLastDuelGameResults(Context context) {
		return (OffenseGameResult) load(DUEL_GAME_RESULTS_FILE, context);
	}
	
	private static void save(String fileName, Object data, Context context) {
		try {
			if (data == null) {
				context.deleteFile(fileName);
			}else{
				ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
				try {
					out.writeObject(data);
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static Object load(String fileName, Context context) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// no file yet, or one an older version wrote
			return null;
		}
	}
}
