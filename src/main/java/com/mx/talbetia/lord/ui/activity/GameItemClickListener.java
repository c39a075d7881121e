/*
 * Starts the download of one game: a click calls the activity's downloadGame with the list
 * position captured when this listener was created.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

class GameItemClickListener implements View.OnClickListener {
    private final int position;
    final GameActivtiy.GameItemAdapter owner;

    GameItemClickListener(GameActivtiy.GameItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.activity.downloadGame(position);
    }
}
