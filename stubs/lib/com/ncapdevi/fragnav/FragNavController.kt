// Stand-in for FragNav's controller (com.ncapdevi:frag-nav, not on Maven Central): one back stack of fragments per tab in one container.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Offers only tab switching, push, pop and state saving; FragNav's controller also has members
 * such as clearStack, replaceFragment and showDialogFragment, which this stub lacks.
 */
class FragNavController(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {

    interface RootFragmentListener {
        val numberOfRootFragments: Int
        fun getRootFragment(index: Int): Fragment
    }

    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)
    }

    enum class TransactionType { PUSH, POP }

    /** Root fragments of every tab are made at initialize instead of on their first switch. */
    var createEager = false
    var fragNavLogger: FragNavLogger? = null
    var defaultTransactionOptions: FragNavTransactionOptions? = null
    /** How the fragment that stops showing leaves the screen: DETACH, HIDE, REMOVE or DETACH_ON_NAVIGATE_HIDE_ON_SWITCH. */
    var fragmentHideStrategy = DETACH

    private var rootFragmentListener: RootFragmentListener? = null
    private var transactionListener: TransactionListener? = null
    private val stacks = mutableListOf<MutableList<Fragment>>()
    private var currentStackIndex = NO_TAB
    private var tagCount = 0
    private val leftAs = mutableMapOf<Fragment, Int>()

    fun setRootFragmentListener(listener: RootFragmentListener?) {
        rootFragmentListener = listener
    }

    fun setTransactionListener(listener: TransactionListener?) {
        transactionListener = listener
    }

    fun getCurrentStackIndex(): Int = currentStackIndex

    fun getCurrentFrag(): Fragment? = stacks.getOrNull(currentStackIndex)?.lastOrNull()

    fun isRootFragment(): Boolean = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1

    /** Sets up the tabs and shows tab index, or takes back the tab and stacks that savedInstanceState holds. */
    fun initialize(index: Int, savedInstanceState: Bundle? = null) {
        val listener = rootFragmentListener ?: throw IllegalStateException("No RootFragmentListener set")
        stacks.clear()
        leftAs.clear()
        repeat(listener.numberOfRootFragments) { stacks.add(mutableListOf()) }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_TAB)) {
            // The fragment manager has brought the fragments back under their tags.
            stacks.forEachIndexed { tab, stack ->
                savedInstanceState.getStringArrayList(KEY_STACK + tab)?.mapNotNullTo(stack) { fragmentManager.findFragmentByTag(it) }
            }
            stacks.flatten().forEach { fragment ->
                tagCount = maxOf(tagCount, fragment.tag!!.substringAfterLast('_').toInt() + 1)
                if (fragment.isDetached) leftAs[fragment] = DETACH else if (fragment.isHidden) leftAs[fragment] = HIDE
            }
            currentStackIndex = savedInstanceState.getInt(KEY_CURRENT_TAB)
            return
        }
        currentStackIndex = index
        val transaction = beginTransaction(defaultTransactionOptions)
        stacks.indices.filter { createEager || it == index }.forEach { tab ->
            val root = addFragment(transaction, tab, listener.getRootFragment(tab))
            if (tab != index) {
                leave(transaction, root, switching = true)
            }
        }
        commit(transaction, defaultTransactionOptions)
        transactionListener?.onTabTransaction(getCurrentFrag(), index)
    }

    /** Shows the top of tab index's stack; the fragment shown before stays in its own stack. */
    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions? = defaultTransactionOptions) {
        if (index !in stacks.indices) {
            throw IndexOutOfBoundsException("Can't switch to tab $index of ${stacks.size}")
        }
        if (index == currentStackIndex) {
            return
        }
        val transaction = beginTransaction(transactionOptions)
        getCurrentFrag()?.let { leave(transaction, it, switching = true) }
        currentStackIndex = index
        val top = getCurrentFrag()
        val shown = if (top == null) {
            addFragment(transaction, index, rootFragmentListener!!.getRootFragment(index))
        } else {
            reshow(transaction, top)
            top
        }
        commit(transaction, transactionOptions)
        transactionListener?.onTabTransaction(shown, index)
    }

    fun pushFragment(fragment: Fragment, transactionOptions: FragNavTransactionOptions? = defaultTransactionOptions) {
        if (currentStackIndex == NO_TAB) {
            throw IllegalStateException("No tab is selected")
        }
        val transaction = beginTransaction(transactionOptions)
        getCurrentFrag()?.let { leave(transaction, it, switching = false) }
        addFragment(transaction, currentStackIndex, fragment)
        commit(transaction, transactionOptions)
        transactionListener?.onFragmentTransaction(fragment, TransactionType.PUSH)
    }

    /** Pops the top fragment of the current stack; false when the top is the stack's root. */
    fun popFragment(transactionOptions: FragNavTransactionOptions? = defaultTransactionOptions): Boolean =
            popFragments(1, transactionOptions)

    /** Pops up to popDepth fragments, never the root; false when nothing was popped. */
    fun popFragments(popDepth: Int, transactionOptions: FragNavTransactionOptions? = defaultTransactionOptions): Boolean {
        if (popDepth < 1) {
            throw IllegalArgumentException("popDepth must be at least 1")
        }
        val stack = stacks.getOrNull(currentStackIndex) ?: return false
        val count = minOf(popDepth, stack.size - 1)
        if (count <= 0) {
            return false
        }
        val transaction = beginTransaction(transactionOptions)
        repeat(count) {
            val popped = stack.removeAt(stack.size - 1)
            leftAs.remove(popped)
            transaction.remove(popped)
        }
        val top = stack.last()
        reshow(transaction, top)
        commit(transaction, transactionOptions)
        transactionListener?.onFragmentTransaction(top, TransactionType.POP)
        return true
    }

    fun executePendingTransactions() {
        fragmentManager.executePendingTransactions()
    }

    /** Saves the selected tab and the tags of every stack. */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_TAB, currentStackIndex)
        stacks.forEachIndexed { index, stack ->
            outState.putStringArrayList(KEY_STACK + index, ArrayList(stack.map { it.tag }))
        }
    }

    private fun beginTransaction(options: FragNavTransactionOptions?): FragmentTransaction {
        val transaction = fragmentManager.beginTransaction()
        options?.let {
            transaction.setCustomAnimations(it.enterAnimation, it.exitAnimation, it.popEnterAnimation, it.popExitAnimation)
            transaction.setTransition(it.transition)
        }
        return transaction
    }

    private fun commit(transaction: FragmentTransaction, options: FragNavTransactionOptions?) {
        try {
            if (options?.allowStateLoss == true) transaction.commitAllowingStateLoss() else transaction.commit()
        } catch (e: IllegalStateException) {
            fragNavLogger?.error("Fragment transaction failed", e) ?: throw e
        }
    }

    private fun addFragment(transaction: FragmentTransaction, tab: Int, fragment: Fragment): Fragment {
        transaction.add(containerId, fragment, "fragnav_${tab}_${tagCount++}")
        stacks[tab].add(fragment)
        return fragment
    }

    private fun leave(transaction: FragmentTransaction, fragment: Fragment, switching: Boolean) {
        val how = when (fragmentHideStrategy) {
            HIDE -> HIDE
            REMOVE -> REMOVE
            DETACH_ON_NAVIGATE_HIDE_ON_SWITCH -> if (switching) HIDE else DETACH
            else -> DETACH
        }
        when (how) {
            HIDE -> transaction.hide(fragment)
            REMOVE -> transaction.remove(fragment)
            else -> transaction.detach(fragment)
        }
        leftAs[fragment] = how
    }

    /** Brings back a fragment in the way it left (the transactions may not have run yet). */
    private fun reshow(transaction: FragmentTransaction, fragment: Fragment) {
        when (leftAs.remove(fragment)) {
            HIDE -> transaction.show(fragment)
            REMOVE -> transaction.add(containerId, fragment, fragment.tag)
            DETACH -> transaction.attach(fragment)
        }
    }

    companion object {
        const val NO_TAB = -1
        const val DETACH = 0
        const val HIDE = 1
        const val REMOVE = 2
        const val DETACH_ON_NAVIGATE_HIDE_ON_SWITCH = 3
        private const val KEY_CURRENT_TAB = "fragnav_current_tab"
        private const val KEY_STACK = "fragnav_stack_"
    }
}
