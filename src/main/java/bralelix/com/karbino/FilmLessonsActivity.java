/*
 * Shows the lessons of the film package at Globals.packagesFilmIndex in a right-to-left list,
 * titled with the films label followed by the package title. All data is read synchronously from
 * Globals, so Globals.packagesFilmList must be loaded and the index in range before this screen
 * starts, or onCreate throws. Back returns to FilmPackagesActivity.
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

import bralelix.com.karbino.adapterRecycler.AdapterRecyclerFilmLessons;

public class FilmLessonsActivity extends BaseActivity {

	private TextView question;
	private RecyclerView recyclerView;
	private int numberCoursesSum;
	private AdapterRecyclerFilmLessons adapterRecycler;
	private ProgressBar progressBar;

	OnBackPressedCallback callback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			backButtonHandler();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_lessons);

		progressBar = findViewById(R.id.progressbar);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		question = (TextView) findViewById(R.id.question);

		menu();
		// Builds a breadcrumb title, e.g. the films label, then " > ", then the selected package's
		// title.
		viewTitlesActivity(getResources().getString(R.string.title_films_button) + " > " + Globals.packagesFilmList.get(Globals.packagesFilmIndex).title);
		lessonsReader();

		getOnBackPressedDispatcher().addCallback(this, callback);

	}

	public void lessonsReader() {

		// The adapter receives the package's lessons list as it is held in Globals.
		adapterRecycler = new AdapterRecyclerFilmLessons(Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons, context);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		// Forces right-to-left item layout regardless of the device locale.
		recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		recyclerView.setAdapter(adapterRecycler);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// The data is already in memory, so the progress bar is hidden as soon as the adapter is
		// attached.
		progressBar.setVisibility(View.GONE);

	}


	public void backButtonHandler() {
		// Back starts FilmPackagesActivity and finishes this screen rather than popping the back
		// stack.
		Intent intent = new Intent(context, FilmPackagesActivity.class);
		startActivity(intent);
		finish();
	}

}
