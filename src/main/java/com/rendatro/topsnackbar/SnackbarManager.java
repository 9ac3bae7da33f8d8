/*
 * Keeps at most one snackbar showing and one waiting, each tracked as a record that holds its
 * callback weakly along with a duration code. show either refreshes the current record or stores
 * the request as mNext. If something is already showing, show asks it to dismiss and returns; the
 * waiting record is promoted only when onDismissed reports that the current one is gone. Timeouts
 * are delayed main-looper messages whose payload is the record itself, so removing messages by
 * record cancels just that record's timeout. The callback-taking methods and dismissIfCurrent lock
 * mLock, while showNext, scheduleTimeout and dismissRecord do not lock and are called from inside
 * those blocks.
 */
package com.rendatro.topsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SnackbarManager{

    /**
     * Delays in milliseconds used by scheduleTimeout: LENGTH_SHORT for duration code -1, and
     * LENGTH_LONG for 0 or any other non-positive code except -2.
     */
    public static final int LENGTH_SHORT = 1500;
    public static final int LENGTH_LONG = 5000;

    public interface Callback2{
        void show();
        void dismiss(int event);
    }

    public static SnackbarManager sInstance;

    /**
     * Lazily creates the shared instance on the first call; unlike the instance methods, it takes
     * no lock.
     */
    public static SnackbarManager getInstance(){
        if(sInstance == null){
            sInstance = new SnackbarManager();
        }
        return sInstance;
    }

    public final Object mLock = new Object();

    /**
     * Bound to the main looper, so timeout dismissals run on that thread; only MSG_DISMISS is
     * handled, and any other what value returns false.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case MSG_DISMISS:
                    dismissIfCurrent((SnackbarRecord)message.obj);
                    return true;
                default:
                    return false;
            }
        }
    });

    public static final int MSG_DISMISS = 0;

    /**
     * The snackbar currently shown and the single one waiting; a newer request replaces mNext
     * rather than queuing behind it.
     */
    public SnackbarRecord mCurrent;
    public SnackbarRecord mNext;

    /**
     * If callback is already current, only its duration and timeout are refreshed. Otherwise it
     * becomes mNext and the current one is asked to dismiss with event 4, and the handoff
     * completes later in onDismissed. When there is no current record, or its callback has been
     * collected, the next record is shown at once.
     */
    public void show(int duration,Callback2 callback){
        synchronized (mLock){
            if(isCurrentRecord(callback)){
                SnackbarRecord.setDuration(mCurrent,duration);
                mHandler.removeCallbacksAndMessages(mCurrent);
                scheduleTimeout(mCurrent);
                return;
            }else if(isNextRecord(callback)){
                SnackbarRecord.setDuration(mNext,duration);
            }else{
                mNext = new SnackbarRecord(duration,callback);
            }
            // 4: dismissed because another snackbar is shown consecutively
            if(mCurrent != null && dismissRecord(mCurrent, 4)){
                return;
            }else{
                // Clearing mCurrent here covers a current record whose callback was garbage
                // collected, which dismissRecord reports as false.
                mCurrent = null;
                showNext();
            }
        }
    }

    public void dismiss2(Callback2 callback,int event){
        synchronized (mLock){
            if(isCurrentRecord(callback)){
                dismissRecord(mCurrent,event);
            }else if(isNextRecord(callback)){
                dismissRecord(mNext,event);
            }
        }
    }

    /**
     * Only a dismissal reported by the current callback advances to the waiting record; reports
     * from any other callback are ignored.
     */
    public void onDismissed(Callback2 callback){
        synchronized (mLock){
            if(isCurrentRecord(callback)){
                mCurrent = null;
                if(mNext != null){
                    showNext();
                }
            }
        }
    }

    public boolean isCurrent(Callback2 callback){
        synchronized (mLock){
            return isCurrentRecord(callback);
        }
    }

    public boolean isCurrentOrNext(Callback2 callback){
        synchronized (mLock){
            return isCurrentRecord(callback) || isNextRecord(callback);
        }
    }

    /**
     * Removes the current record's pending timeout; restoreTimeout later schedules it again for
     * the full duration, not for the time that was left.
     */
    public void pauseTimeout(Callback2 callback){
        synchronized (mLock){
            if(isCurrentRecord(callback)){
                mHandler.removeCallbacksAndMessages(mCurrent);
            }
        }
    }

    public void restoreTimeout(Callback2 callback){
        synchronized (mLock){
            if(isCurrentRecord(callback)){
                scheduleTimeout(mCurrent);
            }
        }
    }

    /**
     * Has the same effect as pauseTimeout: the current record's pending timeout message is
     * removed.
     */
    public void cancelTimeout(Callback2 callback){synchronized (mLock){
            if(isCurrentRecord(callback)){
                mHandler.removeCallbacksAndMessages(mCurrent);
            }
        }
    }

    /**
     * Promotes mNext to mCurrent and calls show on its callback; if that callback was collected,
     * the slot is left empty. No timeout is scheduled here.
     */
    public final void showNext(){
        if(mNext != null){
            mCurrent = mNext;
            mNext = null;
            final Callback2 callback = (Callback2) SnackbarRecord.getCallbackRef(mCurrent).get();
            if(callback != null){
                callback.show();
            }else{
                mCurrent = null;
            }
        }
    }

    public final void scheduleTimeout(SnackbarRecord record) {
        // Duration codes: -2 means no timeout, a positive value is milliseconds, -1 maps to
        // LENGTH_SHORT, and anything else maps to LENGTH_LONG. For example, 3000 gives 3000 ms, -1
        // gives 1500 ms and 0 gives 5000 ms.
        if (SnackbarRecord.getDuration(record) == -2) {
            // If we're set to indefinite, we don't want to set a timeout
            return;
        }

        int durationMs = LENGTH_LONG;
        if (SnackbarRecord.getDuration(record) > 0) {
            durationMs = SnackbarRecord.getDuration(record);
        } else if (SnackbarRecord.getDuration(record) == -1) {
            durationMs = LENGTH_SHORT;
        }
        // Removing earlier messages for this record keeps a single pending timeout even when this
        // is called repeatedly.
        mHandler.removeCallbacksAndMessages(record);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_DISMISS, record), durationMs);
    }

    public static class SnackbarRecord{
        /**
         * Held weakly so the manager does not keep a callback reachable; once the callback is
         * collected, the record matches nothing and dismissRecord returns false.
         */
        public final WeakReference<Callback2> callbackRef;
        public int duration;

        public SnackbarRecord(int duration, Callback2 callback){
            this.callbackRef = new WeakReference<Callback2>(callback);
            this.duration = duration;
        }

        /**
         * Compares by identity; a null callback never matches.
         */
        public boolean matches(Callback2 callback){return callback != null && callbackRef.get() == callback;}

        public static int getDuration(SnackbarRecord r){return r.duration;}
        public static int setDuration(SnackbarRecord r,int duration){
            r.duration = duration;
            return duration;
        }
        public static WeakReference getCallbackRef(SnackbarRecord r){return r.callbackRef;}
    }

    /**
     * Runs from the handler when a timeout fires; a late message whose record is in neither slot
     * any more is ignored.
     */
    public final void dismissIfCurrent(SnackbarRecord record) {
        synchronized (mLock) {
            if (mCurrent == record || mNext == record) {
                // 2: dismissed because of the timeout
                dismissRecord(record, 2);
            }
        }
    }

    /**
     * Returns true only when the callback is still alive and was told to dismiss; show uses false
     * to clear mCurrent and move straight to the next record.
     */
    public final boolean dismissRecord(SnackbarRecord record, int event) {
        final Callback2 callback = (Callback2) SnackbarRecord.getCallbackRef(record).get();
        if (callback != null) {
            callback.dismiss(event);
            return true;
        }
        return false;
    }



    public final boolean isCurrentRecord(Callback2 callback) {
        return mCurrent != null && mCurrent.matches(callback);
    }

    public final boolean isNextRecord(Callback2 callback) {
        return mNext != null && mNext.matches(callback);
    }

}
