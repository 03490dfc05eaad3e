// Small replacement for the styled-dialogs library's SimpleDialogFragment: here only the base
// that the game's dialogs extend.
package com.avast.android.dialogs.fragment;

import com.avast.android.dialogs.core.BaseDialogFragment;

public abstract class SimpleDialogFragment extends BaseDialogFragment {
}
