package com.ixronia.helper;

import android.content.Context;
import android.util.Log;

import com.ixronia.bean.Pref;
import com.ixronia.bean.UserBean;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the user bean and the preferences by Java serialization in app-private files. The
 * getters return null before the first save.
 */
public class PersistenceHelper {

	private static final String TAG = PersistenceHelper.class.getSimpleName();

	private static final String USER_FILE = "user.ser";

	private static final String PREF_FILE = "pref.ser";

	/**
	 * Shared by every instance, since getInstance makes a new one each time: a sync thread saves
	 * the preferences while the main thread reads them.
	 */
	private static final Object LOCK = new Object();

	private final Context context;

	private PersistenceHelper(Context context) {
		this.context = context;
	}

	public static PersistenceHelper getInstance(Context context) {
		return new PersistenceHelper(context);
	}

	public UserBean getUserBean() {
		return (UserBean) read(USER_FILE);
	}

	public void saveUser(UserBean user) {
		write(USER_FILE, user);
	}

	public Pref getPref() {
		return (Pref) read(PREF_FILE);
	}

	public void savePref(Pref pref) {
		write(PREF_FILE, pref);
	}

	private Object read(String name) {
		synchronized (LOCK) {
			try {
				ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
				try {
					return in.readObject();
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {
				return null;
			} catch (Exception e) {
				Log.e(TAG, "Could not read " + name, e);
				return null;
			}
		}
	}

	private void write(String name, Serializable object) {
		synchronized (LOCK) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name,
						Context.MODE_PRIVATE));
				try {
					out.writeObject(object);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "Could not write " + name, e);
			}
		}
	}
}
