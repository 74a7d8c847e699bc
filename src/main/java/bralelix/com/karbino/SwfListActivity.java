/*
 * Lists the SWF items of the lesson picked by Globals.lessonsSwfIndex inside the package picked by
 * Globals.packagesSwfIndex, in a right-to-left RecyclerView. The title shows the section, package
 * and lesson names. Back leads to SwfLessonsActivity, which reads the same package index, and
 * finishes this screen.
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

import bralelix.com.karbino.adapterRecycler.AdapterRecyclerSwfList;

public class SwfListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView question;

    private AdapterRecyclerSwfList adapterRecycler;

    private int numberSectionsSum;

    /**
     * Registered in onCreate, so the system back gesture goes to backButtonHandler.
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
        setContentView(R.layout.activity_swf_list);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        question = (TextView) findViewById(R.id.question);

        menu();
        // Both indices must point at existing entries, because the package and its lesson are read
        // here for the title.
        viewTitlesActivity(getResources().getString(R.string.title_swfs_button) + " > "+ Globals.packagesSwfList.get(Globals.packagesSwfIndex).title+" > "+Globals.packagesSwfList.get(Globals.packagesSwfIndex).lessons.get(Globals.lessonsSwfIndex).title);

        // Runs after findViewById, because it fills recyclerView and hides progressBar.
        swfsList();

        getOnBackPressedDispatcher().addCallback(this, callback);

    }
    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
    }


    public void swfsList(){

        // specify an adapter
        adapterRecycler = new AdapterRecyclerSwfList(Globals.packagesSwfList.get(Globals.packagesSwfIndex).lessons.get(Globals.lessonsSwfIndex).swfs, context);

       LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView .setLayoutManager(layoutManager);
        // Right-to-left layout is set on the list itself.
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        recyclerView .setAdapter(adapterRecycler);
        recyclerView .setItemAnimator(new DefaultItemAnimator());

        // Hidden right away, since the adapter is attached synchronously.
        progressBar.setVisibility(View.GONE);
    }



    public void backButtonHandler() {

        // Opens the lessons screen and finishes this one, so this screen is not kept on the back
        // stack.
        Intent _intent = new Intent(context, SwfLessonsActivity.class);
        startActivity(_intent);
        finish();
    }
}
