package com.ixronia.helper;

import android.content.Context;
import android.util.Log;

import com.googlecode.androidannotations.annotations.EBean;
import com.ixronia.bean.Task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps todo.txt and done.txt in the app's files folder, one task a line.
 */
@EBean
public class LocalFileTaskRepositoryHelper implements LocalTaskRepositoryHelper {

	private static final String TAG = LocalFileTaskRepositoryHelper.class.getSimpleName();

	private static final String TODO_FILE = "todo.txt";

	private static final String DONE_FILE = "done.txt";

	/**
	 * Creates an empty task file on first use.
	 */
	@Override
	public void init(Context context) {
		try {
			// createNewFile leaves an existing file untouched, so calling init on each reload does
			// not clear the tasks.
			getTodoFile(context).createNewFile();
		} catch (IOException e) {
			Log.e(TAG, "Could not create " + TODO_FILE, e);
		}
	}

	/**
	 * The tasks of the non-empty lines, each with its position as id.
	 */
	@Override
	public List<Task> load(Context context) {
		ArrayList<Task> tasks = new ArrayList<Task>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(getTodoFile(context)), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0) {
						// The id is the count of tasks so far, not the line number. Lines "a", "",
						// "b" give ids 0 and 1, which keeps each id equal to the task's index in
						// the returned list.
						tasks.add(new Task(tasks.size(), line));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not read " + TODO_FILE, e);
		}
		return tasks;
	}

	@Override
	public void store(Context context, List<Task> tasks) {
		write(getTodoFile(context), tasks, false);
	}

	@Override
	public void archive(Context context, List<Task> tasks) {
		write(new File(context.getFilesDir(), DONE_FILE), tasks, true);
	}

	@Override
	public File getTodoFile(Context context) {
		return new File(context.getFilesDir(), TODO_FILE);
	}

	private void write(File file, List<Task> tasks, boolean append) {
		try {
			// With append false the file is truncated first. Each task ends with a newline, so
			// every appended batch starts on a new line.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			try {
				for (Task task : tasks) {
					writer.write(task.inFileFormat() + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not write " + file.getName(), e);
		}
	}
}
