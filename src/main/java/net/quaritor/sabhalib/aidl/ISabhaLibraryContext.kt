package net.quaritor.sabhalib.aidl

import android.os.IInterface

/**
 * What binding the Sabha app's SabhaContextService gives (descriptor
 * net.quaritor.sabhalib.aidl.ISabhaLibraryContext): 1 looks up a service binder by its interface
 * name, 2 registers a client (a token binder and its package name).
 */
interface ISabhaLibraryContext : IInterface
