package com.ixronia.helper;

import com.ixronia.bean.Priority;

import java.util.ArrayList;

/**
 * The filters of the task list, shared by the whole app. A getter hands back a new empty list,
 * and keeps it, where the list was set to null, so callers may add to it directly.
 */
public class FilterFactory {

	private static FilterFactory filterFactory;

	private ArrayList<Priority> priorities;

	private ArrayList<String> contexts;

	private ArrayList<String> projects;

	public static FilterFactory getFilterFactory() {
		if (filterFactory == null) {
			filterFactory = new FilterFactory();
		}
		return filterFactory;
	}

	public ArrayList<Priority> getPriorities() {
		if (priorities == null) {
			priorities = new ArrayList<Priority>();
		}
		return priorities;
	}

	public void setPriorities(ArrayList<Priority> priorities) {
		this.priorities = priorities;
	}

	public ArrayList<String> getContexts() {
		if (contexts == null) {
			contexts = new ArrayList<String>();
		}
		return contexts;
	}

	public void setContexts(ArrayList<String> contexts) {
		this.contexts = contexts;
	}

	public ArrayList<String> getProjects() {
		if (projects == null) {
			projects = new ArrayList<String>();
		}
		return projects;
	}

	public void setProjects(ArrayList<String> projects) {
		this.projects = projects;
	}
}
