// Stand-in for the support-chat SDK's store binders Binder1, Binder2, Binder3 and Binder5 (no registry serves
// them): each hands the current values of its store states to the bound action, now and on every change,
// until unbound.
package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.store.state.State

open class StatesBinder(private vararg val states: State<*>) {
    protected fun bindAll(emit: () -> Unit): Binder {
        val observer = Runnable { emit() }
        states.forEach { it.observers.add(observer) }
        emit()
        return object : Binder() {
            override var isRunning = true
            override fun unbind() {
                states.forEach { it.observers.remove(observer) }
                isRunning = false
            }
        }
    }
}

class Binder1<A>(private val store1: State<A>) : StatesBinder(store1) {
    fun bind(action: (A?) -> Unit): Binder = bindAll { action(store1.get()) }
}

class Binder2<A, B>(private val store1: State<A>, private val store2: State<B>) : StatesBinder(store1, store2) {
    fun bind(action: (A?, B?) -> Unit): Binder = bindAll { action(store1.get(), store2.get()) }
}

class Binder3<A, B, C>(private val store1: State<A>, private val store2: State<B>, private val store3: State<C>) :
    StatesBinder(store1, store2, store3) {
    fun bind(action: (A?, B?, C?) -> Unit): Binder = bindAll { action(store1.get(), store2.get(), store3.get()) }
}

class Binder5<A, B, C, D, E>(
    private val store1: State<A>, private val store2: State<B>, private val store3: State<C>,
    private val store4: State<D>, private val store5: State<E>,
) : StatesBinder(store1, store2, store3, store4, store5) {
    fun bind(action: (A?, B?, C?, D?, E?) -> Unit): Binder =
        bindAll { action(store1.get(), store2.get(), store3.get(), store4.get(), store5.get()) }
}
