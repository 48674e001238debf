/*
 * Contract for a task source: init prepares it, load returns the tasks.
 */
package com.ixronia.bean;

import android.content.Context;

import java.util.List;

public interface TaskFinder {

	public void init(Context context);

	public List<Task> load(Context context);

}
