/*
 * Creates the Accueil screen. onCreate first assigns the four beans, then runs the superclass
 * onCreate, then sets the accueil layout. Each setContentView overload looks up the views and
 * attaches the click and item-click listeners. It then lets each bean finish its own view setup,
 * and calls bindAdapter and then init. onActivityResult sends request codes 1 and 4 to their
 * handlers.
 */
package com.ixronia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronia.R;
import com.ixronia.adapter.TaskListAdapter_;
import com.ixronia.bean.Task;
import com.ixronia.dropbox.DropboxRemoteClient_;
import com.ixronia.helper.LocalFileTaskRepositoryHelper_;
import com.ixronia.helper.TaskBagImpl_;

/**
 * Subclass that injects the beans, binds views, clicks and results, then runs bindAdapter and init.
 */
public final class Accueil_
    extends Accueil
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The beans are assigned before super.onCreate, so the superclass's onCreate can already
        // use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accueil);
    }

    private void init_(Bundle savedInstanceState) {
        // Each bean is obtained with this activity as its context.
        localRepository = LocalFileTaskRepositoryHelper_.getInstance_(this);
        dropboxClient = DropboxRemoteClient_.getInstance_(this);
        taskFinder = TaskBagImpl_.getInstance_(this);
        adapter = TaskListAdapter_.getInstance_(this);
    }

    /**
     * Runs after every setContentView overload. A second setContentView call therefore rebinds all
     * views and listeners and runs bindAdapter and init again.
     */
    private void afterSetContentView_() {
        taskList = ((ListView) findViewById(R.id.taskList));
        progressDropbox = ((ProgressBar) findViewById(R.id.progressDropbox));
        action_right = ((ImageView) findViewById(R.id.action_right));
        action_priority = ((LinearLayout) findViewById(R.id.action_priority));
        action_context = ((LinearLayout) findViewById(R.id.action_context));
        action_project = ((LinearLayout) findViewById(R.id.action_project));
        action_clean = ((LinearLayout) findViewById(R.id.action_clean));
        dropboxconnect = ((LinearLayout) findViewById(R.id.dropboxconnect));
        spinner_filter = ((Spinner) findViewById(R.id.spinner_filter));
        title_activity = ((TextView) findViewById(R.id.title_activity));
        fly_1 = ((FrameLayout) findViewById(R.id.fly_1));
        fly_2 = ((FrameLayout) findViewById(R.id.fly_2));
        fly_3 = ((FrameLayout) findViewById(R.id.fly_3));
        fly_4 = ((FrameLayout) findViewById(R.id.fly_4));
        {
            View view = findViewById(R.id.dropboxconnectbutton);
            // When the current layout has no view with this id, the handler is left unbound
            // instead of throwing. The same guard is used for every listener below.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Accueil_.this.onClickLinkToDropbox();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.action_priority);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Accueil_.this.openFilterPriority();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.action_context);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Accueil_.this.openFilterContext();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.action_project);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Accueil_.this.openFilterProject();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.action_clean);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Accueil_.this.clean();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.action_right);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Accueil_.this.openAddTask();
                    }
                });
            }
        }
        {
            // The list is looked up again here only to attach the item listener. The taskList
            // field above holds the same view.
            AdapterView<?> view = ((AdapterView<?>) findViewById(R.id.taskList));
            if (view != null) {
                view.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is the row index in the adapter's list. The item is cast to
                        // Task before it is passed on.
                        Accueil_.this.taskListItemClicked(((Task) parent.getAdapter().getItem(position)));
                    }
                });
            }
        }
        ((LocalFileTaskRepositoryHelper_) localRepository).afterSetContentView_();
        ((TaskBagImpl_) taskFinder).afterSetContentView_();
        ((TaskListAdapter_) adapter).afterSetContentView_();
        // bindAdapter runs only after all views and the three beans' own setup are done, and
        // before init.
        bindAdapter();
        init();
    }

    /**
     * super.setContentView runs first, so findViewById in afterSetContentView_ sees the new
     * layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than 1 and 4 only reach super. Code 1 passes just the data; code 4 also
        // passes the resultCode.
        switch (requestCode) {
            case 1:
                onResult(data);
                break;
            case 4:
                onResultCancel(resultCode, data);
                break;
        }
    }

}
