package net.quaritor.talrovex.controller

/** The screens MainActivity tracks as current: the fragments built on [unnamed.BaseFragment]. */
typealias AppFragment = unnamed.BaseFragment
