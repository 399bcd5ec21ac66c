/*
 * Sets the tutorial text view to TutorialManager.messageRes when run, and does nothing if the view
 * is not found.
 */
package com.telvoria.phomic;

import android.widget.TextView;
import com.telvoria.render.AppContext;

class TutorialMessageUpdater implements Runnable
{
    @Override
    public void run()
    {
        final TextView VIEW = (TextView)AppContext.getActivity().findViewById(R.id.viewTextTutorial);
        if(VIEW != null) {
            VIEW.setText(TutorialManager.messageRes);
        }
    }
}
