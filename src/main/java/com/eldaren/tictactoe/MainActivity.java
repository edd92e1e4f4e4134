/*
 * Runs a single-screen tic-tac-toe game: the human taps one of nine squares, and after a short
 * delay the computer answers with a move found by a full game-tree search. Each tap goes through
 * move(), which stores the mark in board and draws it with select(). It then posts a runnable that
 * checks for a human win or a full board, asks minimax() for the computer's square, and passes the
 * outcome to end(). The tap handlers and that delayed runnable share the board array, the round
 * count and the isEnd and isWait flags, all on the UI thread. After end(), the next tap on any
 * square only calls restart() to clear the board, and the scores carry over.
 */
package com.eldaren.tictactoe;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	@BindView(R.id.hint) TextView hintTextView;
	@BindView(R.id.player_score) TextView playerScoreTextView;
	@BindView(R.id.tie) TextView tieTextView;
	@BindView(R.id.computer_score) TextView computerScoreTextView;
	/**
	 * Order matters: position i in this list is board index i, read row by row from top_left (0)
	 * to bottom_right (8), and the click listeners and the win-line flashing rely on that mapping.
	 */
	@BindViews({R.id.top_left, R.id.top_center,R.id.top_right,
				R.id.center_left,R.id.center_center,R.id.center_right,
				R.id.bottom_left,R.id.bottom_center,R.id.bottom_right}) List<ImageView> square;
	/**
	 * The grid's divider views; end() flashes all eight of them on a tie instead of any squares.
	 */
	@BindViews({R.id.view1, R.id.view2, R.id.view3,
				R.id.view4, R.id.view5, R.id.view6,
				R.id.view7, R.id.view8}) List<View> separators;

	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	int playerScore = 0;
	int tie = 0;
	int computerScore = 0;
	/**
	 * Free cells hold their own index as a string and taken cells hold the huPlayer or aiPlayer
	 * value; every occupancy and win check compares by reference against those two fields, so
	 * marks are always stored as those field values.
	 */
	String[] board = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
	String huPlayer = "P";
	String aiPlayer = "C";
	/**
	 * Incremented on every minimax() call, recursive ones included, and not reset by restart().
	 */
	int iter = 0;
	/**
	 * Marks placed in the current game, 0 to 9. Example: the human moves first, so the human's
	 * fifth mark takes it from 8 to 9, and the runnable's round > 8 test then calls it a draw if
	 * no line was made.
	 */
	int round = 0;
	boolean isEnd = false; //if game over
	boolean isWait = false; //waiting animation for freeze motion

	MediaPlayer oMediaPlayer;
	MediaPlayer xMediaPlayer;
	MediaPlayer winMediaPlayer;

	/**
	 * Counts finished games over the activity's lifetime; end() compares it with 5 before
	 * incrementing it.
	 */
	int adCounter = 0;

	/**
	 * Every postDelayed in move() goes through this one handler, so onDestroy() can cancel them
	 * all in one call.
	 */
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView(), because the binding looks up the annotated views in the
		// layout that was just inflated.
		ButterKnife.bind(this);

		//All Advertisements
		MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		//player select move
		square.get(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener passes its own square index and always plays as the human; the
				// computer's moves never arrive through a click.
				move(0, huPlayer);
			}
		});
		square.get(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(1, huPlayer);
			}
		});
		square.get(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(2, huPlayer);
			}
		});
		square.get(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(3, huPlayer);
			}
		});
		square.get(4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(4, huPlayer);
			}
		});
		square.get(5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(5, huPlayer);
			}
		});
		square.get(6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(6, huPlayer);
			}
		});
		square.get(7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(7, huPlayer);
			}
		});
		square.get(8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(8, huPlayer);
			}
		});

		//turn sounds
		 winMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.game_over);
		 oMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.note_high);
		 xMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.note_low);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//drop a pending computer move, then free the turn sounds
		handler.removeCallbacksAndMessages(null);
		// A released player can't be started again, which is why the pending runnable, which could
		// reach select() or end(), was removed first.
		winMediaPlayer.release();
		oMediaPlayer.release();
		xMediaPlayer.release();
	}

	//match over
	private void end(int result) {
		isEnd = true; //waiting for user replay
		// adCounter only grows, so this test passes on just one call, the sixth finished game, and
		// only if the interstitial has loaded by then.
		if ((adCounter == 5) && mInterstitialAd.isLoaded()){ //doesnt show every restart
			mInterstitialAd.show();
		}
		adCounter++;
		// result is 1 for a human win, 0 for a draw and -1 for a computer win; any other value
		// still sets isEnd and counts toward adCounter but changes nothing else.
		if (result == 1) {
			hintTextView.setText(getResources().getString(R.string.you_win));
			playerScore++;
			// The checks below test the lines in the same order as winning(); if the last mark
			// completed two lines at once, only the first one found flashes.
			playerScoreTextView.setText(String.valueOf(playerScore));
			//flashed the win move
			if (board[0] == huPlayer && board[1] == huPlayer && board[2] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(0));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(1));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(2));
			}else if (board[3] == huPlayer && board[4] == huPlayer && board[5] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(3));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(5));
			}else if (board[6] == huPlayer && board[7] == huPlayer && board[8] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(6));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(7));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(8));
			}else if (board[0] == huPlayer && board[3] == huPlayer && board[6] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(0));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(3));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(6));
			}else if (board[1] == huPlayer && board[4] == huPlayer && board[7] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(1));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(7));
			}else if (board[2] == huPlayer && board[5] == huPlayer && board[8] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(2));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(5));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(8));
			}else if (board[0] == huPlayer && board[4] == huPlayer && board[8] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(0));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(8));
			}else if (board[2] == huPlayer && board[4] == huPlayer && board[6] == huPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(2));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(6));
			}

			// Rewinding first makes the sound play from its start even when it has played before.
			winMediaPlayer.seekTo(0);
			winMediaPlayer.start();
		} else if (result == 0) {
			hintTextView.setText(getResources().getString(R.string.tie));
			tie++;
			tieTextView.setText(String.valueOf(tie));

			//all move flashing when tying
			for (View current: separators){
				YoYo.with(Techniques.Flash).duration(1000).playOn(current);
			}

			winMediaPlayer.seekTo(0);
			winMediaPlayer.start();
		} else if (result == -1) {
			hintTextView.setText(getResources().getString(R.string.you_lose));
			computerScore++;
			computerScoreTextView.setText(String.valueOf(computerScore));

			//flashing the winning move
			if (board[0] == aiPlayer && board[1] == aiPlayer && board[2] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(0));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(1));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(2));
			}else if (board[3] == aiPlayer && board[4] == aiPlayer && board[5] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(3));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(5));
			}else if (board[6] == aiPlayer && board[7] == aiPlayer && board[8] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(6));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(7));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(8));
			}else if (board[0] == aiPlayer && board[3] == aiPlayer && board[6] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(0));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(3));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(6));
			}else if (board[1] == aiPlayer && board[4] == aiPlayer && board[7] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(1));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(7));
			}else if (board[2] == aiPlayer && board[5] == aiPlayer && board[8] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(2));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(5));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(8));
			}else if (board[0] == aiPlayer && board[4] == aiPlayer && board[8] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(0));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(8));
			}else if (board[2] == aiPlayer && board[4] == aiPlayer && board[6] == aiPlayer){
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(2));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(4));
				YoYo.with(Techniques.Flash).duration(1000).playOn(square.get(6));
			}

			winMediaPlayer.seekTo(0);
			winMediaPlayer.start();
		}
	}

	//select animation
	private void select(final int pos,final String player) {
		// loadAnimation returns a new Animation on each call, so every square gets its own
		// animation and listener.
		final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.select_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				//show the player's mark
				if (player == huPlayer){
					// The human is drawn as X and the computer as O; a player that matches neither
					// field gets no image.
					square.get(pos).setImageResource(R.drawable.ic_x);
				} else if (player == aiPlayer){
					square.get(pos).setImageResource(R.drawable.ic_o);
				}
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
		});
		square.get(pos).startAnimation(animation);

		// The computer's mark plays oMediaPlayer and any other player plays xMediaPlayer, each
		// rewound so a quick repeat starts over.
		if (player == aiPlayer){
			oMediaPlayer.seekTo(0);
			oMediaPlayer.start();
		} else {
			xMediaPlayer.seekTo(0);
			xMediaPlayer.start();
		}
	}

	//all turn logic
	private void move(final int position, final String player){

		// While a game is over, a tap on any square only starts a new board and doesn't place a
		// mark, so the player has to tap again to move.
		if (isEnd){
			//restart the game
			restart();
			// Cleared after restart() so the next tap is handled as a move.
			isEnd = false;
			return;
		}

		//spot is not chosen yet and not waiting for animation
		if (board[position] != huPlayer && board[position] != aiPlayer && !isWait){
			//update board
			round++;
			// The mark is drawn and stored at once, but the computer's reply waits 400 ms; isWait
			// turns away any further taps until the runnable runs.
			select(position, player);
			board[position] = player;

			isWait = true;
			//wait and then computer move
			// Runs on the thread that created the Handler (the UI thread, which creates the
			// activity), so views can be touched in run().
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Cleared first so taps are accepted again once this reply is done, unless
					// end() below sets isEnd.
					isWait = false;
					//is player wins?
					if(winning(board, player)){
						end(1);
					}else { //player is not win
						//board is full
						if (round > 8){
							// Nine marks and no human line make a draw; this is checked before
							// minimax() could be asked for a move on a full board.
							end(0);
						}else { //computer turn!!!
							round++;
							// minimax() gets a copy because its top-level win scan writes trial
							// marks into the array it receives; only the returned index is applied
							// to the real board.
							int index = minimax(Arrays.copyOf(board, board.length), aiPlayer, true).index;
							select(index,aiPlayer);
							board[index] = aiPlayer;

							if(winning(board,aiPlayer)){ //has computer won
								end(-1);
							}else { //has tie
								if (round == 0){
									end(0);
								}
							}
						}
					}

				}
			}, 400);

		}
	}

	//ai move controller
	private Move minimax(String[] newBoard, String player, boolean isTop){
		// Scores are from the computer's side: 10 for a computer win, -10 for a human win, 0 for a
		// draw, with no bonus for winning sooner, so every winning path ranks the same.
		iter++;
		// available[i] is i when cell i is free and -1 when it is taken.
		int[] available = avail(newBoard);
		
		// Only at the top call, free cells are tried in index order and the first one that wins at
		// once is taken, with each trial mark put back if it doesn't win. Example: the computer
		// holds 0 and 1 with 2 free, so placing at 2 returns Move(2, 10) without searching.
		if (isTop){	//look to see if computer can win first
			for (int i=0; i <9; i++){
				if (available[i] != -1){
					String currentBoard = newBoard[i];
					newBoard[i] = aiPlayer;
					if (winning(newBoard,aiPlayer)){
						return new Move(i,10);
					}
					newBoard[i] = currentBoard;
				}
			}
		}

		//return the score of a finished board
		if(winning(newBoard,huPlayer)){
			// An index of -1 means no square goes with this score.
			return new Move(-1,-10);
		}else if(winning(newBoard,aiPlayer)){
			return new Move(-1,10);
		}else if(noFreeSpot(available)){
			return new Move(-1,0);
		}

		// Reaching this point means at least one cell is free, so moves is non-empty and
		// moves.get(bestMove) below has an entry.
		List<Move> moves = new ArrayList<>();

		for (int i=0; i < 9; i++){
			if(available[i] != -1){ //spot is free
				Move move = new Move();
				move.index = i;
				// Trial mark for cell i; the recursive call gets a copy of the board with the
				// other side to play, and its chosen score becomes this move's score.
				newBoard[i] = player;
				Move added;

				if (player == aiPlayer){
					added = minimax(Arrays.copyOf(newBoard, newBoard.length), huPlayer,false);
					move.score = added.score;
				} else {
					added = minimax(Arrays.copyOf(newBoard, newBoard.length), aiPlayer, false);
					move.score = added.score;
				}

				newBoard[i] = String.valueOf(added.index);
				moves.add(move);
			}
		}

		// The computer takes the highest score and the human the lowest; the strict comparisons
		// keep the earliest cell on ties. Example: scores 0, 10, 10 for cells 3, 5, 7 give the
		// computer cell 5.
		int bestMove = 0;
		if (player == aiPlayer){
			int bestScore = -10000;
			for(int i=0; i < moves.size(); i++){
				if (moves.get(i).score > bestScore){
					bestScore = moves.get(i).score;
					bestMove = i;
				}
			}
		} else {
			int bestScore = 10000;
			for(int i=0; i < moves.size(); i++){
				if (moves.get(i).score < bestScore){
					bestScore = moves.get(i).score;
					bestMove = i;
				}
			}
		}
		return moves.get(bestMove);

	}

	//no free spot left
	private boolean noFreeSpot(int[] available){
		// Returns true only when every entry from avail() is -1, that is, all nine cells hold a
		// mark.
		for (int i=0; i<9; i++){
			if (available[i] != -1){
				return false;
			}
		}
		return true;
	}

	//return available position
	private int[] avail(String[] newBoard){
		// Always nine entries, one per cell, so callers index it directly by board position.
		int [] available = new int[9];
		for (int i=0; i<9; i++){
			if(newBoard[i] == huPlayer || newBoard[i] == aiPlayer){
				available[i] = -1;
			} else{
				available[i] = i;
			}
		}
		return available;
	}

	//restart the game
	private void restart(){
		// Resets only the board, round and the mark images; the scores and adCounter carry over,
		// and move() clears isEnd after this returns.
		round = 0;
		for(int i=0; i < 9; i++){	//free the spot
			// Refilling each cell with its own index string makes it count as free again in
			// avail() and in move()'s reference checks.
			board[i] = String.valueOf(i);
		}

		hintTextView.setText("");
		for (ImageView current: square) { //clear the images views
			current.setImageDrawable(null);
		}
	}

	//has it won
	private boolean winning(String newBoard[], String player){
		// Tests the three rows, the three columns and the two diagonals, in that order, for three
		// cells that all hold player.
		if ((newBoard[0] == player && newBoard[1] == player && newBoard[2] == player)
				|| (newBoard[3] == player && newBoard[4] == player && newBoard[5] == player)
				|| (newBoard[6] == player && newBoard[7] == player && newBoard[8] == player)
				|| (newBoard[0] == player && newBoard[3] == player && newBoard[6] == player)
				|| (newBoard[1] == player && newBoard[4] == player && newBoard[7] == player)
				|| (newBoard[2] == player && newBoard[5] == player && newBoard[8] == player)
				|| (newBoard[0] == player && newBoard[4] == player && newBoard[8] == player)
				|| (newBoard[2] == player && newBoard[4] == player && newBoard[6] == player)){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pairs a board index with its minimax score; index is -1 for the scores of finished boards.
	 */
	public class Move{
		int index,score;

		public Move(){
		}

		public Move(int index, int score){
			this.index = index;
			this.score = score;
		}
	}

}
