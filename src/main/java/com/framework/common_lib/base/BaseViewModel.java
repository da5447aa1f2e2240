/*
 * ViewModel base that creates one BaseRepository on the first getRepository call and disposes its
 * subscriptions in onCleared.
 */
package com.framework.common_lib.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel  {
    private BaseRepository mRepository;

    @Override
    protected void onCleared() {
        super.onCleared();

        if (mRepository != null) {
            mRepository.dispose();
            // Reset so a later getRepository builds a fresh repository instead of returning the
            // disposed one.
            mRepository = null;
        }
    }

    public BaseRepository getRepository() {
        if (mRepository == null) {
            synchronized (BaseViewModel.class) {
                if (mRepository == null) {
                    mRepository = new BaseRepository();
                }
            }
        }
        return mRepository;
    }

}
