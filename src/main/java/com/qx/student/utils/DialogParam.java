/*
 * Bundles a dialog with a display priority and two flags, built through the nested Builder because
 * the constructor is private. The builder starts priority at 0 and prepareShow at true. isShowing
 * is never set by the builder, so it starts false. All fields stay changeable through setters
 * after building.
 */
package com.qx.student.utils;

public class DialogParam {

    private Dialog mDialog;
    private int priority;
    private boolean prepareShow;
    private boolean isShowing;


    public Dialog getDialog() {
        return mDialog;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isPrepareShow() {
        return prepareShow;
    }

    public void setPrepareShow(boolean prepareShow) {
        this.prepareShow = prepareShow;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    /**
     * Copies only the three builder fields. isShowing keeps its default false until setShowing is
     * called.
     */
    private DialogParam(Builder builder) {
        mDialog = builder.mDialog;
        priority = builder.priority;
        prepareShow = builder.prepareShow;
    }

    public static class Builder {
        private Dialog mDialog;
        private int priority;
        /**
         * A built object is marked ready to show unless prepareShow(false) is called on the
         * builder.
         */
        private boolean prepareShow = true;

        public DialogParam build() {
            return new DialogParam(this);
        }

        public Builder dialog(Dialog dialog) {
            mDialog = dialog;
            return this;
        }

        public Builder prepareShow(boolean prepareShow) {
            this.prepareShow = prepareShow;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }
    }
}
