// Stand-in for Baijiayun's BaseViewModelFactory (com.baijiayun.videoplayer.ui.utils, video player UI SDK): makes the view
// model its creator builds.
package com.baijiayun.videoplayer.ui.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BaseViewModelFactory<VM extends ViewModel> implements ViewModelProvider.Factory {
    public interface Creator<VM> {
        VM create();
    }

    private final Creator<VM> creator;

    public BaseViewModelFactory(Creator<VM> creator) {
        this.creator = creator;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) creator.create();
    }
}
