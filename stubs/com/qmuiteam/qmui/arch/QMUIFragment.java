package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for QMUI's arch module (not served): the fragment base that BaseFragment extends.
 * onCreateView() makes the content view; Y(view) runs each time the fragment resumes.
 */
public abstract class QMUIFragment extends Fragment {

    private View rootView;

    protected abstract View onCreateView();

    protected void Y(@NonNull View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = onCreateView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Y(rootView);
    }
}
