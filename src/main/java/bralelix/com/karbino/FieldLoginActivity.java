/*
 * Field selection screen used when no menu is shown: the user picks a field number from a spinner,
 * and accepting it saves the number, clears the cached package lists and opens CheckActivity. The
 * spinner position is the field number: onCreate preselects Globals.fieldNumber, the listener
 * records each choice, and the button rejects position 0 or the current number. fieldCall loads
 * one field's film packages, then requests Globals.fieldNumberPublicPackage, merges the two lists
 * and moves on to CheckActivity. Back asks for confirmation and then ends the whole app.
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

public class FieldLoginActivity extends BaseActivity {

	private Button sign_in_button;
	private ProgressBar progressBar;
	Spinner gradeSpinner;

	/**
	 * Last position reported by the spinner; it is also the field number that gets saved, so
	 * position 4 is stored as "4".
	 */
	private int spinnerPosition = 0;
	/**
	 * False while waiting for the field's own packages, true while waiting for the public package;
	 * fieldCall's callback branches on it.
	 */
	boolean fieldNumberPublicPackage = false;

	/**
	 * Keeps the first response's packages so the second response can be appended to them.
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
		setContentView(R.layout.activity_field_login);

		progressBar = findViewById(R.id.progressbar);

		gradeSpinner = (Spinner) findViewById(R.id.gradeSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.gradeSpinner_arrays, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		gradeSpinner.setAdapter(adapter);
		// Integer.valueOf throws NumberFormatException unless Globals.fieldNumber holds a decimal
		// integer string; the same parse runs again on each click.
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
				// Position 0 is refused with the field_text message, so it is never saved as a
				// field number.
				if (spinnerPosition == 0) {
					Toast.makeText(context, getString(R.string.field_text), Toast.LENGTH_SHORT).show();
					return;
				}

				// Picking the number already in Globals.fieldNumber only shows
				// field_error_message; nothing is cleared and CheckActivity is not opened.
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

		// Both package caches were built for the old field number, so they are dropped before
		// moving on.
		Globals.packagesFilmList = null;
		Globals.packagesSwfList = null;

		Globals.shPref = getSharedPreferences(Globals.MyPref, MODE_PRIVATE);
		SharedPreferences.Editor editor = Globals.shPref.edit();
		// Saves spinnerPosition as a string under Globals.savedFieldNumber; apply() writes
		// asynchronously.
		editor.putString(Globals.savedFieldNumber, String.valueOf(spinnerPosition));
		editor.apply();

		Intent intent = new Intent(context, CheckActivity.class);
		// startActivity only queues the launch, so the assignment below still runs before
		// CheckActivity's onCreate sees Globals.fieldNumber.
		startActivity(intent);

		Globals.fieldNumber = String.valueOf(spinnerPosition);

	}

	// Loads the field's packages first, then calls itself again to append the public package.
	private void fieldCall(String fieldNumber) {

		progressBar.setVisibility(View.VISIBLE);
		APIInterface apiService =
				APIclient.getClient().create(APIInterface.class);

		// Retrofit's enqueue performs the call in the background and runs the callbacks on the
		// main thread.
		Call<List<Packages>> pFilm = apiService.packageFilm(fieldNumber);
		pFilm.enqueue(new Callback<List<Packages>>() {

			@Override
			public void onResponse(Call<List<Packages>> call, Response<List<Packages>> response) {

				progressBar.setVisibility(View.GONE);

				if (response.isSuccessful()) {
					Globals.packagesFilmList = response.body();
					// Merge pass: the public package's items go after the field's own, e.g. 3
					// field packages plus 2 public ones give 5 entries in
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

						Intent intent = new Intent(context, CheckActivity.class);
						startActivity(intent);

						Globals.fieldNumber = String.valueOf(spinnerPosition);

					} else {

						// First pass: saves the field's packages, flips the flag, then requests
						// the public package with the same callback logic.
						packagesFilmList = response.body();
						fieldNumberPublicPackage = true;
						fieldCall(Globals.fieldNumberPublicPackage);
					}


				} else {
					// A non-success HTTP status shows an error toast and leaves the flag and lists
					// unchanged.
					String errorMessage = getString(R.string.error_connect_package_film);
					Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<List<Packages>> call, Throwable t) {
				// Network or parsing failure: the Throwable text is toasted and an Alert is built
				// with the internet-status texts.
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();

				new Alert(FieldLoginActivity.this,
						getResources().getString(R.string.CheckTheInternetStatus_title),
						getResources().getString(R.string.CheckTheInternetStatus_message),
						getResources().getString(R.string.CheckTheInternetStatus_okButton),
						getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
			}
		});
	}

	public void backButtonHandler() {

		// Back opens an exit confirmation; the yes listener ends the app, and null is passed as
		// the second listener.
		new Alert(FieldLoginActivity.this,
				getResources().getString(R.string.exitMessage_title),
				getResources().getString(R.string.exitMessage_text),
				getResources().getString(R.string.exitMessage_buttonYES_text),
				getResources().getString(R.string.exitMessage_buttonNO_text),
				new View.OnClickListener() {

					public void onClick(View v) {
						// finishAffinity closes this task's activities and System.exit(0) then
						// ends the process.
						finishAffinity();
						System.exit(0);
					}
				}, null);


	}
}
