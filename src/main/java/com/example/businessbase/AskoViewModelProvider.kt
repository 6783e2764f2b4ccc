package com.example.businessbase

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.example.viewmodel.AskoViewModel
import com.zalmevik.connect_life.core.base.BaseActivity

// Holds one AskoViewModel shared across activities until cleared
object AskoViewModelProvider {

    private var mViewModel: AskoViewModel? = null

    fun getAskoViewModel(activity: BaseActivity): AskoViewModel {
        if (mViewModel == null) {
            // Only the first activity passed scopes the instance; later callers reuse it until
            // clearAskoViewModel runs.
            mViewModel = ViewModelProviders.of(activity as FragmentActivity)[AskoViewModel::class.java]
        }
        return mViewModel!!
    }

    fun clearAskoViewModel(){
        // Clears LiveData before dropping the reference.
        mViewModel?.run {
            clearAllLiveData()
        }
        mViewModel = null
    }
}
