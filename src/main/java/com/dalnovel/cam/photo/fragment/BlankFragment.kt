/*
 * Supplies a fragment that shows the fragment_blank layout via BaseFragment and sets up no
 * widgets.
 */
package com.dalnovel.cam.photo.fragment

import com.dalnovel.cam.photo.R
import com.dalnovel.cam.photo.base.BaseFragment

class BlankFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_blank;
    }

    override fun initKotlinWidget() {


    }

}
