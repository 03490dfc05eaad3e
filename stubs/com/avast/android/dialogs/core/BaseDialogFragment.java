// Small replacement for the styled-dialogs library's BaseDialogFragment: a support DialogFragment
// whose dialog takes getTheme() and shows the view that the subclass's build(Builder) set.
package com.avast.android.dialogs.core;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract Builder build(Builder builder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setContentView(build(new Builder()).view);
        return dialog;
    }

    public static class Builder {
        private View view;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }
    }
}
