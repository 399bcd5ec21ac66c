package com.telvoria.phomic;

import android.view.View;

/**
 * Called when a stamp item on the stamp list is selected.
 */
class StampListCommand3013Listener implements View.OnClickListener {

	final PmStampList stampList;

	StampListCommand3013Listener( final PmStampList stampList ) {

		this.stampList = stampList;
	}

	@Override
	public void onClick(View v) {

		// Hands the fixed stamp id 3013 to the owning list; every click sends the same id.
		stampList.finishWithStamp( 3013 );
	}
}
