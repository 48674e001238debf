/*
 * Main task-list screen that shows the tasks through an injected list adapter, narrows them by
 * priority, context or project through one shared spinner, and opens the add-task screen, the
 * timer screen or a per-task dialog. Edits come back as activity results or as messages from
 * Task_Dialog to uiMsgHandler. Each edit refreshes the list and asks for a Dropbox push, and a
 * pull runs at start-up and after pushes. The flags m_pulling and m_pushing keep a pull and a push
 * from running together. The pushQueue counter makes sure requests made while one is running are
 * pushed later. A first-run set of help overlays stays visible until the user's first action.
 */
package com.ixronia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;
import com.ixronia.adapter.TaskListAdapter;
import com.ixronia.bean.Pref;
import com.ixronia.bean.Priority;
import com.ixronia.bean.Task;
import com.ixronia.bean.UserBean;
import com.ixronia.dropbox.DropboxRemoteClient;
import com.ixronia.dropbox.RemoteClient;
import com.ixronia.dropbox.RemoteConflictException;
import com.ixronia.helper.FilterFactory;
import com.ixronia.helper.LocalFileTaskRepositoryHelper;
import com.ixronia.helper.LocalTaskRepositoryHelper;
import com.ixronia.helper.PersistenceHelper;
import com.ixronia.helper.TaskBag;
import com.ixronia.helper.TaskBagImpl;

import java.text.MessageFormat;
import java.util.List;

/**
 * AndroidAnnotations generates a subclass named with a trailing underscore that injects the
 * annotated views and beans; the LoginScreen_, AddTask_ and Timer_ classes started below are such
 * generated subclasses.
 */
@EActivity(R.layout.accueil)
public class Accueil extends Activity {

	public static final int RESULT_MAIL = 100;
	/**
	 * These ids are the Message.what codes the switch in uiMsgHandler dispatches on, so each must
	 * stay distinct from the others.
	 */
	public static final int DIALOG_START_POMODORO_ID = 3;
	public static final int DIALOG_COMPLETE_ID = 5;
	public static final int DIALOG_DELETE_ID = 6;
	public static final int DIALOG_UNCOMPLETE_ID = 7;
	public static final int DIALOG_SHARE_POMODORO_ID = 8;
	public static final int DIALOG_MODIFY_ID = 2;
	private static final int RESULT_ADDTASK_CODE = 1;
	private static final int RESULT_TIMER_CODE = 4;
	/**
	 * Used as the data URI of an ACTION_SENDTO intent, which limits the chooser to apps that
	 * handle mailto links.
	 */
	private static final String SEND_PREFIX = "mailto:";
	/**
	 * The leading space separates the tag from the task text, and addWaitContext checks for this
	 * same string, so the tag is added at most once.
	 */
	private static final String WAIT = " @WAIT";
	private static final String TAG = Accueil.class.getSimpleName();
	@ViewById
	protected ListView taskList;

	/**
	 * The field is typed by the interface while the annotation names the implementation class the
	 * bean injection supplies.
	 */
	@Bean(LocalFileTaskRepositoryHelper.class)
	protected LocalTaskRepositoryHelper localRepository;

	@Bean(DropboxRemoteClient.class)
	protected RemoteClient dropboxClient;

	@ViewById
	protected ProgressBar progressDropbox;

	@ViewById
	protected ImageView action_right;

	@ViewById
	protected LinearLayout action_priority;

	@ViewById
	protected LinearLayout action_context;

	@ViewById
	protected LinearLayout action_project;

	@ViewById
	protected LinearLayout action_clean;

	@ViewById
	protected LinearLayout dropboxconnect;

	@ViewById
	protected Spinner spinner_filter;

	@ViewById
	protected TextView title_activity;

	@ViewById
	protected FrameLayout fly_1;

	@ViewById
	protected FrameLayout fly_2;

	@ViewById
	protected FrameLayout fly_3;

	@ViewById
	protected FrameLayout fly_4;

	/**
	 * Replaced by a new dialog on every item click.
	 */
	protected Task_Dialog taskDialog;

	/**
	 * Shared task store: it is reloaded and queried by the filter openers and listeners, updated
	 * by addWaitContext, and pulled or pushed by the background tasks.
	 */
	@Bean(TaskBagImpl.class)
	protected TaskBag taskFinder;

	/* remote synchronisation */
	private boolean m_pulling = false;
	/**
	 * Both flags are written only in code that runs on the UI thread (click handlers,
	 * onPreExecute, onPostExecute), and each sync path checks the other flag before starting.
	 */
	private boolean m_pushing = false;
	// incremented on every push request; a successful push pushes again
	// when further requests came in meanwhile
	private int pushQueue = 0;

	@Bean
	protected TaskListAdapter adapter;

	/**
	 * Rebuilt each time the matching filter button is pressed.
	 */
	private ArrayAdapter<String> adapterContext;
	private ArrayAdapter<String> adapterProject;
	private ArrayAdapter<Priority> adapterPriority;
	/**
	 * Set by taskListItemClicked and read by the pomodoro, share and wait-context handling, which
	 * therefore rely on an item having been tapped first.
	 */
	private Task currentTask = null;

	@AfterViews
	void bindAdapter() {
		// Runs once the views are injected, since taskList is null before that.
		taskList.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees each visible period of this screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@ItemClick
	void taskListItemClicked(final Task task) {
		beginToUseApplication();

		currentTask = task;

		taskDialog = new Task_Dialog(this, taskFinder, uiMsgHandler, task);
		taskDialog.setCancelable(true);
		taskDialog.show();
	}

	private void beginToUseApplication() {
		// fly_1 serves as the marker for all four overlays because startAnimation shows them
		// together. Saving hideHelp stops init from showing them again on later launches. Each
		// animation is cleared before the view is set to GONE.
		if (fly_1.getVisibility() == View.VISIBLE) {
			UserBean user = PersistenceHelper.getInstance(this).getUserBean();
			user.setHideHelp(true);
			PersistenceHelper.getInstance(this).saveUser(user);
			fly_1.clearAnimation();
			fly_2.clearAnimation();
			fly_3.clearAnimation();
			fly_4.clearAnimation();
			fly_1.setVisibility(View.GONE);
			fly_2.setVisibility(View.GONE);
			fly_3.setVisibility(View.GONE);
			fly_4.setVisibility(View.GONE);
		}
	}

	@AfterViews
	protected void init() {
		// The help overlays are shown only until the user bean records hideHelp.
		UserBean user = PersistenceHelper.getInstance(this).getUserBean();

		if (!user.isHideHelp()) {
			startAnimation();
		}

		action_right.setVisibility(View.VISIBLE);
		action_clean.setVisibility(View.VISIBLE);
		action_priority.setVisibility(View.VISIBLE);
		action_context.setVisibility(View.VISIBLE);
		action_project.setVisibility(View.VISIBLE);
		dropboxconnect.setVisibility(View.VISIBLE);

		// try to restore dropbox connection
		dropboxClient.init(this);
		dropboxClient.authenticate();
		// pull from remote file
		pullFromRemote();

		localRepository.init(this);
		List<Task> tasks = localRepository.load(this);
		if (tasks.size() == 0) {
			Toast.makeText(this, getResources().getString(R.string.no_task),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Click(R.id.dropboxconnectbutton)
	protected void onClickLinkToDropbox() {
		beginToUseApplication();

		progressDropbox.setVisibility(View.VISIBLE);

		if (!dropboxClient.isAvailable()) {
			Toast.makeText(this,
					getResources().getString(R.string.dropbox_not_available),
					Toast.LENGTH_SHORT).show();
			progressDropbox.setVisibility(View.GONE);
		} else if (dropboxClient.isAuthenticated()) {
			pullFromRemote();

		} else {
			Intent intent = new Intent(getBaseContext(), LoginScreen_.class);
			startActivity(intent);
			progressDropbox.setVisibility(View.GONE);
		}

	}

	@Click(R.id.action_priority)
	protected void openFilterPriority() {
		beginToUseApplication();

		taskFinder.reload();
		adapterPriority = new ArrayAdapter<Priority>(this,
				android.R.layout.simple_spinner_item, taskFinder.getPriorities());

		adapterPriority
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_filter.setAdapter(adapterPriority);
		spinner_filter.performClick();
		spinner_filter.setOnItemSelectedListener(new PriorityOnItemSelectedListener());

	}

	@Click(R.id.action_context)
	protected void openFilterContext() {
		beginToUseApplication();
		taskFinder.reload();
		adapterContext = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				taskFinder.getContexts(true));

		adapterContext
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_filter.setAdapter(adapterContext);
		spinner_filter.performClick();
		spinner_filter.setOnItemSelectedListener(new ContextOnItemSelectedListener());
	}

	@Click(R.id.action_project)
	protected void openFilterProject() {
		beginToUseApplication();

		taskFinder.reload();
		adapterProject = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				taskFinder.getProjects(true));

		adapterProject
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_filter.setAdapter(adapterProject);
		spinner_filter.performClick();
		spinner_filter.setOnItemSelectedListener(new ProjectOnItemSelectedListener());
	}

	@Click(R.id.action_clean)
	protected void clean() {
		beginToUseApplication();
		updateTrackerEvent("openFilterALL");
		FilterFactory.getFilterFactory().setPriorities(null);
		FilterFactory.getFilterFactory().setContexts(null);
		FilterFactory.getFilterFactory().setProjects(null);

		adapter.initAdapter();
		taskList.setAdapter(adapter);
	}

	@Click(R.id.action_right)
	protected void openAddTask() {
		beginToUseApplication();
		updateTrackerEvent("addTask");
		Intent intent = new Intent(getBaseContext(), AddTask_.class);
		// The result arrives in onResult through RESULT_ADDTASK_CODE.
		startActivityForResult(intent, RESULT_ADDTASK_CODE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	@OnActivityResult(RESULT_ADDTASK_CODE)
	void onResult(Intent data) {
		pushToRemote(true);
		adapter.initAdapter();
		taskList.setAdapter(adapter);
	}

	@OnActivityResult(RESULT_TIMER_CODE)
	void onResultCancel(int resultCode, Intent data) {
		adapter.initAdapter();
		taskList.setAdapter(adapter);
		if (resultCode == RESULT_CANCELED) {
			updateTrackerEvent("cancelPomodoro");
			Toast.makeText(this,
					getResources().getText(R.string.pomodoro_canceled),
					Toast.LENGTH_SHORT).show();
		} else {
			pushToRemote(true);
		}

	}

	/**
	 * Created as a field, so it is bound to the thread that constructs the activity and
	 * handleMessage runs there. It is handed to each Task_Dialog, and every case refreshes the
	 * list before any further step.
	 */
	private Handler uiMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg != null) {
				switch (msg.what) {

				case DIALOG_MODIFY_ID: {
					onResult(null);
					updateTrackerEvent("modifyTask");

					adapter.initAdapter();
					taskList.setAdapter(adapter);
					Toast.makeText(Accueil.this, getResources().getString(R.string.task_saved),
							Toast.LENGTH_SHORT).show();

					pushToRemote(false);
					break;
				}

				case DIALOG_START_POMODORO_ID: {
					// Bundle.getInt returns 0 when the "timer" key is absent; the event name
					// carries the value, e.g. startPomodoro25 for 25.
					final int timer = msg.getData().getInt("timer");
					updateTrackerEvent("startPomodoro" + timer);

					adapter.initAdapter();
					taskList.setAdapter(adapter);

					Intent intent = new Intent(getBaseContext(), Timer_.class);
					// The task goes into the timer intent along with the timer value, and the
					// timer's result comes back to onResultCancel.
					intent.putExtra("task", currentTask);
					intent.putExtra("timer", timer);
					startActivityForResult(intent, RESULT_TIMER_CODE);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

					break;
				}
				case DIALOG_COMPLETE_ID: {
					onResult(null);
					adapter.initAdapter();
					updateTrackerEvent("completeTask");

					taskList.setAdapter(adapter);
					Toast.makeText(Accueil.this,
							getResources().getString(R.string.complete_confirmed),
							Toast.LENGTH_SHORT).show();

					pushToRemote(true);

					break;
				}
				case DIALOG_DELETE_ID: {
					onResult(null);

					updateTrackerEvent("deleteTask");
					adapter.initAdapter();
					taskList.setAdapter(adapter);
					Toast.makeText(Accueil.this,
							getResources().getString(R.string.delete_confirmed),
							Toast.LENGTH_SHORT).show();

					pushToRemote(true);

					break;
				}
				case DIALOG_UNCOMPLETE_ID: {
					onResult(null);

					updateTrackerEvent("uncompleteTask");
					adapter.initAdapter();
					taskList.setAdapter(adapter);
					Toast.makeText(Accueil.this,
							getResources().getString(R.string.complete_unconfirmed),
							Toast.LENGTH_SHORT).show();
					pushToRemote(true);

					break;
				}
				// Sends the task by mail, then asks whether to tag it as waiting; only the OK
				// button changes the task and pushes again, while Cancel just dismisses.
				case DIALOG_SHARE_POMODORO_ID: {
					onResult(null);
					adapter.initAdapter();
					taskList.setAdapter(adapter);
					Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
					mailIntent.setType("text/plain");

					String string = getResources().getString(R.string.mail_content);
					// MessageFormat puts the task text where the resource pattern has {0}; single
					// quotes in that pattern act as quoting characters and are not printed as
					// written.
					final String content = MessageFormat.format(string,
							currentTask.getOriginalText());
					String mailTo = MessageFormat.format(
							getResources().getString(R.string.mail_subject),
							currentTask.getOriginalText());

					mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo);
					mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
					mailIntent.setData(Uri.parse(SEND_PREFIX));
					// Lets the mail app start in its own task.
					mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mailIntent);
					updateTrackerEvent("shareAction");
					
					// The question dialog belongs to this activity and is shown right after the
					// mail app is started.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Accueil.this);
					builder.setMessage(getResources().getString(R.string.add_wait))
							.setNegativeButton(getResources().getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

					builder.setNeutralButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									addWaitContext();
									
									pushToRemote(true);
								}
							});

					builder.create().show();

					break;
				}

				}

			}

		}
	};

	private void addWaitContext() {
		// Rebuilds the task line as prepended date, a space, the text with line breaks turned into
		// spaces, the wait tag when missing, and a pom: suffix when a pomodoro value is set. For
		// example, with text "Buy milk\nand bread" and pomodoro "2", the result is the date
		// followed by " Buy milk and bread @WAIT pom:2".
		updateTrackerEvent("addWaitContext");
		final String temp  = currentTask.getOriginalText().replaceAll(
				"\\r\\n|\\r|\\n", " ");
		final StringBuilder originalText
		=   new StringBuilder();
		originalText.append(currentTask.getPrependedDate()).append(" ");
		originalText.append(temp);
		if (!originalText.toString().contains(WAIT)) { 
			originalText.append(WAIT);
		}
		if ( !"".equals(currentTask.getPomodoro())) {
			originalText.append(" ");
			originalText.append("pom:").append(currentTask.getPomodoro());			
		}
		currentTask.update(originalText.toString());

		// The bag is reloaded first and then given the edited task; the caller pushes afterwards.
		taskFinder.reload();
		taskFinder.update(currentTask);
		adapter.initAdapter();
		taskList.setAdapter(adapter);
		Toast.makeText(Accueil.this, getResources().getString(R.string.task_saved),
				Toast.LENGTH_SHORT).show();
	}

	public class PriorityOnItemSelectedListener implements
			OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			updateTrackerEvent("openFilterPriority");
			FilterFactory.getFilterFactory().setPriorities(null);
			FilterFactory.getFilterFactory().getPriorities()
					.add(taskFinder.getPriorities().get(pos));
			adapter.initAdapter();
			taskList.setAdapter(adapter);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	public class ContextOnItemSelectedListener implements
			OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			updateTrackerEvent("openFilterContext");
			FilterFactory.getFilterFactory().setContexts(null);
			FilterFactory.getFilterFactory().getContexts()
					.add(taskFinder.getContexts(true).get(pos));
			adapter.initAdapter();
			taskList.setAdapter(adapter);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	public class ProjectOnItemSelectedListener implements
			OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			updateTrackerEvent("openFilterProject");
			FilterFactory.getFilterFactory().setProjects(null);
			FilterFactory.getFilterFactory().getProjects()
					.add(taskFinder.getProjects(true).get(pos));
			adapter.initAdapter();
			taskList.setAdapter(adapter);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	/**
	 * Null until the first item click.
	 */
	public Task getCurrentTask() {
		return currentTask;
	}

	private void updateTrackerEvent(String action) {
		  // The event value is the current task count, or 0 when the bag has no list yet.
		  final EasyTracker tracker = EasyTracker.getInstance(this);
		  Long numberOfTask =0L;
		  if (this.taskFinder.getTasks() !=null) {
			  numberOfTask = Long.valueOf(this.taskFinder.getTasks().size());
		  }
		// MapBuilder.createEvent() returns a Map of event fields and values
		// that are set and sent with the hit.
		tracker.send(MapBuilder.createEvent(action, // Event category (required)
				"accueil", // Event action (required)
				"taskNumber", // Event label
				numberOfTask) // Event value
				.build());
		
		// Clears the screen-name field ("&cd") on the tracker so it is not carried on later hits.
		tracker.set("&cd", null);
	}

	/**
	 * Pulls the remote task file, unless working offline, not connected or
	 * a push is running.
	 */
	private void pullFromRemote() {
		Pref pref = PersistenceHelper.getInstance(this).getPref();
		// Manual mode hides the progress bar that onClickLinkToDropbox may have shown, since no
		// pull will end to hide it.
		if (pref.isManualMode()) {
			Log.i(TAG, "Working offline, don't pull now");
			progressDropbox.setVisibility(View.GONE);
			return;
		}
		// While a push runs, the pull is skipped; a successful push pulls when it finishes, and a
		// failed one pulls as well.
		if (dropboxClient.isAvailable() && !m_pushing){
			Log.i(TAG, "Working online; should pull file");
			backgroundPullFromRemote();
		} else if (m_pushing) {
			Log.d(TAG, "app is pushing right now. don't start pull.");
		} else {
			Log.i(TAG, "Not connected, don't pull now");
			return;
		}
	}

	private void backgroundPullFromRemote() {
		// do nothing if we are not logged in
		if (!dropboxClient.isAuthenticated()) {
			progressDropbox.setVisibility(View.GONE);
			return;
		}

		m_pulling = true;
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				progressDropbox.setVisibility(View.VISIBLE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Log.d(TAG, "start taskBag.pullFromRemote");
					taskFinder.pullFromRemote(true);
				} catch (Exception e) {
					// A failed pull returns false and the UI still reloads in onPostExecute.
					Log.e(TAG, "doInBackground", e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				progressDropbox.setVisibility(View.GONE);
				Log.d(TAG, "post taskBag.pullFromRemote");
				m_pulling = false;
				taskFinder.reload();
				adapter.initAdapter();
				taskList.setAdapter(adapter);
				// a change requested while the pull ran was not pushed then
				if (pushQueue > 0)
					backgroundPushToRemote(false);
				if (result)
					Log.d(TAG, "taskBag.pullFromRemote done");
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Runs one push and reports SUCCESS, CONFLICT or ERROR to onPostExecute.
	 */
	private class AsyncPushTask extends AsyncTask<Void, Void, Integer> {
		private boolean overwrite;
		static final int SUCCESS = 0, CONFLICT = 1, ERROR = 2;

		public AsyncPushTask(boolean overwrite) {
			this.overwrite = overwrite;
		}

		@Override
		protected void onPreExecute() {
			m_pushing = true;
			// Zeroing the queue at the start means only requests made while this push runs trigger
			// a follow-up push.
			pushQueue = 0;
			progressDropbox.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Log.d(TAG, "start taskBag.pushToRemote");
				taskFinder.pushToRemote(true, overwrite);
			} catch (RemoteConflictException c) {
				Log.e(TAG, c.getMessage());
				return CONFLICT;
			} catch (Exception e) {
				Log.e(TAG, "doInBackground", e);
				return ERROR;
			}

			return SUCCESS;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.d(TAG, "post taskBag.pushToremote");
			progressDropbox.setVisibility(View.GONE);
			m_pushing = false;
			// Example: a push starts with pushQueue at 0, and two tasks are then completed,
			// raising it to 2 while their own pushes are refused as busy. On success the count of
			// 2 chains a new non-overwriting push that resets it to 0. When that push succeeds
			// with 0, a pull follows.
			if (result == SUCCESS) {
				if (pushQueue > 0) {
					// Keeps the flag set so nothing starts a pull between this push and the
					// chained one.
					m_pushing = true;
					Log.d(TAG, "pushQueue == " + pushQueue
							+ ". Need to push again.");
					new AsyncPushTask(false).execute();
				} else {
					Log.d(TAG, "taskBag.pushToRemote done");
					pullFromRemote();
				}
			} else {
				// there is a conflict or something else happened
				// need to download remote file in case of conflict
				pullFromRemote();
			}
			super.onPostExecute(result);
		}

	}

	private void pushToRemote(boolean overwrite) {
		// The request is counted before the offline and busy checks, so a push skipped because a
		// pull is running, or rejected in backgroundPushToRemote, still leaves pushQueue above
		// zero. The end of the pull or the next successful push then pushes again to pick it up.
		pushQueue++;
		Pref pref = PersistenceHelper.getInstance(this).getPref();
		if (pref.isManualMode()) {
			Log.i(TAG, "Working offline, don't push now");
			return;
		}
		// Pushing waits while a pull runs; the pull's onPostExecute sees pushQueue and pushes
		// then.
		if (dropboxClient.isAvailable() &&  !m_pulling ){
			Log.i(TAG, "Working online; should push if file revisions match");
			backgroundPushToRemote(overwrite);
		} else if (m_pulling) {
			Log.d(TAG, "app is pulling right now. don't start push.");
		} else {
			Log.i(TAG, "Not connected, don't push now");
			return;
		}

	}

	void backgroundPushToRemote(boolean overwrite) {
		// do nothing if we are not logged in or a sync is already running
		if (!dropboxClient.isAuthenticated() || m_pushing || m_pulling) {
			return;
		}

		new AsyncPushTask(overwrite).execute();
	}

	private void startAnimation() {
		// show and animate the four help overlays
		for (int i = 0; i < 4; i++) {
			FrameLayout lyt;

			switch (i) {
			case 0:
				lyt = fly_1;
				break;
			case 1:
				lyt = fly_2;
				break;
			case 2:
				lyt = fly_3;
				break;
			case 3:
				lyt = fly_4;
				break;
			default:
				return;
			}

			lyt.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.move);

			animation.reset();
			lyt.clearAnimation();
			lyt.startAnimation(animation);
		}

	}
}
