package com.rennotec.utils;

import android.app.Activity;

/**
 * Implemented by screens that expose their hosting activity plus locked and shown state.
 */
public interface ActivityHost {
    public Activity getActivity();
    public boolean isLocked();
    public void setLocked(boolean lock);
    public void setShown(boolean fail);
}
