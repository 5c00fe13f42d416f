/*
 * Click handler on a locked yes/no question that notifies lockedQuestionListener with no
 * arguments.
 */
package com.brabetix.forms.adapter

internal class YesNoLockedClick(
    private val adapter: FormsAdapter
) : () -> Unit {

    override fun invoke() {
        adapter.lockedQuestionListener()
    }

}
