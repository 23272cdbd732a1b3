/*
 * Wraps AsyncTask so subclasses override plain hooks instead of the framework callbacks: doBefore
 * runs first, doItBg does the work off the UI thread, and doProgressUpdate and doAfter receive
 * progress and the result. When the task is built with a fragment, progress and results are
 * delivered only while that fragment is still present.
 */
package com.bralevan.currentlocation.app;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

public class BackgroundService extends AsyncTask<Object, Object, Object> {

    private Fragment fragment;


    /**
     * Set true only by the fragment constructor, where it switches on the fragment checks in both
     * delivery callbacks.
     */
    private boolean isConditionNeed = false;


    public BackgroundService(Fragment fragment) {
        this.fragment = fragment;

        isConditionNeed = true;
    }

    public BackgroundService() {
        isConditionNeed = false;
    }

    protected void onPreExecute() {
        doBefore();
    }

    protected Object doInBackground(Object... params) {
        return doItBg(params);
    }

    protected void onProgressUpdate(Object... values) {
        // Progress reaches doProgressUpdate only when the fragment is visible, not being removed
        // and not detached; the no-argument constructor skips these checks.
        if(isConditionNeed){
            if (fragment != null && fragment.isVisible() & !fragment.isRemoving() & !fragment.isDetached())
                doProgressUpdate(values);
        }else{
            doProgressUpdate(values);
        }
    }

    protected void onPostExecute(Object result) {
        // The result is dropped if the fragment is null or being removed; unlike progress,
        // visibility and detachment are not checked here.
        if(isConditionNeed){
            if (fragment != null && !fragment.isRemoving())
                doAfter(result);
        }else{
            doAfter(result);
        }
    }

    /**
     * The default does nothing and returns null, so doAfter gets null unless a subclass overrides
     * this.
     */
    public Object doItBg(Object... params) {
        return null;
    }

    //This is done before doInBackground runs in background.
    public void doBefore() {
    }


    public void doAfter(Object result) {
    }


    //This is called at every progress update on the UI thread.
    public void doProgressUpdate(Object... values) {
    }


}
