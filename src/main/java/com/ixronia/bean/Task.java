package com.ixronia.bean;

import android.content.Context;

import com.ixronia.R;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One line of todo.txt: "[x COMPLETION-DATE ][(P) ][CREATION-DATE ]text", the text holding
 * @contexts, +projects and the pomodoro count as a pom:N tag. The id is the line's position in
 * the file, so a copy that travelled through an Intent still updates its own line.
 */
public class Task implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";

	private static final Pattern LINE = Pattern.compile("^(x (?:(" + DATE + ") )?)?(?:\\(([A-Z])\\) )?(?:("
			+ DATE + ") )?(.*)$", Pattern.DOTALL);

	private static final Pattern POMODORO = Pattern.compile("(^|\\s)pom:(\\d+)(?=\\s|$)");

	private static final Pattern CONTEXT = Pattern.compile("(?:^|\\s)@(\\S+)");

	private static final Pattern PROJECT = Pattern.compile("(?:^|\\s)\\+(\\S+)");

	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final long id;

	private boolean completed;

	private String completionDate;

	private Priority priority;

	private String prependedDate;

	private String text;

	private String pomodoro;

	public Task(long id, String rawText) {
		this.id = id;
		update(rawText);
	}

	/**
	 * A task created today: the line gets the date when it has none.
	 */
	public Task(long id, String rawText, Date defaultPrependedDate) {
		this(id, rawText);
		if ("".equals(prependedDate)) {
			prependedDate = format(defaultPrependedDate);
		}
	}

	/**
	 * Reads a whole new line into this task, which keeps its id.
	 */
	public void update(String rawText) {
		Matcher line = LINE.matcher(rawText.trim());
		line.matches();
		completed = line.group(1) != null;
		completionDate = orEmpty(line.group(2));
		priority = Priority.toPriority(line.group(3));
		prependedDate = orEmpty(line.group(4));
		text = line.group(5);
		pomodoro = "";
		Matcher pom = POMODORO.matcher(text);
		if (pom.find()) {
			pomodoro = pom.group(2);
			text = text.substring(0, pom.start()) + text.substring(pom.end());
		}
		text = text.trim();
	}

	/**
	 * The line as written back to todo.txt.
	 */
	public String inFileFormat() {
		StringBuilder sb = new StringBuilder();
		if (completed) {
			sb.append("x ");
			if (!"".equals(completionDate)) {
				sb.append(completionDate).append(" ");
			}
		}
		if (priority != Priority.NONE) {
			sb.append(priority.inListFormat()).append(" ");
		}
		if (!"".equals(prependedDate)) {
			sb.append(prependedDate).append(" ");
		}
		sb.append(text);
		if (!"".equals(pomodoro)) {
			sb.append(" pom:").append(pomodoro);
		}
		return sb.toString();
	}

	public String inScreenFormat() {
		return text;
	}

	/**
	 * The text without completion mark, priority, creation date and pom tag.
	 */
	public String getOriginalText() {
		return text;
	}

	public long getId() {
		return id;
	}

	public String getPrependedDate() {
		return prependedDate;
	}

	public String getPomodoro() {
		return pomodoro;
	}

	public void setPomodoro(String pomodoro) {
		this.pomodoro = pomodoro;
	}

	public Priority getPriority() {
		return priority;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void markComplete(Date date) {
		completed = true;
		completionDate = format(date);
	}

	public void markIncomplete() {
		completed = false;
		completionDate = "";
	}

	public List<String> getContexts() {
		return find(CONTEXT);
	}

	public List<String> getProjects() {
		return find(PROJECT);
	}

	/**
	 * Age of the creation date: today, days, then months of 30 days; "" without a date.
	 */
	public String getRelativeAge(Context context) {
		Date created;
		Date today;
		try {
			created = new SimpleDateFormat("yyyy-MM-dd").parse(prependedDate);
			today = new SimpleDateFormat("yyyy-MM-dd").parse(format(new Date()));
		} catch (ParseException e) {
			return "";
		}
		long days = Math.round((today.getTime() - created.getTime()) / (double) DAY);
		if (days < 1) {
			return context.getString(R.string.dates_today);
		}
		if (days == 1) {
			return context.getString(R.string.dates_one_day_ago);
		}
		if (days < 30) {
			return MessageFormat.format(context.getString(R.string.dates_days_ago), days);
		}
		if (days < 60) {
			return context.getString(R.string.dates_one_month_ago);
		}
		return MessageFormat.format(context.getString(R.string.dates_months_ago), days / 30);
	}

	private List<String> find(Pattern pattern) {
		List<String> found = new ArrayList<String>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			found.add(matcher.group(1));
		}
		return found;
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
