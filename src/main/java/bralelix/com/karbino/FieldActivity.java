/*
 * Lets the user pick a new field number from a spinner, then saves it to shared preferences and to
 * Globals.fieldNumber and clears the cached film and swf package lists. The spinner position is
 * the field number itself: onCreate preselects Globals.fieldNumber, the listener records each
 * chosen position, and the button accepts it only if it is non-zero and differs from the current
 * value. fieldCall fetches one field's film packages through Retrofit, then requests
 * Globals.fieldNumberPublicPackage and merges both lists before saving. Back always returns to
 * MainActivity.
 */
package bralelix.com.karbino;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import java.util.List;

import bralelix.com.karbino.model.Packages;
import bralelix.com.karbino.webService.APIInterface;
import bralelix.com.karbino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FieldActivity extends BaseActivity {

	private Button sign_in_button;
	private ProgressBar progressBar;
	Spinner gradeSpinner;

	/**
	 * Last position reported by the spinner listener, and the value that gets stored, so position
	 * 3 becomes the field number "3".
	 */
	private int spinnerPosition = 0;
	/**
	 * Tells fieldCall's callback which request has answered: false for the field's own packages,
	 * true for the public package.
	 */
	boolean fieldNumberPublicPackage = false;

	/**
	 * Holds the first response's packages until the second response is appended to it.
	 */
	List<Packages> packagesFilmList = null;

	OnBackPressedCallback callback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			backButtonHandler();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field);

		progressBar = findViewById(R.id.progressbar);

		menu();
		viewTitlesActivity(getString(R.string.title_field_button));

		gradeSpinner = (Spinner) findViewById(R.id.gradeSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.gradeSpinner_arrays, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		gradeSpinner.setAdapter(adapter);
		// Globals.fieldNumber must be a decimal integer string; Integer.valueOf throws
		// NumberFormatException otherwise, and the click check below repeats the same parse.
		gradeSpinner.setSelection(Integer.valueOf(Globals.fieldNumber));
		gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.getItemAtPosition(position);
				spinnerPosition = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sign_in_button = findViewById(R.id.sign_in_button);
		sign_in_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Position 0 is never accepted as a field number; the field_text message is shown
				// and nothing changes.
				if (spinnerPosition == 0) {
					Toast.makeText(context, getString(R.string.field_text), Toast.LENGTH_SHORT).show();
					return;
				}

				// Choosing the current field again, e.g. position 2 while Globals.fieldNumber is
				// "2", only shows field_error_message, so the caches and preferences stay
				// untouched.
				if (spinnerPosition == Integer.valueOf(Globals.fieldNumber)) {
					Toast.makeText(context, getString(R.string.field_error_message), Toast.LENGTH_SHORT).show();
					return;
				}

				changeFieldNumber(String.valueOf(spinnerPosition));
			}
		});

		getOnBackPressedDispatcher().addCallback(this, callback);

	}


	private void changeFieldNumber(String fieldNumber) {

		// The cached lists belong to the previous field number, so both are set to null before the
		// new number takes effect.
		Globals.packagesFilmList = null;
		Globals.packagesSwfList = null;

		Globals.shPref = getSharedPreferences(Globals.MyPref, MODE_PRIVATE);
		SharedPreferences.Editor editor = Globals.shPref.edit();
		// The stored value is spinnerPosition as a string; apply() writes to disk in the
		// background, while the Globals assignment below updates the in-memory copy at once.
		editor.putString(Globals.savedFieldNumber, String.valueOf(spinnerPosition));
		editor.apply();

		Globals.fieldNumber = String.valueOf(spinnerPosition);

		Toast.makeText(context, getString(R.string.field_success_message), Toast.LENGTH_SHORT).show();
	}

	// Loads the field's packages first, then calls itself again to append the public package.
	private void fieldCall(String fieldNumber) {

		progressBar.setVisibility(View.VISIBLE);
		APIInterface apiService =
				APIclient.getClient().create(APIInterface.class);

		// Retrofit's enqueue runs the request off the main thread and delivers onResponse or
		// onFailure back on it, so the progress bar can be touched there.
		Call<List<Packages>> pFilm = apiService.packageFilm(fieldNumber);
		pFilm.enqueue(new Callback<List<Packages>>() {

			@Override
			public void onResponse(Call<List<Packages>> call, Response<List<Packages>> response) {

				progressBar.setVisibility(View.GONE);

				if (response.isSuccessful()) {
					Globals.packagesFilmList = response.body();
					// Second pass: the public package's items are appended after the field's own,
					// e.g. 4 field packages plus 1 public package give a 5-item
					// Globals.packagesFilmList.
					if (fieldNumberPublicPackage) {

						for (int i = 0; i < response.body().size(); i++) {
							packagesFilmList.add(response.body().get(i));
						}

						Globals.packagesFilmList = packagesFilmList;

						setStatusDownloadToList("films");
						setStatusDownloadToList("swfs");

						Globals.shPref = getSharedPreferences(Globals.MyPref, MODE_PRIVATE);
						SharedPreferences.Editor editor = Globals.shPref.edit();
						editor.putString(Globals.savedFieldNumber, String.valueOf(spinnerPosition));
						editor.apply();

						Globals.fieldNumber = String.valueOf(spinnerPosition);
						Toast.makeText(context, getString(R.string.field_success_message), Toast.LENGTH_SHORT).show();

					} else {

						// First pass: keeps the field's packages and recurses with the public
						// package number; setting the flag first makes the next callback take the
						// merge branch.
						packagesFilmList = response.body();
						fieldNumberPublicPackage = true;
						fieldCall(Globals.fieldNumberPublicPackage);
					}


				} else {
					// A non-success HTTP status shows an error and leaves the flag, lists and
					// saved field number as they were.
					String errorMessage = getString(R.string.error_connect_package_film);
					Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<List<Packages>> call, Throwable t) {
				// Network or conversion failure: the raw Throwable text is toasted, then an Alert
				// is built with the internet-status title, message and button texts.
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();

				new Alert(FieldActivity.this,
						getResources().getString(R.string.CheckTheInternetStatus_title),
						getResources().getString(R.string.CheckTheInternetStatus_message),
						getResources().getString(R.string.CheckTheInternetStatus_okButton),
						getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
			}
		});
	}

	public void backButtonHandler() {

		// Back navigation starts MainActivity and finishes this screen instead of popping the back
		// stack.
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		finish();

	}
}
