/*
 * Click listener that passes stamp 1021 to finishWithStamp on the PmStampList given to its
 * constructor, whatever view was clicked.
 */
package com.telvoria.phomic;

import android.view.View;

class StampListSelector1021 implements View.OnClickListener {

	final PmStampList stampList;
	
	StampListSelector1021( final PmStampList stampList ) {
		
		this.stampList = stampList;
	}

	@Override
	public void onClick(View v) {

		stampList.finishWithStamp( 1021 );
	}
}
