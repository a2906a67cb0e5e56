/*
 * Stores a team ID as UTF-8 in a hidden file at the root of external storage. Both methods swallow
 * I/O errors: a failed read returns "" and a failed write leaves nothing saved.
 */
package com.privera.android.horque;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the team ID in a file on external storage, so that it outlives a reinstall.
 */
public class Utils {
	private static File teamIDFile() {
		return new File(Environment.getExternalStorageDirectory(), ".horque_team_id");
	}

	/** The saved team ID, "" before one is saved. */
	public static String getTeamIDFromExFile() {
		File file = teamIDFile();
		if (!file.exists()) {
			return "";
		}
		try (FileInputStream in = new FileInputStream(file)) {
			// One read is expected to fill a buffer sized from the file's length. Math.max keeps a
			// -1 return out of the String constructor.
			byte[] data = new byte[(int) file.length()];
			int read = in.read(data);
			return new String(data, 0, Math.max(read, 0), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void saveTeamIDtoExFile(String id) {
		// FileOutputStream truncates the file, so each save replaces the earlier ID.
		try (FileOutputStream out = new FileOutputStream(teamIDFile())) {
			out.write(id.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
