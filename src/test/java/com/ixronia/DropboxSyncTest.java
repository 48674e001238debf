package com.ixronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.ixronia.android.AddTask_;
import com.ixronia.android.Accueil_;
import com.ixronia.android.LoginScreen_;
import com.ixronia.bean.Pref;
import com.ixronia.dropbox.DropboxRemoteClient_;
import com.ixronia.dropbox.RemoteConflictException;
import com.ixronia.helper.PersistenceHelper;
import com.ixronia.helper.TaskBagImpl_;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Job 10: linking the account, and the task file going to and coming back from the remote
 * folder.
 */
public class DropboxSyncTest extends AppTestBase {

	private File remoteFile() {
		return new File(remote.getRoot(), app.getString(R.string.todo_path_default));
	}

	private List<String> readRemote() throws Exception {
		return Files.readAllLines(remoteFile().toPath());
	}

	/**
	 * Launches the app with a linked account: the splash creates the preferences, then a login
	 * keeps its token pair, so the list pulls at start.
	 */
	private Accueil_ launchLinked() throws Exception {
		Accueil_ home = launch();
		home.findViewById(R.id.dropboxconnectbutton).performClick();
		ActivityController<LoginScreen_> login = start(nextStarted(home));
		click(login.get(), R.id.login);
		login.pause().resume();
		assertTrue(login.get().isFinishing());
		Accueil_ home2 = (Accueil_) start(tabIntent("todo")).get();
		// the pull at start has ended
		idleUntil(() -> home2.findViewById(R.id.progressDropbox).getVisibility() == View.GONE);
		return home2;
	}

	@Test
	public void connectWithoutNetwork() {
		Accueil_ home = launch();
		ConnectivityManager manager = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		click(home, R.id.dropboxconnectbutton);
		assertEquals(app.getString(R.string.dropbox_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginKeepsTokenPair() throws Exception {
		launchLinked();
		Pref pref = PersistenceHelper.getInstance(app).getPref();
		assertNotNull(pref.getAccessTokenKey());
		assertNotNull(pref.getAccessTokenSecret());
		assertTrue(DropboxRemoteClient_.getInstance_(app).isAuthenticated());
	}

	@Test
	public void pullAtStartAndOnConnect() throws Exception {
		write(remoteFile(), "Remote task +sync");
		Accueil_ home = launchLinked();
		idleUntil(() -> rows(home).equals(list("Remote task +sync")));
		assertEquals(list("Remote task +sync"), readTodo());

		write(remoteFile(), "Remote task +sync", "Second remote task");
		click(home, R.id.dropboxconnectbutton);
		idleUntil(() -> rows(home).size() == 2);
		assertEquals(list("Remote task +sync", "Second remote task"), readTodo());
	}

	@Test
	public void addedTaskIsPushed() throws Exception {
		Accueil_ home = launchLinked();
		click(home, R.id.action_right);
		Intent intent = nextStarted(home);
		AddTask_ add = (AddTask_) start(intent).get();
		((EditText) add.findViewById(R.id.editTask)).setText("2026-12-01 Pushed task");
		click(add, R.id.save);
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, new Intent());
		idleUntil(() -> home.findViewById(R.id.progressDropbox).getVisibility() == View.GONE);
		assertEquals(list("2026-12-01 Pushed task"), readRemote());
	}

	@Test
	public void taskSavedDuringPullIsPushedWhenPullEnds() throws Exception {
		Accueil_ home = launchLinked();
		write(remoteFile(), "Remote task");
		click(home, R.id.action_right);
		Intent intent = nextStarted(home);
		AddTask_ add = (AddTask_) start(intent).get();
		home.findViewById(R.id.dropboxconnectbutton).performClick();
		// the pull has written the local file; its end is not run until the looper idles
		for (int i = 0; i < 300 && !readTodo().equals(list("Remote task")); i++) {
			Thread.sleep(10);
		}
		((EditText) add.findViewById(R.id.editTask)).setText("2026-12-01 Saved while pulling");
		add.findViewById(R.id.save).performClick();
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, new Intent());
		idleUntil(() -> home.findViewById(R.id.progressDropbox).getVisibility() == View.GONE);
		assertEquals(list("Remote task", "2026-12-01 Saved while pulling"), readRemote());
	}

	@Test
	public void preferencesReadWholeWhileAnotherThreadSavesThem() throws Exception {
		launchLinked();
		// as a push's thread does when it keeps the file revision
		Pref pref = PersistenceHelper.getInstance(app).getPref();
		Thread sync = new Thread(() -> {
			for (int i = 0; i < 300; i++) {
				PersistenceHelper.getInstance(app).savePref(pref);
			}
		});
		sync.start();
		while (sync.isAlive()) {
			assertNotNull(PersistenceHelper.getInstance(app).getPref());
		}
	}

	@Test
	public void pushWithoutOverwriteAfterRemoteChangeConflicts() throws Exception {
		Accueil_ home = launchLinked();
		writeTodo("Local task");
		TaskBagImpl_ bag = TaskBagImpl_.getInstance_(home);
		bag.pushToRemote(true, false);
		assertEquals(list("Local task"), readRemote());

		write(remoteFile(), "Changed elsewhere");
		writeTodo("Local change");
		try {
			bag.pushToRemote(true, false);
			fail("expected a conflict");
		} catch (RemoteConflictException expected) {
		}
		assertEquals(list("Changed elsewhere"), readRemote());
		bag.pushToRemote(true, true);
		assertEquals(list("Local change"), readRemote());
	}
}
