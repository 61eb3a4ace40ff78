/*
 * Lazy-loading fragment that only inflates fragment_zx_word without attaching it to the container;
 * view setup, data setup and lazy loading all do nothing.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;

public class ZXWordFragment extends BaseLazyFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zx_word, container, false);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoadData() {
    }
}
