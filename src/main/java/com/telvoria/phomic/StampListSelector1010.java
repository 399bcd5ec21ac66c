/*
 * Click listener that passes stamp 1010 to finishWithStamp on the PmStampList given to its
 * constructor, whatever view was clicked.
 */
package com.telvoria.phomic;

import android.view.View;

class StampListSelector1010 implements View.OnClickListener {

	final PmStampList stampList;
	
	StampListSelector1010( final PmStampList stampList ) {
		
		this.stampList = stampList;
	}

	@Override
	public void onClick(View v) {

		stampList.finishWithStamp( 1010 );
	}
}
