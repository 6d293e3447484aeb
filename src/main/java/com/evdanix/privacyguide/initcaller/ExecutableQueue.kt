package com.evdanix.privacyguide.initcaller

import java.util.Comparator
import java.util.TreeSet

/**
 * job action queue.
 */
abstract class ExecutableQueue {
    /**
     * Higher priority sorts first. The comparator never returns 0, so even the same object is kept
     * as distinct and duplicates are never rejected.
     */
    private val executables = TreeSet<Executable>(Comparator<Executable> { o1, o2 ->
        val p1: Int = computePriority(o1)
        val p2: Int = computePriority(o2)
        // Equal priorities are ordered by hash code, higher hash first, so order among equal
        // priorities is not registration order.
        if (p1 > p2 || p1 >= p2 && o1.hashCode() > o2.hashCode()) -1 else 1
    })

    protected fun getExecutables(): Set<Executable> {
        return executables
    }

    /**
     * priority of this action, not set will be normal.
     */
    private fun computePriority(executable: Executable): Int {
        // Executables without a priority get 0, so a negative priority runs after every plain one.
        return if (executable !is PriorityExecutable) {
            // normal as default.
            0
        } else executable.priority()
            .invoke()
    }

    /**
     * register action to this task truck. which will be dealt later.
     * @param executable job action.
     */
    open fun register(executable: Executable) {
        executables.add(executable)
    }
}
