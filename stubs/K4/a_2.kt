// Stands for a Kotlin stdlib annotation under its obfuscated name (which one is not known; the one
// caller, SabhaCallInfo, puts it on the class with no arguments). It carries no behaviour.
package K4

annotation class a_2
