package com.telvoria.phomic;

import android.view.View;

/**
 * Called when a stamp item on the stamp list is selected.
 */
class StampListCommand5300Listener implements View.OnClickListener {

	final PmStampList stampList;

	StampListCommand5300Listener( final PmStampList stampList ) {

		this.stampList = stampList;
	}

	@Override
	public void onClick(View v) {

		// Hands the fixed stamp id 5300 to the owning list; every click sends the same id.
		stampList.finishWithStamp( 5300 );
	}
}
