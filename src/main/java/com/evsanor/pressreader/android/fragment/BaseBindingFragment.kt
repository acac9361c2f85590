package com.evsanor.pressreader.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A screen whose views come from a layout binding: [bindingInflater] inflates it when the view is
 * created, [onBindingCreated] fills it in, and [binding] holds it until the view is destroyed.
 */
abstract class BaseBindingFragment<B : ViewBinding> : BaseFragment() {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    private var currentBinding: B? = null

    /** Throws IllegalStateException outside the view's lifetime. */
    val binding: B
        get() = checkNotNull(currentBinding) { "The binding of ${javaClass.simpleName} is read without a view" }

    /** Fills in the freshly inflated views; called once per view. */
    open fun B.onBindingCreated() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = bindingInflater(inflater, container, false)
        currentBinding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.onBindingCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
    }
}
