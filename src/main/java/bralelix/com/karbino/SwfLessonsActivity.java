/*
 * Lists the lessons of the package picked by Globals.packagesSwfIndex in a right-to-left
 * RecyclerView and titles the screen with the package title. Back, whether from the system or the
 * dispatcher callback, opens SwfPackagesActivity and finishes this screen.
 */
package bralelix.com.karbino;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bralelix.com.karbino.adapterRecycler.AdapterRecyclerSwfLessons;

public class SwfLessonsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView question;

    private AdapterRecyclerSwfLessons adapterRecycler;

    private int numberCoursesSum;

    /**
     * Added to the dispatcher in onCreate, so the system back gesture goes to backButtonHandler.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
        @Override
        public void handleOnBackPressed() {
            backButtonHandler();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swf_lessons);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        question = (TextView) findViewById(R.id.question);

        menu();
        // The title joins the section name and the selected package's title, e.g. "X > Package".
        viewTitlesActivity(getResources().getString(R.string.title_swfs_button) + " > "+ Globals.packagesSwfList.get(Globals.packagesSwfIndex).title);

        // Runs after the views are found, because it uses recyclerView and progressBar.
        lessonsReader();

        getOnBackPressedDispatcher().addCallback(this, callback);

    }


    public void lessonsReader(){


        // specify an adapter
        adapterRecycler = new AdapterRecyclerSwfLessons(Globals.packagesSwfList.get(Globals.packagesSwfIndex).lessons, context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        // Right-to-left layout is set on the list itself.
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        recyclerView.setAdapter(adapterRecycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is set synchronously, so the progress bar is hidden right away.
        progressBar.setVisibility(View.GONE);
    }



    public void backButtonHandler() {

        // Starts the packages screen and finishes this one instead of returning to a screen on the
        // back stack.
        Intent _intent = new Intent(context, SwfPackagesActivity.class);
        startActivity(_intent);
        finish();
    }

}
