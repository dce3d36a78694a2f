/*
 * Robolectric tests of the FacebookHelper that GameActivity builds, covering login, permissions,
 * sharing, invites, Graph writes and token tracking. Dialogs are answered through ShadowActivity,
 * so each result comes back by way of GameActivity.onActivityResult, and everything the engine
 * would hear becomes a line in ShadowGameActivity.calls. setUp logs out first because the current
 * token is static and would carry over between tests, then clears calls once the activity has
 * started.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest
{
	private ActivityController<GameActivity> controller;
	private FacebookHelper facebook;
	private ShadowActivity screen;
	private final List<String> calls = ShadowGameActivity.calls;

	@Before
	public void setUp()
	{
		LoginManager.getInstance().logOut();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		facebook = controller.get().facebookHelper;
		screen = shadowOf(controller.get());
		calls.clear();
	}

	@After
	public void tearDown()
	{
		// Skipped when the test has already destroyed the activity, so onDestroy runs only once.
		if (!controller.get().isDestroyed())
		{
			controller.destroy();
		}
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the dialog that was started last, as the user would, and returns its request. */
	private Intent answer(int resultCode, Intent data)
	{
		ShadowActivity.IntentForResult dialog = screen.getNextStartedActivityForResult();
		screen.receiveResult(dialog.intent, resultCode, data);
		// Idling lets work posted to the main looper reach the engine before calls is read.
		idle();
		return dialog.intent;
	}

	private void logIn(String userId, String name)
	{
		facebook.FacebookLogin(0, "public_profile");
		// The answer's extras become the token token-<userId>, the user ID and the name. calls is
		// then cleared, so a test sees only what follows.
		answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-" + userId).putExtra("user_id", userId).putExtra("name", name));
		calls.clear();
	}

	private static JSONArray posted(String edge) throws Exception
	{
		// Reads back every object posted to the edge, through a GET on it, as its data array.
		return GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), edge, null).executeAndWait().getJSONObject().getJSONArray("data");
	}

	@Test
	public void facebookIsSetupOnceTheSdkCalledBack()
	{
		assertTrue(facebook.IsFacebookSetup());
	}

	@Test
	public void loginThroughTheDialogReachesTheEngineOnce()
	{
		assertTrue(facebook.FacebookLogin(3, "public_profile,email"));
		Intent dialog = answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "t1").putExtra("user_id", "100").putExtra("name", "Ann"));

		// The comma-separated permissions reach the dialog as a list, compared as a set since
		// order isn't checked. The engine hears callback object 3, the token, the ID, the name and
		// an empty error.
		assertEquals(new HashSet<String>(Arrays.asList("public_profile", "email")), new HashSet<String>(dialog.getStringArrayListExtra("permissions")));
		assertEquals(Collections.singletonList("nativeFacebookOnLoginComplete(3, true, t1, 100, Ann, )"), calls);
	}

	@Test
	public void aCancelledOrFailedLoginIsReported()
	{
		facebook.FacebookLogin(0, "public_profile");
		answer(Activity.RESULT_CANCELED, null);
		facebook.FacebookLogin(0, "public_profile");
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "no network"));

		// A cancel and an error answer each give one failed callback, with empty token fields and
		// the reason last, and they leave no login in progress.
		assertEquals(Arrays.asList("nativeFacebookOnLoginComplete(0, false, , , , Facebook Login Cancel)",
			"nativeFacebookOnLoginComplete(0, false, , , , Facebook Login Error: com.facebook.FacebookException: no network)"), calls);
		assertFalse(facebook.FacebookLoginInProgress);
	}

	@Test
	public void aValidTokenLogsInWithoutTheDialog()
	{
		logIn("100", "Ann");

		assertTrue(facebook.FacebookLogin(1, "public_profile"));
		idle();

		// A current token is reused: no dialog starts, and the engine hears the stored token.
		assertNull(screen.getNextStartedActivityForResult());
		assertEquals(Collections.singletonList("nativeFacebookOnLoginComplete(1, true, token-100, 100, Ann, )"), calls);
	}

	@Test
	public void aRejectedTokenIsDroppedAndLoginStartsAgain()
	{
		AccessToken.setCurrentAccessToken(new AccessToken("stale", "nobody", new HashSet<String>(), new Date(Long.MAX_VALUE)));
		// Setting the token already reaches the engine through the helper's tracking, so calls is
		// cleared before the login.
		calls.clear();

		// This token never expires, yet the test expects FacebookLogin to clear it and open a
		// fresh dialog.
		facebook.FacebookLogin(0, "public_profile");
		idle();
		assertNull(AccessToken.getCurrentAccessToken());
		answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "fresh").putExtra("user_id", "101").putExtra("name", "Bea"));

		assertEquals(Collections.singletonList("nativeFacebookOnLoginComplete(0, true, fresh, 101, Bea, )"), calls);
	}

	@Test
	public void logoutDropsTheToken()
	{
		logIn("100", "Ann");

		assertTrue(facebook.FacebookLogout(2));

		assertEquals(Collections.singletonList("nativeFacebookOnLogoutComplete(2, true)"), calls);
		// With no token the accessor gives an empty string, not null, as the user ID does before a
		// login.
		assertEquals("", facebook.FacebookGetCurrentAccessToken());
	}

	@Test
	public void theCurrentTokenAndUserIDAreTheLoggedInUsers()
	{
		assertEquals("", facebook.FacebookGetCurrentUserID());
		logIn("100", "Ann");

		assertEquals("token-100", facebook.FacebookGetCurrentAccessToken());
		assertEquals("100", facebook.FacebookGetCurrentUserID());
	}

	@Test
	public void newReadPermissionsAreAskedOnlyWhenMissing()
	{
		logIn("100", "Ann");

		assertTrue(facebook.FacebookRequestNewReadPermissions(0, "user_friends"));
		answer(Activity.RESULT_OK, new Intent());
		// The first request opens a dialog, and its answer updates the token, which the engine
		// hears. The second names only permissions already held, so it succeeds without a dialog.
		assertTrue(facebook.FacebookRequestNewReadPermissions(0, "public_profile,user_friends"));

		assertNull(screen.getNextStartedActivityForResult());
		assertEquals(Arrays.asList("nativeFacebookOnAccessTokenChange(token-100)", "nativeFacebookOnRequestNewReadPermissionsComplete(0, true)",
			"nativeFacebookOnRequestNewReadPermissionsComplete(0, true)"), calls);
	}

	@Test
	public void newPublishPermissionsAskForTheChosenAudience()
	{
		logIn("100", "Ann");

		facebook.FacebookRequestNewPublishPermissions(0, "publish_actions", "Only Me");
		// The audience text becomes the dialog's audience value: Only Me gives ONLY_ME, Everyone
		// gives EVERYONE and friends gives FRIENDS. The cancelled answers below serve only to read
		// it.
		assertEquals("ONLY_ME", answer(Activity.RESULT_OK, new Intent()).getStringExtra("audience"));
		assertEquals(Arrays.asList("nativeFacebookOnAccessTokenChange(token-100)", "nativeFacebookOnRequestNewPublishPermissionsComplete(0, true)"), calls);

		facebook.FacebookRequestNewPublishPermissions(0, "publish_pages", "Everyone");
		assertEquals("EVERYONE", answer(Activity.RESULT_CANCELED, null).getStringExtra("audience"));
		facebook.FacebookRequestNewPublishPermissions(0, "publish_video", "friends");
		assertEquals("FRIENDS", answer(Activity.RESULT_CANCELED, null).getStringExtra("audience"));
	}

	@Test
	public void queryUserInfoHandsTheFirstUsersJsonToTheEngine() throws Exception
	{
		logIn("100", "Ann");
		// Puts user 200, Bob, on the Graph so the query has someone to find.
		GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "200", new JSONObject().put("name", "Bob"), null).executeAndWait();

		assertTrue(facebook.FacebookQueryUserInfo(0, new String[] { "200", "300" }));
		// An empty ID list returns false and reports nothing, as the final count of two confirms.
		assertFalse(facebook.FacebookQueryUserInfo(0, new String[0]));
		idle();
		assertTrue(facebook.FacebookQueryUserInfo(0, new String[] { "unknown" }));
		idle();

		// Only the first ID's user appears in the raw response, though both IDs are echoed back.
		// An unknown ID fails with the Graph's error text.
		assertEquals("nativeFacebookOnQueryUserInfoComplete(0, true, [200, 300], {\"id\":\"200\",\"name\":\"Bob\"}, )", calls.get(0));
		assertTrue(calls.get(1).startsWith("nativeFacebookOnQueryUserInfoComplete(0, false, [unknown], , Unsupported get request"));
		assertEquals(2, calls.size());
	}

	@Test
	public void sharePostGoesToPhotosWithAPhotoElseToTheFeed() throws Exception
	{
		logIn("100", "Ann");

		facebook.FacebookSharePost(0, "look", "200", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), 4, 3);
		facebook.FacebookSharePost(0, "hello", "", null, 0, 0);
		idle();

		// With a bitmap the post went to me/photos with its tags and a picture that reads back as
		// 4x3; without one it went to me/feed.
		JSONObject photo = posted("me/photos").getJSONObject(0);
		assertEquals("look", photo.getString("message"));
		assertEquals("200", photo.getString("tags"));
		assertEquals("4x3", photo.getString("picture"));
		assertEquals("hello", posted("me/feed").getJSONObject(0).getString("message"));
		assertEquals(Arrays.asList("nativeFacebookOnSharePostComplete(0, true)", "nativeFacebookOnSharePostComplete(0, true)"), calls);
	}

	@Test
	public void dialogsCarryTheirContentAndReportTheAnswer()
	{
		assertTrue(facebook.FacebookShareLinkContent(0, "https://example.com/game"));
		// These dialogs need no login. The link, one photo and the app link travel in the dialog's
		// extras, and the cancelled invite reports false.
		assertEquals("https://example.com/game", answer(Activity.RESULT_OK, null).getParcelableExtra("content_url").toString());
		assertTrue(facebook.FacebookSharePhotoContent(0, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 2, 2));
		assertEquals(1, answer(Activity.RESULT_OK, null).getParcelableArrayListExtra("photos").size());
		assertTrue(facebook.FacebookAppInvite(0, "https://example.com/app", ""));
		assertEquals("https://example.com/app", answer(Activity.RESULT_CANCELED, null).getStringExtra("app_link_url"));

		assertEquals(Arrays.asList("nativeFacebookOnShareLinkContentComplete(0, true)", "nativeFacebookOnSharePhotoContentComplete(0, true)",
			"nativeFacebookOnAppInviteComplete(0, false)"), calls);
	}

	@Test
	public void sendInviteJoinsTheRecipientsWithCommas()
	{
		logIn("100", "Ann");

		assertTrue(facebook.FacebookSendInvite(0, "join me", "200,300"));
		Intent dialog = answer(Activity.RESULT_OK, new Intent().putExtra("to", "200,300"));

		assertEquals("join me", dialog.getStringExtra("message"));
		// The recipients come from the answer's to extra and reach the engine as given, comma
		// included.
		assertEquals(Collections.singletonList("nativeFacebookOnSendInviteComplete(0, true, 200,300, )"), calls);
	}

	@Test
	public void readFriendsHandsTheFriendsToTheEngine() throws Exception
	{
		logIn("100", "Ann");
		// One friend is posted to me/friends, and the engine gets the list wrapped in a friends
		// object.
		GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/friends", new JSONObject().put("id", "200").put("name", "Bob"), null).executeAndWait();

		assertTrue(facebook.FacebookReadFriends(0, "id,name"));
		idle();

		assertEquals(Collections.singletonList("nativeFacebookOnReadFriendsComplete(0, true, {\"friends\":[{\"id\":\"200\",\"name\":\"Bob\"}]}, )"), calls);
	}

	@Test
	public void scoresAchievementsAndOpenGraphPostsAreWritten() throws Exception
	{
		logIn("100", "Ann");

		facebook.FacebookFlushLeaderboards(0, 1200);
		facebook.FacebookWriteAchievements(0, "https://example.com/first-win");
		facebook.FacebookOpenGraphPost(0, "me/game:beat", new String[] { "level" }, new String[] { "3" }, true);
		facebook.FacebookOpenGraphPost(0, "me/game:beat", new String[] { "level", "boss" }, new String[] { "4" }, false);
		idle();

		assertEquals(1200, posted("me/scores").getJSONObject(0).getInt("score"));
		assertEquals("https://example.com/first-win", posted("me/achievements").getJSONObject(0).getString("achievement"));
		JSONArray beaten = posted("me/game:beat");
		assertEquals("3", beaten.getJSONObject(0).getString("level"));
		assertEquals("true", beaten.getJSONObject(0).getString("fb:explicitly_shared"));
		// With two keys and one value, the test expects level dropped too, and false leaves out
		// fb:explicitly_shared.
		assertFalse(beaten.getJSONObject(1).has("level"));
		assertFalse(beaten.getJSONObject(1).has("fb:explicitly_shared"));
		assertEquals(Arrays.asList("nativeFacebookOnFlushLeaderboardsComplete(0, true)", "nativeFacebookOnWriteAchievementsComplete(0, true)",
			"nativeFacebookOnOpenGraphPostComplete(0, true)", "nativeFacebookOnOpenGraphPostComplete(0, true)"), calls);
	}

	@Test
	public void callsThatNeedALoginReturnFalseWithoutOne()
	{
		// Without a token each of these returns false, starts no dialog and sends no callback.
		assertFalse(facebook.FacebookQueryUserInfo(0, new String[] { "200" }));
		assertFalse(facebook.FacebookSharePost(0, "m", "", null, 0, 0));
		assertFalse(facebook.FacebookReadFriends(0, ""));
		assertFalse(facebook.FacebookSendInvite(0, "m", "200"));
		assertFalse(facebook.FacebookFlushLeaderboards(0, 1));
		assertFalse(facebook.FacebookWriteAchievements(0, "a"));
		assertFalse(facebook.FacebookOpenGraphPost(0, "me/game:beat", new String[0], new String[0], false));
		idle();

		assertNull(screen.getNextStartedActivityForResult());
		assertTrue(calls.isEmpty());
	}

	@Test
	public void tokenAndProfileChangesOutsideALoginReachTheEngineUntilOnDestroy()
	{
		AccessToken.setCurrentAccessToken(new AccessToken("t2", "100", new HashSet<String>(), new Date(Long.MAX_VALUE)));
		Profile.setCurrentProfile(new Profile("Cy"));
		// Token and profile set directly, outside a login, reach the engine as the token string
		// and the name. After destroy neither does.
		controller.destroy();
		AccessToken.setCurrentAccessToken(new AccessToken("t3", "100", new HashSet<String>(), new Date(Long.MAX_VALUE)));
		Profile.setCurrentProfile(new Profile("Di"));

		assertEquals(Arrays.asList("nativeFacebookOnAccessTokenChange(t2)", "nativeFacebookOnProfileChange(Cy)"), calls);
	}
}
