package com.qx.student.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the app's dialogs so that only one shows at a time: show() shows the waiting dialog of
 * the highest priority, and when it is closed the next one follows. A dialog dismissed with
 * passive true (pushed aside) stays queued and waits for its turn again.
 */
public class DialogManager {
    private static DialogManager instance;
    private final List<DialogParam> mDialogs = new ArrayList<>();
    private Context mContext;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public synchronized void add(final DialogParam dialogParam) {
        if (dialogParam == null || dialogParam.getDialog() == null) {
            return;
        }
        dialogParam.getDialog().setOnShowListener(new OnShowListener() {
            @Override
            public void onShow() {
                dialogParam.setShowing(true);
                dialogParam.setPrepareShow(false);
            }
        });
        dialogParam.getDialog().setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(boolean passive) {
                dialogParam.setShowing(false);
                if (passive) {
                    dialogParam.setPrepareShow(true);
                } else {
                    remove(dialogParam);
                    show(mContext);
                }
            }
        });
        mDialogs.add(dialogParam);
    }

    /**
     * Shows the queued dialog of the highest priority that is ready, unless one is already
     * showing. Nothing shows for a finishing activity.
     */
    public synchronized void show(Context context) {
        mContext = context;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        DialogParam next = null;
        for (DialogParam param : mDialogs) {
            if (param.isShowing()) {
                return;
            }
            if (param.isPrepareShow() && param.getDialog().isCanShow()
                    && (next == null || param.getPriority() > next.getPriority())) {
                next = param;
            }
        }
        if (next != null) {
            next.getDialog().show();
        }
    }

    /**
     * Empties the queue; with dismiss true the dialog on screen is closed too.
     */
    public synchronized void clear(boolean dismiss) {
        List<DialogParam> dialogs = new ArrayList<>(mDialogs);
        mDialogs.clear();
        if (dismiss) {
            for (DialogParam param : dialogs) {
                if (param.isShowing()) {
                    param.getDialog().dismiss(false);
                }
            }
        }
    }

    public synchronized int getDialogSize() {
        return mDialogs.size();
    }

    private synchronized void remove(DialogParam dialogParam) {
        mDialogs.remove(dialogParam);
    }
}
