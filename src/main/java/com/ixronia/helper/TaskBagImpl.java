/*
 * Keeps the task file's tasks in a list, where each task's id is its index. A change edits the
 * list by that id, writes the whole list back, then reloads it, so after every change the ids run
 * 0, 1, 2 again. The remote methods hand the task file to the shared remote client, which reads or
 * replaces the file itself.
 */
package com.ixronia.helper;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.ixronia.bean.Priority;
import com.ixronia.bean.Task;
import com.ixronia.dropbox.DropboxRemoteClient;
import com.ixronia.dropbox.RemoteClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Task bag over the local task file; a change made before the first load loads the file first.
 */
@EBean
public class TaskBagImpl implements TaskBag {

	@RootContext
	protected Context context;

	@Bean(LocalFileTaskRepositoryHelper.class)
	protected LocalTaskRepositoryHelper localRepository;

	@Bean(DropboxRemoteClient.class)
	protected RemoteClient remoteClient;

	private ArrayList<Task> tasks = null;

	@Override
	public void reload() {
		// init runs first so that the file exists before it is read.
		localRepository.init(context);
		tasks = new ArrayList<Task>(localRepository.load(context));
	}

	@Override
	public List<Task> getTasks() {
		return tasks;
	}

	/**
	 * Appends the task, dated today when the text has no creation date.
	 */
	@Override
	public void addAsTask(String input) {
		loadIfNeeded();
		// The new id is the next free index, so it equals the task's position once it has been
		// added.
		tasks.add(new Task(tasks.size(), input, new Date()));
		store();
	}

	@Override
	public void update(Task task) {
		loadIfNeeded();
		// The id must come from the latest load, because it is used as a list index; an id of 2
		// replaces the third task, and one past the end throws IndexOutOfBoundsException.
		tasks.set((int) task.getId(), task);
		store();
	}

	@Override
	public void delete(Task task) {
		loadIfNeeded();
		// The int cast selects remove by index rather than remove by object.
		tasks.remove((int) task.getId());
		store();
	}

	@Override
	public void archive() {
		loadIfNeeded();
		ArrayList<Task> done = new ArrayList<Task>();
		for (Task task : tasks) {
			if (task.isCompleted()) {
				done.add(task);
			}
		}
		localRepository.archive(context, done);
		// Task does not override equals, so removeAll removes exactly the objects collected above.
		tasks.removeAll(done);
		store();
	}

	@Override
	public List<Priority> getPriorities() {
		// This and the two methods below read the list directly, so the bag must be loaded first.
		// TreeSet orders priorities by declaration order (A before B), keeps each one once, and
		// NONE is skipped.
		TreeSet<Priority> priorities = new TreeSet<Priority>();
		for (Task task : tasks) {
			if (task.getPriority() != Priority.NONE) {
				priorities.add(task.getPriority());
			}
		}
		return new ArrayList<Priority>(priorities);
	}

	@Override
	public List<String> getContexts(boolean sorted) {
		// TreeSet returns each name once, in natural String order, which is case sensitive.
		TreeSet<String> contexts = new TreeSet<String>();
		for (Task task : tasks) {
			contexts.addAll(task.getContexts());
		}
		return new ArrayList<String>(contexts);
	}

	@Override
	public List<String> getProjects(boolean sorted) {
		TreeSet<String> projects = new TreeSet<String>();
		for (Task task : tasks) {
			projects.addAll(task.getProjects());
		}
		return new ArrayList<String>(projects);
	}

	@Override
	public void pullFromRemote(boolean overridePreference) throws Exception {
		// Only the file is replaced; the list in memory keeps the old tasks until reload.
		remoteClient.pull(localRepository.getTodoFile(context));
	}

	@Override
	public void pushToRemote(boolean overridePreference, boolean overwrite) throws Exception {
		remoteClient.push(localRepository.getTodoFile(context), overwrite);
	}

	private void loadIfNeeded() {
		if (tasks == null) {
			reload();
		}
	}

	/**
	 * Writes the file, then reads it back so that every id is its line's position again.
	 */
	private void store() {
		localRepository.store(context, tasks);
		reload();
	}
}
