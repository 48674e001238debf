package com.ixronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixronia.bean.Priority;
import com.ixronia.bean.Task;
import com.ixronia.helper.TaskBagImpl_;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The rules the task jobs rest on: a todo.txt line, the age of a task, and the bag's changes
 * to the task file.
 */
public class TaskRulesTest extends AppTestBase {

	/**
	 * Dates are built back from the current day, so each expected age holds on whatever day the
	 * test runs.
	 */
	private String daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	@Test
	public void lineReadAndWrittenBack() {
		// A completed line: "x" and its completion date, then the priority and the creation date
		// before the text.
		Task task = new Task(3, "x 2026-02-02 (A) 2026-01-01 Call mom @phone +family pom:2 @home");
		assertTrue(task.isCompleted());
		assertEquals(Priority.A, task.getPriority());
		assertEquals("2026-01-01", task.getPrependedDate());
		assertEquals("2", task.getPomodoro());
		// The original text drops the completion mark, the dates, the priority and the pom tag,
		// but keeps contexts and projects where they stood.
		assertEquals("Call mom @phone +family @home", task.getOriginalText());
		// Contexts come in order of appearance, without the @ sign.
		assertEquals(list("phone", "home"), task.getContexts());
		assertEquals(list("family"), task.getProjects());
		task.setPomodoro("3");
		task.markIncomplete();
		// Write-back puts the priority and the date first and moves the pom tag to the end: pom:3
		// follows "@home", although pom:2 came before it.
		assertEquals("(A) 2026-01-01 Call mom @phone +family @home pom:3", task.inFileFormat());

		// Near-tags must not parse: an @ inside a word, a + inside a word, and a pom tag with no
		// number.
		Task plain = new Task(0, "email@example.com about a+b, pom:x");
		assertFalse(plain.isCompleted());
		assertEquals(Priority.NONE, plain.getPriority());
		assertEquals("", plain.getPrependedDate());
		assertEquals("", plain.getPomodoro());
		assertEquals(list(), plain.getContexts());
		assertEquals(list(), plain.getProjects());
		// A line with nothing parsed is written back unchanged.
		assertEquals("email@example.com about a+b, pom:x", plain.inFileFormat());

		plain.update("(C) Other text");
		// update replaces the text and priority but keeps the id.
		assertEquals(0, plain.getId());
		assertEquals("(C)", plain.getPriority().inListFormat());
	}

	@Test
	public void relativeAge() {
		// A line without a date has an empty age; 29 days still reads in days, 45 days reads as 1
		// month and 95 days as 3 months.
		assertEquals("", new Task(0, "No date").getRelativeAge(app));
		assertEquals("today", new Task(0, daysAgo(0) + " a").getRelativeAge(app));
		assertEquals("1 day ago", new Task(0, daysAgo(1) + " a").getRelativeAge(app));
		assertEquals("29 days ago", new Task(0, daysAgo(29) + " a").getRelativeAge(app));
		assertEquals("1 month ago", new Task(0, daysAgo(45) + " a").getRelativeAge(app));
		assertEquals("3 months ago", new Task(0, daysAgo(95) + " a").getRelativeAge(app));
	}

	@Test
	public void bagChangesTheFile() throws Exception {
		// The blank line is expected to disappear at the first rewrite; the done line stays until
		// archive.
		writeTodo("(A) Call mom", "", "x 2026-01-02 Old report", "Plan trip +work");
		TaskBagImpl_ bag = TaskBagImpl_.getInstance_(app);
		// A fresh bag holds no tasks until something loads it.
		assertNull(bag.getTasks());

		// a change through a bag not loaded yet loads it first
		bag.addAsTask("Buy milk");
		bag.addAsTask("2026-01-01 Dated");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// New tasks go at the end: one without a date gets today's, and one with a date keeps it.
		assertEquals(list("(A) Call mom", "x 2026-01-02 Old report", "Plan trip +work",
				today + " Buy milk", "2026-01-01 Dated"), readTodo());
		// Only A is listed, because the plain and done lines carry no priority.
		assertEquals(list(Priority.A), bag.getPriorities());
		assertEquals(list("work"), bag.getProjects(true));

		// a copy keeps its line's position, as after a trip through an Intent
		TaskBagImpl_ other = TaskBagImpl_.getInstance_(app);
		other.reload();
		// Index 2 is "Plan trip +work", now that the blank line is gone; update through the first
		// bag must find that line from the copy taken from another instance.
		Task copy = other.getTasks().get(2);
		copy.setPomodoro("1");
		bag.reload();
		bag.update(copy);
		assertEquals("Plan trip +work pom:1", readTodo().get(2));

		// Deleting index 0 removes "(A) Call mom"; archive then moves the completed line into
		// done.txt in the app's files dir and out of the task file.
		bag.delete(bag.getTasks().get(0));
		bag.archive();
		assertEquals(list("Plan trip +work pom:1", today + " Buy milk", "2026-01-01 Dated"),
				readTodo());
		assertEquals(list("x 2026-01-02 Old report"),
				Files.readAllLines(new File(app.getFilesDir(), "done.txt").toPath()));
	}
}
