/*
 * Empty subclass of sc3 bound to the type List<ConfigValues>.
 */
package net.quaritor.talrovex.controllers

import net.quaritor.talrovex.messenger.handlers.mux.ConfigValues

class ProfileConfigValuesListType : unnamed.sc3<List<ConfigValues>>()
