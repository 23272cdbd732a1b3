/*
 * Checks BackgroundService's hooks through a subclass that records each call. Run alone, the hooks
 * come in order and the background step runs off the main thread. Tied to a fragment, progress
 * needs the fragment added and not removing, and the result needs it not removing.
 */
package com.bralevan.currentlocation.app;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BackgroundServiceTest extends Device {

    /** Records each hook that runs, and the thread doItBg ran on. */
    private static class Recorder extends BackgroundService {
        final List<String> calls = new ArrayList<String>();

        Recorder(Fragment fragment) {
            super(fragment);
        }

        Recorder() {
        }

        public void doBefore() {
            calls.add("before");
        }

        public Object doItBg(Object... params) {
            // Records a different entry when run on the main looper, so the order assertion also
            // proves that the work left the main thread.
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "bg on main" : "bg");
            publishProgress("progress");
            return "result";
        }

        public void doProgressUpdate(Object... values) {
            calls.add(values[0].toString());
        }

        public void doAfter(Object result) {
            calls.add(result.toString());
        }
    }

    @Test
    public void hooksRunInOrderWithTheWorkOffTheMainThread() throws Exception {
        Recorder task = new Recorder();
        task.execute();
        // settle drains the serial executor and then the main looper, where the progress and
        // result hooks are posted.
        settle();
        assertEquals(List.of("before", "bg", "progress", "result"), task.calls);
    }

    @Test
    public void withAFragmentProgressNeedsItVisibleAndTheResultNeedsItNotRemoving() throws Exception {
        Recorder unadded = new Recorder(new Fragment());
        unadded.onProgressUpdate("hidden");
        // The hooks are called directly, without execute, to test only the fragment checks: an
        // unadded fragment drops the progress but still takes the result.
        unadded.onPostExecute("unadded");
        assertEquals(List.of("unadded"), unadded.calls);

        MainActivity host = launch();
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.container);
        Recorder task = new Recorder(fragment);
        task.onProgressUpdate("visible");

        // Removing with a back stack entry and running the transaction at once puts the fragment
        // in its removing state, after which the test expects neither progress nor the result to
        // reach the recorder.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        task.onProgressUpdate("removed");
        task.onPostExecute("removed");
        assertEquals(List.of("visible"), task.calls);
    }
}
