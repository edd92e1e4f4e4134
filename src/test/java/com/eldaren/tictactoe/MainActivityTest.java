/*
 * Drives MainActivity under Robolectric by tapping its nine squares, then checks the board marks,
 * hint text, scores, sounds, interstitial and view binding. Each test starts from a freshly built
 * and set-up activity. tap clicks a square and runs only what the main looper has due now. pause
 * advances the looper clock by 500 ms so the computer's delayed answer can run, and play pairs the
 * two for each cell. setBoard writes the board and round directly so a test can begin mid-match.
 */
package com.eldaren.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// Robolectric's MediaPlayer plays only media it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(100, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void launchShowsEmptyBoardAndZeroScores() {
		assertEquals(9, activity.square.size());
		for (int i = 0; i < 9; i++) {
			assertEquals(0, image(i));
		}
		assertEquals("", activity.hintTextView.getText().toString());
		assertScores("0", "0", "0");
	}

	@Test
	public void tapShowsXAndTheComputerAnswersWithO() {
		tap(4);
		assertEquals(R.drawable.ic_x, image(4));
		tap(0); // during the pause: ignored
		assertEquals(0, image(0));
		// Still 1, because the ignored tap neither placed a mark nor counted as a move.
		assertEquals(1, activity.round);

		pause();
		// The computer's cell is searched for rather than assumed, so this test does not fix which
		// cell it picks.
		int o = cellOf(activity.aiPlayer);
		assertTrue(o != 4 && o != -1);
		assertEquals(R.drawable.ic_o, image(o));

		tap(o); // taken
		pause();
		assertEquals(2, activity.round);
		assertEquals(activity.aiPlayer, activity.board[o]);

		tap(o == 8 ? 0 : 8);
		controller.destroy(); // during the pause: no answer comes, and the sounds are freed
		pause();
		assertEquals(3, activity.round);
		// END is the state a player reaches once released, so destroy freed all three.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.xMediaPlayer).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.oMediaPlayer).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.winMediaPlayer).getState());
	}

	@Test
	public void computerWinEndsTheMatch() {
		// Against cells 4, 2 and 8 the computer completes a line, which adds 1 to its tally.
		play(4, 2, 8);
		assertEquals(activity.getString(R.string.you_lose), activity.hintTextView.getText().toString());
		assertScores("0", "0", "1");
	}

	@Test
	public void fullBoardIsATie() {
		play(4, 1, 3, 2, 8);
		assertEquals(activity.getString(R.string.tie), activity.hintTextView.getText().toString());
		assertScores("0", "1", "0");
	}

	@Test
	public void personCompletingALineWins() {
		// Only cell 2 is missing from the top row, and round starts at 4 from the four marks.
		setBoard("PP.CC....");
		play(2);
		assertEquals(activity.getString(R.string.you_win), activity.hintTextView.getText().toString());
		assertScores("1", "0", "0");
	}

	@Test
	public void tapAfterAMatchRestartsKeepingScores() {
		play(4, 2, 8);
		// The match is over, so this tap restarts the game instead of marking cell 4, and the
		// scores carry over.
		play(4);
		assertEquals("", activity.hintTextView.getText().toString());
		for (int i = 0; i < 9; i++) {
			assertEquals(0, image(i));
			assertFalse(activity.board[i] == activity.huPlayer || activity.board[i] == activity.aiPlayer);
		}
		assertScores("0", "0", "1");

		play(4);
		assertEquals(R.drawable.ic_x, image(4));
		// Round 2 counts the X and the computer's O that answers it.
		assertEquals(2, activity.round);
	}

	@Test
	public void interstitialShowsOnceWhenTheSixthMatchEnds() throws Exception {
		// The ad field is private, so reflection reads it.
		Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
		field.setAccessible(true);
		InterstitialAd interstitial = (InterstitialAd) field.get(activity);
		for (int match = 1; match <= 5; match++) {
			play(4, 2, 8);
			play(4); // restart
		}
		// Five finished matches have not yet shown the ad, so it stays loaded.
		assertTrue(interstitial.isLoaded());
		play(4, 2, 8);
		assertFalse(interstitial.isLoaded());
		assertScores("0", "0", "6");
	}

	@Test
	public void unbindClearsTheFieldsOnce() {
		MainActivity_ViewBinding binding = new MainActivity_ViewBinding(activity);
		assertNotNull(activity.square);
		binding.unbind();
		assertNull(activity.hintTextView);
		assertNull(activity.playerScoreTextView);
		assertNull(activity.tieTextView);
		assertNull(activity.computerScoreTextView);
		assertNull(activity.square);
		assertNull(activity.separators);
		// A binding can be unbound only once; the second call throws.
		assertThrows(IllegalStateException.class, binding::unbind);
	}

	@Test
	public void computerWinsBeforeBlockingAndBlocksWhenItCannotWin() {
		setBoard("PP.CC....");
		// Playing 8 leaves the top row open, yet the computer takes 5 to finish 3-4-5 rather than
		// block at 2.
		play(8);
		assertEquals(activity.aiPlayer, activity.board[5]);
		assertEquals(activity.getString(R.string.you_lose), activity.hintTextView.getText().toString());

		play(0); // restart
		play(0, 1);
		// With no winning cell available, the computer blocks the 0-1-2 row.
		assertEquals(activity.aiPlayer, activity.board[2]);
	}

	/** P and C become the game's own marks and count as moves; . is a free cell. */
	private void setBoard(String cells) {
		for (int i = 0; i < 9; i++) {
			char c = cells.charAt(i);
			// Free cells hold their own index as text, and marks reuse the activity's own String
			// objects so that reference checks like cellOf match them.
			activity.board[i] = c == 'P' ? activity.huPlayer : c == 'C' ? activity.aiPlayer : String.valueOf(i);
			if (c != '.') {
				activity.round++;
			}
		}
	}

	private void play(int... cells) {
		for (int cell : cells) {
			tap(cell);
			pause();
		}
	}

	private void tap(int cell) {
		activity.square.get(cell).performClick();
		// Runs only tasks already due, so the computer's delayed move waits for pause.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private int cellOf(String player) {
		for (int i = 0; i < 9; i++) {
			// == compares references, so it matches only cells holding the given mark object
			// itself.
			if (activity.board[i] == player) {
				return i;
			}
		}
		return -1;
	}

	private int image(int cell) {
		ImageView view = activity.square.get(cell);
		// 0 means an empty square; otherwise this is the resource id the shown drawable was
		// created from.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void assertScores(String player, String tie, String computer) {
		assertEquals(player, activity.playerScoreTextView.getText().toString());
		assertEquals(tie, activity.tieTextView.getText().toString());
		assertEquals(computer, activity.computerScoreTextView.getText().toString());
	}
}
