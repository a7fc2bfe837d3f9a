/*
 * Starts the app by initializing the network, image, preference, ad and Firebase libraries, then
 * loading the sticker packs on a background task and handing them to the next screen.
 * LoadPacksTask fetches and validates the packs off the main thread and returns a pair whose first
 * element is an error message or null. onPostExecute sends that pair to showError or to
 * openStickerPacks. The task holds the activity only weakly, and onDestroy cancels it, so a result
 * that arrives after the screen is gone is dropped.
 */
package com.cyberix.rahihejazistickers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The starting activity of the app.
 * <p>
 * If there are more than one sticker pack available, this activity shows the list of available sticker packs ({@link StickerPackListActivity}).
 * <p>
 * Otherwise, if there is only one sticker pack available, this activity will directly open the {@link StickerPackDetailsActivity} for that sticker pack
 */
public class EntryActivity extends BaseActivity {
	private View progressView;
	private LoadPacksTask loadTask;

	/**
	 * Picks the next screen by pack count: with 3 packs the list screen gets all of them, while
	 * with exactly 1 the details screen opens for that pack with its up button hidden. An empty
	 * fetch is turned into an error in doInBackground, so index 0 is reached only with a list of
	 * one.
	 */
	private void openStickerPacks(ArrayList<StickerPack> stickerPackList) {
		progressView.setVisibility(View.GONE);

		final Intent intent;
		if (stickerPackList.size() > 1) {
			intent = new Intent(this, StickerPackListActivity.class);
			intent.putParcelableArrayListExtra("sticker_pack_list", stickerPackList);
		} else {
			intent = new Intent(this, StickerPackDetailsActivity.class);

			intent.putExtra("show_up_button", false);
			intent.putExtra("sticker_pack", stickerPackList.get(0));
		}
		startActivity(intent);
		// finish followed by overridePendingTransition(0, 0) takes the entry screen off the back
		// stack and suppresses the switch animation.
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * The WeakReference lets the activity be garbage-collected while the fetch is still running on
	 * the background thread.
	 */
	static class LoadPacksTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {
		private final WeakReference<EntryActivity> activityRef;

		LoadPacksTask(EntryActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		protected Pair<String, ArrayList<StickerPack>> doInBackground(Void... voids) {
			try {
				// If the activity has already been collected there is no context to load with, so
				// an error pair is returned instead.
				Context context = activityRef.get();
				if (context != null) {
					ArrayList<StickerPack> stickerPackList = StickerPackLoader.fetchStickerPacks(context);
					if (stickerPackList.size() == 0) {
						return new Pair<>("could not find any packs", null);
					}
					for (StickerPack stickerPack : stickerPackList) {
						// Any exception from fetching or validating is caught below and its
						// message becomes the error, so one failing pack stops the whole load.
						StickerPackValidator.validate(context, stickerPack);
					}
					return new Pair<>(null, stickerPackList);
				} else {
					return new Pair<>("could not fetch sticker packs", null);
				}
			} catch (Exception e) {
				Log.e("EntryActivity", "error fetching sticker packs", e);
				return new Pair<>(e.getMessage(), null);
			}
		}

		@Override
		protected void onPostExecute(Pair<String, ArrayList<StickerPack>> stringListPair) {
			// Does nothing once the activity is gone; a non-null first element means failure,
			// otherwise the second element holds the packs.
			EntryActivity activity = activityRef.get();
			if (activity != null) {
				if(stringListPair.first != null) {
					activity.showError(stringListPair.first);
				}
				else {
					activity.openStickerPacks(stringListPair.second);
				}
			}
		}
	}

	/**
	 * Hides the spinner and puts the message into the error view, formatted through the
	 * error_message string resource.
	 */
	private void showError(String error) {
		progressView.setVisibility(View.GONE);
		Log.e("EntryActivity", "error fetching sticker packs, " + error);
		TextView textView = findViewById(R.id.error_message);
		textView.setText(getString(R.string.error_message, error));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VolleySingleton.init(getApplicationContext());

		// Fresco must be initialized before any Drawee view is inflated, so this call comes before
		// setContentView.
		Fresco.initialize(this);
		PreferenceStore.init(this);

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        setContentView(R.layout.activity_entry);

		overridePendingTransition(0, 0);

		if    (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		FirebaseApp.initializeApp(this);

		// Requests the instance ID asynchronously; a failed task is ignored and does not hold up
		// the pack loading below.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				if (!task.isSuccessful()) {
					return;
				}

				// Get new Instance ID token
				String token = task.getResult().getToken();

				// The token is a credential, so only its presence is logged
				System.out.println("Token " + (token != null ? "received" : "missing"));
			}
		});

		// Subscribes this install to the "stickers" topic so that messages sent to that topic are
		// delivered to the app.
		FirebaseMessaging.getInstance().subscribeToTopic("stickers");


		progressView = findViewById(R.id.entry_activity_progress);

        // The task is kept in a field so that onDestroy can cancel it.
        loadTask = new LoadPacksTask(this);
		loadTask.execute();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute, so
		// neither openStickerPacks nor showError runs on a destroyed screen.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}
}
