package com.ixronia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here: `mvn -q test -Dtest=Launch [-Dtodo=FILE]`.
 * Starts the launcher activity, lets the splash run, then Tab_ and the content of its current
 * tab, printing each activity reached and the rows of the task list.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		String todo = System.getProperty("todo");
		if (todo != null) {
			Files.copy(new File(todo).toPath(), new File(RuntimeEnvironment.getApplication()
					.getFilesDir(), "todo.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixronia");
		Activity splash = start(intent);
		// Each round sleeps 50 ms of real time and then advances the main looper clock by 100 ms,
		// so delayed splash work gets to run.
		while ((intent = shadowOf(splash).getNextStartedActivity()) == null) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		TabActivity tab = (TabActivity) start(intent);
		Activity home = start(shadowOf(shadowOf(tab.getTabHost()).getSpecByTag(
				tab.getTabHost().getCurrentTabTag())).getContentAsIntent());
		ListView list = (ListView) home.findViewById(R.id.taskList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			// Each row prints as its priority, text and date, as "priority text | date".
			System.out.println("  " + text(row, R.id.labelTaskPriority) + " " + text(row, R.id.labelTaskView)
					+ " | " + text(row, R.id.labelTaskDate));
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
				intent.getComponent().getClassName()), intent).setup().get();
		// Printing each activity as it is set up shows how far the start got.
		System.out.println(activity.getClass().getSimpleName());
		return activity;
	}

	private static CharSequence text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
