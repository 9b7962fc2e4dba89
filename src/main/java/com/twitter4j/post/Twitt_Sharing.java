/*
 * Every Twitter call runs on a new worker thread, and only the dialog and the failure toast go
 * back to the UI thread through runOnUiThread. With a saved token, ShareToTwitter sets it on the
 * shared Twitter instance and posts at once. Without one, the work runs in this order: fetch a
 * request token on a worker, show askPin on the UI thread, then trade the PIN on another worker,
 * save the token and post. Each path that fails ends in failed.
 */
package com.twitter4j.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.steelflex.R;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Posts a text with a picture on Twitter. The first time, the user signs in with Twitter's PIN
 * flow: the dialog shows the sign-in address, and the PIN that page gives is traded for an access
 * token, kept in the "TWITTER" preferences. The network work runs off the main thread.
 */
public class Twitt_Sharing {
	/**
	 * This Twitter instance is shared by every worker thread. It keeps the consumer key from the
	 * constructor and, once one is set, the access token.
	 */
	private final Activity activity;
	private final Twitter twitter;
	private final SharedPreferences prefs;

	public Twitt_Sharing(Activity activity, String consumerKey, String consumerSecret) {
		this.activity = activity;
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		prefs = activity.getSharedPreferences("TWITTER", Context.MODE_PRIVATE);
	}

	/**
	 * Returns at once. The caller learns nothing about success, because the outcome shows only as
	 * a toast from failed.
	 */
	public void ShareToTwitter(final String text, final File image) {
		// A null token means the user has never signed in. The empty default for ACCESS_SECRET is
		// used only alongside a saved token.
		String token = prefs.getString("ACCESS_TOKEN", null);
		if (token != null) {
			// The token must be set before post runs, or updateStatus would go out without user
			// credentials.
			twitter.setOAuthAccessToken(new AccessToken(token, prefs.getString("ACCESS_SECRET", "")));
			inBackground(new Runnable() {
				public void run() {
					post(text, image);
				}
			});
			// Without this return the saved-token path would also start a new sign-in.
			return;
		}
		inBackground(new Runnable() {
			public void run() {
				try {
					// "oob" requests the PIN flow, with no callback address. This is a network
					// call, so it runs off the main thread.
					final RequestToken request = twitter.getOAuthRequestToken("oob");
					// The dialog has to be built on the UI thread, so the request token is handed
					// back there.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							askPin(request, text, image);
						}
					});
				} catch (TwitterException e) {
					failed(e);
				}
			}
		});
	}

	private void askPin(final RequestToken request, final String text, final File image) {
		View view = activity.getLayoutInflater().inflate(R.layout.twitter_signin, null);
		((TextView) view.findViewById(R.id.twitter_signin_url)).setText(request.getAuthorizationURL());
		final EditText pin = (EditText) view.findViewById(R.id.twitter_pin);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.twitter_signin)
				.setView(view)
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Trimming drops spaces typed around the PIN before it is sent.
						final String verifier = pin.getText().toString().trim();
						inBackground(new Runnable() {
							public void run() {
								try {
									AccessToken access = twitter.getOAuthAccessToken(request, verifier);
									// The token is saved before posting, so later shares skip
									// sign-in even if this post fails. commit blocks, which is
									// acceptable on this worker thread.
									prefs.edit().putString("ACCESS_TOKEN", access.getToken())
											.putString("ACCESS_SECRET", access.getTokenSecret()).commit();
									post(text, image);
								} catch (TwitterException e) {
									failed(e);
								}
							}
						});
					}
				})
				.setNegativeButton(R.string.common_cancel, null)
				.show();
	}

	private void post(String text, File image) {
		try {
			StatusUpdate update = new StatusUpdate(text);
			// When the file is missing, only the text is posted.
			if (image.exists()) {
				update.setMedia(image);
			}
			twitter.updateStatus(update);
		} catch (TwitterException e) {
			failed(e);
		}
	}

	/**
	 * Called from worker threads, so the toast is sent to the UI thread.
	 */
	private void failed(TwitterException e) {
		e.printStackTrace();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, R.string.his_upload_fail, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Each call starts its own unpooled thread. Separate shares are not ordered against each
	 * other.
	 */
	private static void inBackground(Runnable work) {
		new Thread(work, "Twitt_Sharing").start();
	}
}
