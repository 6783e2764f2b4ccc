package com.example.businessbase

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import com.example.viewmodel.AskoViewModel
import com.zalmevik.connect_life.core.base.BaseActivity
import kotlinx.coroutines.isActive

// Holds one AskoViewModel shared across activities until cleared
object AskoViewModelProvider {

    private var mViewModel: AskoViewModel? = null

    fun getAskoViewModel(activity: BaseActivity): AskoViewModel {
        if (mViewModel?.viewModelScope?.isActive != true) {
            // The activity passed scopes a new instance; later callers reuse it until
            // clearAskoViewModel runs or it is cleared with that activity (its scope cancelled).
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
