/*
 * Shows the films of one lesson, chosen by Globals.packagesFilmIndex and Globals.lessonsFilmIndex,
 * in a right-to-left list titled with a three-level breadcrumb. Both indices are read
 * synchronously from Globals, so the package list must be loaded and both indices in range before
 * this screen opens, otherwise onCreate throws. Back returns to FilmLessonsActivity.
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

import bralelix.com.karbino.adapterRecycler.AdapterRecyclerFilmList;

public class FilmListActivity extends BaseActivity {

	private TextView question;
	private RecyclerView recyclerView;
	private int numberSectionsSum;
	private AdapterRecyclerFilmList adapterRecycler;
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
		setContentView(R.layout.activity_film_list);

		progressBar = findViewById(R.id.progressbar);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		question = (TextView) findViewById(R.id.question);

		menu();

		// Title example: films label, " > ", package title, " > ", lesson title, all resolved from
		// the two Globals indices.
		viewTitlesActivity(getResources().getString(R.string.title_films_button) + " > " + Globals.packagesFilmList.get(Globals.packagesFilmIndex).title + " > " + Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons.get(Globals.lessonsFilmIndex).title);

		filmsList();

		getOnBackPressedDispatcher().addCallback(this, callback);

	}

	@Override
	public void onResume() {

		// Only calls super, so the list is not rebuilt when the user comes back to this screen.
		super.onResume();

	}

	public void filmsList() {

		// Walks package, then lesson, then films; the adapter gets that films list straight from
		// Globals.
		adapterRecycler = new AdapterRecyclerFilmList(Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons.get(Globals.lessonsFilmIndex).films, context);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		// Items are laid out right-to-left whatever the device locale.
		recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		recyclerView.setAdapter(adapterRecycler);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		progressBar.setVisibility(View.GONE);

	}


	public void backButtonHandler() {
		// Back starts FilmLessonsActivity, which rebuilds the lessons list from Globals, and
		// finishes this screen.
		Intent intent = new Intent(context, FilmLessonsActivity.class);
		startActivity(intent);
		finish();
	}

}
