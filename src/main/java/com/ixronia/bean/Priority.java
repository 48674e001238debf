package com.ixronia.bean;

/**
 * Priority of a task: NONE, or a letter from A (highest) to Z. toString gives the letter, as
 * shown by the priority filter.
 */
public enum Priority {

	NONE, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z;

	/**
	 * "(A)" as in the task list, or "" for none.
	 */
	public String inListFormat() {
		if (this == NONE) {
			return "";
		}
		return "(" + name() + ")";
	}

	/**
	 * The priority of a letter; NONE for null or anything else.
	 */
	public static Priority toPriority(String code) {
		for (Priority priority : values()) {
			if (priority != NONE && priority.name().equals(code)) {
				return priority;
			}
		}
		return NONE;
	}
}
