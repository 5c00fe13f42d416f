package com.brabetix.core.base

/**
 * Base of the fragments shown as tabs of the main screen's bottom navigation.
 */
open class HomeFragment : BaseFragment()
