// Stands for kotlinx.coroutines' Dispatchers (defaultDispatcher = Dispatchers.Default), under the
// invented name the decompiled Java uses.
package concurrency

import dispatching.PoolDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherRegistry {
    @JvmField
    val defaultDispatcher = PoolDispatcher(Dispatchers.Default)
}
