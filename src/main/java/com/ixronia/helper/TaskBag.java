package com.ixronia.helper;

import com.ixronia.bean.Priority;
import com.ixronia.bean.Task;

import java.util.List;

/**
 * The tasks of the local task file. Each change is written to the file at once.
 */
public interface TaskBag {

	public void reload();

	/**
	 * Null until the bag has been loaded.
	 */
	public List<Task> getTasks();

	public void addAsTask(String input);

	public void update(Task task);

	public void delete(Task task);

	/**
	 * Moves the completed tasks to the file of done tasks.
	 */
	public void archive();

	public List<Priority> getPriorities();

	public List<String> getContexts(boolean sorted);

	public List<String> getProjects(boolean sorted);

	/**
	 * Replaces the local file with the remote one, whatever the working mode preference.
	 */
	public void pullFromRemote(boolean overridePreference) throws Exception;

	public void pushToRemote(boolean overridePreference, boolean overwrite) throws Exception;

}
