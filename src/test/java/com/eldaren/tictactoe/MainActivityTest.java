package com.eldaren.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void launch() {
		// Robolectric's MediaPlayer plays only media it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(100, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchShowsEmptyBoardAndZeroScores() {
		assertEquals(9, activity.square.size());
		for (ImageView cell : activity.square) {
			assertNull(cell.getDrawable());
		}
		assertEquals("", activity.hintTextView.getText().toString());
		assertEquals("0", activity.playerScoreTextView.getText().toString());
		assertEquals("0", activity.tieTextView.getText().toString());
		assertEquals("0", activity.computerScoreTextView.getText().toString());
	}
}
