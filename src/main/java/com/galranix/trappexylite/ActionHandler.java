/*
 * Turns messages sent to this handler into calls on the game activity. Each Message carries a data
 * bundle whose "action" int picks one of six cases. The score, level, points or bonus extras are
 * read only where that case needs them. Any exception is reported to Flurry and logged rather than
 * thrown back to the looper.
 */
package com.galranix.trappexylite;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.flurry.android.FlurryAgent;

/**
 * Handler for interacting with GUI thread
 */
public class ActionHandler extends Handler {
	/**
	 * Start/restart the game
	 */
	public final static int ACTION_STARTGAME = 0;
	/**
	 * Display continue game popup
	 */
	public final static int ACTION_CONTINUE = 1;
	/**
	 * Display bonus over popup
	 */
	public final static int ACTION_BONUSOVER = 2;
	/**
	 * Show the game menu
	 */
	public final static int ACTION_SHOWMENU = 3;
	/**
	 * Show ad banner
	 */
	public final static int ACTION_SHOW_AD = 4;
	/**
	 * Hide ad banner
	 */
	public final static int ACTION_HIDE_AD = 5;
	
	/**
	 * Every case checks this for null, so a handler built with a null activity drops all actions.
	 */
	private MainGameActivity activity = null;
	
	public ActionHandler(MainGameActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message inputMessage) {
		try {
			// retrieve type of action to be performed
			int action = inputMessage.getData().getInt("action");
			// A bundle without an "action" key reads as 0, which is ACTION_STARTGAME; values
			// outside 0 to 5 match no case and do nothing.
			switch (action) {
			case ACTION_STARTGAME:
				// Missing score or level keys read as 0, so startGame then gets score 0 and level
				// 0.
				int score = inputMessage.getData().getInt("score");
				int level = inputMessage.getData().getInt("level");
				if(activity!=null)
					activity.startGame(true,score,level);
				break;
				
			case ACTION_CONTINUE:
				score = inputMessage.getData().getInt("score");
				level = inputMessage.getData().getInt("level");
				int points = inputMessage.getData().getInt("points");
				if(activity!=null)
					activity.showContinueGame(score,level,points);
				break;
				
			case ACTION_BONUSOVER:
				score = inputMessage.getData().getInt("score");
				int bonus = inputMessage.getData().getInt("bonus");
				if(activity!=null)
					activity.showBonusOver(score, bonus);
				break;
				
			case ACTION_SHOWMENU:
				if(activity!=null)
					activity.showMenu();
				break;
				
			case ACTION_SHOW_AD:
				if(activity!=null)
					activity.setAdVisibility(true);
				break;
				
			case ACTION_HIDE_AD:
				if(activity!=null)
					activity.setAdVisibility(false);
				break;
			}
		} catch (Exception ex) {
			FlurryAgent.onError("handleMessage", ex.getMessage(), "CompletedLayer");
			Log.e("CompletedLayer", "handleMessage: " + ex.getMessage());
		}
	}

}
