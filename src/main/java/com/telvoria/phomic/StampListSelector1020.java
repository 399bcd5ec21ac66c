/*
 * Click listener that passes stamp 1020 to finishWithStamp on the PmStampList given to its
 * constructor, whatever view was clicked.
 */
package com.telvoria.phomic;

import android.view.View;

class StampListSelector1020 implements View.OnClickListener {

	final PmStampList stampList;
	
	StampListSelector1020( final PmStampList stampList ) {
		
		this.stampList = stampList;
	}

	@Override
	public void onClick(View v) {

		stampList.finishWithStamp( 1020 );
	}
}
