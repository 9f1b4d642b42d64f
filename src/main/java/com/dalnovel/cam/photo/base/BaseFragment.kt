/*
 * Fragment base that inflates getLayoutId without attaching it to the container. It calls
 * initKotlinWidget once the view exists, so widgets can be reached there.
 */
package com.dalnovel.cam.photo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    abstract fun initKotlinWidget()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = initKotlinWidget()
}
