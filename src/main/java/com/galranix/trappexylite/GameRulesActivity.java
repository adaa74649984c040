package com.galranix.trappexylite;

import android.os.Bundle;
import android.widget.GridView;

/**
 * Activity to display game help
 */
public class GameRulesActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through BaseActivity, which also adds the banner if this layout holds the ad
		// container. It must run before findViewById.
		setContentView(R.layout.game_rules);
		
		//Bind grid rules view to grid adapter
		GridView gridview = findViewById(R.id.gridView);
		RulesGridAdapter rulesAdapter = new RulesGridAdapter(this);
		gridview.setAdapter(rulesAdapter);

	}

}
