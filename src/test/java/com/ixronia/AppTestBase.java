package com.ixronia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronia.android.Accueil_;
import com.ixronia.helper.FilterFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does and drives its screens under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Rule
	public TemporaryFolder remote = new TemporaryFolder();

	protected Application app;

	protected TabActivity tab;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		System.setProperty("dropbox.stub.dir", remote.getRoot().getPath());
		// the filters are shared by the whole process
		FilterFactory.getFilterFactory().setPriorities(null);
		FilterFactory.getFilterFactory().setContexts(null);
		FilterFactory.getFilterFactory().setProjects(null);
	}

	/**
	 * Runs the launcher's splash, then Tab_, and returns the content of its current tab.
	 */
	protected Accueil_ launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.ixronia");
		Activity splash = start(launcher).get();
		// The splash starts the next activity only after some delay, so nextStarted waits for it.
		tab = (TabActivity) start(nextStarted(splash)).get();
		return (Accueil_) start(tabIntent(tab.getTabHost().getCurrentTabTag())).get();
	}

	protected Intent tabIntent(String tag) {
		// The tab's content is read as an Intent from its spec and can then be passed to start.
		return shadowOf(shadowOf(tab.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> ActivityController<T> start(Intent intent) {
		try {
			// setup runs the activity through create, start and resume, so its views exist when it
			// is returned.
			return Robolectric.buildActivity((Class<T>) Class.forName(
					intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected Intent nextStarted(Activity activity) {
		// peek waits without consuming the intent; the get call below takes it.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Runs the main looper, letting background work post back, until done holds.
	 */
	protected void idleUntil(BooleanSupplier done) {
		// Up to 300 rounds: each sleeps 10 ms of real time for background threads, then advances
		// the looper clock by 100 ms. That is about 3 s of real time and 30 s of clock time before
		// the assert fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void writeTodo(String... lines) throws Exception {
		write(new File(app.getFilesDir(), "todo.txt"), lines);
	}

	protected List<String> readTodo() throws Exception {
		return Files.readAllLines(new File(app.getFilesDir(), "todo.txt").toPath());
	}

	protected void write(File file, String... lines) throws Exception {
		file.getParentFile().mkdirs();
		// Lines ("a", "b") are written as "a\nb\n", replacing any existing content.
		Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The text of each row of the task list.
	 */
	protected List<String> rows(Activity home) {
		ListView list = (ListView) home.findViewById(R.id.taskList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row for each index.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.labelTaskView)).getText().toString());
		}
		return rows;
	}

	@SafeVarargs
	protected static <T> List<T> list(T... values) {
		return Arrays.asList(values);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idle runs the work the click posted to the main looper before the test checks the
		// result.
		idle();
	}
}
