package com.telvoria.phomic;

import android.view.View;

/**
 * Called when a stamp item on the stamp list is selected.
 */
class StampListSelector1001 implements View.OnClickListener {

	/**
	 * Each selector differs only in the stamp id it passes back to the list.
	 */
	final PmStampList stampList;

	StampListSelector1001( final PmStampList stampList ) {

		this.stampList = stampList;
	}

	@Override
	public void onClick(View v) {

		// 1001 is the stamp id returned to the list when this item is clicked.
		stampList.finishWithStamp( 1001 );
	}
}
