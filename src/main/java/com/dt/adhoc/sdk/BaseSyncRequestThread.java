/*
 * Turns an asynchronous request into a blocking call. The worker thread runs its own Looper and
 * Handler, and perform() hands a result Message to the subclass's asyncDo. It then waits on the
 * thread object until the Handler records the result or the step budget runs out. The thread must
 * be started before perform(), which spins until run() has created mHandler. The result arrives as
 * an AsyncResult in msg.obj, and either the result or an abnormal-stop message quits the looper
 * and ends the thread, so each instance serves one request.
 */
package com.dt.adhoc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dt.adhoc.fw.AsyncResult;

/**
 * <p>
 * Base Thread to do an synchronized event and get the result.
 * Sub-class need to implement the abstract method.
 * </p>
 */
public abstract class BaseSyncRequestThread extends Thread {
    /**
     * perform sends WHAT_ABNORMAL_STOP on timeout or interrupt so that the looper stops without a
     * result.
     */
    protected static final int WHAT_RESULT = 1;
    protected static final int WHAT_ABNORMAL_STOP = 10;

    protected final int mAdhocEventId;
    private final Context mContext;
    //decide the time execute for this action, in 100ms steps.
    //The default is 5 steps.
    private final long mMaxTimeExecute;
    protected boolean mHasATReturnValue;
    private Object mResult = null;
    protected Handler mHandler;
    /**
     * Set under the thread's lock once a result message arrives, even a failed one; perform's wait
     * loop ends on it.
     */
    protected boolean mDown = false;
    
    public BaseSyncRequestThread(Context context, String eventName,
            int handle) {
        super(eventName);
        mMaxTimeExecute = 5;
        mAdhocEventId = handle;
        mContext = context;
    }

    public BaseSyncRequestThread(Context context, String eventName,
            int handle, long timeExe) {
        super(eventName);
        mContext = context;
        mAdhocEventId = handle;
        // Milliseconds become 100 ms steps by integer division: 1500 gives 15 steps, 250 gives 2,
        // and anything under 100 gives 0. A budget of 0 still allows one wait, because perform
        // checks only after waiting.
        mMaxTimeExecute = (timeExe/100);
    }
    
    @Override
    public void run() {
        Looper.prepare();
        // The Handler is built after Looper.prepare so it binds to this thread's looper. notifyAll
        // then wakes a perform call that may already be waiting for it.
        synchronized (this) {
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    AsyncResult ar = (AsyncResult)msg.obj;
                    switch (msg.what) {
                        case WHAT_RESULT:
                        {
                            Log.i(getTag(), "Handle " + getDescription() + "'s result.");
                            synchronized (BaseSyncRequestThread.this) {
                                // An exception, or a null result when a value was expected, leaves
                                // mResult null; in both cases mDown is set so the caller stops
                                // waiting.
                                if (ar.exception != null || (null == ar.result && mHasATReturnValue)) {
                                    Log.e(getTag(), "result Error.");
                                } else {
                                    mResult = ar.result;
                                    Log.d(getTag(), "result=" + toStringForResult(mResult));
                                }
                                mDown = true;
                                BaseSyncRequestThread.this.notifyAll();
                            }
                            
                            Log.d(getTag(), "[handleMessage]thread=" + Thread.currentThread().getId());
                            // Quitting after the first result ends run(), so this instance has no
                            // live looper for any later request.
                            Looper.myLooper().quitSafely();
                            break;
                        }
                        case WHAT_ABNORMAL_STOP:
                        {
                            Log.e(getTag(), getTag() + "abnormal stop.");
                            Looper.myLooper().quitSafely();
                            break;
                        }
                        default:
                        {
                            Log.e(getTag(), "unkown handler message. what=" + msg.what);
                            break;
                        }
                    }
                }
            };
            
            notifyAll(); 
        }

        Looper.loop();
        Log.e(getTag(), "[run()]thread over.");
    }

    /**
     * Execute the action that the Thread create for.<br>
     * This function will blocked the current thread until the action is done.
     */
    public Object perform(boolean hasATReturnValue) {
        mHasATReturnValue = hasATReturnValue;

        try {
            synchronized (this) {
                // Polls every 10 ms until run() publishes the Handler. An interrupt here is only
                // printed, and the code carries on.
                while (mHandler == null) {
                    wait(10);                               
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The Message targets this thread's Handler; asyncDo must complete it with an AsyncResult
        // in obj, since the handler casts obj to that type.
        Message response = Message.obtain(mHandler, WHAT_RESULT);
        Log.i(getTag(),"send doAsynchronized,"+getDescription());
        asyncDo(response);

        // With the default 5 steps, each pass decrements first and then waits up to 100 ms, so the
        // timeout fires after the fifth wait, about 500 ms; a notifyAll from the handler ends a
        // wait early.
        long times = mMaxTimeExecute;
        synchronized (this) {
            while (!mDown) {
                try {
                    Log.i(getTag(),"Wait (" + getDescription() + ") for done.");
                    times--;
                    wait(100);

                    if(times <= 0) {
                        Log.e(getTag(),"Error (" + getDescription() + ") timeout.");
                        mHandler.sendEmptyMessage(WHAT_ABNORMAL_STOP);
                        // On timeout mResult is still null unless the result landed during the
                        // final wait.
                        return mResult;
                    }
                } catch (InterruptedException e) {
                    // An interrupted caller stops waiting as on a timeout and keeps its interrupt flag.
                    Thread.currentThread().interrupt();
                    mHandler.sendEmptyMessage(WHAT_ABNORMAL_STOP);
                    return mResult;
                }
            }
        }
        
        Log.d(getTag(),"[perform] thread="+Thread.currentThread().getId());
        Log.i(getTag(),"Done! result=" + toStringForResult(mResult));
        return mResult;
    }

    protected abstract String getTag();
    protected abstract String getDescription();
    protected abstract void asyncDo(Message msg);
    protected abstract String toStringForResult(Object result);
}
