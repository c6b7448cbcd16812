// Stands for kotlinx.coroutines' DefaultScheduler (Dispatchers.Default), under the invented name
// the decompiled Java uses.
package dispatching

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class PoolDispatcher(dispatcher: CoroutineDispatcher) : CoroutineContext by dispatcher
