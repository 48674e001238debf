/*
 * Builds the rows of the task list. initAdapter reloads the task bag, keeps each task that matches
 * the priority, context and project filters held by the shared FilterFactory, and replaces the row
 * list. It then tells the list to redraw. getView reuses a recycled row view when one is given and
 * fills it with the task at that position.
 */
package com.ixronia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.ixronia.bean.Task;
import com.ixronia.helper.FilterFactory;
import com.ixronia.helper.TaskBag;
import com.ixronia.helper.TaskBagImpl;
import com.ixronia.view.TaskItemView;
import com.ixronia.view.TaskItemView_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of the task list: the tasks of the bag that pass the filters, in file order.
 */
@EBean
public class TaskListAdapter extends BaseAdapter {

	@RootContext
	protected Context context;

	@Bean(TaskBagImpl.class)
	protected TaskBag taskFinder;

	/**
	 * Starts empty, so getCount is 0 until initAdapter runs. Each reload replaces the list with a
	 * new one instead of clearing it.
	 */
	private List<Task> tasks = new ArrayList<Task>();

	/**
	 * Reloads the bag and keeps the tasks that pass every filter list that is not empty.
	 */
	public void initAdapter() {
		taskFinder.reload();
		FilterFactory filters = FilterFactory.getFilterFactory();
		tasks = new ArrayList<Task>();
		for (Task task : taskFinder.getTasks()) {
			// The single priority is wrapped in a one-element list so all three filters use the
			// same rule. Example: priority filter [A, B] with a task of priority B is not
			// disjoint, so that filter passes.
			if (passes(filters.getPriorities(), Collections.singletonList(task.getPriority()))
					&& passes(filters.getContexts(), task.getContexts())
					&& passes(filters.getProjects(), task.getProjects())) {
				tasks.add(task);
			}
		}
		// Makes the attached ListView read getCount and the rows again.
		notifyDataSetChanged();
	}

	/**
	 * An empty filter accepts every task; otherwise at least one value must be shared. Example:
	 * context filter [home] with task contexts [work] is disjoint, so the task is dropped. A task
	 * with no contexts fails any non-empty context filter.
	 */
	private boolean passes(List<?> filter, List<?> values) {
		return filter.isEmpty() || !Collections.disjoint(filter, values);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Task getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return tasks.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled row coming from this adapter, which only builds
		// TaskItemView rows.
		TaskItemView view = (TaskItemView) convertView;
		if (view == null) {
			view = TaskItemView_.build(context);
		}
		view.bind(getItem(position));
		return view;
	}
}
