// Stand-in for the editor host's event routing types.
package ly.img.android.pesdk.backend.model

import java.util.concurrent.locks.ReentrantReadWriteLock

interface EventCall {
    fun call(eventCall: EventSetInterface, revert: Boolean)
    fun callInMainThread(eventCall: EventSetInterface, revert: Boolean)
    fun callOnWorkerThread(eventCall: EventSetInterface, revert: Boolean)
}

interface EventSetInterface {
    fun readLock(): Boolean
    fun get(i: Int): Any?
    fun readUnlock()
}

/** The receivers of one class; an event accessor extends it. */
open class EventSet : EventSetInterface {
    private val receivers = ArrayList<Any>()
    private val lock = ReentrantReadWriteLock()

    fun add(receiver: Any) {
        lock.writeLock().lock()
        try { if (receiver !in receivers) receivers.add(receiver) } finally { lock.writeLock().unlock() }
    }

    override fun readLock(): Boolean {
        lock.readLock().lock()
        return true
    }

    override fun get(i: Int): Any? = receivers.getOrNull(i)

    override fun readUnlock() = lock.readLock().unlock()
}
