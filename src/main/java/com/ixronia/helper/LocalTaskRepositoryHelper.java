package com.ixronia.helper;

import android.content.Context;

import com.ixronia.bean.Task;
import com.ixronia.bean.TaskFinder;

import java.io.File;
import java.util.List;

/**
 * Local storage of the tasks: what a task bag needs beside loading them.
 */
public interface LocalTaskRepositoryHelper extends TaskFinder {

	/**
	 * Writes the tasks over the task file, in their order.
	 */
	public void store(Context context, List<Task> tasks);

	/**
	 * Appends the tasks to the file of done tasks.
	 */
	public void archive(Context context, List<Task> tasks);

	/**
	 * The task file, as synced with the remote one.
	 */
	public File getTodoFile(Context context);

}
